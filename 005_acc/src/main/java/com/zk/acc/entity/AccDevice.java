/*
 * Access-control device entity built on the generic Device with auxiliary inputs, options and
 * verify modes. It adds the panel type, the door list and sets of auxiliary outputs, interlocks,
 * linkages, anti-passback rules and events, each starting as an empty collection, plus
 * daylight-saving, time zone, registration and MAC fields. getNetConnectMode reads one value from
 * the inherited option set.
 */
package com.zk.acc.entity;

import com.zk.bll.entity.Device;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 门禁设备
 *
 */

public class AccDevice extends Device<AccAuxIn,AccDeviceOption,AccDeviceVerifyMode> implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**控制面板类型**/
	private Short acpanelType;
	/**出入和韦根**/
	private Boolean fourToTwo;
	/**一个设备下的门集合**/
	private List<AccDoor> doorList = new ArrayList<AccDoor>();
	/**辅助输出**/
	private Set<AccAuxOut> accAuxOutSet = new HashSet<AccAuxOut>();
	/**互锁**/
	private Set<AccInterlock> accInterlockSet = new HashSet<AccInterlock>();
	/**联动**/
	private Set<AccLinkage> accLinkageSet = new HashSet<AccLinkage>();
	/**反潜**/
	private Set<AccAntiPassback> accAntiPassback = new HashSet<AccAntiPassback>();
	/**设备事件**/
	private Set<AccDeviceEvent> eventSet = new HashSet<AccDeviceEvent>();

	/**夏令时(Allow)**/
	private AccDSTime accDSTime;
	/**联动关联数据**/
	private Set<AccLinkageIndex> linkageIndex;
	/**时区**/
	private String timeZone;
	/**是否注册设备**/
	private Boolean isRegistrationDevice;
	/**mac地址**/
	private String macAddress;

	/**
	 * No-argument constructor, leaving the collection fields at their empty defaults.
	 */
	public AccDevice() {
	}
	
	/**
	 * Sets only the inherited serial number and communication type; every other field keeps its
	 * default.
	 */
	public AccDevice(String sn,Short commType) {
		this.sn = sn;
		this.commType = commType;
	}

	public Short getAcpanelType() {
		return acpanelType;
	}

	public void setAcpanelType(Short acpanelType) {
		this.acpanelType = acpanelType;
	}

	public Boolean getFourToTwo() {
		return fourToTwo;
	}

	public void setFourToTwo(Boolean fourToTwo) {
		this.fourToTwo = fourToTwo;
	}

	public List<AccDoor> getDoorList() {
		return doorList;
	}

	/**
	 * The given list is stored as is, so later changes to it show through this device.
	 */
	public void setDoorList(List<AccDoor> doorList) {
		this.doorList = doorList;
	}

	public Set<AccAuxOut> getAccAuxOutSet() {
		return accAuxOutSet;
	}

	public void setAccAuxOutSet(Set<AccAuxOut> accAuxOutSet) {
		this.accAuxOutSet = accAuxOutSet;
	}

	public Set<AccInterlock> getAccInterlockSet() {
		return accInterlockSet;
	}

	public void setAccInterlockSet(Set<AccInterlock> accInterlockSet) {
		this.accInterlockSet = accInterlockSet;
	}

	public Set<AccLinkage> getAccLinkageSet() {
		return accLinkageSet;
	}

	public void setAccLinkageSet(Set<AccLinkage> accLinkageSet) {
		this.accLinkageSet = accLinkageSet;
	}

	public Set<AccAntiPassback> getAccAntiPassback() {
		return accAntiPassback;
	}

	public void setAccAntiPassback(Set<AccAntiPassback> accAntiPassback) {
		this.accAntiPassback = accAntiPassback;
	}

	public Set<AccDeviceEvent> getEventSet() {
		return eventSet;
	}

	public void setEventSet(Set<AccDeviceEvent> eventSet) {
		this.eventSet = eventSet;
	}

	public AccDSTime getAccDSTime() {
		return accDSTime;
	}

	public void setAccDSTime(AccDSTime accDSTime) {
		this.accDSTime = accDSTime;
	}

	/**
	 * Unlike the other collections, linkage index has no initial set and stays null until set.
	 */
	public Set<AccLinkageIndex> getLinkageIndex() {
		return linkageIndex;
	}

	public void setLinkageIndex(Set<AccLinkageIndex> linkageIndex) {
		this.linkageIndex = linkageIndex;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public Boolean getIsRegistrationDevice() {
		return isRegistrationDevice;
	}

	public void setIsRegistrationDevice(Boolean isRegistrationDevice) {
		this.isRegistrationDevice = isRegistrationDevice;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	/**
	 * Scans the options for the one named NetConnectMode and parses its value as an int; for
	 * example an option value of "1" returns 1. The first match wins, a missing option gives 0,
	 * and a non-numeric value makes Integer.parseInt throw NumberFormatException.
	 */
	public int getNetConnectMode() {
		for(AccDeviceOption option : this.getOptionSet()) {
			if ("NetConnectMode".equals(option.getName())) {
				return Integer.parseInt(option.getValue());
			}
		}
		return 0;
	}
}
