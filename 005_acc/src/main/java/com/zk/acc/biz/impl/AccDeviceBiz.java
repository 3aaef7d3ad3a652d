/*
 * Manages access-control devices for the access module. It registers a device from a device-info
 * JSON and stores its doors, readers, auxiliary inputs and outputs, events, verify modes and
 * options, then clears or sends parameters to the device through the command biz. Most edit
 * methods send one command, wait on getCmdRet for the result keyed by command id, and save the
 * change only on a non-negative result; on failure they raise a 400 ZKBusinessException whose text
 * maps the code through the commStatus dictionary. Query and account data flow through Redis keys
 * named by command id: dealAccountDataFromRedis writes QUERY_DATA_CMDID_ markers and
 * dealQueryDataFromRedis polls them to drive a ProcessUtil progress bar. Deletion cascades through
 * map positions, video bindings, caches, the pull service and a Redis reload.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.bean.AccDoorAndReaderBean;
import com.zk.acc.biz.IAccAuxInBiz;
import com.zk.acc.biz.IAccAuxOutBiz;
import com.zk.acc.biz.IAccCombOpenDoorBiz;
import com.zk.acc.biz.IAccDSTimeBiz;
import com.zk.acc.biz.IAccDealDevCQDataBiz;
import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDevLogicBiz;
import com.zk.acc.biz.IAccDevOpBiz;
import com.zk.acc.biz.IAccDeviceAuthorizeBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceEventBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccDeviceVerifyModeBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccFilterBiz;
import com.zk.acc.biz.IAccGlobalLinkageBiz;
import com.zk.acc.biz.IAccGlobalVerifyBiz;
import com.zk.acc.biz.IAccHolidayBiz;
import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.IAccQueryDevRuleBiz;
import com.zk.acc.biz.IAccReaderBiz;
import com.zk.acc.biz.IAccTransactionBiz;
import com.zk.acc.dao.IAccDeviceDao;
import com.zk.acc.dao.IAccTimeSegBiz;
import com.zk.acc.entity.AccAuxIn;
import com.zk.acc.entity.AccAuxOut;
import com.zk.acc.entity.AccDSTime;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDeviceAuthorize;
import com.zk.acc.entity.AccDeviceEvent;
import com.zk.acc.entity.AccDeviceOption;
import com.zk.acc.entity.AccDeviceVerifyMode;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccLevel;
import com.zk.acc.entity.AccReader;
import com.zk.acc.innerinvoke.AccDeviceInnerInvokeAbstract;
import com.zk.acc.innerinvoke.AccInnerInvokeAbstract;
import com.zk.acc.innerinvoke.AccIvideoInnerInvokeAbstract;
import com.zk.acc.resources.AccCmdRouter;
import com.zk.acc.util.AccConstUtil;
import com.zk.acc.util.AccDataUtil;
import com.zk.acc.util.AccDeviceUtil;
import com.zk.acc.util.AccGetLocalIpAddrUtil;
import com.zk.acc.util.AccRedisHandle;
import com.zk.acc.util.AccRedisUtil;
import com.zk.auth.util.AuthOperateUtil;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.biz.IBaseAreaBiz;
import com.zk.base.biz.IBaseAreaExtBiz;
import com.zk.base.biz.IBaseMapPosBiz;
import com.zk.base.entity.BaseArea;
import com.zk.base.util.BaseStringUtil;
import com.zk.base.util.InvokeUtil;
import com.zk.base.util.JSONObjectUtil;
import com.zk.bll.bean.BllCmdDigest;
import com.zk.bll.bean.DevCQDataBean;
import com.zk.bll.biz.impl.DeviceBiz;
import com.zk.bll.util.BllCommonUtil;
import com.zk.bll.util.BllDataUtil;
import com.zk.cmd.protocol.CmdCommType;
import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;
import com.zk.cmd.protocol.CmdNetConnectMode;
import com.zk.cmd.reader.CmdReaderGenerator;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.init.RedisDataInit;
import com.zk.common.util.ConstUtil;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.common.util.PageUtil;
import com.zk.common.util.ProcessUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.StringUtil;
import com.zk.common.util.Validator;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.vid.biz.IVidChannel2EntityBiz;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccDeviceBiz extends DeviceBiz<AccDevice, IAccDeviceDao> implements IAccDeviceBiz {
	
	/**
	 * Shared dictionary singleton; its "commStatus" map turns a numeric command result into the
	 * text used in failure messages, and the poller reads "opType" from the same singleton.
	 */
	private DictionaryMemoryUtils dictionary = DictionaryMemoryUtils.getInstance();
	
	public static Logger logger = Logger.getLogger(AccDeviceBiz.class);
	
	@Autowired
	private IAccLevelBiz accLevelBiz;
	
	@Autowired
	private IAccDevLogicBiz accDevLogicBiz;
	
	@Autowired
	private IAccDevOpBiz accDevOpBiz;
	
	@Autowired
	private IAccGlobalLinkageBiz accGlobalLinkageBiz;
	
	@Autowired
	private IAccGlobalVerifyBiz accGlobalVerifyBiz;
	
	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;
	
	@Autowired
	private IAccDevCmdBiz accDevCmdBiz;
	
	@Autowired
	private IAccDoorBiz accDoorBiz;
	
	@Autowired
	private IAccReaderBiz accReaderBiz;
	
	@Autowired
	private IAccAuxInBiz accAuxInBiz;
	
	@Autowired
	private IAccAuxOutBiz accAuxOutBiz;
	
	@Autowired
	private IAccDeviceEventBiz accDeviceEventBiz;
	
	@Autowired
	private IAccDeviceVerifyModeBiz accDeviceVerifyModeBiz;
	
	@Autowired
	private IBaseAreaBiz baseAreaBiz;
	
	@Autowired
	private IBaseMapPosBiz baseMapPosBiz;
	
	@Autowired
	private IVidChannel2EntityBiz vidChannel2EntityBiz;
	
	@Autowired
	private AccInnerInvokeAbstract accInnerInvoke;
	
	@Autowired
	private IAccDSTimeBiz accDSTimeBiz;
	
	@Autowired
	private IAccFilterBiz accFilterBiz;
	
	@Autowired
	private IAccCombOpenDoorBiz accCombOpenDoorBiz;

	@Autowired
	private IAccQueryDevRuleBiz accQueryDevRuleBiz;
	
	@Autowired
	private IBaseAreaExtBiz baseAreaExtBiz;
	
	@Autowired
	private IAccTimeSegBiz accTimeSegBiz;
	
	@Autowired
	private IAccHolidayBiz accHolidayBiz;
	
	@Autowired
	private IAccTransactionBiz accTransactionBiz;
	
	@Autowired
	private IPersPersonBiz persPersonBiz;
	
	@Autowired
	private IAccDealDevCQDataBiz accDealDevCQDataBiz;
	
	@Autowired
	private IAccDeviceAuthorizeBiz accDeviceAuthorizeBiz;

	@Autowired
	private AccDeviceInnerInvokeAbstract accDeviceInnerInvoke;

    @Autowired
    private AccIvideoInnerInvokeAbstract accIvideoInnerInvoke;
    
    /**
     * Registers a device by serial number and returns "success" or "failed". It never throws,
     * because any exception is logged and turned into "failed". An unknown SN is built into a new
     * AccDevice and saved, followed by its options, doors, readers, auxiliary I/O, events and
     * verify modes, with clearing commands queued for the device. A known SN only gets its alias
     * filled and is saved again. addDev and setPushDevice read the string and compare it with
     * "success".
     */
    @Override
    public String updateDevInfo(JSONObject devInfo) {
		try {
			logger.info("----AccDevice addDevInfo---begin----"+devInfo.getString("SN"));
			BaseArea baseArea = new BaseArea();
			short commType;
			// SN is the unique key here; a hit takes the short refresh branch and a miss takes the
			// full create branch.
			AccDevice device = dao.findUniqueBy("sn", devInfo.getString("SN"));
			Map<String, Integer> countMap;
			LicenseCheckUtil.ResultCode resultCode;
			if (device == null) {
				commType = (short) devInfo.getInt("CommType");
				// Only comm type 3 is license-checked. getAfterLicensedCount(1, 3) adds one door
				// and one device to the current push counts, e.g. 40 push doors and 10 push
				// devices become 41 and 11, before isCountOutRangeAcc compares them with the PUSH
				// license.
				if (3 == commType) {
					countMap = getAfterLicensedCount(1, (short) 3);
					logger.info("--------------------------pull license:" + LicenseCheckUtil.getDeviceCount(LicenseCheckUtil.LicenseModule.PULL));
					logger.info("--------------------------push license:" + LicenseCheckUtil.getDeviceCount(LicenseCheckUtil.LicenseModule.PUSH));
					logger.info("-------------0=hy-1=gn-------------language:" + LicenseCheckUtil.getLanguagePack());
					resultCode = LicenseCheckUtil.isCountOutRangeAcc(LicenseCheckUtil.LicenseModule.PUSH, countMap);
					logger.info("-------------add push dev-------------resultCode:" + resultCode);
					if (LicenseCheckUtil.ResultCode.SUCCESS != resultCode) {
						logger.info("-------pushDev_acc" + devInfo.getString("SN") + " auto add failed for license, and licenseCount is " + LicenseCheckUtil.getDeviceCount(LicenseCheckUtil.LicenseModule.PUSH) + ", current pushGateCount is " + getBeforeLicensedCount().get("pushGateCount") + ", current pushDevCount is " + getBeforeLicensedCount().get("pushDevCount"));
						// Returning here, before anything is saved, means a refused license leaves
						// no device, option or door rows behind.
						return "failed";
					}
				}
				device = new AccDevice();
				// Temporary settings stored in Redis for this SN (devName, areaId, door4ToDoor2)
				// fill gaps when the JSON lacks them; the map is null when nothing is stored, and
				// every use below checks that.
				Map<String, String> tempInfo = AccRedisUtil.getAuthDeviceTempInfoBySn(devInfo.getString("SN"));
				//设备类型
				short machineType = (short) devInfo.getInt("MachineType");
				device.setMachineType(machineType);
				// Comm type 2 is the only type addressed by serial-port fields. Every other type
				// takes IP and port, and its alias falls back from Alias to the Redis devName and
				// then to the IP address.
				if (2 != commType) {
				    //ip地址
					device.setIpAddress(devInfo.getString("IPAddress"));
					//端口号
					device.setIpPort(devInfo.getInt("IpPort"));
					
					if (devInfo.has("Alias")) {
						device.setAlias(devInfo.getString("Alias"));
					} else if (tempInfo != null && (tempInfo.get("devName") != null)) {
						device.setAlias(tempInfo.get("devName").toString());
					} else {
						device.setAlias(devInfo.getString("IPAddress"));
					}
				} else {
					// The default serial alias joins port and address, e.g. ComPort 1 and
					// ComAddress 3 give "COM1_3"; an Alias in the JSON still wins.
					String alias = String.format("COM%s_%s", devInfo.getString("ComPort"), devInfo.getString("ComAddress"));
					device.setAlias(devInfo.has("Alias") ? devInfo.getString("Alias") : alias);
					device.setComPort((short) devInfo.getInt("ComPort"));
					device.setBaudrate(devInfo.getInt("Baudrate"));
					device.setComAddress((short) devInfo.getInt("ComAddress"));
				}
				// The four-to-two flag comes from the JSON (read only when Alias is present) or
				// from the Redis temp info and forces acpanelType 4. Otherwise the door count is
				// parsed from LockCount, which must then be present and numeric.
				if ((devInfo.has("Alias") && "1".equals(devInfo.getString("door4ToDoor2")))
						|| ((tempInfo != null && "1".equals(tempInfo.get("door4ToDoor2"))))) {
					device.setAcpanelType((short) 4);
					device.setFourToTwo(true);
				} else {
					//门数
					device.setAcpanelType(Short.parseShort(devInfo.getString("LockCount")));
					device.setFourToTwo(false);
				}
				// Machine-type overrides run after the door count: 101 replaces acpanelType with
				// ACCESS_CONTROL_DEVICE, and 301 resets the alias to Alias or the SN, replacing
				// whatever alias was chosen above.
				if (machineType == 101) {
					device.setAcpanelType(AccConstUtil.ACCESS_CONTROL_DEVICE);
				} else if (machineType == 301) {
					device.setAlias(devInfo.has("Alias") ? devInfo.getString("Alias") : devInfo.getString("SN"));
				}
				device.setSn(devInfo.getString("SN"));
				//设备名称
				device.setDeviceName(devInfo.getString("~DeviceName"));
				device.setCommType(commType);
				//通信密码
				String commPwd = devInfo.has("CommPwd") ? devInfo.getString("CommPwd") : "";
				device.setCommPwd(commPwd);
				//网关地址 
				device.setGateway(devInfo.getString("GATEIPAddress"));
				//子网掩码 
				device.setSubnetMask(devInfo.getString("NetMask"));
				//固件版本 
				device.setFwVersion(devInfo.getString("FirmVer"));
				// Area precedence is the JSON BaseArea first, then the Redis areaId, then area 1.
				// The Redis value must parse as an integer.
				int pushAreaId = 1;
				if (tempInfo != null && (tempInfo.get("areaId") != null)) {
					pushAreaId = Integer.parseInt(tempInfo.get("areaId").toString());
				}
				int areaId = devInfo.has("BaseArea") ? devInfo.getInt("BaseArea") : pushAreaId;
				baseArea.setId(areaId);
				device.setBaseArea(baseArea);
				device.setEnabled(true);
				device.setIsRegistrationDevice(false);
				device.setTimeZone(devInfo.has("TimeZone") ? devInfo.getString("TimeZone") : "");
				logger.info("----device added to the database--- begin----"+devInfo.getString("SN"));
				// The device is saved before anything else so that options, doors and auxiliary
				// rows created next can reference its id.
				dao.save(device);
				logger.info("----device added to the database---end----"+devInfo.getString("SN"));
				logger.info("----AccDevice---addDevOpt(devInfo)----begin---"+devInfo.getString("SN"));
				Set<AccDeviceOption> deviceOptionSet = accDeviceOptionBiz.addDevOpt(devInfo, device);
				logger.info("----AccDevice---addDevOpt(devInfo)----end---"+devInfo.getString("SN"));
				List<AccDoor> doorList = null;
				List<AccAuxIn> auxInList = null;
				List<AccAuxOut> auxOutList = null;
				// addDoorAndReader only builds the lists; they are saved here, doors before
				// readers, so the readers can point at saved doors.
				AccDoorAndReaderBean doorAndReaderBean = accDoorBiz.addDoorAndReader(devInfo, device);
				doorList = doorAndReaderBean.getAccdoorList();
				accDoorBiz.save(doorList);
				logger.info("Add a door");
				accReaderBiz.save(doorAndReaderBean.getAccReaderList());
				logger.info("Add the reader");
				auxInList = accAuxInBiz.addAuxIn(devInfo, device);
				logger.info("Add addAuxIn");
				auxOutList = accAuxOutBiz.addAuxOut(devInfo, device);
				logger.info("Add addAuxOut");

				// Each getAccSupportFunListVal index gates one group of commands, and a device
				// that does not flag the index receives none of them. Within a group the table is
				// cleared before the server's values are sent, so the device ends up holding only
				// rows the server wrote.
				if (accDeviceOptionBiz.getAccSupportFunListVal(devInfo, 26)) {
				    //设备参数
					accDevCmdBiz.setDevPropertyToDev(device);
					accDevCmdBiz.clearDataByTableFromDev(device, "DevParameters");
					//清除设备的用户授权
					accDevCmdBiz.clearDataByTableFromDev(device, "userauthorize");
					//清除辅助输出设置
					accDevCmdBiz.clearDataByTableFromDev(device, "outrelaysetting");
					//清除首卡开门人员
					accDevCmdBiz.clearDataByTableFromDev(device, "firstcard");
					//清除多卡开门人员
					accDevCmdBiz.clearDataByTableFromDev(device, "multimcard");
					accDevCmdBiz.clearDataByTableFromDev(device, "inoutfun");
					//清除输入IO设置
					accDevCmdBiz.clearDataByTableFromDev(device, "InputIOSetting");
				}
				if (accDeviceOptionBiz.getAccSupportFunListVal(devInfo, 17)) {
					//门参数
					accDevCmdBiz.clearDataByTableFromDev(device, "DoorProperty");
					// doorList was saved above, so the door properties are sent from persisted
					// entities.
					accDevCmdBiz.setDoorPropertyToDev(device, doorList);
				}
				if (accDeviceOptionBiz.getAccSupportFunListVal(devInfo, 21)) {
					accDevCmdBiz.clearDataByTableFromDev(device, "DoorParameters");
				}
				if (accDeviceOptionBiz.getAccSupportFunListVal(devInfo, 18)) {
					//读头参数
					accDevCmdBiz.clearDataByTableFromDev(device, "ReaderProperty");
				}
				if (accDeviceOptionBiz.getAccSupportFunListVal(devInfo, 19)) {
					//辅助输入参数
					accDevCmdBiz.clearDataByTableFromDev(device, "AuxIn");
					accDevCmdBiz.setAuxInToDev(device, auxInList);
				}
				if (accDeviceOptionBiz.getAccSupportFunListVal(devInfo, 20)) {
					//辅助输出参数
					accDevCmdBiz.clearDataByTableFromDev(device, "AuxOut");
					accDevCmdBiz.setAuxOutToDev(device, auxOutList);
				}
				// Events and verify modes are stored after the device commands are queued; their
				// lists only fill the in-memory device at the end.
				List<AccDeviceEvent> deviceEventList = accDeviceEventBiz.addEvent(devInfo, device);
				logger.info("Add addEvent");
				List<AccDeviceVerifyMode> verifyModeList = accDeviceVerifyModeBiz.addVerifyMode(devInfo, device);
				logger.info("Add addVerifyMode");
				// For comm type 3, AutoServerMode DISABLE is issued to the device. Only a
				// non-negative return stores it, updating the first existing option row or
				// creating a type-2 row.
				if (commType == 3) {
					// 新增推送设备时默认关闭自动推送模式
					int ret = accDevOpBiz.issueVerifyParamToDev(device, String.valueOf(AccConstUtil.DISABLE), "0", true);
					if (ret >= 0) {
						List<AccDeviceOption> autoServerModeOptionList = accDeviceOptionBiz.findBy(new String[]{"device.sn", "name"}, new Object[] {device.getSn(), "AutoServerMode"});
						if (autoServerModeOptionList.size() > 0) {
							AccDeviceOption autoServerModeOption = autoServerModeOptionList.get(0);
							autoServerModeOption.setValue(String.valueOf(AccConstUtil.DISABLE));
							accDeviceOptionBiz.merge(autoServerModeOption);
						} else {
							AccDeviceOption autoServerModeOption = new AccDeviceOption();
							autoServerModeOption.setDevice(device);
							autoServerModeOption.setName("AutoServerMode");
							autoServerModeOption.setValue(String.valueOf(AccConstUtil.DISABLE));
							autoServerModeOption.setType((short) 2);
							accDeviceOptionBiz.save(autoServerModeOption);
						}
					}
				}
				// The collections are attached only to the in-memory entity; an empty list leaves
				// the matching set on the device as it was.
				if (deviceOptionSet.size() > 0) {
					device.setOptionSet(deviceOptionSet);
				}
				if (doorList != null && doorList.size() > 0) {
					device.setDoorList(doorList);
				}
				if (auxInList != null && auxInList.size() > 0) {
					device.setAuxInSet(new HashSet<>(auxInList));
				}
				if (auxOutList != null && auxOutList.size() > 0) {
					device.setAccAuxOutSet(new HashSet<>(auxOutList));
				}
				if (deviceEventList.size() > 0) {
					device.setEventSet(new HashSet<>(deviceEventList));
				}
				if (verifyModeList.size() > 0) {
					device.setVerifyModeSet(new HashSet<>(verifyModeList));
				}
			} else {
				// Refresh branch: an empty alias falls back to the reported IP address. No
				// options, doors or commands are touched for an already known device.
				if (Validator.isNull(device.getAlias())) {
					device.setAlias(devInfo.getString("IPAddress"));
				}
				int areaId = devInfo.has("BaseArea") ? devInfo.getInt("BaseArea") : 1;
				baseArea.setId(areaId);
				logger.info("----device added to the database----begin---"+devInfo.getString("SN"));
				dao.save(device);
				logger.info("----device added to the database----end----"+devInfo.getString("SN"));
			}
			logger.info("Save the device parameters");
			logger.info("----AccDevice---addDevInfo---end----"+devInfo.getString("SN"));
			return "success";
		} catch (Exception e) {
			// Reading SN for the log can itself throw JSONException, so it is guarded separately;
			// either way the caller gets "failed".
			try {
				logger.error("updateDevInfo error sn=" + devInfo.getString("SN"), e);
			} catch (JSONException e1) {
				logger.error("Exception:", e1);
			}
			return "failed";
		}
	}
    
    /**
     * Syncs the network connection mode and, in WiFi mode, the reported SSID into device options.
     * It returns "failed" only for an unknown SN or an exception.
     */
    @Override
    public String updateDevOptInfo(JSONObject devInfo) {
		try {
			logger.info("----AccDevice updateDevOptInfo ---begin----"+devInfo.getString("SN"));
			AccDevice dev = dao.findUniqueBy("sn", devInfo.getString("SN"));
			if (dev == null) {
				return "failed";
			}
			// NetConnectMode is written only when the reported value differs from the device's
			// current mode, which avoids a needless option update.
			if (devInfo.has("NetConnectMode") && (devInfo.getInt("NetConnectMode") != dev.getNetConnectMode())) {
				int netConnectMode = devInfo.getInt("NetConnectMode");
				accDeviceOptionBiz.setDevOptValByName(dev, "NetConnectMode", String.valueOf(netConnectMode));
			}
			// WiFi模式下保存设备上报的wifi名称
			int netModeWIFI = CmdNetConnectMode.ModeWIFI.value();
			// The SSID is stored only while the device's mode equals the WiFi mode value and the
			// report carries WirelessSSID.
			if (netModeWIFI == dev.getNetConnectMode() && devInfo.has("WirelessSSID")) {
				accDeviceOptionBiz.setDevOptValByName(dev, "WirelessSSID", devInfo.getString("WirelessSSID"));
			}
			return "success";
		} catch (Exception e) {
			try {
				logger.error("updateDevInfo error sn=" + devInfo.getString("SN"), e);
			} catch (JSONException e1) {
				logger.error("Exception:", e1);
			}
			return "failed";
		}
	}
	
    /**
     * Applies an option report (a JSON object in the bean's data) to a known device. Core fields
     * go through updateDevOptions first, then every key is saved as an option row. An unknown SN
     * is ignored and still returns true; any failure is rethrown as a RuntimeException.
     */
    @Override
	public boolean updateDevOption(DevCQDataBean devOptBean) {
		try {
			AccDevice device = dao.findUniqueBy("sn", devOptBean.getSn());
			JSONObject optJson = new JSONObject(devOptBean.getData());
			if (device != null) {
				// The firmware version is captured before updateDevOptions may overwrite it.
				String oldDevFWVer = device.getFwVersion();
				device = updateDevOptions(device, optJson);
				save(device);
				Set<AccDeviceVerifyMode> verifyModeSet = new HashSet<>();
				Set<AccDeviceOption> deviceOptionSet = new HashSet<>();
				Iterator<String> OptionKeys = optJson.keys();
				String key = null;
				while (OptionKeys.hasNext()) {
					key = OptionKeys.next();
					// Besides being stored as options, VerifyStyles rebuilds the verify-mode rows
					// and EventTypes rebuilds the event types. Both run before saveDevOption
					// writes the same key.
					if ("VerifyStyles".equals(key) && !optJson.getString(key).equals(oldDevFWVer)) {
						verifyModeSet = saveDevVerifyMode(optJson, device);
					} else if ("EventTypes".equals(key) && !optJson.getString(key).equals(device.getFwVersion())) {
						accDeviceEventBiz.saveDevEventType(optJson, device);
					}
					// Every key, including VerifyStyles and EventTypes, becomes or updates an
					// AccDeviceOption row; each returned row is collected for the in-memory option
					// set.
					AccDeviceOption deviceOption = saveDevOption(device, key, optJson.getString(key));
					if (Validator.isNotNull(deviceOption)){
						deviceOptionSet.add(deviceOption);
					}
				}
				// The sets are replaced only when non-empty, so an empty report keeps the sets the
				// device already had in memory.
				if (verifyModeSet.size() > 0) {
					device.setVerifyModeSet(verifyModeSet);
				}
				if (deviceOptionSet.size() > 0) {
					device.setOptionSet(deviceOptionSet);
				}
				
			}
			return true;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
    
	/**
	 * Copies FirmVer, IPAddress, GATEIPAddress, NetMask, MachineType, LockCount, ~DeviceName and
	 * ComPwd from the report onto the device when present and different. It mutates and returns
	 * the same instance, so the caller's save persists the changes.
	 */
	private AccDevice updateDevOptions(AccDevice device, JSONObject optJson) {
		AccDevice dev = null;
		try {
			String oldDevFWVer = device.getFwVersion();
			if (optJson.has("FirmVer") && !optJson.getString("FirmVer").equals(oldDevFWVer)) {
				device.setFwVersion(optJson.getString("FirmVer"));
				logger.info("FirmVer from " + oldDevFWVer + " to " + optJson.getString("FirmVer"));
			}
			if (optJson.has("IPAddress") && !optJson.getString("IPAddress").equals(device.getIpAddress())) {
				device.setIpAddress(optJson.getString("IPAddress"));
			}
			if (optJson.has("GATEIPAddress") && !optJson.getString("GATEIPAddress").equals(device.getGateway())) {
				device.setGateway(optJson.getString("GATEIPAddress"));
			}
			if (optJson.has("NetMask") && !optJson.getString("NetMask").equals(device.getSubnetMask())) {
				device.setSubnetMask(optJson.getString("NetMask"));
			}
			// MachineType and LockCount are compared as strings against the stored shorts, e.g.
			// "101" against Short 101 rendered as "101" is equal and nothing is written; a
			// differing value is then parsed with getInt.
			if (optJson.has("MachineType") && !optJson.getString("MachineType").equals(device.getMachineType().toString())) {
				device.setMachineType((short) optJson.getInt("MachineType"));
			}
			if (optJson.has("LockCount") && !optJson.getString("LockCount").equals(device.getAcpanelType().toString())) {
				device.setAcpanelType((short) optJson.getInt("LockCount"));
			}
			if (optJson.has("~DeviceName") && !optJson.getString("~DeviceName").equals(device.getDeviceName())) {
				device.setDeviceName(optJson.getString("~DeviceName"));
			}
			if (optJson.has("ComPwd") && !optJson.getString("ComPwd").equals(device.getCommPwd())) {
				device.setCommPwd(optJson.getString("ComPwd"));
			}
			dev = device;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return dev;
	}
	
	/**
	 * Upserts one option keyed by device id and name. An existing row is merged only when its
	 * value changed. A new row gets type 1 for keys in DEV_COMM_KEY_PARAM_LIST, type 2 for
	 * DEV_FUN_KEY_PARAM_LIST, and no type otherwise. The row is returned in both cases.
	 */
	private AccDeviceOption saveDevOption(AccDevice device, String key, String value) {
		String[] fieldName = { "device.id", "name" };
		Object[] objValue = { device.getId(), key };
		AccDeviceOption devOpt = accDeviceOptionBiz.findUniqueByProperties(fieldName, objValue);
		if (devOpt != null) {
			// The stored value must be non-null for this comparison.
			if (!devOpt.getValue().equals(value)) {
				devOpt.setValue(value);
				accDeviceOptionBiz.merge(devOpt);
			}
			return devOpt;
		} else {
			devOpt = new AccDeviceOption();
			devOpt.setDevice(device);
			devOpt.setName(key);
			devOpt.setValue(value);
			if (AccConstUtil.DEV_COMM_KEY_PARAM_LIST.contains(key))
				devOpt.setType((short) 1); 
			else if (AccConstUtil.DEV_FUN_KEY_PARAM_LIST.contains(key)) {
				devOpt.setType((short) 2);
			}
			accDeviceOptionBiz.save(devOpt);
			return devOpt;
		}
		
	}
	
	/**
	 * Rebuilds every verify-mode row of the device from the VerifyStyles hex value. Existing rows
	 * are deleted first, then each new mode is saved and also returned, so the caller can attach
	 * the set to the device.
	 */
	private Set<AccDeviceVerifyMode> saveDevVerifyMode(JSONObject optJson, AccDevice device) {
		Set<AccDeviceVerifyMode> verifyModeSet = new HashSet<>();
		try {
			// The previously stored VerifyStyles option is read before this report's value is
			// saved, so it shows whether the device had reported the option before.
			AccDeviceOption oldDevOpt = accDeviceOptionBiz.getDevOptValueBySnAndName(device.getSn(),
					"VerifyStyles");
			String verifyModeHex = optJson.getString("VerifyStyles");
			AccDeviceVerifyMode verifyMode = null;
			List<AccDeviceVerifyMode> verFMList = accDeviceVerifyModeBiz.findBy("device.sn", device.getSn());
			accDeviceVerifyModeBiz.delete(verFMList);
			// An empty hex string falls back to a fixed mode list, but only when an older
			// VerifyStyles option exists; otherwise the device is left with no verify modes.
			// Machine type 101 uses the ACD list, a device that does not support ~IsOnlyRFMachine
			// uses the fingerprint ACP list, and the rest use OLD_VERIFY_MODE.
			if ("".equals(verifyModeHex)) {
				if (oldDevOpt != null) {
					List<Integer> tempList = new ArrayList<>();
					
					if (device.getMachineType() == 101) {
						tempList.addAll(AccConstUtil.OLD_FP_VERIFY_MODE_ACD);
					} else if(!accDeviceOptionBiz.isSupportFun(device.getSn(), "~IsOnlyRFMachine")) {
						tempList.addAll(AccConstUtil.OLD_FP_VERIFY_MODE_ACP);
					} else {
						tempList.addAll(AccConstUtil.OLD_VERIFY_MODE);
					}
					for (Integer mode : tempList) {
						// Modes that are not keys of VERIFY_MODE are skipped and get no row.
						if (AccConstUtil.VERIFY_MODE.containsKey(mode)) {
							String name =AccConstUtil.VERIFY_MODE.get(mode);
							verifyMode = new AccDeviceVerifyMode(Short.valueOf(mode.shortValue()), name=="" ? ConstUtil.VERIFY_MODE_UNDEFINED : name, device);
							verifyModeSet.add(verifyMode);
							accDeviceVerifyModeBiz.save(verifyMode);
						}
					}
				}
			} else {
				// Character i of the binary string stands for verify mode i: a '1' at index 3,
				// with VERIFY_MODE holding key 3, saves mode 3. The index counts from the first
				// character that getBinary returns.
				char[] binaryArry = AccDeviceUtil.getBinary(verifyModeHex);
		        for (int i = 0; i < binaryArry.length; i++) {
		        	if (binaryArry[i] == '1' && AccConstUtil.VERIFY_MODE.containsKey(i)) {
						String name = AccConstUtil.VERIFY_MODE.get(i);
						verifyMode = new AccDeviceVerifyMode(Short.valueOf((short)i), name=="" ? ConstUtil.VERIFY_MODE_UNDEFINED : name, device);
						verifyModeSet.add(verifyMode);
						accDeviceVerifyModeBiz.save(verifyMode);
					}
				}
			}
			return verifyModeSet;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Deletes devices given as comma-separated ids. Other modules are notified first and the
	 * parking module can veto. Then, for each device, map positions, video bindings, global
	 * linkage and verify caches, Redis link info, the authorization row and ivideo bindings go.
	 * After that the device rows are deleted, the pull service drops the SNs and Redis data is
	 * rebuilt.
	 */
	@Override
	public void delDevHandle(String ids) {
		accInnerInvoke.delAccDevice(ids);
		// When the park module is present and returns a message, the delete is aborted with that
		// message; accInnerInvoke.delAccDevice has already run by then.
		if (AuthOperateUtil.isExistInSystemModule("park")) {
			String ret = (String) InvokeUtil.invokeObjMethod("parkAccDoorBiz", "isUseAccDevice", new Class<?>[] { String.class }, new Object[] { ids }, true);
			if (Validator.isNotNull(ret)) {
				throw new ZKBusinessException("500", ret);
			}
		}
		// delDevInfo receives "sn1,sn2" once the trailing comma is cut, which needs at least one
		// device to match the ids.
		StringBuffer sn = new StringBuffer();
		List<AccDevice> devList = dao.findIn("id", StringUtil.stringToList(ids));
		for (AccDevice dev : devList) {
			accDeviceInnerInvoke.del(dev);
			sn.append(dev.getSn() + ",");
			// Map and channel cleanup read doors, readers and auxiliary sets from the entity, so
			// they run before deleteByIds removes the rows.
			delDoorAndAuxOfMap(dev);
			delChannelBind(dev);
			accGlobalLinkageBiz.delDevOfGLinkFromCache(dev);
			accGlobalVerifyBiz.delAdvanceDataFromCache(dev);
			AccRedisHandle.delDevLinkInfo(dev);
            AccDeviceAuthorize accDeviceAuthorize = accDeviceAuthorizeBiz.findUniqueBy("sn", dev.getSn());
            if (accDeviceAuthorize != null) {
                accDeviceAuthorizeBiz.delete(accDeviceAuthorize);
            }

			//删除ivideo绑定
            accIvideoInnerInvoke.delIvideoControlEntityByDevSn(dev.getSn());
        }
		deleteByIds(ids.split(","));
		new AccCmdRouter().delDevInfo(sn.toString().substring(0,sn.length() - 1));
		// Redis data is rebuilt last, after every row and cache removal above.
		new RedisDataInit().init();
	}
	
	/**
	 * 删除设备在地图上的门、辅助输入和辅助输出的位置
	 * @param dev
	 */
	private void delDoorAndAuxOfMap(AccDevice dev) {
		// Each entity kind is removed in one call, with its ids joined by collConvertStr and its
		// simple class name as the type; an empty set skips the call.
		Set<Integer> delIdSet = new HashSet<>();
		for (AccDoor door : dev.getDoorList()) {
			delIdSet.add(door.getId());
		}
		if (delIdSet.size() > 0) {
			baseMapPosBiz.delMapPosByEntityId(ConverterUtil.collConvertStr(delIdSet), AccDoor.class.getSimpleName());
		}
		
		delIdSet = new HashSet<>();
		for (AccAuxIn auxIn : dev.getAuxInSet()) {
			delIdSet.add(auxIn.getId());
		}
		if (delIdSet.size() > 0) {
			baseMapPosBiz.delMapPosByEntityId(ConverterUtil.collConvertStr(delIdSet), AccAuxIn.class.getSimpleName());
		}
		
		delIdSet = new HashSet<>();
		for (AccAuxOut auxOut : dev.getAccAuxOutSet()) {
			delIdSet.add(auxOut.getId());
		}
		if (delIdSet.size() > 0) {
			baseMapPosBiz.delMapPosByEntityId(ConverterUtil.collConvertStr(delIdSet), AccAuxOut.class.getSimpleName());
		}
	}
	
	/**
	 * Removes video channel bindings for the device itself, each reader of its doors, and its
	 * auxiliary inputs, each kind keyed by the entity's simple class name. Auxiliary outputs are
	 * not touched here.
	 */
	private void delChannelBind(AccDevice dev) {
		Set<Integer> delIdSet = new HashSet<>();
		delIdSet.add(dev.getId());
		// The device id set holds exactly one id, so this call runs for every device.
		vidChannel2EntityBiz.delByEntityId(ConverterUtil.collConvertStr(delIdSet), AccDevice.class.getSimpleName());
		
		delIdSet = new HashSet<>();
		for (AccDoor door : dev.getDoorList()) {
			for (AccReader reader : door.getAccReaderList()) {
				delIdSet.add(reader.getId());
			}
		}
		if (delIdSet.size() > 0) {
			vidChannel2EntityBiz.delByEntityId(ConverterUtil.collConvertStr(delIdSet), AccReader.class.getSimpleName());
		}
		
		delIdSet = new HashSet<>();
		for (AccAuxIn auxIn : dev.getAuxInSet()) {
			delIdSet.add(auxIn.getId());
		}
		if (delIdSet.size() > 0) {
			vidChannel2EntityBiz.delByEntityId(ConverterUtil.collConvertStr(delIdSet), AccAuxIn.class.getSimpleName());
		}
	}
	
    /**
     * Builds one row per device for the usage table: alias, persons used/capacity, fingerprint,
     * finger vein and face counts (or an unsupported icon), the id, and a disabled attribute when
     * the device is not connected. The counts come from access levels in the database, not from
     * the device.
     */
    @Override
    public List<List<String>> queryDevUsage(Integer[] idsArr) {
		List<List<String>> queryList = new ArrayList<>();
		List<AccDevice> accDevices = dao.findIn("id", idsArr);
		for (AccDevice accDevice : accDevices) {
			List<String> tempList = new ArrayList<>();
			// 人数
			Integer personCount = accLevelBiz.getPersonCountBydevId(accDevice.getId());
			int persCount = Validator.isNotNull(personCount)? personCount : 0;
			// 指纹
			int fingerCount = 0;
			boolean supportFinger = accDeviceOptionBiz.isSupportFun(accDevice.getSn(), "FingerFunOn");
			// Fingerprint support is also assumed for a TF1700 device name, or when
			// ~IsOnlyRFMachine is not supported, even if FingerFunOn is off.
			if ("TF1700".equals(accDevice.getDeviceName()) || !accDeviceOptionBiz.isSupportFun(accDevice.getSn(), "~IsOnlyRFMachine")) {
				supportFinger = true;
			}
			// Template counts are queried only when persons exist. Bio type 1 is used for
			// fingerprint, 7 for finger vein and 2 for face.
			if (supportFinger && Validator.isNotNull(personCount) && personCount > 0) {
				fingerCount = accLevelBiz.getBioTemplateCountByDevIdAndBioType(accDevice.getId(), (short) 1);
			}
			// 指静脉
			int fvCount = 0;
			boolean supportFv = accDeviceOptionBiz.isSupportFun(accDevice.getSn(), "FvFunOn");
			if (supportFv && Validator.isNotNull(personCount) && personCount > 0) {
				fvCount = accLevelBiz.getBioTemplateCountByDevIdAndBioType(accDevice.getId(), (short) 7);
			}
			// 人脸
			int faceCount = 0;
			boolean supportFace = accDeviceOptionBiz.isSupportFun(accDevice.getSn(), "FaceFunOn");
			if (supportFace && Validator.isNotNull(personCount) && personCount > 0) {
				faceCount = accLevelBiz.getBioTemplateCountByDevIdAndBioType(accDevice.getId(), (short) 2);
			}
			// 用户容量
			AccDeviceOption maxUserCountOpt = accDeviceOptionBiz.findUniqueByProperties(new String[] { "device.id", "name" }, new Object[] { accDevice.getId(), "~MaxUserCount" });
			// Capacity options default when absent: users 90 for comm type 3 or 300 otherwise,
			// fingers 30, veins 10, faces 1500. User, finger and vein capacities are multiplied by
			// 100 on display, e.g. ~MaxUserCount 30 with 12 persons shows "12/3000"; the face
			// capacity is shown as stored.
			int maxUserCount = Integer.parseInt(Validator.isNotNull(maxUserCountOpt) ? maxUserCountOpt.getValue() : accDevice.getCommType() == 3 ? "90" : "300");
			// 指纹容量
			AccDeviceOption maxFingerCountOpt = accDeviceOptionBiz.findUniqueByProperties(new String[] { "device.id", "name" }, new Object[] { accDevice.getId(), "~MaxFingerCount" });
			int maxFingerCount = Integer.parseInt(Validator.isNotNull(maxFingerCountOpt) ? maxFingerCountOpt.getValue() : "30");
			// 指静脉容量
			AccDeviceOption maxFvCountOpt = accDeviceOptionBiz.findUniqueByProperties(new String[] { "device.id", "name" }, new Object[] { accDevice.getId(), "~MaxFvCount" });
			int maxFvCount = Integer.parseInt(Validator.isNotNull(maxFvCountOpt) ? maxFvCountOpt.getValue() : "10");
			// 人脸容量
			AccDeviceOption maxFaceCountOpt = accDeviceOptionBiz.findUniqueByProperties(new String[] { "device.id", "name" }, new Object[] { accDevice.getId(), "~MaxFace7Count" });
			int maxFaceCount = Integer.parseInt(Validator.isNotNull(maxFaceCountOpt) ? maxFaceCountOpt.getValue() : "1500");
			tempList.add(accDevice.getAlias());
			// 人数
			tempList.add(persCount + "/" + maxUserCount * 100);
			// 指纹
			tempList.add(supportFinger
					? fingerCount + "/" + maxFingerCount * 100
					: "<img src='acc/images/close.png' onmousemove='imgMouseMove(event,\'\')' title='"
							+ PageUtil.i18n("${acc_rtMonitor_nonsupport}") + "'/>");
			// 手指静脉
			tempList.add(supportFv
					? fvCount + "/" + maxFvCount * 100
					: "<img src='acc/images/close.png' onmousemove='imgMouseMove(event,\'\')' title='"
							+ PageUtil.i18n("${acc_rtMonitor_nonsupport}") + "'/>");
			// 人脸
			tempList.add(supportFace
					? faceCount + "/" + maxFaceCount
					: "<img src='acc/images/close.png' onmousemove='imgMouseMove(event,\'\')' title='"
							+ PageUtil.i18n("${acc_rtMonitor_nonsupport}") + "'/>");
			tempList.add(accDevice.getId()+"");
			// Any connect state other than 1 appends a disabled attribute; state 1 appends an
			// empty string, so every row has the same number of cells.
			if (AccDeviceUtil.getDevConnectState(accDevice.getSn()) != 1) {
				tempList.add("disabled = 'disabled'");
			} else {
				tempList.add("");
			}
			queryList.add(tempList);
		}
		return queryList;
	}

	/**
	 * Returns true when the persons or fingerprint templates assigned to the device exceed
	 * capacity times 100. Defaults are 90 users and 30 fingers, e.g. 9001 persons with no
	 * ~MaxUserCount option exceeds 9000 and returns true.
	 */
	@Override
	public boolean isByongDevs(int id) {
		boolean flag = false;
		// 人数
		Integer personCount = accLevelBiz.getPersonCountBydevId(id);
		int persCount = Validator.isNotNull(personCount) ? personCount : 0;
		// 指纹
		int fingerCount = 0;
		// Templates are counted only when persons exist, and a null count stays 0.
		if (Validator.isNotNull(personCount) && personCount > 0) {
			Integer bioCount = accLevelBiz.getBioTemplateCountByDevIdAndBioType(id, (short) 1);
			if (Validator.isNotNull(bioCount)) {
                fingerCount = bioCount;
            }
		}
		AccDeviceOption maxUserCountOpt = accDeviceOptionBiz
				.findUniqueByProperties(new String[] { "device.id", "name" }, new Object[] { id, "~MaxUserCount" });
		int maxUserCount = Integer.parseInt(Validator.isNotNull(maxUserCountOpt) ? maxUserCountOpt.getValue() : "90");
		AccDeviceOption maxUserFingerCountOpt = accDeviceOptionBiz
				.findUniqueByProperties(new String[] { "device.id", "name" }, new Object[] { id, "~MaxFingerCount" });
		int maxUserFingerCount = Integer.parseInt(Validator.isNotNull(maxUserFingerCountOpt) ? maxUserFingerCountOpt.getValue() : "30");
		if (persCount > maxUserCount * 100 || fingerCount > maxUserFingerCount * 100) {
            flag = true;
        }
		return flag;
	}
	
	/**
	 * Only comm type 3 devices are filtered, both by the user's permission HQL and by trigger
	 * events; types 1 and 2 are appended unfiltered. A type 3 device is kept when getFilteredDev
	 * finds at least one requested trigger it lacks.
	 */
	@Override
	public List<AccDevice> filterDevByAuthAndTrigger(List<Integer> triggerNoList, List<String> triggerNameList) {
		List<AccDevice> HTTPDevList = dao.getDevByTypeAndAuth((short) 3, AuthPermUtil.getFilterHqlByUser(AccDevice.class, "d"));
		List<AccDevice> TCPIPDevList = dao.getDevByTypeAndAuth((short) 1, "");
		List<AccDevice> RS485DevList = dao.getDevByTypeAndAuth((short) 2, "");
		List<AccDevice> filterDevList = new ArrayList<>();
		for (AccDevice accDevice : HTTPDevList) {
			List<AccDeviceEvent> eventList = new ArrayList<>();
			eventList.addAll(accDevice.getEventSet());
			if (getFilteredDev(triggerNoList, triggerNameList, eventList)) {
				filterDevList.add(accDevice);
			}
		}
		filterDevList.addAll(TCPIPDevList);
		filterDevList.addAll(RS485DevList);
		return filterDevList;
	}
	
	/**
	 * 判断是否符合条件的设备
	 * @param triggerNoList
	 * @param triggerNameList
	 * @param eventList
	 * @return
	 */
	private boolean getFilteredDev(List<Integer> triggerNoList, List<String> triggerNameList, List<AccDeviceEvent> eventList) {
		// Returns true as soon as one trigger pair (number and name at the same index) has no
		// matching event, so triggerNameList must be at least as long as triggerNoList. Triggers
		// [1, 2] against a device holding only event 1 of that name return true; with both events
		// present they return false; empty trigger lists return false.
		boolean isDevFilter = false;
		for (int i = 0; i < triggerNoList.size(); i++) {
			boolean isFilter = false;
			int triggerNo = triggerNoList.get(i);
			String triggerName = triggerNameList.get(i);
			for (AccDeviceEvent event : eventList) {
				// Only the trigger name is trimmed; the event number is compared as a short.
				if (triggerNo == event.getEventNo().shortValue() && triggerName.trim().equals(event.getName())) {
					isFilter = true;
				}
			}
			if (!isFilter) {
				isDevFilter = true;
				break;
			}
		}
		return isDevFilter;
	}
	
	@Override
	public List<Integer> getDevIdListByReaderIdList(List<Integer> readerIdList) {
		return dao.getDevIdListByReaderIdList(readerIdList);
	}
	
	/**
	 * Counts current doors and devices, treating comm types 1 and 2 as pull and 3 as push; the
	 * long counts are narrowed to int.
	 */
	@Override
    @SuppressWarnings("rawtypes")
	public Map<String, Integer> getBeforeLicensedCount() {
		Map<String, Integer> countParams = new HashMap<>();
		long pullDoorCount = dao.getDoorCountByCommType("1,2");
		countParams.put("pullGateCount", (int) pullDoorCount);
		
		long pullDevCount = dao.getDevCountByCommType("1,2");
		countParams.put("pullDevCount", (int) pullDevCount);
		
		long pushDoorCount = dao.getDoorCountByCommType("3");
		countParams.put("pushGateCount", (int) pushDoorCount);
		
		long pushDevCount = dao.getDevCountByCommType("3");
		countParams.put("pushDevCount", (int) pushDevCount);
		return countParams;
	}
	
	/**
	 * Gives the same counts as getBeforeLicensedCount plus a planned addition: doorCount doors and
	 * one device go to push when type is 3, otherwise to pull. E.g. type 1 and doorCount 4, with
	 * 10 pull doors and 3 pull devices, give pullGateCount 14 and pullDevCount 4 while push stays
	 * unchanged.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Map<String, Integer> getAfterLicensedCount(int doorCount, short type) {
		Map<String, Integer> countParams = new HashMap<>();
		long pullDoorCount = dao.getDoorCountByCommType("1,2");
		countParams.put("pullGateCount",(int) (type != 3 ? (pullDoorCount + doorCount) : pullDoorCount));
		long pullDevCount = dao.getDevCountByCommType("1,2");
		countParams.put("pullDevCount", (int) (type != 3 ? (pullDevCount + 1) : pullDevCount));
		long pushDoorCount = dao.getDoorCountByCommType("3");
		countParams.put("pushGateCount", (int) (type == 3 ? (pushDoorCount + doorCount) : pushDoorCount));
		long pushDevCount = dao.getDevCountByCommType("3");
		countParams.put("pushDevCount", (int) (type == 3 ? (pushDevCount + 1) : pushDevCount));
		return countParams;
	}
	
	/**
	 * Points each device at the server address sharing its IP prefix and at esb.port, waiting for
	 * each command in turn. It returns the devices whose command reported a negative result.
	 */
	@Override
	public List<AccDevice> updateDevServerIpAndPort(List<AccDevice> deviceList) {
		List<AccDevice> devList = new ArrayList<>();
		try {
			String serverIp = "";
			String cmdId;
			List<String> serverIpList = AccGetLocalIpAddrUtil.getAllIPAddr();
			for (AccDevice dev : deviceList) {
				String devIp = dev.getIpAddress();
				String temp = devIp.substring(0, devIp.lastIndexOf(".") + 1);
				for (String ip : serverIpList) {
					if (ip.contains(temp)) {
						serverIp = ip;
						break;
					}
				}
				cmdId = String.valueOf(accDevOpBiz.updateDevWebServerAddr(dev, serverIp, Short.valueOf(PropertiesUtil.getValue("esb.port"))));
				// getCmdRet waits with a limit of 70 for this single command id; the result JSON
				// is keyed by that id.
				JSONObject retJson = accDevOpBiz.getCmdRet(cmdId, 70);
				JSONObject obj = retJson.getJSONObject(cmdId);
				if (obj.getInt("result") >= 0) {
					continue;
				}
				devList.add(dev);
			}
			return devList;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Switches each device to comm type 3 with the esb.port, merges it, and removes it from the
	 * pull service by SN.
	 */
	@Override
	public void pullToPushOperation(List<AccDevice> devList) {
		for (AccDevice dev : devList) {
			dev.setCommType((short) 3);
			dev.setIpPort(Integer.valueOf(PropertiesUtil.getValue("esb.port")));
			dao.merge(dev);
			new AccCmdRouter().delDevInfo(dev.getSn()); 
		}
	}

	/**
	 * Reads live user and template counts from one device (ids holds a single id). It sends count
	 * commands for users and each supported template table, waits for all of them, and reads each
	 * count from Redis DataCount entries. The result holds the id plus user, finger, fv and face
	 * objects keyed by device id, each holding "count/capacity" text or an unsupported icon.
	 */
	@Override
	public JSONObject getDevUserAndTempCounts(String ids) {
		try {
			AccDevice dev = dao.get(Integer.parseInt(ids));
			JSONObject retObject = new JSONObject();
			JSONObject userJson = new JSONObject();
			JSONObject fingerJson = new JSONObject();
			JSONObject fvJson = new JSONObject();
			JSONObject faceJson = new JSONObject();
			if (Validator.isNotNull(dev)) {
				// Command ids are joined as "12,13," so one getCmdRet call can wait for all of
				// them; the trailing comma is cut before the call.
				StringBuffer retCmdBuf = new StringBuffer();
				// 人数
				retCmdBuf.append(accDevOpBiz.getTableDataCountFromDev(dev, "user")).append(",");
				// 指纹, tf1700 和没有 ~IsOnlyRFMachine 参数的时候都支持指纹
				boolean supportFinger = accDeviceOptionBiz.isSupportFun(dev.getSn(), "FingerFunOn");
				if ("TF1700".equals(dev.getDeviceName()) || !accDeviceOptionBiz.isSupportFun(dev.getSn(), "~IsOnlyRFMachine")) {
					supportFinger = true;
				}
				if (supportFinger) {
                    retCmdBuf.append(accDevOpBiz.getTableDataCountFromDev(dev, "templatev10")).append(",");
                }
				// 指静脉
				if (accDeviceOptionBiz.isSupportFun(dev.getSn(), "FvFunOn")) {
                    retCmdBuf.append(accDevOpBiz.getTableDataCountFromDev(dev, "fvtemplate")).append(",");
                }
				// 人脸
				if (accDeviceOptionBiz.isSupportFun(dev.getSn(), "FaceFunOn")) {
                    retCmdBuf.append(accDevOpBiz.getTableDataCountFromDev(dev, "facev7")).append(",");
                }
				// The combined wait uses a limit of 1000.
				JSONObject retJson = accDevOpBiz.getCmdRet(retCmdBuf.substring(0, retCmdBuf.length() - 1), 1000);
				String[] cmdIdArray = retCmdBuf.toString().split(",");
				int cmdIdArrayLen = cmdIdArray.length;
				for (int index = 0; index < cmdIdArrayLen; index++) {
					// Empty ids and commands without a result are skipped, so their JSON entries
					// stay empty.
					if (cmdIdArray[index].equals("") || retJson.isNull(cmdIdArray[index]))
						continue;
					JSONObject obj = retJson.getJSONObject(cmdIdArray[index]);
					String sn = obj.getString("sn");
					AccDevice accDevice = dao.findUniqueByProperty("sn", sn);
					int result = obj.getInt("result");
					if (result >= 0) {
						// When the IS_ERROR_USER flag is set, no counts are read; the flag is
						// deleted after each successful result either way.
						if (!AccRedisUtil.exists("IS_ERROR_USER")) {
							JSONObject dataCountJson = null;
							if (AccRedisUtil.get("DataCount" + cmdIdArray[index]) != null) {
								dataCountJson = AccRedisUtil.getDataCountJson(cmdIdArray[index]);
								// Each DataCount entry holds one table, checked in the order user,
								// templatev10, fvtemplate, facev7. The user branch also places
								// unsupported icons for finger, vein and face; C3 machine types,
								// or type 101 without FingerFunOn, get the finger icon.
								if (dataCountJson.has("user")) {
									AccDeviceOption maxUserCountOpt = accDeviceOptionBiz.findUniqueByProperties(new String[] { "device.id", "name" }, new Object[] { accDevice.getId(), "~MaxUserCount" });
									int maxUserCount = Integer.parseInt(Validator.isNotNull(maxUserCountOpt) ? maxUserCountOpt.getValue() : (accDevice.getCommType() == 3) ? "90" : "300");
									userJson.put(accDevice.getId() + "", dataCountJson.get("user").toString() + "/" + maxUserCount * 100);
									if (AccConstUtil.DEVICE_C3_MACHINE_TYPE.contains(dev.getMachineType()) || (101 == accDevice.getMachineType() && !accDeviceOptionBiz.isSupportFun(accDevice.getSn(), "FingerFunOn"))) {
										fingerJson.put(accDevice.getId() + "", "<img src='acc/images/close.png' onmousemove='imgMouseMove(event,\'\')' title='" + PageUtil.i18n("${acc_rtMonitor_nonsupport}") + "'/>");
									} else if (!supportFinger) {
										fingerJson.put(accDevice.getId() + "", "<img src='acc/images/close.png' onmousemove='imgMouseMove(event,\'\')' title='" + PageUtil.i18n("${acc_rtMonitor_nonsupport}") + "'/>");
									}
									if (!accDeviceOptionBiz.isSupportFun(accDevice.getSn(), "FvFunOn")) {
										fvJson.put(accDevice.getId() + "", "<img src='acc/images/close.png' onmousemove='imgMouseMove(event,\'\')' title='" + PageUtil.i18n("${acc_rtMonitor_nonsupport}") + "'/>");
									}
									if (!accDeviceOptionBiz.isSupportFun(accDevice.getSn(), "FaceFunOn")) {
										faceJson.put(accDevice.getId() + "", "<img src='acc/images/close.png' onmousemove='imgMouseMove(event,\'\')' title='" + PageUtil.i18n("${acc_rtMonitor_nonsupport}") + "'/>");
									}
								} else if (dataCountJson.has("templatev10")) {
									AccDeviceOption maxFingerCountOpt = accDeviceOptionBiz.findUniqueByProperties(new String[] { "device.id", "name" }, new Object[] { accDevice.getId(), "~MaxFingerCount" });
									int maxFingerCount = Integer.parseInt(Validator.isNotNull(maxFingerCountOpt) ? maxFingerCountOpt.getValue() : "30");
									fingerJson.put(accDevice.getId() + "", dataCountJson.get("templatev10").toString() + "/" + maxFingerCount * 100);
								} else if (dataCountJson.has("fvtemplate")) {
									AccDeviceOption maxFvCountOpt = accDeviceOptionBiz.findUniqueByProperties(new String[] { "device.id", "name" }, new Object[] { accDevice.getId(), "~MaxFvCount" });
									int maxFvCount = Integer.parseInt(Validator.isNotNull(maxFvCountOpt) ? maxFvCountOpt.getValue() : "10");
									fvJson.put(accDevice.getId() + "", dataCountJson.get("fvtemplate").toString() + "/" + maxFvCount * 100);
								}  else if (dataCountJson.has("facev7")) {
									AccDeviceOption maxFaceCountOpt = accDeviceOptionBiz.findUniqueByProperties(new String[] { "device.id", "name" }, new Object[] { accDevice.getId(), "~MaxFaceCount" });
									int maxFaceCount = Integer.parseInt(Validator.isNotNull(maxFaceCountOpt) ? maxFaceCountOpt.getValue() : "1500");
									faceJson.put(accDevice.getId() + "", dataCountJson.get("facev7").toString() + "/" + maxFaceCount);
								}
								// The DataCount key for this command is removed once it has been
								// read.
								AccRedisUtil.delDataCount(cmdIdArray[index]);
							}
							AccRedisUtil.del("SUM_RECORD_USER");
						}
						AccRedisUtil.del("IS_ERROR_USER");
					}
				}
			}
			retObject.put("id", dev.getId());
			retObject.put("user", userJson);
			retObject.put("finger", fingerJson);
			retObject.put("fv", fvJson);
			retObject.put("face", faceJson);
			return retObject;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public List<AccDevice> getDevByAreaIdsAndAuth(String areaIds) {
		return dao.getDevByAreaIdsAndAuth(areaIds);
	}
	
	@Override
	public List<AccDevice> getDevByAreaIds(String areaIds) {
		return dao.getDevByAreaIds(areaIds);
	}
	
	/**
	 * Lists devices visible to the current user as ["acc_" + SN, alias] pairs under devInfo. A
	 * non-empty devName keeps only aliases that contain it as a case-sensitive substring. Errors
	 * are logged and whatever was built is returned, possibly an empty object.
	 */
	@Override
	public JSONObject getDevInfo(String devName) {
		JSONObject json = new JSONObject();
		try {
			List<AccDevice> devList = AuthPermUtil.findAllByUser(AccDevice.class, null);
			JSONArray jsonArray = new JSONArray();
			JSONArray tempArray = null;
			if (Validator.isNotNull(devName)) {
				for (AccDevice dev : devList) {
					if (dev.getAlias().indexOf(devName) != -1) {
						tempArray = new JSONArray();
						tempArray.put("acc_" + dev.getSn());
						tempArray.put(dev.getAlias());
						jsonArray.put(tempArray);
					}
				}
			} else {
				for (AccDevice dev : devList) {
					tempArray = new JSONArray();
					tempArray.put("acc_" + dev.getSn());
					tempArray.put(dev.getAlias());
					jsonArray.put(tempArray);
				}
			}
			json.put("devInfo", jsonArray);
		} catch (Exception e) {
			logger.error("Exception ", e);
		}
		return json;
	}
	
	/**
	 * Returns an empty JSON object when the lookup throws, but null when getDetailDevSn finds no
	 * device.
	 */
	@Override
	public JSONObject getDevInfoBySn(String devSn) {
		JSONObject detailDevInfo = new JSONObject();
		try {
			detailDevInfo = getDetailDevSn(devSn);
		} catch (Exception e) {
			logger.error("Exception ", e);
		}
		return detailDevInfo;
	}

	/**
	 * 通过门组id, 获取所有管理该门组的设备
	 * 
     * @param levelIds
	 * @return
	 */
	@Override
	public List<AccDevice> getDevByLevel(String levelIds) {
		return dao.getDevByLevel(levelIds);
	}
	
	/**
	 * Package-private consumer of account data. It waits for the given commands, then for each
	 * successful one drains the ACCOUNT_DATA_ACC_<sn>_<cmdId> Redis entries into
	 * accDealDevCQDataBiz. When there was no data or an error, it writes a
	 * QUERY_DATA_CMDID_<cmdId> marker, which is the key dealQueryDataFromRedis polls.
	 */
	final void dealAccountDataFromRedis(List<Integer> cmdIdList) {
		// The list's toString is reduced to "12,13" form for getCmdRet, with a wait limit of 1800.
		JSONObject retJson = accDevOpBiz.getCmdRet(
				cmdIdList.toString().replace("[", "").replace("]", "").replace(" ", ""),
						1800);

		String sn = null;

		String result = null;
		for (Integer cmdId : cmdIdList) {
			try {
				JSONObject snAndResult = new JSONObject(retJson.getString(cmdId + ""));
				sn = snAndResult.getString("sn");
				result = snAndResult.getString("result");
				if (Integer.parseInt(result) >= 0) {
					boolean isExistData = false;
					// The loop ends only when the key no longer exists, so the entries must be
					// removed as they are read.
					while (AccRedisUtil.exists("ACCOUNT_DATA_ACC_" + sn + "_" + cmdId)) {
						JSONObject accountJson = 
								AccRedisUtil.getAccountCmdData("ACCOUNT_DATA_ACC_" + sn + "_" + cmdId);
						isExistData = true;
						if (Validator.isNotNull(accountJson)) {
							int accountCmdType = accountJson.getInt("accountCmdType");
							String table = accountJson.getString("table");
							String devSn = accountJson.getString("sn");
							int fileCount =  accountJson.getInt("filecount");
							// rowcount and count are read only so that a missing field fails early
							// with JSONException.
							accountJson.getInt("rowcount");
							int fileSeq =  accountJson.getInt("fileseq");
							accountJson.getInt("count");
							String data = accountJson.getString("data");
							
							// Type 1 with empty data is passed on as a single empty pack (packCnt
							// 1, packIdx 1), and the loop goes on to the next entry.
							if (1 == accountCmdType) { // 出入记录
								if (StringUtils.isEmpty(data)) {
									accountJson.put("data", data);
									accountJson.put("packCnt", "1");
									accountJson.put("packIdx", "1");
									accountJson.put("commType", 3);
									DevCQDataBean devCQDataBean = new DevCQDataBean(accountJson);
									accDealDevCQDataBiz.dealDataByQData(devCQDataBean);
									continue;
								}
								// 数据过大时分文件处理
								List<String> filePathList = AccDataUtil.decodeStrAndGenerateTxt(data, devSn, table, "acc", AccDataUtil.ACC_ATT_LOG);
								accountJson.put("packCnt", filePathList.size() * fileCount);
								for (int i = 0; i < filePathList.size(); i++) {
									accountJson.put("data", AccDataUtil.readTxtFile(filePathList.get(i)));
									accountJson.put("packIdx", (i + 1) * fileSeq);
									accountJson.put("commType", 3);
									DevCQDataBean devCQDataBean = new DevCQDataBean(accountJson);
									accDealDevCQDataBiz.dealDataByQData(devCQDataBean);
								}
							} else if (2 == accountCmdType) { //数据交互
								// Type 2 keeps packCnt at filecount and packIdx at fileseq for
								// every file; the table name plus ".txt" names the output file.
								List<String> filePathList = AccDataUtil.decodeStrAndGenerateTxt(data,
										devSn, table, "acc", table + ".txt");
								accountJson.put("packCnt", fileCount);
								for (int i = 0; i < filePathList.size(); i++) {
									accountJson.put("data", AccDataUtil.readTxtFile(filePathList.get(i)));
									accountJson.put("packIdx", fileSeq);
									accountJson.put("commType", 3);
									DevCQDataBean devCQDataBean = new DevCQDataBean(accountJson);
									accDealDevCQDataBiz.dealDataByQData(devCQDataBean);
								}
							}
						}
					}
					// No data gives a marker with packCnt and packIdx 0, which the poller reports
					// as finished with no data.
					if (!isExistData) {
						JSONObject emptJson = new JSONObject();
						emptJson.put("packCnt", 0);
						emptJson.put("packIdx", 0);
						emptJson.put("count", 0);
						emptJson.put("sn", sn);
						AccRedisUtil.set("QUERY_DATA_CMDID_" + cmdId, emptJson.toString());
					}
				} else {
					// A negative result is stored as exception text together with the SN, so the
					// poller can show it.
					JSONObject errorJson = new JSONObject();
					errorJson.put("exception", result);
					errorJson.put("sn", sn);
					AccRedisUtil.set("QUERY_DATA_CMDID_" + cmdId, errorJson.toString());
				}
			} catch (Exception e) {
				// A failure for one command still leaves a marker holding whatever sn and result
				// were read, and the loop goes on with the next command.
				logger.error("dealAccountDataFromRedis", e);
				JSONObject errorJson = new JSONObject();
				JSONObjectUtil.setToJson(errorJson, "exception", result);
				JSONObjectUtil.setToJson(errorJson, "sn", sn);
				AccRedisUtil.set("QUERY_DATA_CMDID_" + cmdId, errorJson.toString());
			}
		}
	}

	/**
	 * Polls QUERY_DATA_CMDID_<id> keys every 4 seconds until every command has finished or the
	 * timeout in milliseconds runs out, updating dealRate as it goes. Returns 0 when all commands
	 * finished, 1 on timeout and -1 on an exception. With isAccount it first starts a thread for
	 * account data on the same ids.
	 */
	@Override
	public int dealQueryDataFromRedis(List<Integer> cmdIdList, int timeout, ProcessUtil dealRate, boolean newLog, boolean isAccount) {
		int ret = 0;
		String key = null;
		AccDevice dev = null;
		int cmdLen = cmdIdList.size();
		int time = timeout;
		try {			
			// The thread is given the same list instance that the loop below removes finished ids
			// from.
			if (isAccount) {
				new Thread(new AccDeviceBizClosure(this, cmdIdList), "AccAnalyzeAccountDataThread").start();
			}
			
			dealRate.setProcess(dealRate.new ProcessBean(100, 0, "${common_op_processing}<br/>"));
			// Each command's share of the bar is 100 divided by the command count, e.g. 3 commands
			// give 33 each, so the list must be non-empty.
			int everyProcess = 100 / cmdLen;
			while (time > 0 && cmdIdList.size() != 0) {
				for (int j = 0; j < cmdIdList.size(); j++) {
					key = "QUERY_DATA_CMDID_" + cmdIdList.get(j);
					// A command's key appears only once it reports; until then it is checked again
					// next round.
					if (AccRedisUtil.exists(key)) {
						JSONObject tempJson = AccRedisUtil.getJson(key.toString());
						dev = dao.findUniqueByProperty("sn", tempJson.getString("sn"));
						// An error marker is shown in red at 99 percent, its key is deleted, and
						// the command leaves the list.
						if (tempJson.has("exception")) {
							dealRate.setProcess(
									dealRate.new ProcessBean(100, 99, new StringBuilder().append("<font color='red'>").append(dev.getAlias()).append(":${acc_dev_getInfoFail}</font><br/>").append("<font color='red'>").append(dev.getAlias()).append(":").append(tempJson.getString("exception")).append("</font><br/>").toString()));
							AccRedisUtil.del(key);
							cmdIdList.remove(j);
							continue;
						}
						// Progress is finished commands times the share, plus the share scaled by
						// packIdx/packCnt. E.g. 3 commands with one done and packIdx 2 of 4 give
						// 33 + 16 = 49. Exactly 100 is shown as 99.
						if (tempJson.getInt("packIdx") <= tempJson.getInt("packCnt")) {
							int process = everyProcess * (cmdLen - cmdIdList.size());
							if (tempJson.getInt("packCnt") != 0) {
								process = everyProcess * (cmdLen - cmdIdList.size()) + everyProcess * tempJson.getInt("packIdx") / tempJson.getInt("packCnt");
							}
							process = process == 100 ? process - 1 : process;
							dealRate.setProcess(dealRate.new ProcessBean(100, process));
							// The last pack ends the command. Its summary says no data for packCnt
							// 0, no new data for an empty transaction table, no data for other
							// empty tables, or else totals, where duplicates are count minus
							// updated minus inserted, e.g. 10 - 2 - 3 = 5.
							if (tempJson.getInt("packCnt") == tempJson.getInt("packIdx")) {
								String tableDesc = "";
								if (tempJson.has("table")) {
									// The table name is translated through the opType dictionary
									// for the summary text.
									tableDesc = ((Map<String, String>) DictionaryMemoryUtils.getInstance().getDictionarysMap().get("opType")).get(tempJson.getString("table"));
								}
								StringBuffer desc = new StringBuffer("");
								if (tempJson.getInt("packCnt") == 0) {
									desc.append(dev.getAlias()).append(":").append(String.format(PageUtil.i18n("${acc_dev_getInfoXSuccess}"), tableDesc) + "<br/>").append(" " + "${acc_dev_noData}<br/>");
								} else if (Long.valueOf(tempJson.getString("count")) == 0L) {
									desc.append(dev.getAlias()).append(":").append(String.format(PageUtil.i18n("${acc_dev_getInfoXSuccess}"), tableDesc) + "<br/>");
									if (tempJson.getString("table").equals("transaction")) {
										desc.append(" " + "${acc_dev_noNewData}<br/>");
									} else {
										desc.append(" " + "${acc_dev_noData}<br/>");
									}
								} else {
									desc.append(dev.getAlias()).append(":").append(String.format(PageUtil.i18n("${acc_dev_getInfoXSuccess}"), tableDesc) + "<br/>").append("${common_dev_getTotal} " + Long.valueOf(tempJson.getString("count"))).append(" ${common_dev_record}").append(",${common_dev_duplicateData}").append(" " + (Long.valueOf(tempJson.getString("count")) - Long.valueOf(tempJson.getString("update")) - Long.valueOf(tempJson.getString("insert")))).append(" ${common_dev_record},").append("${common_dev_insertData} " + Long.valueOf(tempJson.getString("insert")) + " ").append("${common_dev_record},").append("${common_dev_updateData} " + Long.valueOf(tempJson.getString("update")) + " ").append("${common_dev_record}<br/>");
								}
								dealRate.setProcess(dealRate.new ProcessBean(100, process, desc.toString()));
								AccRedisUtil.del(key);
								cmdIdList.remove(j);
							}
						}
					}
				}
				// The timeout shrinks by 4000 each round however much work was done, so an 1800000
				// timeout allows 450 rounds.
				Thread.sleep(4000L);
				time -= 4000;
			}
			if (time <= 0) {
				ret = 1;
			}
		} catch (Exception e) {
			logger.error("exception", e);
			ret = -1;
		}
		return ret;
	}

    /**
     * Sends the IPC link server address and switch, waits with a limit of 25, and on a
     * non-negative result reboots the device and stores the IPCLinkFunOn and IPCLinkServerIP
     * options, both of which must already exist. Otherwise it throws a 400 business error.
     */
    @Override
    public void updateIPCLinkServerAddr(Integer id, String ipclinkServerIP, short ipclinkServerPort, short ipclinkFunOn) {
		AccDevice dev = dao.get(id);
		String cmdId = String.valueOf(accDevOpBiz.updateIPCLinkServerAddr(dev, ipclinkServerIP, ipclinkServerPort, ipclinkFunOn));
		JSONObject retJson = accDevOpBiz.getCmdRet(cmdId, 25);
		Integer result;
		try {
			// A missing entry for the command id leaves result null, which counts as failure with
			// no error code in the message.
			result = retJson.has(cmdId.toString()) ? retJson.getJSONObject(cmdId.toString()).getInt("result") : null;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		if (Validator.isNotNull(result) && result >= 0) {
			accDevCmdBiz.reboot("acc", dev);
			// 保存IPCLink开关和服务器IP
			List<AccDeviceOption> accDeviceOptions = new ArrayList<>();
			AccDeviceOption ipclinkFunOnOption = accDeviceOptionBiz.getDevOptValueBySnAndName(dev.getSn(), "IPCLinkFunOn");
			ipclinkFunOnOption.setValue(ipclinkFunOn + "");
			AccDeviceOption ipclinkServerIpOption = accDeviceOptionBiz.getDevOptValueBySnAndName(dev.getSn(), "IPCLinkServerIP");
			ipclinkServerIpOption.setValue(ipclinkServerIP);
			accDeviceOptions.add(ipclinkFunOnOption);
			accDeviceOptions.add(ipclinkServerIpOption);
			accDeviceOptionBiz.save(accDeviceOptions);
		} else {
			String msgStr = "${common_op_failed}";
			if (Validator.isNotNull(result)) {
				// commStatus maps the result code to text; a code without an entry is shown as the
				// number itself.
				String failedInfo = ((Map<String, String>) dictionary.getDictionarysMap().get("commStatus")).get(result.toString());
				failedInfo = Validator.isNotNull(failedInfo) ? failedInfo : result.toString();
				msgStr = "${common_op_failed},${common_dev_errorCode}:" + failedInfo;
			} 
			throw new ZKBusinessException("400", msgStr);
		}
    }

	/**
	 * Returns id, alias, sn, machine type and area for the device, or null for an unknown SN.
	 */
	@Override
	public JSONObject getDetailDevSn(String devSn) {
		AccDevice dev = dao.findUniqueByProperty("sn", devSn);
		if (Validator.isNotNull(dev)) {
			return getDevInfo(dev, dev.getBaseArea().getId());
		}
		return null;
	}

	/**
	 * The area fields are added only when areaId resolves; otherwise the miss is logged and the
	 * JSON lacks areaId and areaName.
	 */
	@Override
	public JSONObject getDevInfo(AccDevice accDevice, int areaId) {
		JSONObject devJson = new JSONObject();
		try {
			devJson.put("id", accDevice.getId().toString());
			devJson.put("alias", accDevice.getAlias());
			devJson.put("sn", accDevice.getSn());
			devJson.put("machineType", accDevice.getMachineType());
			BaseArea baseArea = baseAreaBiz.get(areaId);
			if (Validator.isNotNull(baseArea)) {
				devJson.put("areaId", baseArea.getId());
				devJson.put("areaName", baseArea.getName());
			} else {
				logger.error("area name does not exist:" + accDevice.getSn());
			}
			return devJson;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Maps event number to event name for the device's events. A null or empty sn returns null,
	 * and any other sn must name an existing device.
	 */
	@Override
	public JSONObject getDevEvent(String sn) {
		JSONObject eventJson = null;
		if (Validator.isNotNull(sn)) {
			AccDevice device = dao.findUniqueByProperty("sn", sn);
			Set<AccDeviceEvent> eventSet = device.getEventSet();
			eventJson = new JSONObject();
			for (AccDeviceEvent event : eventSet) {
				try {
					eventJson.put(event.getEventNo().toString(), event.getName());
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
			}
		}
		return eventJson;
	}

	/**
	 * Same shape as getDevEvent, for verify modes: number to name, null for a null or empty sn.
	 */
	@Override
	public JSONObject getVerifyMode(String sn) {
		JSONObject verifyModeJson = null;
		if (sn != null && !"".equals(sn)) {
			AccDevice accDevice = dao.findUniqueByProperty("sn", sn);
			Set<AccDeviceVerifyMode> verifyModeSet = accDevice.getVerifyModeSet();
			verifyModeJson = new JSONObject();
			for (AccDeviceVerifyMode verifyMode : verifyModeSet) {
				try {
					verifyModeJson.put(verifyMode.getVerifyNo().toString(), verifyMode.getName());
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
			}
		}
		return verifyModeJson;
	}

	/**
	 * A device counts as one-way when its ReaderCount option equals its LockCount option, e.g. 2
	 * doors with 2 readers; both options must hold integers.
	 */
	@Override
	public boolean isOneWay(String sn) {
		int doorCount = Integer.parseInt(accDeviceOptionBiz.getOptVal(sn, "LockCount"));
		int readerCount = Integer.parseInt(accDeviceOptionBiz.getOptVal(sn, "ReaderCount"));
		boolean oneWay = readerCount == doorCount;
		return oneWay;
	}

	/**
	 * Adds a device from the add form. It validates the SN in acpanelOptions, merges the form
	 * fields into that JSON, registers the device with the pull service and creates it through
	 * updateDevInfo. It then sends time and time zone, clears or syncs data, grants an access
	 * level and sends master/slave. The finally block calls delDevInfo for the SN whenever no
	 * device row exists afterward.
	 */
	@Override
	public void addDev(AccDevice accDevice, String clearAllData, String acpanelOptions, String masterSlave, String accLevelId) {
		String sn = StringUtils.EMPTY;
		try {
			JSONObject optionJson = new JSONObject(acpanelOptions);
			sn = optionJson.has("~SerialNumber") ? optionJson.getString("~SerialNumber") : StringUtils.EMPTY;
			// A missing or empty ~SerialNumber and an SN already in the database are both rejected
			// before any side effect.
			if (Validator.isNull(sn)) {
				throw new ZKBusinessException("${common_dev_snNull}");
			}
			AccDevice dev = dao.findUniqueBy("sn", sn);
			if (Validator.isNotNull(dev)) {
				throw new ZKBusinessException("${common_dev_devRepeat}");
			}
			// getBaseArea must be set; its id becomes BaseArea in the JSON, and updateDevInfo uses
			// that over any Redis area.
			String areaId = accDevice.getBaseArea().getId().toString();
			//数据准备
			optionJson.put("Alias", accDevice.getAlias());
			optionJson.put("SN", sn);
			optionJson.put("CommType", accDevice.getCommType());
			optionJson.put("IPAddress", AccDeviceUtil.checkIPAddress(accDevice.getIpAddress()));
			optionJson.put("IpPort", accDevice.getIpPort() != null ? accDevice.getIpPort() : StringUtils.EMPTY);
			optionJson.put("CommPwd", accDevice.getCommPwd());
			optionJson.put("ComAddress", accDevice.getComAddress() != null ? accDevice.getComAddress() : StringUtils.EMPTY);
			optionJson.put("ComPort", accDevice.getComPort() != null ? accDevice.getComPort() : StringUtils.EMPTY);
			optionJson.put("Baudrate", accDevice.getBaudrate() != null ? accDevice.getBaudrate() : StringUtils.EMPTY);
			optionJson.put("BaseArea", areaId != null ? areaId : "1");
			optionJson.put("door4ToDoor2", accDevice.getFourToTwo() ? "1" : "0" );
			// TimeZone is added only when the options carry MachineTZFunOn, using the form value
			// or else the server's zone.
			if (optionJson.has("MachineTZFunOn")) {
				// 未设置时区时取服务器时区
				optionJson.put("TimeZone", Validator.isNotNull(accDevice.getTimeZone()) ? accDevice.getTimeZone() : AccDataUtil.getServerTimeZone());
			}
			// 通知拉取服务添加设备
			String url = processConnectParam(optionJson);
			// The pull service must answer "true"; any other answer is reported as busy, and the
			// finally block then removes the registration.
			boolean ret = Boolean.valueOf(PropertiesUtil.sendWebRequest(String.format("pull/?type=addDevToPull&SN=%s&%s", sn, url)));
			if (!ret) {
				throw new ZKBusinessException("${common_progress_busyTip}");
			}

			// updateDevInfo never throws, so its string is the only failure signal.
			String results = updateDevInfo(optionJson);
			if (!"success".equals(results)) {
				throw new ZKBusinessException("${common_op_failed}");
			}
			if (Validator.isNotNull(masterSlave)) {
				accDeviceOptionBiz.setMasterSlaveOption(sn, masterSlave);
			}
			if ("success".equals(results)) {
				// 追加操作
				AccDevice accDev = dao.findUniqueBy("sn", sn);
				// 设置设备时间
				accDevCmdBiz.setTime("acc", accDev, new Date());
				if (Validator.isNotNull(accDev.getTimeZone())) {
					// 设置时区
					accDevOpBiz.setDeviceTimeZoneToDev(accDev, accDev.getTimeZone(), BllDataUtil.encodeTime(AccDataUtil.getGMT()));
				} 
				
				// 是否删除设备中的数据
				if (clearAllData != null) {
					// Any non-null clearAllData, even "false", clears all device data; only a null
					// value pushes time segments, holidays and door options instead.
					accDevOpBiz.clearAllDataFromDev(accDev);
				} else {
					accTimeSegBiz.syncTimeSegToDev("acc", accDev, false);
					accHolidayBiz.syncHolidayToDev("acc", accDev, false);
					accDevLogicBiz.setDoorOptToDev(accDev, null);
				}
				
				// 添加门组
				if (Validator.isNotNull(accLevelId)) {
					// The new device's doors are added to the chosen level and granted
					// immediately.
					List<Integer> doorIdList = accDoorBiz.getIdByDevId(accDev.getId());
					String doorIds = ConverterUtil.getSqlParamFromList(doorIdList, ",");
					AccLevel level = (AccLevel) accLevelBiz.get(Integer.parseInt(accLevelId));
					accLevelBiz.addLevelByParamIds(doorIds, level.getId().toString(), "door");
					accLevelBiz.immeAddLevelDoor(level.getId().toString(), doorIds, true);
				}
				
				// 设置主控或从控
				if ("1".equals(masterSlave) || "2".equals(masterSlave)) {
					// Only the master/slave values "1" and "2" are sent; a positive return reboots
					// the device.
					int retFlag = accDevCmdBiz.updateConfigMasterSlave(accDev, masterSlave);
					if (retFlag > 0) {
						accDevCmdBiz.reboot("acc", accDev);
					}
				}
			}
		} catch (ZKBusinessException e) {
			// Business errors pass through unchanged; anything else is logged and wrapped in a
			// RuntimeException.
			throw e;
		} catch (Exception e) {
			logger.error("exception", e);
			throw new RuntimeException(e);
		} finally {
			// This runs on success too, where the lookup finds the row and nothing is removed.
			AccDevice dev = dao.findUniqueBy("sn", sn);
            if (Validator.isNull(dev)) {
				// 未添加成功时删除拉取服务中的设备信息
				new AccCmdRouter().delDevInfo(sn);
            }
		}
	}

	/**
	 * Sends the persons of one access level to the device named by ~SerialNumber; nothing is sent
	 * when the level has no persons. A JSON parse failure is only logged and leaves accDev null.
	 */
	@Override
	public void setUserAuthorizeToDev(String acpanelOptions, String accLevelId) {
		AccDevice accDev = null;
		try {
			JSONObject optionJson = new JSONObject(acpanelOptions);
			String sn = optionJson.has("~SerialNumber") ? optionJson.getString("~SerialNumber") : StringUtils.EMPTY;
			accDev = dao.findUniqueBy("sn", sn);
		} catch (Exception e) {
			logger.error("exception", e);
		}
		AccLevel level = (AccLevel) accLevelBiz.get(Integer.parseInt(accLevelId));
		List<Object> personIdList = accLevelBiz.getPersonIdByLevelId(level.getId().toString());
		if (personIdList != null && personIdList.size() > 0) {
			List<String> personIdListStr = new ArrayList<>();
			for (int i = 0; i < personIdList.size(); i++) {
				personIdListStr.add(personIdList.get(i).toString());
			}
			accLevelBiz.setLevelToDev(accDev, personIdListStr);
		}
	}
	
	/**
	 * Builds the query string for the pull service: CommType 1 gives
	 * "CommType=1&CommPwd=<pwd>&DeviceType=acc&IPAddress=<ip>&IpPort=<port>", and any other type
	 * appends ComAddress, ComPort and Baudrate instead of IP and port.
	 */
	private String processConnectParam(JSONObject optionJson) {
		String url = "";
		try {
			url = String.format("%s=%s&%s=%s&%s=%s"
					, "CommType", optionJson.get("CommType")
					, "CommPwd", optionJson.get("CommPwd")
					, "DeviceType", "acc");
			if (String.valueOf(optionJson.get("CommType")).equals(String.valueOf(1))) { //ip地址
				url = String.format("%s&%s=%s&%s=%s"
						, url
						, "IPAddress", optionJson.get("IPAddress")
						, "IpPort", optionJson.get("IpPort"));
			} else {
				url = String.format("%s&%s=%s&%s=%s&%s=%s"
						, url
						, "ComAddress", optionJson.get("ComAddress")
						, "ComPort", optionJson.get("ComPort")
						, "Baudrate", optionJson.get("Baudrate"));
			}
			return url;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Saves edits to a device. An unsaved DST time is dropped, a changed master/slave setting is
	 * sent and the device rebooted on success, the entity is merged, the time zone is sent when
	 * supported, and other modules are notified.
	 */
	@Override
	public void editDev(AccDevice accDevice, String masterSlave) {
		// getAccDSTime must not be null; a placeholder with a null id is replaced by null, so the
		// merge does not reference it.
		if (accDevice.getAccDSTime().getId() == null) {
			accDevice.setAccDSTime(null);
		}
		// 获取原设备的 主从控 配置
		String oldMasterSlave = accDeviceOptionBiz.getMasterSlave(accDevice.getSn());
		// The setting is sent only when old and new are both set and differ; a device without a
		// stored setting only gets the option write below.
		if (Validator.isNotNull(oldMasterSlave) && Validator.isNotNull(masterSlave) && !masterSlave.equals(oldMasterSlave)) {
			// 当原设备存在  主从控 配置，且新配置与旧配置不一致时，下发新配置
			int retFlag = accDevCmdBiz.updateConfigMasterSlave(accDevice, masterSlave);
			if (retFlag > 0) {
				accDevCmdBiz.reboot("acc", accDevice);
			}
		}
		// 保存修改
		dao.merge(accDevice);
		if (Validator.isNotNull(masterSlave)) {
			accDeviceOptionBiz.setMasterSlaveOption(accDevice.getSn(), masterSlave);
		}
		// 支持时区时下发时区
		if (accDeviceOptionBiz.isSupportFun(accDevice.getSn(), "MachineTZFunOn")) {
			accDevOpBiz.setDeviceTimeZoneToDev(accDevice, accDevice.getTimeZone(),  BllDataUtil.encodeTime(AccDataUtil.getGMT()));
		}
		accDeviceInnerInvoke.edit(accDevice, null);
	}

	/**
	 * Sends the new IP, gateway and mask and waits with a limit of 20. Only a non-negative result
	 * copies them to the stored device, merges it, reboots and notifies; when the device refuses,
	 * the database keeps the old address.
	 */
	@Override
	public void updateIpAddr(AccDevice accDevice) {
		AccDevice dev = dao.get(accDevice.getId());
		Integer cmdId = accDevCmdBiz.setIP("acc", dev, accDevice.getIpAddress(), 
				accDevice.getGateway(), accDevice.getSubnetMask());
		JSONObject retJson = accDevOpBiz.getCmdRet(cmdId.toString(), 20);
		Integer result;
		try {
			result = retJson.has(cmdId.toString()) ? retJson.getJSONObject(cmdId.toString()).getInt("result") : null;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		if(Validator.isNotNull(result) && result >= 0){
			dev.setIpAddress(accDevice.getIpAddress());
			dev.setGateway(accDevice.getGateway());
			dev.setSubnetMask(accDevice.getSubnetMask());
			dao.merge(dev);
			accDevCmdBiz.reboot("acc", dev);
			accDeviceInnerInvoke.edit(accDevice, null);
		}
		else{
			String msgStr = "${common_op_failed}";
			if (Validator.isNotNull(result)) {
				String failedInfo = ((Map<String, String>) dictionary.getDictionarysMap().get("commStatus")).get(result.toString());
				failedInfo = Validator.isNotNull(failedInfo) ? failedInfo : result.toString();
				msgStr = "${common_op_failed},${common_dev_errorCode}:" + failedInfo ;
			}
			throw new ZKBusinessException("400", msgStr);
		}
	}

	/**
	 * Works like updateIpAddr for the network card command, but success only reboots the device;
	 * no address is written to the database.
	 */
	@Override
	public void updateNetworkCardIpAddr(AccDevice accDevice) {
		AccDevice dev = dao.get(accDevice.getId());
		Integer cmdId = accDevCmdBiz.setNetworkCardIpAddr(dev, accDevice.getIpAddress(), accDevice.getGateway(),
				accDevice.getSubnetMask());
		JSONObject retJson = accDevOpBiz.getCmdRet(cmdId.toString(), 20);
		Integer result;
		try {
			result = retJson.has(cmdId.toString()) ? retJson.getJSONObject(cmdId.toString()).getInt("result") : null;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		if (Validator.isNotNull(result) && result >= 0) {
			accDevCmdBiz.reboot("acc", dev);
		} else {
			String msgStr = "${common_op_failed}";
			if (Validator.isNotNull(result)) {
				String failedInfo = ((Map<String, String>) dictionary.getDictionarysMap().get("commStatus")).get(result.toString());
				failedInfo = Validator.isNotNull(failedInfo) ? failedInfo : result.toString();
				msgStr = "${common_op_failed},${common_dev_errorCode}:" + failedInfo;
			} 
			throw new ZKBusinessException("400", msgStr);
		}
	}
	
	/**
	 * Sends MThreshold only when the option exists, the device does not support the
	 * ~IsOnlyRFMachine parameter, and the value changed; otherwise it does nothing. mThreshold
	 * must parse as an integer. Success stores the option and reboots.
	 */
	@Override
	public void updateMThreshold(AccDevice accDevice, String mThreshold) {
		AccDevice dev = dao.get(accDevice.getId());
		AccDeviceOption mThresholdOption = accDeviceOptionBiz.findUniqueByProperties(new String[] { "device.id", "name" }, new Object[] { accDevice.getId(), "MThreshold" });
		//射频卡机器不设置
		if (mThresholdOption != null && !accDeviceOptionBiz.isSupportDevParam(dev.getSn(), "~IsOnlyRFMachine") && !mThreshold.equals(mThresholdOption.getValue())) {
			Integer cmdId = accDevCmdBiz.setMThreshold("acc", dev, Integer.parseInt(mThreshold));
			JSONObject retJson = accDevOpBiz.getCmdRet(cmdId.toString(), 25);
			Integer result;
			try {
				result = retJson.has(cmdId.toString()) ? retJson.getJSONObject(cmdId.toString()).getInt("result") : null;
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
			if (Validator.isNotNull(result) && result >= 0) {
				mThresholdOption.setValue(mThreshold);
				accDeviceOptionBiz.save(mThresholdOption);
				accDevCmdBiz.reboot("acc", dev);
			} else {
				String msgStr = "${common_op_failed}";
				if (Validator.isNotNull(result)) {
					String failedInfo = ((Map<String, String>) dictionary.getDictionarysMap().get("commStatus")).get(result.toString());
					failedInfo = Validator.isNotNull(failedInfo) ? failedInfo : result.toString();
					msgStr = "${common_op_failed},${common_dev_errorCode}:" + failedInfo;
				}
				throw new ZKBusinessException("400", msgStr);
			}
		}
	}
	
	/**
	 * The password is set on the loaded entity before the command but merged only on success; on
	 * failure the exception discards the change.
	 */
	@Override
	public void updateCommPwd(AccDevice accDevice) {
		AccDevice dev = dao.get(accDevice.getId());
		dev.setCommPwd(accDevice.getCommPwd());
		Integer cmdId = accDevCmdBiz.setPassword("acc", dev, accDevice.getCommPwd());
		JSONObject retJson = accDevOpBiz.getCmdRet(cmdId.toString(), 20);
		Integer result;
		try {
			result = retJson.has(cmdId.toString()) ? retJson.getJSONObject(cmdId.toString()).getInt("result") : null;
		} catch (JSONException e) {
			throw new RuntimeException();
		}
		if (Validator.isNotNull(result) && result >= 0) {
			dao.merge(dev);
		} else {
			String msgStr = "${common_op_failed}";
			if (Validator.isNotNull(result)) {
				String failedInfo = ((Map<String, String>) dictionary.getDictionarysMap().get("commStatus")).get(result.toString());
				failedInfo = Validator.isNotNull(failedInfo) ? failedInfo : result.toString();
				msgStr = "${common_op_failed},${common_dev_errorCode}:" + failedInfo;
			} 
			throw new ZKBusinessException("400", msgStr);
		}
	}

	/**
	 * Reboots each device in connect state 1 and collects the aliases of the rest. Only after
	 * every connected device has been handled does one business exception list the skipped ones.
	 */
	@Override
	public void rebootDevice(Integer[] idsArr, boolean isImme) {
		String offline = "";
		List<AccDevice> devList = dao.findIn("id", idsArr);
		for (AccDevice dev : devList) {
			if (AccDeviceUtil.getDevConnectState(dev.getSn()) != 1) {
				offline += dev.getAlias() + "${common_dev_offlinePrompt}<br>";
				continue;
			}
			accDevCmdBiz.reboot("acc", dev, isImme);
		}
		if (Validator.isNotNull(offline)) {
			throw new ZKBusinessException(offline);
		}
	}

	/**
	 * Sends a new web server address. On success, a clearAllData of "true" first clears device
	 * data and sleeps 7 seconds; the reboot follows either way.
	 */
	@Override
	public void updateServerIPAndPort(Integer id, String webServerPort, String webServerIP, String clearAllData) {
		AccDevice dev = dao.get(id);
		String cmdId = String.valueOf(accDevOpBiz.updateDevWebServerAddr(dev, webServerIP, Short.valueOf(webServerPort)));
		JSONObject retJson = accDevOpBiz.getCmdRet(cmdId, 25);
		Integer result;
		try {
			result = retJson.has(cmdId.toString()) ? retJson.getJSONObject(cmdId.toString()).getInt("result") : null;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		if (Validator.isNotNull(result) && result >= 0) {
			if ("true".equals(clearAllData)) {
				accDevOpBiz.clearAllDataFromDev(dev);
				try {
					Thread.sleep(1000 * 7);
				} catch (InterruptedException e) {
					logger.error("Exception:", e);
				}

			}
			accDevCmdBiz.reboot("acc", dev);
		} else {
			String msgStr = "${common_op_failed}";
			if (Validator.isNotNull(result)) {
				String failedInfo = ((Map<String, String>) dictionary.getDictionarysMap().get("commStatus")).get(result.toString());
				failedInfo = Validator.isNotNull(failedInfo) ? failedInfo : result.toString();
				msgStr = "${common_op_failed}${common_dev_errorCode}:" + failedInfo;
			} 
			throw new ZKBusinessException("400", msgStr);
		}
	}
	
	/**
	 * dstimeId must be numeric.
	 */
	@Override
	public AccDSTime getAccDSTime(String dstimeId) {
		return accDSTimeBiz.get(Integer.parseInt(dstimeId));
	}

	@Override
	public List<AccDevice> filterDevsByAreaId(String areaIds) {
		return accFilterBiz.filterDevsByAreaId(areaIds);
	}
	
	@Override
	public List<AccDevice> filterDevsByUser() {
		return accFilterBiz.filterDevsByUser();
	}

	/**
	 * Returns the aliases, each followed by a comma, of devices with at least one door in a
	 * combined-open setting; an empty buffer means none.
	 */
	@Override
	public StringBuffer checkCombOpenDoor(String ids) {
		List<AccDevice> deviceList = findIn("id", BllCommonUtil.stringToList(ids));
		StringBuffer devAliasBuf = new StringBuffer("");
		for (AccDevice accDevice : deviceList) {
			List<Integer> doorIdList = new ArrayList<>();
			List<AccDoor> accDoorList = accDoorBiz.findBy("device.id", accDevice.getId());
			for (AccDoor door : accDoorList) {
				doorIdList.add(door.getId());
			}
			List<Object[]> objectList = accCombOpenDoorBiz.getCombOpenNameByDoorId(doorIdList);
			if (objectList.size() > 0) {
				devAliasBuf.append(accDevice.getAlias()).append(",");
			}
		}
		return devAliasBuf;
	}
	
	/**
	 * Collects the door, reader and aux-in ids of device devId and queries access rules for its
	 * doors; for comm type 3 it adds advanced rules using all three id lists. The comm type is
	 * read from the device loaded by id, while the ids come from devId.
	 */
	@Override
	public List<List<String>> queryDevRule(Integer id, String devId) {
		List<List<String>> ruleList = new ArrayList<>();
		List<Integer> doorIdList = new ArrayList<>();
		List<Integer> auxInIdList = new ArrayList<>();
		List<Integer> readerIdList = new ArrayList<>();
		List<AccDoor> accDoorList = accDoorBiz.findBy("device.id", Integer.parseInt(devId));
		for (AccDoor door : accDoorList) {
			doorIdList.add(door.getId());
			for (AccReader accReader : door.getAccReaderList()) {
				readerIdList.add(accReader.getId());
			}
		}
		List<AccAuxIn> accAuxInList = accAuxInBiz.findBy("device.id", Integer.parseInt(devId));
		for (AccAuxIn accAuxIn : accAuxInList) {
			auxInIdList.add(accAuxIn.getId());
		}
		ruleList = accQueryDevRuleBiz.queryAccessRules(Integer.parseInt(devId), doorIdList);
		AccDevice accDevice = (AccDevice) get(id);
		// 推送方式的设备需要增加高级规则的数据
		if (3 == accDevice.getCommType()) {
			ruleList = accQueryDevRuleBiz.queryAdvancedRules(ruleList, Integer.parseInt(devId), doorIdList, auxInIdList, readerIdList);
		}
		return ruleList;
	}
	
	@Override
	public boolean hasDefaultAreaAuth() {
		return baseAreaExtBiz.hasDefaultAreaAuth();
	}

	@Override
	public BaseArea getBaseArea(Integer id) {
		return baseAreaBiz.get(id);
	}
	
	/**
	 * Upserts the AutoServerMode option: the first matching row takes the value, otherwise a
	 * type-2 row is created for the device.
	 */
	@Override
	public void updateAutoServerMode(AccDevice dev, String enabled) {
		List<AccDeviceOption> autoServerModeOptionList = accDeviceOptionBiz.findBy(new String[] { "device.sn", "name" }, new Object[] { dev.getSn(), "AutoServerMode"});
		if (Validator.isNotNull(autoServerModeOptionList)) {
			AccDeviceOption autoServerModeOption = autoServerModeOptionList.get(0);
			autoServerModeOption.setValue(enabled);
			accDeviceOptionBiz.merge(autoServerModeOption);
		} else {
			AccDeviceOption autoServerModeOption = new AccDeviceOption();
			autoServerModeOption.setDevice(dev);
			autoServerModeOption.setName("AutoServerMode");
			autoServerModeOption.setValue(enabled);
			autoServerModeOption.setType((short) 2);
			accDeviceOptionBiz.save(autoServerModeOption);
		}
	}

	@Override
	public String getOptVal(String sn, String optName) {
		return accDeviceOptionBiz.getOptVal(sn, optName);
	}

	@Override
	public boolean isSupportFun(String sn, String optName) {
		return accDeviceOptionBiz.isSupportFun(sn, optName);
	}

	@Override
	public AccDeviceOption getAccDeviceOption(String[] properties, Object[] objs) {
		return accDeviceOptionBiz.findUniqueByProperties(properties, objs);
	}

	
	@Override
	public String getMasterSlave(String sn) {
		return accDeviceOptionBiz.getMasterSlave(sn);
	}

	@Override
	public boolean isSupportDevParam(String sn, String optName) {
		return accDeviceOptionBiz.isSupportDevParam(sn, optName);
	}
	
	@Override
	public void clearDataByTableFromDev(AccDevice dev, String tableName) {
		accDevCmdBiz.clearDataByTableFromDev(dev, tableName);
	}
	
	@Override
	public Integer getCountByDSTimeId(String ids) {
		return dao.getCountByDSTimeId(ids);
	}

    /**
     * Registers a device through updateDevInfo and, on success, applies the setup stored for its
     * SN in Redis. That means either clearing all data or pushing time segments, holidays and
     * door, reader and aux-in options; granting an access level; and deleting the temp entry.
     * Then, each only when the device reports the feature, it sends the time zone, clears aux-out
     * relay settings and WG formats, turns on multi-card users and closes door masks.
     */
    @Override
    public String setPushDevice(JSONObject devInfo) {
		String results = "";
		try {
			if (devInfo.has("MachineTZFunOn")) {
				// 取服务器时区
				Calendar cal = Calendar.getInstance();
				// Pattern "Z" gives the server's UTC offset, e.g. "+0800", stored as TimeZone
				// before the device is created.
				SimpleDateFormat sdf = new SimpleDateFormat("Z");
				devInfo.put("TimeZone", sdf.format(cal.getTime()));
			}
			
			results = updateDevInfo(devInfo);
			if ("success".equals(results)) {
				AccDevice device = dao.findUniqueBy("sn", devInfo.getString("SN"));
				Map<String, String> tempInfo = AccRedisUtil.getAuthDeviceTempInfoBySn(devInfo.getString("SN"));
				//下发数据
				if(Validator.isNotNull(tempInfo) && "true".equals(tempInfo.get("clearAllData"))) {
					accDevOpBiz.clearAllDataFromDev(device);
				} else {
					accTimeSegBiz.syncTimeSegToDev("acc", device, false);
					accHolidayBiz.syncHolidayToDev("acc", device, false);
					accDevLogicBiz.setDoorOptToDev(device, null);
					accReaderBiz.setReaderOptToDev(device, null);
					accAuxInBiz.setAuxInOptToDev(device, null);
					accDevCmdBiz.delCombOpenOptFromDev(device);
				}
				//设置权限 
				if(Validator.isNotNull(tempInfo) && tempInfo.containsKey("accLevelId")) {
					// Door ids come from a named HQL query with the device id inserted.
					List<Integer> doorIdList = find(String.format(SQLUtil.getHQL("acc.deviceAction.getDoorIdsByDevId"), device.getId()));
					String doorIds = ConverterUtil.getSqlParamFromList(doorIdList, ",");
					AccLevel level = (AccLevel) accLevelBiz.get(Integer.parseInt(tempInfo.get("accLevelId")));
					accLevelBiz.addLevelByParamIds(doorIds, level.getId().toString(), "door");
					accLevelBiz.immeAddLevelDoor(level.getId().toString(), doorIds, true);
					accLevelBiz.setPersonAuthorizeToDev(level, device);
				}
				
				if (Validator.isNotNull(tempInfo)) {
					// The temp entry is deleted under the key ACC_PUSH_DEVICE_TEMP followed by the
					// SN, once its settings have been applied.
					AccRedisUtil.del("ACC_PUSH_DEVICE_TEMP" + device.getSn());
				}
				
				if (devInfo.has("MachineTZFunOn")) {
					//下发时区
					accDevOpBiz.setDeviceTimeZoneToDev(device, device.getTimeZone(), BllDataUtil.encodeTime(null));
				}
				//立即删除辅助输出
				if (devInfo.has("OutRelaySetFunOn")) {
					accDevCmdBiz.delAuxOutRelaySet(device, null);
				}
				
				// Index 6 clears both WG format tables before setAllDefWGFmtToDev writes the
				// defaults.
				if (accDeviceOptionBiz.getAccSupportFunListVal(devInfo, 6)) {
					// 清除设备韦根格式
					accDevCmdBiz.clearDataByTableFromDev(device, "WGFormat");
					//清除设备韦根读头格式
					accDevCmdBiz.clearDataByTableFromDev(device, "ReaderWGFormat");
					// 设置默认韦根格式
					accDevLogicBiz.setAllDefWGFmtToDev(device);
				}
				
				if (accDeviceOptionBiz.getAccSupportFunListVal(devInfo, 7)) {
					// 开启多卡用户功能
					accDevCmdBiz.setUserWithMulCardFunOn(device, true);
				}
				if (accDeviceOptionBiz.getAccSupportFunListVal(devInfo, 2)) {
					accDoorBiz.setDoorMaskFlagClose(device, device.getDoorList());
				}
			}
			return results;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
    }
    
    /**
     * Requests transaction records from the device starting at a computed index and returns the
     * single command id in a list. The index stays 0 unless the device flags function 11 or is a
     * new access-control device; then calculateMaxIndex derives it from stored log ids.
     */
    @Override
    public List<Integer> checkUpdateAndGetTrans(AccDevice dev, boolean isImme) {
    	List<Integer> cmdList = new ArrayList<>();
		int maxIndex = accTransactionBiz.getMaxLogId(dev.getSn());
		int minIndex = accTransactionBiz.getMinLogId(dev.getSn());
		int indexCount = accTransactionBiz.getLogIdCount(dev.getSn(), 0);
		int maxIndexTemp = 0;
		if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 11) || AccDeviceUtil.isNewAccessControlDevice(dev)) {
			maxIndexTemp = calculateMaxIndex(minIndex, maxIndex, indexCount, dev.getSn());
		}
		cmdList.add(accDevCmdBiz.getTransRecordByMaxIndex(dev, maxIndexTemp, isImme));
		return cmdList;
    } 
    
	/**
	 * 计算最大index
	 * @param minIndex
	 * @param maxIndex
	 * @param indexCount
	 * @return
	 */
	private int calculateMaxIndex(int minIndex, int maxIndex, int indexCount, String devSn) {
		// Chooses where log reading resumes from the stored min, max and count of log ids. Equal
		// min and max resume at that id when one log exists, otherwise at 0. A contiguous range
		// (count equals max - min + 1, e.g. 100..199 with 100 rows) resumes at max. A span over
		// 50000 resumes at max - 50000, e.g. 10..60020 gives 10020. Any other gap resumes at min.
		int maxIndexTemp = minIndex;
		if (maxIndex == minIndex) {
			if (indexCount == 1) {
				maxIndexTemp = minIndex;
			} else {
				maxIndexTemp = 0;
			}
		} else if (indexCount <= maxIndex && indexCount == maxIndex - minIndex + 1) {
			maxIndexTemp = maxIndex;
		} else if (maxIndex - minIndex > 50000) {
			maxIndexTemp = maxIndex - 50000;
		} else {
			maxIndexTemp = minIndex;
		}
		return maxIndexTemp;
	}
	
	/**
	 * Returns four flag characters for finger, finger vein, face and a fixed trailing "0", e.g.
	 * "1010" for finger and face.
	 */
	@Override
	public String getFingerFvFaceFunOn(String sn) {
		StringBuffer authority = new StringBuffer("");
		authority.append(accDeviceOptionBiz.isSupportFun(sn, "FingerFunOn") ? "1" : "0");
		authority.append(accDeviceOptionBiz.isSupportFun(sn, "FvFunOn") ? "1" : "0");
		authority.append(accDeviceOptionBiz.isSupportFun(sn, "FaceFunOn") ? "1" : "0");
		authority.append("0");
		return authority.toString();
	}

	/**
	 * Only a positive return from the command stores the option (when masterSlave is set) and
	 * reboots; zero or negative raises a 400 error.
	 */
	@Override
	public void configMasterSlave(String accDevId, String masterSlave) {
		AccDevice dev = dao.get(Integer.parseInt(accDevId));
		int ret = accDevCmdBiz.updateConfigMasterSlave(dev, masterSlave);
		if (ret > 0) {
			if (Validator.isNotNull(masterSlave)) {
				accDeviceOptionBiz.setMasterSlaveOption(dev.getSn(), masterSlave);
			}
			accDevCmdBiz.reboot("acc", dev);
		} else {
			throw new ZKBusinessException("400", "${common_op_failed}");
		}
	}

	/**
	 * Machine types from 101 upward select access-control device ids and lower ones controller
	 * ids; the result is then narrowed to devices the user may see.
	 */
	@Override
	public List<AccDevice> getByUserAndMachineType(Short machineType) {
		List<Integer> devIds = new ArrayList<>();
		if (101 <= machineType.shortValue()) {
			devIds = dao.getAccessControlIds();
		} else {
			devIds = dao.getControlIds();
		}
		String tempDevIds = ConverterUtil.collConvertStr(devIds);
		List<AccDevice> filterDevList = accFilterBiz.filterDevsByUserAndDevIds(tempDevIds);
		return filterDevList;
	}

	/**
	 * Fetches one kind of person data from the devices: "0" users, plus extended users and
	 * multi-card users when supported; "1" fingerprint templates; "2" faces; "3" finger vein
	 * templates. It then waits up to 1800000 ms through dealQueryDataFromRedis and reports card
	 * conflicts, failure or timeout in the progress.
	 */
	@Override
	public void uploadPersonInfo(String ids, String getRecordsType) {
		ProcessUtil dealRate = new ProcessUtil();
		List<AccDevice> devList = dao.findIn("id", BaseStringUtil.strToIntegerArray(ids));
		dealRate.beginProcess("${common_op_startProcessing}...<br/>");
		AccDevice dev = null;
		List<Integer> cmdIdList = new ArrayList<>();
		int total = 0;
		int devSize = devList.size();
		for (int i = 0; i < devSize; i++) {
			dev = devList.get(i);
			if (getRecordsType.equals("0")) {
				cmdIdList.add(accDevOpBiz.getUserFromDev(dev, false));
				boolean userOpenDoorDelayFunOn = accDeviceOptionBiz.isSupportFun(dev.getSn(), "UserOpenDoorDelayFunOn");
				if (userOpenDoorDelayFunOn) {
					cmdIdList.add(accDevOpBiz.getExtuserFromDev(dev, false));
				}
				if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 7)) {
					cmdIdList.add(accDevOpBiz.getMulCardUserFromDev(dev));
				}
			} else if (getRecordsType.equals("1")) {
				cmdIdList.add(accDevOpBiz.getFPTemplateFromDev(dev, false));
			} else if (getRecordsType.equals("2")) {
				cmdIdList.add(accDevOpBiz.getPersonFaceFromDev(dev));
			} else if (getRecordsType.equals("3")) {
				cmdIdList.add(accDevOpBiz.getFvtemplateFromDev(dev, false));
			}
			// total stays 0, so each send message is reported at 0 percent.
			dealRate.setProcess(dealRate.new ProcessBean(100, total, dev.getAlias() + ":${common_dev_cmdSendSucceed}<br/>"));
		}
		// The poller gets a copy because it removes finished ids, while the original still lists
		// every id for the conflict check below.
		List<Integer> cmdIdArray = new ArrayList<>(cmdIdList);
		int ret = dealQueryDataFromRedis(cmdIdArray, 1800000, dealRate, false, false);
		if (ret == 0) {
			for (int cmdId : cmdIdList) {
				// A per-command conflict key holds the conflicting card number, shown in red
				// before the finish message.
				String key = String.format("QUERY_ACC_CONFLICT_CARD_CMDID_%s", cmdId);
				if (AccRedisUtil.exists(key)) {
					String conflictCardNo = AccRedisUtil.get(key);
					String msg = String.format(PageUtil.i18n("${acc_dev_conflictCardNo}"), conflictCardNo);
					dealRate.setProcess(dealRate.new ProcessBean(100, 99, "<font color='red'>" + msg + "</font><br/>"));
				}
			}
			dealRate.finishProcess("${common_progress_finish}");
		} else if (ret == -1) {
			dealRate.finishProcess("<font color='red'>" + "${common_progress_getDataFailed}" + "..." + "</font><br/>");
		} else if (ret == 1) {
			dealRate.finishProcess("<font color='#E57A14'>" + "${common_progress_busyFailed}" + "</font><br/>");
		}
	}

	/**
	 * For devices of the given levels that flag function 9, a positive interval turns temp-user
	 * cleanup on and sets its time, while zero or less turns it off. intervalTime must not be
	 * null.
	 */
	@Override
	public void setCleanTempUserTime(String levelIds, Integer intervalTime) {
		List<AccDevice> devList = accLevelBiz.getDevByLevel(levelIds);
		for (AccDevice dev : devList) {
			if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 9)) {
				if (intervalTime > 0){
					accDevCmdBiz.setCleanTempUserOn(dev, true);
					accDevCmdBiz.setCleanTempUserTime(dev, intervalTime);
				}else{
					accDevCmdBiz.setCleanTempUserOn(dev, false);
				}
			}
		}
	}

	/**
	 * Starts or stops the WG test only when the device flags function 10; otherwise it throws a
	 * business error.
	 */
	@Override
	public void openWgFmtTestForDevice(String devId, boolean openOrClose) {
		AccDevice accDevice = dao.get(Integer.parseInt(devId));
		if (accDeviceOptionBiz.getAccSupportFunListVal(Integer.parseInt(devId), 10)) {
			accDevCmdBiz.ctrlWGTest(accDevice, openOrClose);
		} else {
			throw new ZKBusinessException("${acc_dev_devNotSupportFunction}");
			
		}
	}

	@Override
	public AccDevice getDeviceBySn(String sn) {
		return dao.findUniqueBy("sn", sn);
	}

	/**
	 * True as soon as any device lacks function 7; false when there are no devices or all of them
	 * flag it.
	 */
	@Override
	public boolean checkDevNoSupportMultiCard() {
		List<AccDevice> deviceList = dao.getAll();
		for (AccDevice dev : deviceList) {
			if (!accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 7)) {
				return true;
			}
		}
		return false;
	}

	public String getAliasById(Integer id) {
		return ((AccDevice)get(id)).getAlias();
	}
	
	/**
	 * Mode "1" resets several features on the device, each only when it flags the matching
	 * function index. Mode "2" sends param as a raw command. Any other mode does nothing.
	 */
	@Override
	public void issueCustomCmd(String devId, String issueMode, String param) {
		AccDevice dev = dao.get(Integer.parseInt(devId));
		if (issueMode.equals("1")) {
			// The reader numbers of all the device's doors are gathered once for both reader
			// commands.
			List<Short> allReaderNo = new ArrayList<>();
			List<AccReader> readerList = accReaderBiz.findBy("door.device.id", dev.getId());
			for (AccReader accReader : readerList) {
				allReaderNo.add(accReader.getReaderNo());
			}
			// 下发关闭读头
			if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 0)) {
				// The digest is built from the module, SN, comm type and machine type and then
				// passed to CmdReaderGenerator to build the reader command.
				CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), false,
						CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), accDeviceOptionBiz);
				CmdReaderGenerator cmdReaderGenerator = new CmdReaderGenerator();
				CmdEgg cmdEgg = cmdReaderGenerator.setReaderOpt(cmdDigest, allReaderNo, (short)0, null);
				accDevCmdBiz.sendDevCmd(cmdEgg);
			}
			// 下发打开读头
			if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 1)) {
				CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), false,
						CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), accDeviceOptionBiz);
				CmdReaderGenerator cmdReaderGenerator = new CmdReaderGenerator();
				CmdEgg cmdEgg = cmdReaderGenerator.setReaderOpt(cmdDigest, allReaderNo, null, false);
				accDevCmdBiz.sendDevCmd(cmdEgg);
            }
			// 关闭门屏蔽标志
			if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 2)) {
				accDoorBiz.setDoorMaskFlagClose(dev, dev.getDoorList());
            }
			// 关闭并清除韦根格式
			if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 6)) {
				// WG site-code use is switched off before the three WG format tables are cleared.
				accDevCmdBiz.setWGFmtWithSitecodeOn(dev, false);
				accDevCmdBiz.clearDataByTableFromDev(dev, "WGFormat");
				accDevCmdBiz.clearDataByTableFromDev(dev, "ReaderWGFormat");
				accDevCmdBiz.clearDataByTableFromDev(dev, "DefaultWGFormat");
			}
			// 关闭多卡用户功能
			if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 7)) {
				accDevCmdBiz.setUserWithMulCardFunOn(dev, false);
				accDevCmdBiz.clearDataByTableFromDev(dev, "mulcarduser");
			}
			// 清除输入IO设置
			if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 8)) {
				accDevCmdBiz.clearDataByTableFromDev(dev, "InputIOSetting");
			}
			// 关闭清除临时用户
			if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 9)) {
				accDevCmdBiz.setCleanTempUserOn(dev, false);
			}
			// 清除验证方式时间段
			if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 12)) {
				accDevCmdBiz.clearDataByTableFromDev(dev, "DiffTimezoneVS");
				accDevCmdBiz.clearDataByTableFromDev(dev, "DoorVSTimezone");
				accDevCmdBiz.clearDataByTableFromDev(dev, "PersonalVSTimezone");
			}
		} else if (issueMode.equals("2")) {
			// 自定义
			accDevCmdBiz.sendDevCmd(dev, param, false);
		}
	}
}
