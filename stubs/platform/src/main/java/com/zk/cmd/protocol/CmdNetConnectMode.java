/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.protocol;

/**
 * 设备联网方式(设备选项 NetConnectMode: 0有线 1 4G 2 WiFi, 无此选项时为有线 0)
 */
public enum CmdNetConnectMode {
	ModeWired((byte) 0), Mode4G((byte) 1), ModeWIFI((byte) 2);

	private final byte value;

	CmdNetConnectMode(byte value) {
		this.value = value;
	}

	public byte value() {
		return value;
	}

	/** 设置为此联网方式的选项 */
	public String param() {
		return "NetConnectMode=" + value;
	}

	public static CmdNetConnectMode getNetConnectModeByValue(byte value) {
		for (CmdNetConnectMode mode : values()) {
			if (mode.value == value) {
				return mode;
			}
		}
		return null;
	}

	/** 由当前方式切换到目标方式测试网络的选项 */
	public static String getSwitchNetWorkParam(CmdNetConnectMode current, CmdNetConnectMode target) {
		return String.format("CurrentNetConnectMode=%d,%s", current == null ? 0 : current.value, target.param());
	}
}
