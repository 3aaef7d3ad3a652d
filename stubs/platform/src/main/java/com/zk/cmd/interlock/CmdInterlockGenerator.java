/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.interlock;

import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;

/**
 * 设备互锁
 */
public class CmdInterlockGenerator {
	public CmdEgg setInterlock(CmdDigest cmdDigest, Integer devId, short mode) {
		return new CmdEgg(cmdDigest).data(CmdEgg.UPDATE, "interlock", "DevID", devId, "Mode", mode);
	}

	public CmdEgg delInterlock(CmdDigest cmdDigest, Integer devId) {
		return new CmdEgg(cmdDigest).data(CmdEgg.DELETE, "interlock", "DevID", devId);
	}
}
