/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.user;

/**
 * 通行权限: 普通用户 / 超级用户(不受门禁规则限制)
 */
public enum CmdPassageAuthType {
	ORDINARY((short) 0), ADMINISTRATOR((short) 1);

	private final short value;

	CmdPassageAuthType(short value) {
		this.value = value;
	}

	public short value() {
		return value;
	}

	public static CmdPassageAuthType getPassageAuthTypeByValue(Short value) {
		for (CmdPassageAuthType type : values()) {
			if (value != null && type.value == value) {
				return type;
			}
		}
		return null;
	}
}
