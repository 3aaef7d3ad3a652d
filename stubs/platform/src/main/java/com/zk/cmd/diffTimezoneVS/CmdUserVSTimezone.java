/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.diffTimezoneVS;

/**
 * 人员在某门所用的验证方式规则时间段(表 PersonalVSTimezone)
 */
public class CmdUserVSTimezone {
	final String pin;
	final Integer devId;
	final Short doorNo;
	final Integer timezoneId;

	public CmdUserVSTimezone(String pin, Integer devId, Short doorNo, Integer timezoneId) {
		this.pin = pin;
		this.devId = devId;
		this.doorNo = doorNo;
		this.timezoneId = timezoneId;
	}

	/** 只有人员(按人删除用) */
	public CmdUserVSTimezone(String pin) {
		this(pin, null, null, null);
	}

	/** 人员和门号(按人和门删除用) */
	public CmdUserVSTimezone(String pin, Short doorNo) {
		this(pin, null, doorNo, null);
	}
}
