/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.entity;

import java.io.Serializable;

/**
 * 辅助输入: 设备D上的输入点
 */
public class AuxIn<D> implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Integer id;
	protected D device;
	protected Short auxNo;
	protected String name;
	protected String printerNumber;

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

	public Short getAuxNo() {
		return auxNo;
	}

	public void setAuxNo(Short auxNo) {
		this.auxNo = auxNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrinterNumber() {
		return printerNumber;
	}

	public void setPrinterNumber(String printerNumber) {
		this.printerNumber = printerNumber;
	}
}
