/*
 * Carries one person's access data. It is built either from a 16-element Object[] row, where each
 * index maps to a fixed field, or empty through the no-argument constructor and then filled by
 * setters. The row constructor normalizes values as it copies them: missing strings become "", a
 * missing groupId becomes 0, delayPassage and tempUser become "1" or "0", and the first and last
 * names are joined into name. verifyStyle is never filled from the row, so it stays null until
 * setVerifyStyle runs.
 */
package com.zk.acc.bean;

import com.zk.common.util.Validator;

import java.io.Serializable;
import java.util.Date;

public class AccPersonOptBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String id;	//Person ID
	private String pin;	//Pin 
	private String name;	//Name, with "#" and the last name appended when present
	private String lastName;	//Last Name
	private String personPwd;	
	private String cardNo;	//Card No 
	
	private Date startTime;	//start time
	private Date endTime;	//end time
	
	private Short superAuth;	//Enable superuser privilege
	private Integer groupId;	//access group
	
	private Boolean disabled;	//Disable User
	private Short privilege;
	private String delayPassage;	//"1" or "0"
	private Boolean verifyStyle;	//verify
	private Short cardType;
	private String tempUser;
	private Short cardState;
	
	public AccPersonOptBean(){}
	
	/**
	 * The row must have at least 16 elements, or indexing throws ArrayIndexOutOfBoundsException. A
	 * value of the wrong type at a cast index throws ClassCastException.
	 */
	public AccPersonOptBean(Object[] personObj){
		this.id = Validator.isNotNull(personObj[0])?personObj[0].toString():"";
		this.pin = Validator.isNotNull(personObj[1])?personObj[1].toString():"";
		// Example: name "Ana" with last name "Lee" gives "Ana#Lee", and a missing first name with
		// "Lee" gives "#Lee". The trim only strips whitespace at the two ends of the joined
		// string.
		this.name = Validator.isNotNull(personObj[2])?personObj[2].toString():"";
		this.name += Validator.isNotNull(personObj[3])?("#" + personObj[3].toString()):"";
		this.name = this.name.trim();
		this.lastName = Validator.isNotNull(personObj[3])?personObj[3].toString():"";
		this.personPwd = Validator.isNotNull(personObj[4])?personObj[4].toString():"";
		this.cardNo = Validator.isNotNull(personObj[5])?personObj[5].toString():"";
		this.startTime = Validator.isNotNull(personObj[6])?(Date)personObj[6]:null;
		this.endTime = Validator.isNotNull(personObj[7])?(Date)personObj[7]:null;
		// Indexes 8, 10, 11, 13 and 15 are cast with no null check, so a null element leaves that
		// field null instead of giving it a default.
		this.superAuth = (Short)personObj[8];
		this.groupId = Validator.isNotNull(personObj[9])?(Integer)personObj[9]:0;
		this.disabled = (Boolean)personObj[10];
		this.privilege = (Short)personObj[11];
		// Only an element whose toString is exactly "true" gives "1". Boolean.TRUE does; "TRUE" or
		// a missing value gives "0".
		this.delayPassage = Validator.isNotNull(personObj[12])?("true".equals(personObj[12].toString())?"1":"0"):"0";
		this.cardType = (Short)personObj[13];
		// Index 14 must hold a non-null Short, because shortValue is called on it. A value of 0
		// gives "0", and any other value, say 2, gives "1".
		this.tempUser = ((Short)personObj[14]).shortValue()==0?"0":"1";
		this.cardState = (Short)personObj[15];
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getPersonPwd() {
		return personPwd;
	}

	public void setPersonPwd(String personPwd) {
		this.personPwd = personPwd;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	
	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	
	public Short getSuperAuth() {
		return superAuth;
	}
	public void setSuperAuth(Short superAuth) {
		this.superAuth = superAuth;
	}
	
	public Integer getGroupId() {
		return groupId;
	}
	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}
	
	public Boolean getDisabled() {
		return disabled;
	}
	public void setDisabled(Boolean disabled) {
		this.disabled = disabled;
	}
	
	public Short getPrivilege() {
		return privilege;
	}
	public void setPrivilege(Short privilege) {
		this.privilege = privilege;
	}
	
	public String getDelayPassage() {
		return delayPassage;
	}
	public void setDelayPassage(String delayPassage) {
		this.delayPassage = delayPassage;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public Boolean getVerifyStyle() {
		return verifyStyle;
	}

	public void setVerifyStyle(Boolean verifyStyle) {
		this.verifyStyle = verifyStyle;
	}

	public Short getCardType() {
		return cardType;
	}

	public void setCardType(Short cardType) {
		this.cardType = cardType;
	}

	public String getTempUser() {
		return tempUser;
	}

	public void setTempUser(String tempUser) {
		this.tempUser = tempUser;
	}

	public Short getCardState() {
		return cardState;
	}

	public void setCardState(Short cardState) {
		this.cardState = cardState;
	}
}
