/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.bean;

import com.zk.bll.biz.IDeviceOptionBiz;
import com.zk.cmd.protocol.CmdCommType;
import com.zk.cmd.protocol.CmdDigest;

/**
 * 发往一台设备的命令摘要, 设备是否支持某功能取自其设备参数
 */
public class BllCmdDigest extends CmdDigest {

	private final IDeviceOptionBiz<?> deviceOptionBiz;

	public BllCmdDigest(String module, String sn, boolean imme, CmdCommType commType, Short machineType, IDeviceOptionBiz<?> deviceOptionBiz) {
		super(module, sn, imme, commType, machineType);
		this.deviceOptionBiz = deviceOptionBiz;
	}

	@Override
	public boolean isSupportFun(String funName) {
		return deviceOptionBiz != null && deviceOptionBiz.isSupportFun(getSn(), funName);
	}
}
