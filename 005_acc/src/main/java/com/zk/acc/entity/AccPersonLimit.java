/*
 * Defines a validity rule for people. validType picks which of the three limit fields applies, and
 * the rule covers the people in its set. Nothing here clears the fields that the chosen type does
 * not use.
 */
package com.zk.acc.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 人员有效性规则
 * validType:1 截止日期，2 首次使用后有效天数，3 有效次数
 * accPerson:规则下的人员
 */
public class AccPersonLimit implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	/**名称**/
	private String name;

	/**备注**/
	private String remark;

	/**有效类型**/
	private Short validType;

	/**截止日期**/
	private Date validDate;

	/**有效天数**/
	private Integer validDays;

	/**有效次数**/
	private Integer validTimes;

	/**人员**/
	private Set<AccPerson> accPerson = new HashSet<AccPerson>();

	public AccPersonLimit() {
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
	 * Type 1 uses validDate, type 2 validDays and type 3 validTimes. For example, type 2 with
	 * validDays 30 keeps a person valid for 30 days from their first use.
	 */
	public Short getValidType() {
		return validType;
	}

	public void setValidType(Short validType) {
		this.validType = validType;
	}

	public Date getValidDate() {
		return validDate;
	}

	public void setValidDate(Date validDate) {
		this.validDate = validDate;
	}

	public Integer getValidDays() {
		return validDays;
	}

	public void setValidDays(Integer validDays) {
		this.validDays = validDays;
	}

	public Integer getValidTimes() {
		return validTimes;
	}

	public void setValidTimes(Integer validTimes) {
		this.validTimes = validTimes;
	}

	/**
	 * Despite the singular name, this is a HashSet of people. It starts empty and is returned
	 * live, so changes through it change the rule's members.
	 */
	public Set<AccPerson> getAccPerson() {
		return accPerson;
	}

	public void setAccPerson(Set<AccPerson> accPerson) {
		this.accPerson = accPerson;
	}
}
