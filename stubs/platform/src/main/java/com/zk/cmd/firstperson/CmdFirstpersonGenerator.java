/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.firstperson;

import java.util.Collection;

import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;

/**
 * 首人开门(表 firstcard)
 */
public class CmdFirstpersonGenerator {
	public CmdEgg delUsersOfFirstpersonOpen(CmdDigest cmdDigest, Collection<String> pins) {
		CmdEgg cmdEgg = new CmdEgg(cmdDigest);
		for (String pin : pins) {
			cmdEgg.data(CmdEgg.DELETE, "firstcard", "Pin", pin);
		}
		return cmdEgg;
	}
}
