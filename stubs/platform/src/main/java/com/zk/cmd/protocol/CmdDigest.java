/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.protocol;

/**
 * 命令所发往的设备: 模块、序列号、是否立即执行、通讯方式、机器类型
 */
public class CmdDigest {
	private final String module;
	private final String sn;
	private final boolean imme;
	private final CmdCommType commType;
	private final Short machineType;

	public CmdDigest(String module, String sn, boolean imme, CmdCommType commType, Short machineType) {
		this.module = module;
		this.sn = sn;
		this.imme = imme;
		this.commType = commType;
		this.machineType = machineType;
	}

	/**
	 * 设备是否支持某功能(选项名, 如 DateFmtFunOn); 这里不知设备的选项, 答否, 知道设备选项的子类(平台的 BllCmdDigest)覆盖它
	 */
	public boolean isSupportFun(String funName) {
		return false;
	}

	public String getModule() {
		return module;
	}

	public String getSn() {
		return sn;
	}

	public boolean isImme() {
		return imme;
	}

	public CmdCommType getCommType() {
		return commType;
	}

	public Short getMachineType() {
		return machineType;
	}
}
