/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.inputiosetting;

/**
 * 输入点(门的出门按钮 0 / 辅助输入 1)绑定的时间段
 */
public class CmdInputIOSetting {
	final Short number;
	final Short inType;
	final Integer timezoneId;
	final Integer devId;

	public CmdInputIOSetting(Short number, Short inType, Integer timezoneId, Integer devId) {
		this.number = number;
		this.inType = inType;
		this.timezoneId = timezoneId;
		this.devId = devId;
	}
}
