/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls.
 * It commands no device itself: commands are queued for the device on the communication server (adms/setCmdList), as acc's AccCmdRouter does.
 * The command lines are this stand-in's notation: "CONTROL DEVICE 操作 门号 输出类型 时长" (1 开/关/常开 门锁, 2 取消报警, 3 重启, 4 常开时间段 取消(0)/启用(1), 5 锁定/解锁), "SET OPTIONS 名=值,...". */
package com.zk.bll.biz.impl;

import com.zk.bll.bean.BllCmdDigest;
import com.zk.bll.biz.IDevCmdBiz;
import com.zk.bll.biz.IDeviceOptionBiz;
import com.zk.bll.entity.Device;
import com.zk.bll.util.BllDataUtil;
import com.zk.cmd.protocol.CmdCommType;
import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;
import com.zk.common.util.PropertiesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;

/**
 * 设备命令: 由命令串(CmdEgg)排入通讯服务器上该设备的命令队列
 */
public class DevCmdBiz implements IDevCmdBiz {

	private static Logger logger = Logger.getLogger(DevCmdBiz.class);

	/** 通讯服务器不可达 */
	public static final int UNREACHABLE = -2;

	public static final int FAILED = -1;

	protected IDeviceOptionBiz<?> deviceOptionBiz;

	/**
	 * 排入命令: {"module","sn","cmdType"(是否立即执行),"commType","cmd":[命令行...]} POST 到 adms/setCmdList,
	 * 应答 {"retValue": 命令号或结果}
	 */
	@Override
	public List<Object> sendDevCmd(CmdEgg cmdEgg) {
		List<Object> retList = new ArrayList<Object>();
		int ret = FAILED;
		try {
			CmdDigest digest = cmdEgg.getCmdDigest();
			if (!cmdEgg.getCmdList().isEmpty()) {
				JSONObject cmdJson = new JSONObject();
				cmdJson.put("module", digest.getModule());
				cmdJson.put("sn", digest.getSn());
				cmdJson.put("cmdType", digest.isImme());
				cmdJson.put("commType", digest.getCommType() == null ? null : digest.getCommType().value());
				cmdJson.put("cmd", cmdEgg.getCmdList());
				JSONObject result = new JSONObject(String.valueOf(PropertiesUtil.sendWebRequest("adms/setCmdList", cmdJson)));
				ret = result.isNull("retValue") ? UNREACHABLE : Integer.parseInt(result.getString("retValue"));
			}
		} catch (Exception e) {
			logger.error("exception", e);
		}
		retList.add(ret);
		return retList;
	}

	protected CmdDigest getCmdDigest(String module, Device<?, ?, ?> dev, boolean isImme) {
		return new BllCmdDigest(module, dev.getSn(), isImme, CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), deviceOptionBiz);
	}

	private Integer send(String module, Device<?, ?, ?> dev, boolean isImme, String cmd) {
		return (Integer) sendDevCmd(new CmdEgg(getCmdDigest(module, dev, isImme)).add(cmd)).get(0);
	}

	private Integer control(String module, Device<?, ?, ?> dev, int op, int doorNo, int outType, int time) {
		return send(module, dev, true, String.format("CONTROL DEVICE %d %d %d %d", op, doorNo, outType, time));
	}

	private Integer options(String module, Device<?, ?, ?> dev, Object... nameValues) {
		return (Integer) sendDevCmd(new CmdEgg(getCmdDigest(module, dev, true)).options(nameValues)).get(0);
	}

	@Override
	public Integer open(String module, Device<?, ?, ?> dev, int doorNo, int interval) {
		return control(module, dev, 1, doorNo, 1, interval);
	}

	@Override
	public Integer close(String module, Device<?, ?, ?> dev, int doorNo) {
		return control(module, dev, 1, doorNo, 1, 0);
	}

	@Override
	public Integer normalOpen(String module, Device<?, ?, ?> dev, int doorNo) {
		return control(module, dev, 1, doorNo, 1, 255);
	}

	@Override
	public Integer disableNormalOpenTimeZone(String module, Device<?, ?, ?> dev, int doorNo) {
		return control(module, dev, 4, doorNo, 0, 0);
	}

	@Override
	public Integer enableNormalOpenTimeZone(String module, Device<?, ?, ?> dev, int doorNo) {
		return control(module, dev, 4, doorNo, 1, 0);
	}

	@Override
	public Integer lock(String module, Device<?, ?, ?> dev, int doorNo) {
		return control(module, dev, 5, doorNo, 1, 0);
	}

	@Override
	public Integer unLock(String module, Device<?, ?, ?> dev, int doorNo) {
		return control(module, dev, 5, doorNo, 0, 0);
	}

	@Override
	public Integer cancelAlarm(String module, Device<?, ?, ?> dev, int doorNo) {
		return control(module, dev, 2, doorNo, 0, 0);
	}

	@Override
	public Integer reboot(String module, Device<?, ?, ?> dev) {
		return reboot(module, dev, true);
	}

	@Override
	public Integer reboot(String module, Device<?, ?, ?> dev, boolean isImme) {
		return send(module, dev, isImme, "CONTROL DEVICE 3 1 0 0");
	}

	@Override
	public Integer setTime(String module, Device<?, ?, ?> dev, Date time) {
		return options(module, dev, "DateTime", BllDataUtil.encodeTime(time));
	}

	@Override
	public Integer setIP(String module, Device<?, ?, ?> dev, String ip, String gateway, String subnetMask) {
		return options(module, dev, "IPAddress", ip, "GATEIPAddress", gateway, "NetMask", subnetMask);
	}

	@Override
	public Integer setPassword(String module, Device<?, ?, ?> dev, String commPwd) {
		return options(module, dev, "ComPwd", commPwd == null ? "" : commPwd);
	}

	@Override
	public Integer setMThreshold(String module, Device<?, ?, ?> dev, int mThreshold) {
		return options(module, dev, "MThreshold", mThreshold);
	}

	/** modeParam 形如 "NetConnectMode=1" */
	@Override
	public Integer setNetConnectMode(String module, Device<?, ?, ?> dev, String modeParam, String wirelessSSID, String wirelessKey) {
		StringBuilder cmd = new StringBuilder("SET OPTIONS ").append(modeParam);
		if (wirelessSSID != null) {
			cmd.append(",WirelessSSID=").append(wirelessSSID).append(",WirelessKey=").append(wirelessKey == null ? "" : wirelessKey);
		}
		return send(module, dev, true, cmd.toString());
	}

	@Override
	public Integer setTempWIFI(String module, Device<?, ?, ?> dev, String wirelessSSID, String wirelessKey) {
		return options(module, dev, "TempWirelessSSID", wirelessSSID, "TempWirelessKey", wirelessKey);
	}

	/** switchParam 形如 "CurrentNetConnectMode=0,NetConnectMode=1" */
	@Override
	public Integer switchNetWorkTest(String module, Device<?, ?, ?> dev, String switchParam) {
		return send(module, dev, true, "SET OPTIONS NetWorkTest=1," + switchParam);
	}

	@Override
	public Integer upgradeFirmware(String module, Device<?, ?, ?> dev, File file) {
		return send(module, dev, false, String.format("UPGRADE File=%s\tSize=%d", file.getAbsolutePath(), file.length()));
	}
}
