/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.device;

import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;

/**
 * 设备参数: RS485 主从机(PC485AsInbio485, MasterInbio485, RS232BaudRate), 韦根带区位码, 清空临时用户(表 DevParameters)
 */
public class CmdDeviceGenerator {
	public CmdEgg delDeviceMasterSlaveSettings(CmdDigest cmdDigest) {
		return new CmdEgg(cmdDigest).options("PC485AsInbio485", 0, "MasterInbio485", 0);
	}

	public CmdEgg setDeviceAsMaster(CmdDigest cmdDigest) {
		return new CmdEgg(cmdDigest).options("PC485AsInbio485", 1, "MasterInbio485", 1, "RS232BaudRate", 115200);
	}

	public CmdEgg setDeviceAsSlave(CmdDigest cmdDigest) {
		return new CmdEgg(cmdDigest).options("PC485AsInbio485", 1, "MasterInbio485", 0, "RS232BaudRate", 115200);
	}

	public CmdEgg setWGFmtWithSitecodeOn(CmdDigest cmdDigest, Boolean isOpen) {
		return new CmdEgg(cmdDigest).options("WGFmtWithSitecodeOn", isOpen);
	}

	public CmdEgg setCleanTempUserTime(CmdDigest cmdDigest, Integer devId, Integer intervalTime) {
		return new CmdEgg(cmdDigest).data(CmdEgg.UPDATE, "DevParameters", "ID", devId, "Name", "CleanTempUserTime", "Value", intervalTime);
	}

	public CmdEgg setCleanTempUserOn(CmdDigest cmdDigest, Integer devId, boolean isOpen) {
		return new CmdEgg(cmdDigest).data(CmdEgg.UPDATE, "DevParameters", "ID", devId, "Name", "CleanTempUserOn", "Value", isOpen);
	}
}
