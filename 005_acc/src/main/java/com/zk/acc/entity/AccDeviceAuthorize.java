/*
 * Serializable record mirroring one row of the acc_device_authorize table: identity and audit
 * fields, the device's serial number, alias, firmware and type, its network and serial-line
 * connection settings, the enabled and authorised flags and a free-text status string. It has only
 * getters, setters and two constructors, one that fills every field and one that fills none, so
 * the class itself enforces no rule on these values. All numeric and flag fields are boxed, so any
 * of them may be null.
 */
package com.zk.acc.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * AccDeviceAuthorize 用来实现acc_device_authorize 表与Java中的结构体的映射
 */
public class AccDeviceAuthorize implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 授权设备表记录ID
	 */
	private Integer id;
	
	/**
	 * 创建人
	 */
	private String createOperator;
	
	/**
	 * 创建时间
	 */
	private Timestamp createTime;

	/**
	 * 序列号
	 */
	private String sn;
	
	/**
	 * 设备别名
	 */
	private String alias;
	
	/**
	 * 固件版本号
	 */
	private String fwVersion;
	
	/**
	 * 设备类型
	 */
	private String deviceName;
	
	/**
	 *控制器类型 	 0x00：单门                      0x01：双门1   0x02：双门2      0x03：四门
	 */    
	private Short acpanelType;  

	/**
	 *通信类型，0: TCP/IP   1:  Serial Comm 2:   RS485  3:  GPRS/3G    4:WIFI
	 */
	private Short commType;
	
	/**
	 * 设备IP
	 */
	private String ipAddress;
	
	/**
	 * 设备端口
	 */
	private Integer ipPort;
	
	/**
	 * 子网掩码
	 */
	private String subnetMask;
	
	/**
	 * 网关
	 */
	private String gateway;
	
	/**
	 * 串口
	 */
	private Short comPort;
	
	/**
	 * 波特率
	 */
	private Integer baudrate; 
	
	/**
	 * 通信地址
	 */
	private Short comAddress;
	
	/**
	 * 通信密码
	 */
	private String commPwd;
	
	/**
	 * 设备有效
	 */
	private Boolean enabled;
	
	/**
	 * 设备类型  0x00-Access Control Panel   0x06-10 BOX
	 */
	private Short machineType;
	
	/**
	 * 设备时区
	 */
	private String timeZone;
	
	/**
	 * 更新时间
	 */
	private Timestamp updateTime;
	
	/**
	 * 标识设备是否被授权
	 */
	private Boolean isAuthorization;
	
	/**
	 * 记录设备的状态信息
	 */
	private String devInfo;


	/**
	 * Static accessor for the serialization version, which is fixed at 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCreateOperator() {
		return createOperator;
	}

	public void setCreateOperator(String createOperator) {
		this.createOperator = createOperator;
	}

	/**
	 * Timestamp is mutable and the stored reference is returned, so changes by a caller alter this
	 * record.
	 */
	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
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

	public String getFwVersion() {
		return fwVersion;
	}

	public void setFwVersion(String fwVersion) {
		this.fwVersion = fwVersion;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * Returns the raw panel code listed on the field, with no mapping to a name.
	 */
	public Short getAcpanelType() {
		return acpanelType;
	}

	public void setAcpanelType(Short acpanelType) {
		this.acpanelType = acpanelType;
	}

	public Short getCommType() {
		return commType;
	}

	public void setCommType(Short commType) {
		this.commType = commType;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	 * Boxed Integer, so an unset port reads as null rather than 0.
	 */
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

	public String getCommPwd() {
		return commPwd;
	}

	public void setCommPwd(String commPwd) {
		this.commPwd = commPwd;
	}

	/**
	 * Returns the boxed flag, so callers that unbox it must handle null.
	 */
	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Short getMachineType() {
		return machineType;
	}

	public void setMachineType(Short machineType) {
		this.machineType = machineType;
	}

	/**
	 * Stored as free text; no format is checked here.
	 */
	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	/**
	 * Like createTime, the stored Timestamp reference is returned.
	 */
	public Timestamp getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Timestamp updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Boxed like enabled; an unset value is null, not false.
	 */
	public Boolean getIsAuthorization() {
		return isAuthorization;
	}

	public void setIsAuthorization(Boolean isAuthorization) {
		this.isAuthorization = isAuthorization;
	}

	public String getDevInfo() {
		return devInfo;
	}

	public void setDevInfo(String devInfo) {
		this.devInfo = devInfo;
	}

	/**
	 * Full constructor assigning all 23 fields in parameter order; no value is checked or
	 * defaulted, so nulls pass straight through.
	 */
	public AccDeviceAuthorize(Integer id, String createOperator,
			Timestamp createTime, String sn, String alias, String fwVersion,
			String deviceName, Short acpanelType, Short commType,
			String ipAddress, Integer ipPort, String subnetMask,
			String gateway, Short comPort, Integer baudrate, Short comAddress,
			String commPwd, Boolean enabled, Short machineType,
			String timeZone, Timestamp updateTime, Boolean isAuthorization,
			String devInfo) {
		super();
		this.id = id;
		this.createOperator = createOperator;
		this.createTime = createTime;
		this.sn = sn;
		this.alias = alias;
		this.fwVersion = fwVersion;
		this.deviceName = deviceName;
		this.acpanelType = acpanelType;
		this.commType = commType;
		this.ipAddress = ipAddress;
		this.ipPort = ipPort;
		this.subnetMask = subnetMask;
		this.gateway = gateway;
		this.comPort = comPort;
		this.baudrate = baudrate;
		this.comAddress = comAddress;
		this.commPwd = commPwd;
		this.enabled = enabled;
		this.machineType = machineType;
		this.timeZone = timeZone;
		this.updateTime = updateTime;
		this.isAuthorization = isAuthorization;
		this.devInfo = devInfo;
	}
	
	/**
	 * No-argument constructor leaving every field null.
	 */
	public AccDeviceAuthorize() {
		super();
	}
 
}
