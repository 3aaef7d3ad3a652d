/*
 * Event definition for an access device, extending the generic DeviceEvent with the owning device
 * and a media file; the id, number, level and name it exposes are inherited fields.
 */
package com.zk.acc.entity;

import com.zk.base.entity.BaseMediaFile;
import com.zk.bll.entity.DeviceEvent;

/**
 * 设备事件（同时作为门的事件）
 * id:id
 * eventNo:事件编号(Allow)
 * eventLevel:事件级别(Allow)
 * name:名称(Allow)
 * device:设备
 * baseMediaFile:媒体文件(Allow)
 *
 */
public class AccDeviceEvent extends DeviceEvent{

	private static final long serialVersionUID = 1L;

	private AccDevice device;
	
	private BaseMediaFile baseMediaFile;
	
	/**
	 * Empty constructor leaving every field unset.
	 */
	public AccDeviceEvent() {}
	
	/**
	 * Fills number, name, device and level in one step; id and media file stay null.
	 */
	public AccDeviceEvent(Short eventNo, String name, AccDevice device, Short eventLevel) {
		this.eventNo = eventNo;
		this.name = name;
		this.device = device;
		this.eventLevel = eventLevel;
	}
	
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Short getEventNo() {
		return eventNo;
	}

	public void setEventNo(Short eventNo) {
		this.eventNo = eventNo;
	}

	public Short getEventLevel() {
		return eventLevel;
	}

	public void setEventLevel(Short eventLevel) {
		this.eventLevel = eventLevel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public AccDevice getDevice() {
		return device;
	}

	public void setDevice(AccDevice device) {
		this.device = device;
	}

	/**
	 * Media file linked to this event, null until set.
	 */
	public BaseMediaFile getBaseMediaFile() {
		return baseMediaFile;
	}

	public void setBaseMediaFile(BaseMediaFile baseMediaFile) {
		this.baseMediaFile = baseMediaFile;
	}

}
