/*
 * Carries one row of zone occupancy: the zone a person is now counted in, and the reader and time
 * of their last entry into it. It also holds a copy of the person's number, names, card and
 * department. Every field is a nullable wrapper or String with a plain getter and setter. No
 * method checks or links fields, so keeping zoneId and zoneName consistent is up to the caller.
 */
package com.zk.acc.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 区域内人员：人员最后一次进入的区域(由实时事件更新，经Redis批量写库)
 */
public class AccZonePerson implements Serializable {

	/**
	 * Fixed at 1, so serialized copies keep loading after compatible changes to the fields.
	 */
	private static final long serialVersionUID = 1L;

	private Integer id;

	/**人员编号**/
	private String pin;

	/**姓名**/
	private String personName;

	/**姓氏**/
	private String lastName;

	/**卡号**/
	private String cardNo;

	/**部门ID**/
	private Integer deptId;

	/**部门名称**/
	private String deptName;

	/**所在区域ID**/
	private Integer zoneId;

	/**所在区域名称**/
	private String zoneName;

	/**最后进入的读头名称**/
	private String lastAccessReader;

	/**最后进入时间**/
	private Timestamp lastAccessTime;

	/**
	 * Leaves every field null; callers fill the row through the setters.
	 */
	public AccZonePerson() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public Integer getDeptId() {
		return deptId;
	}

	public void setDeptId(Integer deptId) {
		this.deptId = deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public Integer getZoneId() {
		return zoneId;
	}

	public void setZoneId(Integer zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public String getLastAccessReader() {
		return lastAccessReader;
	}

	public void setLastAccessReader(String lastAccessReader) {
		this.lastAccessReader = lastAccessReader;
	}

	/**
	 * Returns the stored Timestamp itself, which is mutable, so a caller that changes it also
	 * changes this object.
	 */
	public Timestamp getLastAccessTime() {
		return lastAccessTime;
	}

	public void setLastAccessTime(Timestamp lastAccessTime) {
		this.lastAccessTime = lastAccessTime;
	}
}
