/*
 * Device option bound to AccDevice through the generic DeviceOption, adding only a serial version.
 */
package com.zk.acc.entity;

import com.zk.bll.entity.DeviceOption;

import java.io.Serializable;

/**
 * 设备选项
 *
 */
public class AccDeviceOption extends DeviceOption<AccDevice> 
	implements Serializable {

	private static final long serialVersionUID = 1L;
	
}
