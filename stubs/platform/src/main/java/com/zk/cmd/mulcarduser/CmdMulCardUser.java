/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.mulcarduser;

/**
 * 一人多卡的人员(表 mulcarduser)
 */
public class CmdMulCardUser {
	final String pin;

	public CmdMulCardUser(String pin) {
		this.pin = pin;
	}
}
