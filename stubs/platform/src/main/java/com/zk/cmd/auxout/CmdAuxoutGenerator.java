/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.auxout;

import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;

/**
 * 辅助输出: 按时间段常开的设置(表 outrelaysetting, OutType=1 为辅助输出) 和 开/常开/关(CONTROL DEVICE 1 点号 2 时长)
 */
public class CmdAuxoutGenerator {
	private static final String OUTRELAYSETTING = "outrelaysetting";
	private static final short AUXOUT_TYPE = 1;

	public CmdEgg delAllSettingsOfAuxoutOpenByTimeseg(CmdDigest cmdDigest) {
		return new CmdEgg(cmdDigest).data(CmdEgg.DELETE, OUTRELAYSETTING, "OutType", AUXOUT_TYPE);
	}

	public CmdEgg delSettingsOfAuxoutOpenByTimeseg(CmdDigest cmdDigest, Integer auxoutNo) {
		return new CmdEgg(cmdDigest).data(CmdEgg.DELETE, OUTRELAYSETTING, "Num", auxoutNo, "OutType", AUXOUT_TYPE);
	}

	/** 开 interval 秒 */
	public CmdEgg open(CmdDigest cmdDigest, int auxNo, int interval) {
		return control(cmdDigest, auxNo, interval);
	}

	/** 常开 */
	public CmdEgg normalOpen(CmdDigest cmdDigest, int auxNo) {
		return control(cmdDigest, auxNo, 255);
	}

	public CmdEgg close(CmdDigest cmdDigest, int auxNo) {
		return control(cmdDigest, auxNo, 0);
	}

	private CmdEgg control(CmdDigest cmdDigest, int auxNo, int time) {
		return new CmdEgg(cmdDigest).add(String.format("CONTROL DEVICE 1 %d 2 %d", auxNo, time));
	}
}
