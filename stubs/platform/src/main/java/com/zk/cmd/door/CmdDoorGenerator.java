/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.door;

import java.util.ArrayList;
import java.util.List;

import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;

/**
 * 门
 */
public class CmdDoorGenerator {
	/** 关闭各门的屏蔽标志: SET OPTIONS Door1MaskFlag=0,Door2MaskFlag=0 */
	public CmdEgg setDoorMaskFlagClose(CmdDigest cmdDigest, List<Short> doorNos) {
		List<Object> options = new ArrayList<Object>();
		for (Short doorNo : doorNos) {
			options.add("Door" + doorNo + "MaskFlag");
			options.add(0);
		}
		return new CmdEgg(cmdDigest).options(options.toArray());
	}
}
