/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.diffTimezoneVS;

/**
 * 门所用的验证方式规则时间段(表 DoorVSTimezone)
 */
public class CmdDoorVSTimezone {
	final Integer devId;
	final Short doorNo;
	final Integer timezoneId;

	public CmdDoorVSTimezone(Integer devId, Short doorNo, Integer timezoneId) {
		this.devId = devId;
		this.doorNo = doorNo;
		this.timezoneId = timezoneId;
	}

	/** 只有门号(删除用) */
	public CmdDoorVSTimezone(Short doorNo) {
		this(null, doorNo, null);
	}
}
