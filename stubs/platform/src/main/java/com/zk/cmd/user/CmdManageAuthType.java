/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.user;

/**
 * 设备管理权限(人员的 privilege)
 */
public enum CmdManageAuthType {
	ORDINARY((short) 0), ENROLLER((short) 2), ADMINISTRATOR((short) 6), SUPER_ADMINISTRATOR((short) 14);

	private final short value;

	CmdManageAuthType(short value) {
		this.value = value;
	}

	public short value() {
		return value;
	}

	public static CmdManageAuthType getManageAuthTypeByValue(Short value) {
		for (CmdManageAuthType type : values()) {
			if (value != null && type.value == value) {
				return type;
			}
		}
		return null;
	}
}
