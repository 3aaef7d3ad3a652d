package com.zk.acc.web;

import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDevOpBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDeviceOption;
import com.zk.acc.util.AccConstUtil;
import com.zk.acc.util.AccDeviceUtil;
import com.zk.acc.util.AccRedisUtil;
import com.zk.auth.aop.annotation.AuthLicenseFilterOperateAnnotation;
import com.zk.auth.aop.annotation.AuthLicenseFilterOperateAnnotations;
import com.zk.bll.util.BllCommonUtil;
import com.zk.bll.web.DeviceAction;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.guard.license.bean.SystemFunction;
import com.zk.common.util.PageUtil;
import com.zk.common.util.StringUtil;
import com.zk.common.util.Validator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
@AuthLicenseFilterOperateAnnotations({
		@AuthLicenseFilterOperateAnnotation(opName = "issueVerifyParam", licenseCode = "accadvanced"),
		@AuthLicenseFilterOperateAnnotation(opName = "bindChannel", licenseCode = "vid") })
public class AccDeviceAction extends DeviceAction<AccDevice, IAccDeviceBiz> {
	private static Logger logger = Logger.getLogger(AccDeviceAction.class);

	@Autowired
	private IAccDevOpBiz accDevOpBiz;
	@Autowired
	private IAccDevCmdBiz accDevCmdBiz;
	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;

	private AccDevice accDevice = new AccDevice();

	public String getById() {
		AccDevice tempDev = null;
		String type = "editPage";
		
		if (Validator.isNotNull(request.getParameter("id"))) {
			tempDev = biz.get(Integer.parseInt(request.getParameter("id")));
			request.setAttribute("tempAccDevice", tempDev);
			request.setAttribute("editPage", true);
			
			if (request.getParameter("type") != null) {
				type = request.getParameter("type");
				if (type.equals("issueParam")) {
					request.setAttribute("devId", request.getParameter("id"));
					return "issueParam";
				}
                if(tempDev != null){
				    // connect state 1: device is online
				    short devConnectState = AccDeviceUtil.getDevConnectState(tempDev.getSn());
				    if(devConnectState != 1){
    					request.setAttribute("failedReason", devConnectState);
    					return "devNotSupportFeatureTips";
    				}
                }
				if (type.equals("updateIpAddr")) {
					if (tempDev.getMachineType().shortValue() == 301) {
						request.setAttribute("failedReason", AccConstUtil.DEV_NOT_SUPPORT_FEATURE);
						type = "devNotSupportFeatureTips";
					}

					if (accDeviceOptionBiz.getAccSupportFunListVal(tempDev.getId(), 28)) {
						request.setAttribute("isSupportDualCard", true);
						try {
							int cmdId = accDevCmdBiz.getOptions(tempDev, "IPAddress1,NetMask1,GATEIPAddress1", 20);
							JSONObject retJson = accDevOpBiz.getCmdRet(String.valueOf(cmdId), 20);
							JSONObject obj = retJson.getJSONObject(String.valueOf(cmdId));

							if (obj.getInt("result") >= 0) {
								List<AccDeviceOption> list = accDeviceOptionBiz.findIn("name",
										new String[] { "IPAddress1", "NetMask1", "GATEIPAddress1"});
								for (AccDeviceOption devOpt : list) {
									request.setAttribute(devOpt.getName(), devOpt.getValue());
								}
							}
						} catch (JSONException e) {
						}
					}
				} else if (type.equals("updateCommPwd")) {
					boolean isExistOldPwd = true; 
					if (tempDev.getMachineType().equals((short) 101)) {
						request.setAttribute("isSupportChar", AccConstUtil.DEV_NOT_SUPPORT_FEATURE);
						if (Validator.isNull(tempDev.getCommPwd()) || "0".equals(tempDev.getCommPwd())) {
							isExistOldPwd = false;
						}
					} else {
						if (Validator.isNull(tempDev.getCommPwd())) {
							isExistOldPwd = false;
						}
					}
					
                    request.setAttribute("isExistOldPwd", isExistOldPwd); 
				} else if (type.equals("updateMThreshold")) {
					if (tempDev.getMachineType().shortValue() == 301 
							|| AccConstUtil.DEVICE_C3_MACHINE_TYPE.contains(tempDev.getMachineType())) {
						request.setAttribute("failedReason", AccConstUtil.DEV_NOT_SUPPORT_FEATURE);
						type = "devNotSupportFeatureTips";
					} else {
						String mThreshold = "";
						AccDeviceOption accDeviceOpt = biz.getAccDeviceOption(
								new String[] { "device.id", "name" },
								new Object[] { tempDev.getId(), "MThreshold" });
						if (accDeviceOpt != null) {
							mThreshold = accDeviceOpt.getValue();
						}
						request.setAttribute("mThreshold", mThreshold);
					}
				} else if (type.equals("updateIPCLinkServerIp")) {
					AccDeviceOption ipclinkFunOn = biz.getAccDeviceOption(
							new String[] { "device.id", "name" },
							new Object[] { tempDev.getId(), "IPCLinkFunOn" });

					if (Validator.isNotNull(ipclinkFunOn)) {
						request.setAttribute("IPCLinkFun", "support");
						request.setAttribute("IPCLinkFunOn", ipclinkFunOn.getValue());

						String ipStr = biz.getOptVal(tempDev.getSn(), "IPCLinkServerIP");
						if(!String.valueOf(0).equals(ipStr)) {
							request.setAttribute("IPCLinkServerIP", ipStr);
						}
					}
				} else if (type.equals("updateServerIPAndPort")) {
					if (tempDev.getCommType().shortValue() != 3) {
						request.setAttribute("failedReason", AccConstUtil.DEV_NOT_SUPPORT_FEATURE);
						type = "devNotSupportFeatureTips";
					}
				}
			} else {
				if (Validator.isNotNull(tempDev)) {
					if (biz.isSupportFun(tempDev.getSn(), "MachineTZFunOn")) {
						request.setAttribute("supportTimeZone", 1);
					}

					request.setAttribute("masterSlave", biz.getMasterSlave(tempDev.getSn()));
				}
			}
		}
		return type;
	}

	/**
	 * 根据设备ID字符串判断设备是否处于失效状态, 若失效则返回失效设备名称
	 * 
	 */
	public String isEnabled() {
		try {
			String devIds = request.getParameter("deviceId");
			StringBuffer disabled = new StringBuffer("");
			List<AccDevice> list = biz.findIn("id",BllCommonUtil.strToIntegerArray(devIds));

			for (AccDevice dev : list) {
				if (AccDeviceUtil.getDevConnectState(dev.getSn()) == 2) {
					disabled.append(dev.getAlias() + ",");
				}
			}
			printWriter(disabled);
		} catch (Exception e) {
			logger.error("exception", e);
		}

		return null;
	}

	/**
	 * 判断设备是否在线且为有效设备 
	 */
	public String isOnline() {
		try {
			String devIds = request.getParameter("deviceId");
			List<AccDevice> list = new ArrayList<>();
			if (Validator.isNotNull(devIds)) {
				list = biz.findIn("id", StringUtil.stringToList(devIds));
			}

			StringBuffer offLineAlias = new StringBuffer("");
			StringBuffer offLineIds = new StringBuffer("");
			JSONObject retJson = new JSONObject();
			for (AccDevice dev : list) {
				if (AccDeviceUtil.getDevConnectState(dev.getSn()) == 0) {
					offLineIds.append(dev.getId()).append(",");
					offLineAlias.append(dev.getAlias()).append(",");
				}
			}

			retJson.put("ids", offLineIds.length() > 0 ? offLineIds.substring(0, offLineIds.length() - 1) : offLineIds.toString());		
			retJson.put("alias", offLineAlias.length() > 0 ? offLineAlias.substring(0, offLineAlias.length() - 1) : offLineAlias.toString());
			printWriter(retJson);

		} catch (Exception e) {
			logger.error("exception", e);
		}

		return null;
	}
	
	/**
	 * 获取界面勾选设备ID,对相应设备做一系列验证
	 * 
	 */
	public String getDevIds() {
		String type = request.getParameter("type");
		String checkOffline = request.getParameter("checkOffline");
		if (type == null || type.isEmpty()) {
			return null;
		}
		List<AccDevice> list = biz.findIn("id", idsArr);

		Map<String, String> devNameMap = new HashMap<>();
		StringBuffer disabledDevName = new StringBuffer("");
		StringBuffer offlineDevName = new StringBuffer("");
		StringBuffer supportDevFun = new StringBuffer("");
		AccDevice dev = null;
		StringBuffer retIds = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			dev = list.get(i);
			String name = "";
			if (AccDeviceUtil.getDevConnectState(dev.getSn()) == 1) {
				name = dev.getDeviceName();
				if (type.equals("uploadPersonInfo")) {
					retIds.append(dev.getId()).append(",");
					if (!devNameMap.containsKey(name)) {
						devNameMap.put(name, name);
						String isRemind = "";
						if (101 == dev.getMachineType().shortValue()
								&& dev.getCommType().shortValue() == 3
								&& !dev.getIsRegistrationDevice()) {
							isRemind = "1";
						} else {
							isRemind = "0";
						}

						String authority = "1000";
						if (101 == dev.getMachineType().shortValue()
								&& dev.getCommType().shortValue() == 3) {
							authority = biz.getFingerFvFaceFunOn(dev.getSn());

						} else {
		
							if (accDeviceOptionBiz.isSupportFun(dev.getSn(),"~IsOnlyRFMachine")) {
								authority = "0000";
							}
						}
						supportDevFun.append(name + ":" + authority + isRemind + ",");
					}
				} else if (type.equals("uploadTransaction")) {
					retIds.append(dev.getId()).append(",");
					if (!devNameMap.containsKey(name)) {
						String isSupportAccount = "0";
						devNameMap.put(name, name);
						if(AccDeviceUtil.isNewAccessControlDevice(dev)
								|| accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 11)) {
							isSupportAccount = "1";
						}
						supportDevFun.append(name + ":" + isSupportAccount + ",");
					}
				} else {
						retIds.append(dev.getId()).append(",");
						devNameMap.put(name, name);
				}
			} else {
				if (AccDeviceUtil.getDevConnectState(dev.getSn()) == 2) {
					disabledDevName.append(dev.getAlias()).append(",");
				} else {
					if (Validator.isNotNull(checkOffline)) {
						name = dev.getDeviceName();
						devNameMap.put(name, name);
					} else {
						offlineDevName.append(dev.getAlias()).append(",");
					}
				}
				list.remove(i);
				i--;
			}
		}
		
		StringBuffer devName = new StringBuffer("");
		boolean isNeed = false;
		for (String key : devNameMap.keySet()) {
			devName.append(devNameMap.get(key)).append(":");
			for (int j = 0, len = list.size(); j < len; j++) {
				//查找在索引下的且在线的具体设备
				if ((Pattern.compile(key).matcher(list.get(j).getDeviceName()).find() || key.equals(list.get(j).getDeviceName()))
						&& AccDeviceUtil.getDevConnectState(list.get(j).getSn()) == 1) {
					isNeed = true;
					devName.append(list.get(j).getAlias() + "&" + list.get(j).getId()).append(",");
				}
			}
			if (isNeed) {
				 devName.append(";");	
			} else {
				if (devName.indexOf(";") < 0) {
					devName = new StringBuffer("");
				} else {
					devName.substring(0, devName.lastIndexOf(";") - 1);
				}
			}
		}

		request.setAttribute("retIds",
				retIds.toString().equals("") ? "" : retIds.substring(0, retIds.length() - 1));
		request.setAttribute("devicesName",
				devName.toString().equals("") ? "" : devName.substring(0, devName.length() - 1));
		request.setAttribute("disabledDevName", disabledDevName.toString().equals("") ? "" :
				disabledDevName.substring(0, disabledDevName.length() - 1));
		request.setAttribute("offlineDevName", offlineDevName.toString().equals("") ? "" : 
				offlineDevName.substring(0, offlineDevName.length() - 1));
		request.setAttribute("supportDevFun", supportDevFun.toString().equals("") ? "" :
				supportDevFun.substring(0, supportDevFun.toString().length() - 1));
		if (Validator.isNotNull(checkOffline)) {
			request.setAttribute("checkOffline", checkOffline);
		}

		return type;
	}
	
	/**
	 * 获取设备名称
	 * 
	 */
	public String getDevName() {
		String devIds = request.getParameter("devIds");
		if (Validator.isNotNull(devIds)) {
			StringBuffer devName = new StringBuffer("");
			List<AccDevice> devList = biz.findIn("id", BllCommonUtil.stringToList(devIds));
			for (AccDevice accDevice : devList) {
				devName.append(accDevice.getAlias()).append(",");
			}

			request.setAttribute("devIds", devIds);
			request.setAttribute("devicesName", devName.toString().equals("") ? "" : 
				devName.substring(0, devName.length() - 1));
			return "uploadEventsPrompt";
		}
		return null;
	}
	
	/**
	 * 获取发布高级验证参数的设备Id
	 * 
	 */
	public String getDevIdsByIssueBgValid() {
		String type = request.getParameter("type");		
		if (type == null || type.isEmpty()) {
			return null;
		}
		List<AccDevice> list = new ArrayList<>();
		if (Validator.isNotNull(ids)) {
			list = biz.findIn("id", idsArr);
		}

		StringBuffer open = new StringBuffer("open:");
		StringBuffer colse = new StringBuffer("close:");
		StringBuffer idsBuffer = new StringBuffer();
		StringBuffer disabledDevName = new StringBuffer("");
		StringBuffer noSupportDevName = new StringBuffer("");
		StringBuffer offlineDevName = new StringBuffer("");

		for (AccDevice dev : list) {
			if (dev.getCommType().shortValue() == 3 &&
					dev.getMachineType().shortValue() != 301 &&
					dev.getMachineType().shortValue() != 101) {
				if (AccDeviceUtil.getDevConnectState(dev.getSn()) == 1) {
					if (biz.isSupportDevParam(dev.getSn(),"AutoServerMode")) {
						colse.append(dev.getAlias()).append("&").append(dev.getId()).append(",");
					} else {
						open.append(dev.getAlias()).append("&").append(dev.getId()).append(",");
					}
					idsBuffer.append(dev.getId()).append(",");
				} else {
					if (AccDeviceUtil.getDevConnectState(dev.getSn()) == 2) {
						disabledDevName.append(dev.getAlias() + ",");
					} else {
						offlineDevName.append(dev.getAlias() + ",");
					}
				}
			} else {
				noSupportDevName.append(dev.getAlias() + ",");
			}
		}

		if (idsBuffer.length() > 0) {
			request.setAttribute("ids", idsBuffer.substring(0, idsBuffer.length() - 1).toString());
		}
		
		String ret = "";
		if (open.length() > 6) {
			ret = open.substring(0, open.length() - 1) + ";" + colse.substring(0, colse.length() - 1);
		} else {
			ret = colse.substring(0, colse.length() - 1) + ";" + open.substring(0, open.length() - 1);
		}
		
		request.setAttribute("devicesName", ret);
		request.setAttribute("disabledDevName", disabledDevName.length() > 0 ?
				disabledDevName.substring(0, disabledDevName.length() - 1) : null);
		request.setAttribute("noSupportDevName", noSupportDevName.length() > 0 ?
				noSupportDevName.substring(0, noSupportDevName.length() - 1) : null);
		request.setAttribute("offlineDevName", offlineDevName.length() > 0 ?
				offlineDevName.substring(0, offlineDevName.length() - 1) : null);
		request.setAttribute("validity", 
				(LicenseCheckUtil.isSupportFunction(SystemFunction.ADVANCDACC) == LicenseCheckUtil.ResultCode.SUCCESS) ? 1 : 0);
		
		return type;
	}
	
	/**
	 * 获取远程同步数据控制的设备Id
	 * 
	 */
	public String getDevIdsBySyncData() {
		String type = request.getParameter("type");
		if (type == null || type.isEmpty()) {
			return null;
		}
		List<AccDevice> list = biz.findIn("id", idsArr);
		StringBuffer devName = new StringBuffer("");
		StringBuffer disabledDevName = new StringBuffer("");
		AccDevice dev = null;
		StringBuffer retIds = new StringBuffer();
		Map<String, StringBuffer> devNameMap = new HashMap<>();
		for (int i = 0, len = list.size(); i < len; i++) {
			dev = list.get(i);
			short machineType = dev.getMachineType();
			if (AccDeviceUtil.getDevConnectState(dev.getSn()) != 2) {
				retIds.append(dev.getId()).append(",");	
				String devTypeName = AccConstUtil.MACHINETYPE_DEVTYPE.get(machineType);
				if(devTypeName == null) {
					//为null判定为门禁现在所有MACHINE_TYPE
					devTypeName = AccConstUtil.MACHINETYPE_DEVTYPE.get(AccConstUtil.DEVICE_CONTROL);
				}
				if (devNameMap.containsKey(devTypeName) ){	//add 同类型的名称
					devNameMap.get(devTypeName).append(dev.getAlias() + "&" + dev.getId() + ",");
				} else {			//new添加 新的同类型的设备名称
					StringBuffer devNameBuf = new StringBuffer(devTypeName + "-" + PageUtil.i18n(AccConstUtil.DEV_NAME_MAP.get(devTypeName)) +
								":" + dev.getAlias() + "&" + dev.getId() +",");
					devNameMap.put(devTypeName, devNameBuf);
				}
			} else {
				disabledDevName.append(dev.getAlias() + ",");
			}
		}
		//devName显示格式为: 设备类型-设备名称:设备名1&设备Id,设备名2&设备Id;设备类型-设备名称:设备名1&设备Id,...
		for (StringBuffer nameBuf : devNameMap.values()) {
			devName.append(nameBuf.substring(0, nameBuf.length() - 1) + ";");
		}

		request.setAttribute("devids", retIds.length() > 0 ? retIds.substring(0, retIds.length() - 1) : null);
		request.setAttribute("devicesName", devName.length() > 0 ? devName.substring(0, devName.length() - 1) : null);
		request.setAttribute("disabledDevName", disabledDevName.length() > 0 ?
				disabledDevName.substring(0, disabledDevName.length() - 1) : null);

		return type;
	}


	
	/**
	 * 远程读取用户信息
	 * 
	 */
	public String readUserInfo() {
		AccRedisUtil.set("operator", "readerUserInfo"); 
		String ret = sendCmdAndReadData(this.idsArr);
		if (!"400".equals(ret)) {
			retStr = "ok";
		}
		
		writerRetResult(retStr, null);
		return null;
	}

}
