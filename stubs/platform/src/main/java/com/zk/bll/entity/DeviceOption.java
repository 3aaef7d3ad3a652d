/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.entity;

import java.io.Serializable;

/**
 * 设备参数(名称=值), type: 1通讯参数 2功能参数
 */
public class DeviceOption<D> implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Integer id;
	protected D device;
	protected String name;
	protected String value;
	protected Short type;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public D getDevice() {
		return device;
	}

	public void setDevice(D device) {
		this.device = device;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Short getType() {
		return type;
	}

	public void setType(Short type) {
		this.type = type;
	}
}
