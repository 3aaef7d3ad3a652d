/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.userauthorize;

import java.util.Collection;

import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;

public class CmdUserauthorizeGenerator {
	public CmdEgg setUserauthorizes(CmdDigest cmdDigest, Collection<CmdUserauthorize> userauthorizes) {
		CmdEgg cmdEgg = new CmdEgg(cmdDigest);
		for (CmdUserauthorize auth : userauthorizes) {
			cmdEgg.data(CmdEgg.UPDATE, "userauthorize", "Pin", auth.pin, "AuthorizeTimezoneId", auth.timezoneId,
					"AuthorizeDoorId", auth.getAuthorizeDoorId(), "DevID", auth.devId);
		}
		return cmdEgg;
	}
}
