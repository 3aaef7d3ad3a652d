/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.dstsetting;

import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;

/**
 * 夏令时(表 DSTSetting, 开关选项 DSTOn)
 */
public class CmdDstsettingGenerator {
	private static final String DSTSETTING = "DSTSetting";

	public CmdEgg setDST(CmdDigest cmdDigest, String startTime, String endTime) {
		return new CmdEgg(cmdDigest).data(CmdEgg.UPDATE, DSTSETTING, "StartTime", startTime, "EndTime", endTime);
	}

	public CmdEgg enableDST(CmdDigest cmdDigest) {
		return new CmdEgg(cmdDigest).options("DSTOn", 1);
	}

	public CmdEgg disableDST(CmdDigest cmdDigest) {
		return new CmdEgg(cmdDigest).options("DSTOn", 0);
	}

	public CmdEgg delDST(CmdDigest cmdDigest) {
		return new CmdEgg(cmdDigest).data(CmdEgg.DELETE, DSTSETTING);
	}
}
