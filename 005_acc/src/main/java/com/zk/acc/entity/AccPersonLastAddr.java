/*
 * Holds, per person, the fields of their latest access record, so a person's current location can
 * be read from one row. Every field is a plain value. Department, device, reader, event point and
 * zone are kept as text or numbers, not as references to those entities, so they keep whatever
 * values were written into this row. The class also implements AuthSingleTableFilterSupport, and
 * its class comment ties that filtering to the area name.
 */
package com.zk.acc.entity;

import com.zk.auth.bean.AuthSingleTableFilterSupport;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 人员最后位置：每个人员最后一条门禁记录(与门禁记录一样自带区域名称，按区域过滤)
 */
public class AccPersonLastAddr implements AuthSingleTableFilterSupport, Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	/**人员编号**/
	private String pin;

	/**姓名**/
	private String name;

	/**姓氏**/
	private String lastName;

	/**卡号**/
	private String cardNo;

	/**部门名称**/
	private String deptName;

	/**事件时间**/
	private Timestamp eventTime;

	/**事件编号**/
	private Short eventNo;

	/**事件名称**/
	private String eventName;

	/**描述**/
	private String description;

	/**区域名称**/
	private String areaName;

	/**设备序列号**/
	private String devSn;

	/**设备名称**/
	private String devAlias;

	/**事件点ID**/
	private Integer eventPointId;

	/**事件点名称**/
	private String eventPointName;

	/**事件点类型**/
	private Short eventPointType;

	/**读头名称**/
	private String readerName;

	/**出入状态**/
	private Short readerState;

	/**验证方式**/
	private String verifyModeName;

	/**所在区域**/
	private String accZone;

	/**创建人**/
	private String createOperator;

	public AccPersonLastAddr() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * The person number identifies whose row this is. Name, last name, card number and department
	 * name are held beside it as text.
	 */
	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	/**
	 * A java.sql.Timestamp, so it keeps time down to fractions of a second. eventNo and eventName
	 * give the same event as a code and as text.
	 */
	public Timestamp getEventTime() {
		return eventTime;
	}

	public void setEventTime(Timestamp eventTime) {
		this.eventTime = eventTime;
	}

	public Short getEventNo() {
		return eventNo;
	}

	public void setEventNo(Short eventNo) {
		this.eventNo = eventNo;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	/**
	 * Device serial number as text, paired with devAlias for display.
	 */
	public String getDevSn() {
		return devSn;
	}

	public void setDevSn(String devSn) {
		this.devSn = devSn;
	}

	public String getDevAlias() {
		return devAlias;
	}

	public void setDevAlias(String devAlias) {
		this.devAlias = devAlias;
	}

	/**
	 * Together with eventPointType, this id says which point the event came from. The id alone
	 * does not say what kind of point it is.
	 */
	public Integer getEventPointId() {
		return eventPointId;
	}

	public void setEventPointId(Integer eventPointId) {
		this.eventPointId = eventPointId;
	}

	public String getEventPointName() {
		return eventPointName;
	}

	public void setEventPointName(String eventPointName) {
		this.eventPointName = eventPointName;
	}

	public Short getEventPointType() {
		return eventPointType;
	}

	public void setEventPointType(Short eventPointType) {
		this.eventPointType = eventPointType;
	}

	public String getReaderName() {
		return readerName;
	}

	public void setReaderName(String readerName) {
		this.readerName = readerName;
	}

	public Short getReaderState() {
		return readerState;
	}

	public void setReaderState(Short readerState) {
		this.readerState = readerState;
	}

	public String getVerifyModeName() {
		return verifyModeName;
	}

	public void setVerifyModeName(String verifyModeName) {
		this.verifyModeName = verifyModeName;
	}

	/**
	 * Zone as text, held apart from areaName. Both are strings, not links to AccZone.
	 */
	public String getAccZone() {
		return accZone;
	}

	public void setAccZone(String accZone) {
		this.accZone = accZone;
	}

	public String getCreateOperator() {
		return createOperator;
	}

	public void setCreateOperator(String createOperator) {
		this.createOperator = createOperator;
	}
}
