/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.multimperson;

import java.util.List;

/**
 * 多人开门: 一个门的人员组合(表 multimcard)
 */
public class CmdMultimperson {
	final Integer index;
	final Integer devId;
	final Short doorNo;
	final List<Integer> groups;

	public CmdMultimperson(Integer index, Integer devId, Short doorNo, List<Integer> groups) {
		this.index = index;
		this.devId = devId;
		this.doorNo = doorNo;
		this.groups = groups;
	}
}
