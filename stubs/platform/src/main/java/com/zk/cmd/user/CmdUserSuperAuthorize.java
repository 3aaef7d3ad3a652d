/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.user;

/**
 * 设备上的超级用户(表 superauthorize)
 */
public class CmdUserSuperAuthorize {
	final String pin;
	final Integer devId;

	public CmdUserSuperAuthorize(String pin, Integer devId) {
		this.pin = pin;
		this.devId = devId;
	}
}
