/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.userauthorize;

import java.util.Set;

/**
 * 人员在一台设备上的门权限: 时间段和门号
 */
public class CmdUserauthorize {
	final String pin;
	final Integer timezoneId;
	final Integer devId;
	final Set<Short> doorNos;

	public CmdUserauthorize(String pin, Integer timezoneId, Integer devId, Set<Short> doorNos) {
		this.pin = pin;
		this.timezoneId = timezoneId;
		this.devId = devId;
		this.doorNos = doorNos;
	}

	/** 门号转为权限位值(门n对应2的n-1次方)之和 */
	int getAuthorizeDoorId() {
		int sum = 0;
		for (Short doorNo : doorNos) {
			sum |= 1 << (doorNo - 1);
		}
		return sum;
	}
}
