/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.inputiosetting;

import java.util.List;

import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;

public class CmdInputIOSettingGenerator {
	public CmdEgg setInputIOSetting(CmdDigest cmdDigest, List<CmdInputIOSetting> inputIOSettings) {
		CmdEgg cmdEgg = new CmdEgg(cmdDigest);
		for (CmdInputIOSetting in : inputIOSettings) {
			cmdEgg.data(CmdEgg.UPDATE, "InputIOSetting", "Number", in.number, "InType", in.inType, "TimezoneId", in.timezoneId, "DevID", in.devId);
		}
		return cmdEgg;
	}
}
