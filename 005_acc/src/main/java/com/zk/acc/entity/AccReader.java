/*
 * Describes one reader on a door: its number, name, in/out direction, connection settings,
 * encryption flag and the zone it belongs to. It has only getters and setters, and nothing checks
 * that the connection fields fit the chosen comm type.
 */
package com.zk.acc.entity;

import java.io.Serializable;

/**
 * 读头
 * readerState:0 入，1 出
 * commType:通信方式(0 为禁用)
 */
public class AccReader implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	/**门**/
	private AccDoor door;

	/**读头编号**/
	private Short readerNo;

	/**名称**/
	private String name;

	/**出入状态**/
	private Short readerState;

	/**通信方式**/
	private Short commType;

	/**RS485地址**/
	private Short commAddress;

	/**IP地址**/
	private String ip;

	/**端口**/
	private Short port;

	/**MAC地址**/
	private String mac;

	/**组播地址**/
	private String multicast;

	/**读头加密**/
	private Boolean readerEncrypt;

	/**读头区域**/
	private AccReaderZone accReaderZone;

	public AccReader() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public AccDoor getDoor() {
		return door;
	}

	public void setDoor(AccDoor door) {
		this.door = door;
	}

	public Short getReaderNo() {
		return readerNo;
	}

	public void setReaderNo(Short readerNo) {
		this.readerNo = readerNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 0 marks an entry reader and 1 an exit reader. As a Short it may also be null when never set.
	 */
	public Short getReaderState() {
		return readerState;
	}

	public void setReaderState(Short readerState) {
		this.readerState = readerState;
	}

	/**
	 * A value of 0 means the reader is disabled.
	 */
	public Short getCommType() {
		return commType;
	}

	public void setCommType(Short commType) {
		this.commType = commType;
	}

	/**
	 * The RS485 bus address. ip, port, mac and multicast hold the network-side settings.
	 */
	public Short getCommAddress() {
		return commAddress;
	}

	public void setCommAddress(Short commAddress) {
		this.commAddress = commAddress;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Short getPort() {
		return port;
	}

	public void setPort(Short port) {
		this.port = port;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getMulticast() {
		return multicast;
	}

	public void setMulticast(String multicast) {
		this.multicast = multicast;
	}

	/**
	 * A Boolean wrapper, so it has three states: true, false, or null when never set.
	 */
	public Boolean getReaderEncrypt() {
		return readerEncrypt;
	}

	public void setReaderEncrypt(Boolean readerEncrypt) {
		this.readerEncrypt = readerEncrypt;
	}

	/**
	 * Returns the referenced AccReaderZone object itself, not a copy.
	 */
	public AccReaderZone getAccReaderZone() {
		return accReaderZone;
	}

	public void setAccReaderZone(AccReaderZone accReaderZone) {
		this.accReaderZone = accReaderZone;
	}
}
