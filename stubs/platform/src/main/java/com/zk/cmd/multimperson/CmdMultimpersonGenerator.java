/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.multimperson;

import java.util.ArrayList;
import java.util.List;

import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;

public class CmdMultimpersonGenerator {
	/** 组合写入 multimcard(Group1..GroupN), 并启用该门的多人开门 */
	public CmdEgg setMultimpersonOpen(CmdDigest cmdDigest, CmdMultimperson multimperson) {
		List<Object> fields = new ArrayList<Object>();
		fields.add("Index");
		fields.add(multimperson.index);
		fields.add("DoorId");
		fields.add(multimperson.doorNo);
		for (int i = 0; i < multimperson.groups.size(); i++) {
			fields.add("Group" + (i + 1));
			fields.add(multimperson.groups.get(i));
		}
		fields.add("DevID");
		fields.add(multimperson.devId);
		return new CmdEgg(cmdDigest).data(CmdEgg.UPDATE, "multimcard", fields.toArray())
				.options("Door" + multimperson.doorNo + "MultiCardOpenDoor", 1);
	}
}
