/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.entity;

import com.zk.base.entity.BaseArea;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 设备: 辅助输入A、设备参数O、验证方式V
 */
public class Device<A, O, V> implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Integer id;
	protected String sn;
	protected String alias;
	protected String deviceName;
	protected Short machineType;
	protected Short commType;
	protected String commPwd;
	protected String ipAddress;
	protected Integer ipPort;
	protected String subnetMask;
	protected String gateway;
	protected Short comPort;
	protected Integer baudrate;
	protected Short comAddress;
	protected String fwVersion;
	protected Boolean enabled;
	protected BaseArea baseArea;
	protected Set<A> auxInSet = new HashSet<A>();
	protected Set<O> optionSet = new HashSet<O>();
	protected Set<V> verifyModeSet = new HashSet<V>();

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public Short getMachineType() {
		return machineType;
	}

	public void setMachineType(Short machineType) {
		this.machineType = machineType;
	}

	public Short getCommType() {
		return commType;
	}

	public void setCommType(Short commType) {
		this.commType = commType;
	}

	public String getCommPwd() {
		return commPwd;
	}

	public void setCommPwd(String commPwd) {
		this.commPwd = commPwd;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public Integer getIpPort() {
		return ipPort;
	}

	public void setIpPort(Integer ipPort) {
		this.ipPort = ipPort;
	}

	public String getSubnetMask() {
		return subnetMask;
	}

	public void setSubnetMask(String subnetMask) {
		this.subnetMask = subnetMask;
	}

	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public Short getComPort() {
		return comPort;
	}

	public void setComPort(Short comPort) {
		this.comPort = comPort;
	}

	public Integer getBaudrate() {
		return baudrate;
	}

	public void setBaudrate(Integer baudrate) {
		this.baudrate = baudrate;
	}

	public Short getComAddress() {
		return comAddress;
	}

	public void setComAddress(Short comAddress) {
		this.comAddress = comAddress;
	}

	public String getFwVersion() {
		return fwVersion;
	}

	public void setFwVersion(String fwVersion) {
		this.fwVersion = fwVersion;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public BaseArea getBaseArea() {
		return baseArea;
	}

	public void setBaseArea(BaseArea baseArea) {
		this.baseArea = baseArea;
	}

	public Set<A> getAuxInSet() {
		return auxInSet;
	}

	public void setAuxInSet(Set<A> auxInSet) {
		this.auxInSet = auxInSet;
	}

	public Set<O> getOptionSet() {
		return optionSet;
	}

	public void setOptionSet(Set<O> optionSet) {
		this.optionSet = optionSet;
	}

	public Set<V> getVerifyModeSet() {
		return verifyModeSet;
	}

	public void setVerifyModeSet(Set<V> verifyModeSet) {
		this.verifyModeSet = verifyModeSet;
	}
}
