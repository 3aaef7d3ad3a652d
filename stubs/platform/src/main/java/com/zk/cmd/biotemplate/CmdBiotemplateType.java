/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.biotemplate;

/**
 * 生物模板类型(acc 按 1 指纹, 2 人脸, 7 指静脉 统计模板)
 */
public enum CmdBiotemplateType {
	FINGERPRINT((short) 1), FACE((short) 2), VEIN((short) 7);

	private final short value;

	CmdBiotemplateType(short value) {
		this.value = value;
	}

	public short value() {
		return value;
	}

	public static CmdBiotemplateType getFaceTypeByValue(Short value) {
		for (CmdBiotemplateType type : values()) {
			if (value != null && type.value == value) {
				return type;
			}
		}
		return null;
	}
}
