/*
 * Serializable row of a combined door-opening setup, linking one person group to one door group
 * with the number of people required from that group and its place in the order.
 */
package com.zk.acc.entity;

import java.io.Serializable;

/**
 * 组合开门详情表
 * id:id
 * accCombOpenDoor:组合开门门组整体参数(Allow)
 * accCombOpenPerson:开门人员组合详情(Allow)
 * openerNumber:参与开门人数
 *
 */
public class AccCombOpenComb implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	
	/**对应开门人员组合详情**/
	private AccCombOpenPerson accCombOpenPerson;
	/**对应组合开门门组整体参数**/
	private AccCombOpenDoor accCombOpenDoor;
	/**开门人数**/
	private Short openerNumber;
	/**顺序(序号)**/
	private Short sort;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public AccCombOpenPerson getAccCombOpenPerson() {
		return accCombOpenPerson;
	}
	public void setAccCombOpenPerson(AccCombOpenPerson accCombOpenPerson) {
		this.accCombOpenPerson = accCombOpenPerson;
	}
	public AccCombOpenDoor getAccCombOpenDoor() {
		return accCombOpenDoor;
	}
	public void setAccCombOpenDoor(AccCombOpenDoor accCombOpenDoor) {
		this.accCombOpenDoor = accCombOpenDoor;
	}
	public Short getOpenerNumber() {
		return openerNumber;
	}
	public void setOpenerNumber(Short openerNumber) {
		this.openerNumber = openerNumber;
	}
	/**
	 * sort is the order number; it is stored as given and not checked for uniqueness here.
	 */
	public Short getSort() {
		return sort;
	}
	public void setSort(Short sort) {
		this.sort = sort;
	}
	
}
