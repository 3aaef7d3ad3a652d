/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.user;

import java.util.Date;

/**
 * 设备上的人员(表 user); name 已带 "#姓", lastName 不另写
 */
public class CmdUser {
	final String pin;
	String name;
	final String password;
	final String cardNo;
	final Date startTime;
	final Date endTime;
	final CmdPassageAuthType superAuth;
	final Integer group;
	final Boolean disabled;
	final boolean delayPassage;
	final CmdManageAuthType privilege;

	public CmdUser(String pin, String name, String lastName, String password, String cardNo, Date startTime, Date endTime,
			CmdPassageAuthType superAuth, Integer group, Boolean disabled, boolean delayPassage, CmdManageAuthType privilege) {
		this.pin = pin;
		this.name = name;
		this.password = password;
		this.cardNo = cardNo;
		this.startTime = startTime;
		this.endTime = endTime;
		this.superAuth = superAuth;
		this.group = group;
		this.disabled = disabled;
		this.delayPassage = delayPassage;
		this.privilege = privilege;
	}

	public void setName(String name) {
		this.name = name;
	}
}
