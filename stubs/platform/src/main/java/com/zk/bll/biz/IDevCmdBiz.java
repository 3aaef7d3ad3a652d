/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.biz;

import com.zk.bll.entity.Device;
import com.zk.cmd.protocol.CmdEgg;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * 发往设备的命令: 经通讯服务器排入设备的命令队列, 返回其应答(命令号或结果, 小于0为失败)
 */
public interface IDevCmdBiz {

	/** 排入命令串, 每个命令串一个应答 */
	List<Object> sendDevCmd(CmdEgg cmdEgg);

	Integer open(String module, Device<?, ?, ?> dev, int doorNo, int interval);

	Integer close(String module, Device<?, ?, ?> dev, int doorNo);

	Integer normalOpen(String module, Device<?, ?, ?> dev, int doorNo);

	Integer disableNormalOpenTimeZone(String module, Device<?, ?, ?> dev, int doorNo);

	Integer enableNormalOpenTimeZone(String module, Device<?, ?, ?> dev, int doorNo);

	Integer lock(String module, Device<?, ?, ?> dev, int doorNo);

	Integer unLock(String module, Device<?, ?, ?> dev, int doorNo);

	Integer cancelAlarm(String module, Device<?, ?, ?> dev, int doorNo);

	Integer reboot(String module, Device<?, ?, ?> dev);

	Integer reboot(String module, Device<?, ?, ?> dev, boolean isImme);

	Integer setTime(String module, Device<?, ?, ?> dev, Date time);

	Integer setIP(String module, Device<?, ?, ?> dev, String ip, String gateway, String subnetMask);

	Integer setPassword(String module, Device<?, ?, ?> dev, String commPwd);

	Integer setMThreshold(String module, Device<?, ?, ?> dev, int mThreshold);

	Integer setNetConnectMode(String module, Device<?, ?, ?> dev, String modeParam, String wirelessSSID, String wirelessKey);

	Integer setTempWIFI(String module, Device<?, ?, ?> dev, String wirelessSSID, String wirelessKey);

	Integer switchNetWorkTest(String module, Device<?, ?, ?> dev, String switchParam);

	Integer upgradeFirmware(String module, Device<?, ?, ?> dev, File file);
}
