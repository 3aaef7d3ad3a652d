package com.zk.acc.web;

import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDevOpBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.util.AccDeviceUtil;
import com.zk.auth.aop.annotation.AuthLicenseFilterOperateAnnotation;
import com.zk.auth.aop.annotation.AuthLicenseFilterOperateAnnotations;
import com.zk.auth.entity.AuthUser;
import com.zk.bll.util.BllCommonUtil;
import com.zk.bll.web.DeviceAction;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.common.util.PageUtil;
import com.zk.common.util.ProcessUtil;
import com.zk.common.util.StringUtil;
import com.zk.common.util.Validator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope(value = "prototype")
@AuthLicenseFilterOperateAnnotations({
	@AuthLicenseFilterOperateAnnotation(opName = "issueVerifyParam", licenseCode = "accadvanced"),
	@AuthLicenseFilterOperateAnnotation(opName = "bindChannel", licenseCode = "vid")
})
public class AccDeviceAction extends DeviceAction<AccDevice, IAccDeviceBiz> {
	private static Logger logger = Logger.getLogger(AccDeviceAction.class);
	@Autowired
	private IAccDevOpBiz accDevOpBiz;
	@Autowired
	private IAccDevCmdBiz accDevCmdBiz;
	private java.io.File devFile;
	private String devFileFileName;
	private DictionaryMemoryUtils dictionary = DictionaryMemoryUtils.getInstance();
	private String realPath = ServletActionContext.getServletContext().getRealPath(File.separator + "fireware");
	private java.io.File filePath = null;
	private String upgradeIds = "";

	/**
	 * Gets the option parameters from the selected devices.
	 */
	@LogDB(items = {
		@LogDBItem(idsNameInReq = "ids", entityClass = "AccDevice", entityFields = {
			"alias", "sn" })
	})
	@SuppressWarnings("unchecked")
	public String getOptFromDev() {
		String ids = request.getParameter("ids");
		StringBuffer failedDev = new StringBuffer("");
		try {
			retStr = "ok";
			if (Validator.isNotNull(ids)) {
				List<AccDevice> devList = biz.findIn("id", idsArr);
				List<String> cmdIdList = new ArrayList<String>();
				Map<Integer, String> cmdIdAndDevNameMap = new HashMap<Integer, String>();
				for (AccDevice dev : devList) {
					if (AccDeviceUtil.getDevConnectState(dev.getSn()) != 1) {
						failedDev.append(dev.getAlias() + ",${common_dev_offlinePrompt}<br>");
						retStr = "500";
						request.setAttribute("getParamRes", retStr);
						request.setAttribute("errorReason", "${common_deviceConnError}");
						continue;
					}
					biz.evit(dev);
					int cmdIdTemp = 0;
					int optionCount = 3;
					if (AccDeviceUtil.isNewAccessControlDevice(dev)) {
						optionCount = 4;
					}
					for (int i = 1; i < optionCount; i++) {
						List<Integer> cmdIds = accDevOpBiz.getOptFromDev(dev, i, 300);
						for (int cmdId : cmdIds) {
							if (cmdId >= 0) {
								cmdIdTemp = cmdId;
								cmdIdList.add(String.valueOf(cmdId));
								cmdIdAndDevNameMap.put(cmdId, dev.getAlias());
							} else {
								if (cmdIdTemp != 0) {
									cmdIdList.remove(String.valueOf(cmdIdTemp));
									cmdIdAndDevNameMap.remove(cmdIdTemp);
								}
								String describe = (i == 1) ? "${acc_dev_baseOptionTip}" : "${acc_dev_funOptionTip}";
								failedDev.append(dev.getAlias() + ":" + describe + ",${common_op_failed}<br>");
								retStr = "400";
								request.setAttribute("getParamRes", retStr);
								request.setAttribute("errorReason", "${acc_dev_sendComandoTip}");
								break;
							}
						}
					}
				}
				if (cmdIdList.size() > 0) {
					Integer result = null;
					String cmdIds = cmdIdList.toString().replace("[", "").replace("]", "");
					JSONObject retJson = accDevOpBiz.getCmdRet(cmdIds, 300);
					String devAliaList = "";
					for (String cmdIdStr : cmdIdList) {
						result = retJson.has(cmdIdStr) ? retJson.getJSONObject(cmdIdStr).getInt("result") : null;
						if (failedDev.indexOf(cmdIdAndDevNameMap.get(Integer.parseInt(cmdIdStr))) == -1) {
							if (Validator.isNull(result)) {
								failedDev.append(cmdIdAndDevNameMap.get(Integer.parseInt(cmdIdStr))
										+ ",${common_op_failed}<br>");
								retStr = "400";
								continue;
							} else if (result < 0) {
								devAliaList += cmdIdAndDevNameMap.get(Integer.parseInt(cmdIdStr)) + " ";
								String failedInfo = (String) ((Map) dictionary.getDictionarysMap().get("commStatus"))
										.get(result.toString());
								failedInfo = Validator.isNotNull(failedInfo) ? failedInfo : result.toString();
								failedDev.append(cmdIdAndDevNameMap.get(Integer.parseInt(cmdIdStr))
										+ ",${common_op_failed},${common_dev_errorCode}:" + failedInfo + "<br>");
								retStr = "400";
							}
						}
					}
					if (retStr.equals("400")) {
						request.setAttribute("errorReason", "${common_dev_getDevOptFails}");
						request.setAttribute("errorDevices", devAliaList);
					}
					request.setAttribute("getParamRes", retStr);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		if (request.getAttribute("upgradeFW") == null) {
			this.writerRetResult(retStr, failedDev.toString());
		}
		return null;
	}

	/**
	 * 升级固件。
	 * 
	 * @return 返回null。
	 */
	public String upgradeFirmware() {
		ProcessUtil processUtil = null;
		upgradeIds = "";
		String upgrade = request.getParameter("upgrade");
		List<String> devIdsList = null;
		StringBuffer stringBuffer = new StringBuffer();
		try {
			processUtil = new ProcessUtil();
			processUtil.beginProcess("<font color='black'>${common_op_startProcessing}</font><br/>");
			if ("check".equals(upgrade)) {
				devIdsList = checkUpgradeFW();
				if ("".equals(msgStr)) {
					checkFirmVer(devIdsList);
				}
				stringBuffer.append(devIdsList.toString().replace("[", "").replace("]", "").replaceAll(" ", ""));
				stringBuffer.append(";");
				stringBuffer.append(upgradeIds);
			}
			if ("upgrade".equals(upgrade)) {
				upgradeFirmware(processUtil);
			}
		} catch (Exception e) {
			retStr = "400";
			logger.error("exception", e);
		} finally {
			if (retStr == "400") {
				processUtil.finishProcess("<font color='red'>${common_dev_upgradeFail}...</font><br/>");
			} else {
				if ("check".equals(upgrade)) {
					if (!"".equals(msgStr)) {
						processUtil.finishProcess("<font color='red'>" + msgStr + "</font><br/>");
					} else {
						processUtil
								.finishProcess("<font color='black'>${acc_dev_transferFilesTip}...</font><br/>");
					}
				}
				if ("upgrade".equals(upgrade)) {
					processUtil.finishProcess("<font color='black'>${common_progress_finish}</font><br/>");
				}
			}
			writerRetData(retStr, msgStr, stringBuffer.toString());
		}
		return null;
	}

	/**
	 * Upgrade device firmware.
	 * 
	 * <p>
	 * Optionally uploads and deletes the event records of the devices first,
	 * then stores the uploaded firmware on the server and sends the upgrade
	 * command to the devices. Devices that upgraded successfully are rebooted;
	 * after they reconnect their options are read again.
	 * </p>
	 * 
	 * @return null
	 */
	@LogDB(items = {
		@LogDBItem(idsNameInReq = "ids", entityClass = "AccDevice", entityFields = {
				"alias", "sn" })
	})
	public String upgradeFirmware(ProcessUtil processUtil) {
		try {
			String ids = request.getParameter("ids");
			String pullToPushDevIds = request.getParameter("pullToPushDevIds");
			String upgradeIds = request.getParameter("upgradeIds");
			String backup = request.getParameter("backup");
			String deleteEvent = request.getParameter("deleteEvent");
			String fileType = request.getParameter("devRadio");
			boolean uploadFlag = true;
			processUtil.setProcess(processUtil.new ProcessBean(100, 0,
					"<font color='black'>${acc_dev_transferFilesTip}...</font><br/>"));
			java.io.File filePath = null;
			List<Integer> cmdIdList = new ArrayList<Integer>();
			List<Integer> upgradeIdList = new ArrayList<Integer>();//升级的设备ID
			List<AccDevice> accDevList = new ArrayList<AccDevice>();
			if (Validator.isNotNull(pullToPushDevIds)) {
				accDevList = biz.findIn("id", StringUtil.stringToList(pullToPushDevIds));
				List<AccDevice> accDeviceList = biz.updateDevServerIpAndPort(accDevList);
				if (accDeviceList.size() > 0) {// 更新ip地址和端口失败
					int devSize = accDeviceList.size();
					for (int i = 0; i < devSize; i++) {
						int total = (100 / devSize) * (i + 1);
						AccDevice dev = accDeviceList.get(i);
						processUtil.setProcess(processUtil.new ProcessBean(100, total,
								"<font color='red'>" + dev.getAlias() + ":" + "${acc_dev_updateIPAndPortError}"
										+ "</font><br/>"));
					}
					uploadFlag = false;// 远程推拉ip地址和端口方式失败则直接跳过该升级类型
					upgradeIds = null;// 远程推拉ip地址和端口方式失败，不再上传事件记录
				}
			}
			if (Validator.isNotNull(upgradeIds)) {
				upgradeIdList = BllCommonUtil.stringToList(upgradeIds);
			}
			List<AccDevice> deviceList = biz.findIn("id", BllCommonUtil.stringToList(ids));
			if (upgradeIdList.size() > 0 && "1".equals(backup)) {
				processUtil.setProcess(processUtil.new ProcessBean(100, 0,
						"<font color='black'>${acc_dev_eventUploadStart}...</font><br/>"));
				List<AccDevice> devList = biz.findIn("id", upgradeIdList);
				int devSize = devList.size();
				for (int i = 0; i < devSize; i++) {
					int total = (10 / devSize) * (i + 1);
					AccDevice dev = devList.get(i);
					cmdIdList.add(accDevCmdBiz.getTableDataFromDev(dev, "transaction",
							false, true));
					processUtil.setProcess(processUtil.new ProcessBean(100, total,
							dev.getAlias() + ":" + "${common_dev_cmdSendSucceed}" + "<br/>"));
					processUtil
							.setProcess(processUtil.new ProcessBean(100, total, String.format(
									PageUtil.i18n("${common_dev_dealTimeout}"), 17
											+ PageUtil.i18n("${common_minutes}"))
									+ "<br/>"));
				}
				List<Integer> cmdIdArray = new ArrayList<Integer>(cmdIdList);
				int ret = biz.dealQueryDataFromRedis(cmdIdArray, 1000000, processUtil,
						false, false);
				if (ret == 0) {
					processUtil.setProcess(
							processUtil.new ProcessBean(100, 40, "${acc_dev_eventUploadEnd}...<br/>"));
					if ("1".equals(deleteEvent) && Validator.isNotNull(deviceList)) {
						processUtil.setProcess(
								processUtil.new ProcessBean(100, 40, "${acc_dev_deleteEvent}...<br/>"));
						for (AccDevice device : deviceList) {
							biz.clearDataByTableFromDev(device, "transaction");
						}
						processUtil.setProcess(
								processUtil.new ProcessBean(100, 40,
										"<font color='black'>${acc_dev_sendEventCmdSuccess}...</font><br/>"));
					}
				} else if (ret == -1) {
					retStr = "400";
					int cmdIdSize = cmdIdList.size();
					for (int i = 0; i < cmdIdSize; i++) {
						int total = (10 / cmdIdSize) * (i + 1);
						JSONObject retJson = accDevOpBiz.getCmdRet(cmdIdList.get(i) + "", 20);
						JSONObject obj = retJson.getJSONObject(cmdIdList.get(i) + "");
						if (obj.getInt("result") < 0) {
							AccDevice dev = (AccDevice) biz.findUniqueByProperty("sn", obj.getString("sn"));
							processUtil.setProcess(
									processUtil.new ProcessBean(100, total, "<font color='red'>"
											+ dev.getAlias() + ":" + "${acc_dev_eventUploadFailed}..."
											+ "</font><br/>"));
						}
					}
					uploadFlag = false;
					processUtil.setProcess(processUtil.new ProcessBean(100, 40,
							"<font color='red'>${acc_dev_tryAgain}...</font><br/>"));
				} else if (ret == 1) {
					uploadFlag = false;
					processUtil.finishProcess("<font color='#E57A14'>${common_progress_busyFailed}</font><br/>");
				}
			}
			if (uploadFlag) {
				if (devFileFileName != null && devFile != null) {
					if (realPath != null) {
						new java.io.File(realPath).mkdir();
						filePath = new java.io.File(new java.io.File(realPath), fileType + File.separator
								+ ((AuthUser) request.getSession().getAttribute("user")).getUsername() + File.separator
								+ "emfw.cfg");
						checkInsideFolder(new java.io.File(realPath), filePath);
						if (!filePath.getParentFile().getParentFile().exists()) {
							filePath.getParentFile().getParentFile().mkdirs();
						}
						if (!filePath.getParentFile().exists()) {
							filePath.getParentFile().mkdirs();
						}
						FileUtils.copyFile(devFile, filePath);
						devFile.delete();
						devFileFileName = null;
					}
				}
				processUtil.setProcess(processUtil.new ProcessBean(100, 45,
						"<font color='black'>${common_dev_fileUploadSuccess}...</font><br/>"));
				StringBuffer retCmdBuf = new StringBuffer();
				for (AccDevice device : deviceList) {
					retCmdBuf.append(accDevCmdBiz.upgradeFirmware("acc", device, filePath))
							.append(",");
				}
				processUtil.setProcess(processUtil.new ProcessBean(100, 50,
						"<font color='black'>${common_dev_cmdSendSucceed},${common_dev_upgrade}...</font><br/>"));
				processUtil
						.setProcess(processUtil.new ProcessBean(100, 50, String.format(
								PageUtil.i18n("${common_dev_dealTimeout}"), 10
										+ PageUtil.i18n("${common_minutes}"))
								+ "<br/>"));
				JSONObject retJson = accDevOpBiz.getCmdRet(retCmdBuf.substring(0, retCmdBuf.length() - 1),
						deviceList.size() * 10 + 600);
				List<AccDevice> devList = new ArrayList<AccDevice>();
				String[] cmdIdArray = retCmdBuf.toString().split(",");
				int len = cmdIdArray.length;
				for (int index = 0; index < len; index++) {
					if (!cmdIdArray[index].equals("") && !retJson.isNull(cmdIdArray[index])) {
						int total = ((50 / deviceList.size()) * (index + 1)) + 30;
						JSONObject obj = retJson.getJSONObject(cmdIdArray[index]);
						AccDevice dev = (AccDevice) biz.findUniqueBy("sn", obj.getString("sn"));
						if (obj.getInt("result") >= 0) {
							processUtil.setProcess(
									processUtil.new ProcessBean(70, total,
											"<font color='black'>" + dev.getAlias() + ":"
													+ "${common_dev_upgradeSuccess}" + ","
													+ "${common_dev_reboot}" + "..." + "</font><br/>"));
							accDevCmdBiz.reboot("acc", dev);
							devList.add(dev);
						} else {
							String failedInfo = (String) ((Map) dictionary.getDictionarysMap().get("commStatus"))
									.get(obj.getString("result"));
							failedInfo = Validator.isNotNull(failedInfo) ? failedInfo : obj.getString("result");
							processUtil.setProcess(processUtil.new ProcessBean(total + 20, total + 20,
									"<font color='red'>" + dev.getAlias() + ":" + "${common_dev_upgradeFail}"
											+ ",${common_dev_errorCode}:" + failedInfo + "..." + "</font><br/>"));
						}
					}
				}
				if (devList.size() > 0) {
					int count = 5;
					for (int i = 1; i <= count; i++) {
						if (i == 12) {
							processUtil.setProcess(
									processUtil.new ProcessBean(70 + i, 70 + i, "<font color='black'>"
											+ "..." + "</font><br/>"));
							break;
						}
						if (i == 1) {
							processUtil
									.setProcess(processUtil.new ProcessBean(70 + i, 70 + i,
											"<font color='black'>" + "${common_devOpType_connect}" + "..."
													+ "</font><br/>"));
							processUtil
									.setProcess(processUtil.new ProcessBean(70 + i, 70 + i, String
											.format(PageUtil.i18n("${common_dev_dealTimeout}"), 3
													+ PageUtil.i18n("${common_minutes}"))
											+ "<br/>"));
						} else {
							// keep waiting while the first rebooted device is still offline
							if (AccDeviceUtil.getDevConnectState(devList.get(0).getSn()) != 1) {
								count++;
							}
						}
						Thread.sleep(15000);
					}
					biz.pullToPushOperation(accDevList);
					Thread.sleep(10000);
					for (AccDevice dev : devList) {
						processUtil.setProcess(
								processUtil.new ProcessBean(85, 85,
										"<font color='black'>" + dev.getAlias() + ":"
												+ "${common_devOpType_dataUpdate}" + "..." + "</font><br/>"));
						processUtil.setProcess(processUtil.new ProcessBean(85, 85,
								String.format(PageUtil.i18n("${common_dev_dealTimeout}"),
										(5) + PageUtil.i18n("${common_minutes}")) + "<br/>"));
						request.setAttribute("ids", dev.getId());
						request.setAttribute("upgradeFW", "upgradeFW");
						getOptFromDev();
						String getParamRes = (String) request.getAttribute("getParamRes");
						if ("ok".equalsIgnoreCase(getParamRes)) {
							processUtil.setProcess(
									processUtil.new ProcessBean(90, 90,
											"<font color='black'>" + dev.getAlias() + ":"
													+ "${common_dev_upgradeSuccess}" + "</font><br/>"));
						} else {
							processUtil.setProcess(processUtil.new ProcessBean(100, 100,
									"<font color='red'>" + dev.getAlias() + ":"
											+ (String) request.getAttribute("errorReason") + "</font><br/>"));
						}
					}
					retStr = "ok";
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return null;
	}

	/**
	 * Saves the uploaded firmware file on the server.
	 * 
	 * @return 空
	 */
	public String saveUploadFileToServer() {
		try {
			String fileType = request.getParameter("devRadio");
			if (devFileFileName != null && devFile != null) {
				if (realPath != null) {
					new java.io.File(realPath).mkdir();
					filePath = new java.io.File(new java.io.File(realPath), fileType + File.separator
							+ ((AuthUser) request.getSession().getAttribute("user")).getUsername() + File.separator
							+ new java.io.File(devFileFileName).getName());
					checkInsideFolder(new java.io.File(realPath), filePath);
					if (!filePath.getParentFile().getParentFile().exists()) {
						filePath.getParentFile().getParentFile().mkdirs();
					}
					if (!filePath.getParentFile().exists()) {
						filePath.getParentFile().mkdirs();
					}
					FileUtils.copyFile(devFile, filePath);
					devFile.delete();
					devFileFileName = null;
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		this.writerRetData(retStr, msgStr, filePath);
		return null;
	}

	private static void checkInsideFolder(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String path = file.getCanonicalPath();
		if (!path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
			throw new IllegalArgumentException("Invalid file path");
		}
	}

}
