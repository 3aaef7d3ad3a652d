/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.antipassback;

import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;

/**
 * 设备反潜
 */
public class CmdAntipassbackGenerator {
	public CmdEgg setAntipassback(CmdDigest cmdDigest, Integer devId, short mode) {
		return new CmdEgg(cmdDigest).data(CmdEgg.UPDATE, "antipassback", "DevID", devId, "Mode", mode);
	}

	public CmdEgg delAntipassback(CmdDigest cmdDigest, Integer devId) {
		return new CmdEgg(cmdDigest).data(CmdEgg.DELETE, "antipassback", "DevID", devId);
	}
}
