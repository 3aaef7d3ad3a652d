/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.mulcarduser;

import java.util.Collection;

import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;

public class CmdMulCardUserGenerator {
	public CmdEgg delMulCard(CmdDigest cmdDigest, Collection<CmdMulCardUser> mulCardUsers) {
		CmdEgg cmdEgg = new CmdEgg(cmdDigest);
		for (CmdMulCardUser user : mulCardUsers) {
			cmdEgg.data(CmdEgg.DELETE, "mulcarduser", "Pin", user.pin);
		}
		return cmdEgg;
	}
}
