/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls. */
package com.zk.base.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 对外提供的事件记录：属性与门禁事件同名，由事件复制而来
 */
public class TransactionBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private Timestamp eventTime;
	private Short eventNo;
	private String eventName;
	private String pin;
	private String name;
	private String lastName;
	private String cardNo;
	private String devSn;
	private String devAlias;
	private Integer eventPointId;
	private String eventPointName;
	private String readerName;
	private String areaName;
	private String verifyModeName;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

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

	public String getReaderName() {
		return readerName;
	}

	public void setReaderName(String readerName) {
		this.readerName = readerName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getVerifyModeName() {
		return verifyModeName;
	}

	public void setVerifyModeName(String verifyModeName) {
		this.verifyModeName = verifyModeName;
	}
}
