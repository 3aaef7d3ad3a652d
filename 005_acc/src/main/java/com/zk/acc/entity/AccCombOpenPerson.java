/*
 * Holds a named group of people used for combined door opening, with a remark and the member set.
 * It has only getters and setters and checks nothing.
 */
package com.zk.acc.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 组合开门人员组
 * accPersonSet:组内人员
 */
public class AccCombOpenPerson implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	/**名称**/
	private String name;

	/**备注**/
	private String remark;

	/**组内人员**/
	private Set<AccPerson> accPersonSet = new HashSet<AccPerson>();

	public AccCombOpenPerson() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Starts empty and returns the live set. Membership follows the equals and hashCode of
	 * AccPerson, and setAccPersonSet stores the given set itself.
	 */
	public Set<AccPerson> getAccPersonSet() {
		return accPersonSet;
	}

	public void setAccPersonSet(Set<AccPerson> accPersonSet) {
		this.accPersonSet = accPersonSet;
	}
}
