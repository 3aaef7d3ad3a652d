/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.entity;

import java.io.Serializable;

/**
 * 设备控制结果: 设备与其控制结果
 */
public class DevOpMonitorDataBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private Device<?, ?, ?> device;
	private DevOpStateBean opState;

	public DevOpMonitorDataBean(Device<?, ?, ?> device, DevOpStateBean opState) {
		this.device = device;
		this.opState = opState;
	}

	public Device<?, ?, ?> getDevice() {
		return device;
	}

	public DevOpStateBean getOpState() {
		return opState;
	}
}
