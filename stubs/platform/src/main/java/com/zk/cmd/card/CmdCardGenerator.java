/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.card;

import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;

/**
 * 卡
 */
public class CmdCardGenerator {
	/** 一人多卡 */
	public CmdEgg setUserWithMulCardFunOn(CmdDigest cmdDigest, Boolean isOpen) {
		return new CmdEgg(cmdDigest).options("UserWithMulCardFunOn", isOpen);
	}
}
