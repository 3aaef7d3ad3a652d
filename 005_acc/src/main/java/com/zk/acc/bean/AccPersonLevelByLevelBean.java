/*
 * One exported row that pairs a person with a department name and card numbers.
 */
package com.zk.acc.bean;

import com.zk.pers.entity.PersPerson;

import java.io.Serializable;

/**
 * 门禁级联-按权限组导出人员的一行：人员编号、姓名、姓氏、部门名称和卡号
 */
public class AccPersonLevelByLevelBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**人员**/
	private PersPerson person = new PersPerson();

	/**部门名称**/
	private String deptName;

	/**卡号(多个以逗号分隔)**/
	private String cardNum;

	public AccPersonLevelByLevelBean() {
	}

	public AccPersonLevelByLevelBean(String pin, String name, String lastName, String deptName) {
		// The person field starts as a fresh PersPerson, so these setters never hit null. cardNum
		// stays null until it is set, and setPerson replaces the whole object.
		this.person.setPin(pin);
		this.person.setName(name);
		this.person.setLastName(lastName);
		this.deptName = deptName;
	}

	public PersPerson getPerson() {
		return person;
	}

	public void setPerson(PersPerson person) {
		this.person = person;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

}
