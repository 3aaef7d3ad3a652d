/*
 * Serializable bean for one auxiliary output of an access device, holding its number, printer
 * number, name, remark and time segment through plain getters and setters.
 */
package com.zk.acc.entity;

import java.io.Serializable;

/**
 * 辅助输出
 * id:id
 * device:SN号(Allow)
 * auxNo:辅助输出序号(Allow)
 * printerNumber:打印机序号(Allow)
 * name:命令类型(Allow)
 * remark:备注(Allow)
 * timeSeg:时间段(Allow)
 *
 */
public class AccAuxOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	/**
	 * Owning device; the class comment labels it by serial number.
	 */
	private AccDevice device;

	/**
	 * Output number held as a Short.
	 */
	private Short auxNo;

	private String printerNumber;

	/**
	 * The class comment describes name as the command type.
	 */
	private String name;

	private String remark;

	/**
	 * Time segment linked to this output.
	 */
	private AccTimeSeg timeSeg;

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

	public Short getAuxNo() {
		return auxNo;
	}

	public void setAuxNo(Short auxNo) {
		this.auxNo = auxNo;
	}

	public String getPrinterNumber() {
		return printerNumber;
	}

	public void setPrinterNumber(String printerNumber) {
		this.printerNumber = printerNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public AccTimeSeg getTimeSeg() {
		return timeSeg;
	}

	public void setTimeSeg(AccTimeSeg timeSeg) {
		this.timeSeg = timeSeg;
	}

}
