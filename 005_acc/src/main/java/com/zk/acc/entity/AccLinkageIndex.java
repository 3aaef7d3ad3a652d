/*
 * Keeps, for one device, the highest linkage number that device has used, with the row sharing its
 * id with the device.
 */
package com.zk.acc.entity;

import java.io.Serializable;

/**
 * 设备联动序号：每台设备已用的最大联动序号(id与设备id相同)
 */
public class AccLinkageIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	/**设备ID**/
	private Integer id;

	/**设备**/
	private AccDevice device;

	/**最大联动序号**/
	private Integer maxIndex;

	public AccLinkageIndex() {
	}

	/**
	 * Takes id and device separately and does not check that id equals the device's id, so the
	 * caller must pass matching values.
	 */
	public AccLinkageIndex(Integer id, AccDevice device, Integer maxIndex) {
		this.id = id;
		this.device = device;
		this.maxIndex = maxIndex;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public AccDevice getDevice() {
		return device;
	}

	public void setDevice(AccDevice device) {
		this.device = device;
	}

	public Integer getMaxIndex() {
		return maxIndex;
	}

	public void setMaxIndex(Integer maxIndex) {
		this.maxIndex = maxIndex;
	}
}
