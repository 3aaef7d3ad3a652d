/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.entity;

import com.zk.pers.entity.PersPerson;

import java.io.Serializable;
import java.sql.Timestamp;

import org.codehaus.jettison.json.JSONArray;

/**
 * 事件记录
 */
public class Transaction implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Integer id;
	protected String uniqueKey;
	protected Integer logId;
	protected Timestamp eventTime;
	protected Timestamp createTime;
	protected String createOperator;
	protected Integer devId;
	protected String devSn;
	protected String devAlias;
	protected Short eventNo;
	protected String eventName;
	protected Short eventLevel;
	protected Short eventPointType;
	protected Integer eventPointId;
	protected String eventPointName;
	protected String readerName;
	protected Short verifyModeNo;
	protected String verifyModeName;
	protected String cardNo;
	protected String pin;
	protected String name;
	protected String lastName;
	protected String deptName;
	protected String areaName;
	protected String accZone;
	protected String description;
	protected Short triggerCond;
	protected String vidLinkageHandle;
	protected JSONArray vidDevices;
	protected Integer captureTime;
	protected String audioFilePath;
	protected PersPerson person;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUniqueKey() {
		return uniqueKey;
	}

	public void setUniqueKey(String uniqueKey) {
		this.uniqueKey = uniqueKey;
	}

	public Integer getLogId() {
		return logId;
	}

	public void setLogId(Integer logId) {
		this.logId = logId;
	}

	public Timestamp getEventTime() {
		return eventTime;
	}

	public void setEventTime(Timestamp eventTime) {
		this.eventTime = eventTime;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public String getCreateOperator() {
		return createOperator;
	}

	public void setCreateOperator(String createOperator) {
		this.createOperator = createOperator;
	}

	public Integer getDevId() {
		return devId;
	}

	public void setDevId(Integer devId) {
		this.devId = devId;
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

	public Short getEventLevel() {
		return eventLevel;
	}

	public void setEventLevel(Short eventLevel) {
		this.eventLevel = eventLevel;
	}

	public Short getEventPointType() {
		return eventPointType;
	}

	public void setEventPointType(Short eventPointType) {
		this.eventPointType = eventPointType;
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

	public Short getVerifyModeNo() {
		return verifyModeNo;
	}

	public void setVerifyModeNo(Short verifyModeNo) {
		this.verifyModeNo = verifyModeNo;
	}

	public String getVerifyModeName() {
		return verifyModeName;
	}

	public void setVerifyModeName(String verifyModeName) {
		this.verifyModeName = verifyModeName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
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

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAccZone() {
		return accZone;
	}

	public void setAccZone(String accZone) {
		this.accZone = accZone;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Short getTriggerCond() {
		return triggerCond;
	}

	public void setTriggerCond(Short triggerCond) {
		this.triggerCond = triggerCond;
	}

	public String getVidLinkageHandle() {
		return vidLinkageHandle;
	}

	public void setVidLinkageHandle(String vidLinkageHandle) {
		this.vidLinkageHandle = vidLinkageHandle;
	}

	public JSONArray getVidDevices() {
		return vidDevices;
	}

	public void setVidDevices(JSONArray vidDevices) {
		this.vidDevices = vidDevices;
	}

	public Integer getCaptureTime() {
		return captureTime;
	}

	public void setCaptureTime(Integer captureTime) {
		this.captureTime = captureTime;
	}

	public String getAudioFilePath() {
		return audioFilePath;
	}

	public void setAudioFilePath(String audioFilePath) {
		this.audioFilePath = audioFilePath;
	}

	public PersPerson getPerson() {
		return person;
	}

	/** 事件人员: 同时带上列表显示的编号、姓名、部门 */
	public void setPerson(PersPerson person) {
		this.person = person;
		if (person != null) {
			pin = person.getPin();
			name = person.getName();
			lastName = person.getLastName();
			deptName = person.getDept() == null ? null : person.getDept().getName();
		}
	}

	/** 同一事件: 唯一键相同 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Transaction) || uniqueKey == null) {
			return false;
		}
		return uniqueKey.equals(((Transaction) obj).uniqueKey);
	}

	@Override
	public int hashCode() {
		return uniqueKey == null ? 0 : uniqueKey.hashCode();
	}
}
