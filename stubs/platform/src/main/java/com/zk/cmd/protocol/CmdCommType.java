/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.protocol;

/**
 * 通讯方式(同 AccConstUtil.COMM_TYPE_*)
 */
public enum CmdCommType {
	PULL_TCPIP((short) 1), PULL_RS485((short) 2), PUSH_HTTP((short) 3);

	private final short value;

	CmdCommType(short value) {
		this.value = value;
	}

	public short value() {
		return value;
	}

	public static CmdCommType getCommTypeByValue(Short value) {
		for (CmdCommType type : values()) {
			if (value != null && type.value == value) {
				return type;
			}
		}
		return null;
	}
}
