/*
 * Records one verification method that a device supports: its number, its display name and the
 * device it belongs to.
 */
package com.zk.acc.entity;

import java.io.Serializable;

/**
 * 设备支持的验证方式
 * verifyNo:验证方式编号
 * name:验证方式名称
 * device:设备
 */
public class AccDeviceVerifyMode implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	/**验证方式编号**/
	private Short verifyNo;

	/**验证方式名称**/
	private String name;

	/**设备**/
	private AccDevice device;

	public AccDeviceVerifyMode() {
	}

	/**
	 * Fills every field except id, which stays null until setId is called. An object built here
	 * therefore has no identity yet.
	 */
	public AccDeviceVerifyMode(Short verifyNo, String name, AccDevice device) {
		this.verifyNo = verifyNo;
		this.name = name;
		this.device = device;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Short getVerifyNo() {
		return verifyNo;
	}

	public void setVerifyNo(Short verifyNo) {
		this.verifyNo = verifyNo;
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
}
