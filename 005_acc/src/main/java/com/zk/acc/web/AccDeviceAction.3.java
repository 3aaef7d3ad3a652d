package com.zk.acc.web;

import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDevOpBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.util.AccConstUtil;
import com.zk.auth.aop.annotation.AuthLicenseFilterOperateAnnotation;
import com.zk.auth.aop.annotation.AuthLicenseFilterOperateAnnotations;
import com.zk.bll.util.BllCommonUtil;
import com.zk.bll.web.DeviceAction;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.guard.license.bean.SystemFunction;
import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.common.util.PageUtil;
import com.zk.common.util.ProcessUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
@AuthLicenseFilterOperateAnnotations(
value = {
		@AuthLicenseFilterOperateAnnotation(
				opName = "issueVerifyParam",
                licenseCode = "accadvanced"), // 下发后台验证参数(服务器模式开启)
		@AuthLicenseFilterOperateAnnotation(
				opName = "bindChannel",
			    licenseCode = "vid") // 绑定通道
})
public class AccDeviceAction extends DeviceAction<AccDevice, IAccDeviceBiz> {
	private static Logger logger = Logger.getLogger(AccDeviceAction.class);
	
	@Autowired
	private IAccDevOpBiz accDevOpBiz;
	
	@Autowired
	private IAccDevCmdBiz accDevCmdBiz;
	
	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;
	
	private DictionaryMemoryUtils dictionary = DictionaryMemoryUtils.getInstance();
	
	//######### ajax请求start##############
	/**
	 * 上传记录
	 */
	@LogDB(items = {@LogDBItem(idsNameInReq = "devIds", entityClass = "AccDevice", entityFields = { "alias", "sn" })})
	public String uploadTransaction(){
		ProcessUtil dealRate = new ProcessUtil();
		List<AccDevice> devList = biz.findIn("id", BllCommonUtil.strToIntegerArray(request.getParameter("devIds")));
		dealRate.beginProcess("${common_op_startProcessing}...<br/>");
		String records = request.getParameter("get_records");
		boolean newLog = "1".equals(records);
		List<Integer> cmdIdList = new ArrayList<>();
		int total = 0;
		AccDevice dev = null;
		int devSize = devList.size();
		for(int i = 0; i < devSize; i++){
			dev = devList.get(i);
			if(!"3".equals(records)){
				cmdIdList.add(accDevCmdBiz.getTableDataFromDev(dev, "transaction", newLog, true));
			} else {
				cmdIdList.addAll(biz.checkUpdateAndGetTrans(dev, true));
			}
			dealRate.setProcess(dealRate.new ProcessBean(100, total, dev.getAlias() + ":" + "${common_dev_cmdSendSucceed}" + "<br/>"));
		}
		
		int ret = biz.dealQueryDataFromRedis(cmdIdList, 3600000, dealRate, newLog, "3".equals(records));
		if(ret == 0){
			retStr = "ok";//operate ok
			dealRate.finishProcess("${common_progress_finish}");
		} else if(ret == -1){
			dealRate.finishProcess("<font color='red'>${common_commStatus_getEventFailed}...</font><br/>");
		} else if(ret == 1){
			dealRate.finishProcess("<font color='#E57A14'>${common_progress_busyFailed}</font><br/>");
		}
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	/**
	 * 上传人员信息
	 */
	@LogDB(items = {@LogDBItem(idsNameInReq = "devIds", entityClass = "AccDevice", entityFields = { "alias", "sn" })})
	public String uploadPersonInfo(){
		String ids = request.getParameter("devIds");
		String dataType = request.getParameter("dataType");
		String dataCountOnly = request.getParameter("dataCountOnly");
		if (Validator.isNotNull(dataCountOnly) && "true".equals(dataCountOnly)) {
			sendCmdAndGetDataCount(Short.valueOf(dataType), ids);
		} else {
			String clientId = request.getParameter("clientId");
			if(!clientId.equals(request.getSession().getAttribute("beforeClientId"))){
				request.getSession().setAttribute("beforeClientId", clientId);
				biz.uploadPersonInfo(ids, dataType);
			}else {
				logger.info("---------clientId:" + clientId);
			}
		}

		writerRetResult(retStr, msgStr);
		return null;
	}
	/**
	 * 同步全部信息
	 */
	@LogDB(items = {@LogDBItem(idsNameInReq = "devIds", entityClass = "AccDevice", entityFields = { "alias", "sn" })})
	public String syncAllData(){
		ProcessUtil processUtil = new ProcessUtil();
		try {
			String[] optBox = request.getParameterValues("optBox");
			processUtil.beginProcess("${common_op_processing}...<br/>");
			List<AccDevice> list = biz.findIn("id", BllCommonUtil.strToIntegerArray(request.getParameter("devIds")));
			int size = list.size();
			for(int i = 0;i < size;i++) {
				AccDevice dev = list.get(i);
				int total = (int)((float)(i+1)/size *100);
				int lastTotal = (int)((i + 0.3)/(float)size*100);
				processUtil.setProcess(processUtil.new ProcessBean(30,lastTotal,dev.getAlias() + ":" + "${common_dev_syncPrompt}" + "<br/>"));
				accDevOpBiz.syncDataToDev(list.get(i),optBox);
				processUtil.setProcess(processUtil.new ProcessBean(100,total,dev.getAlias() + ":" + "${common_dev_syncSuccess}" + "<br/>"));
			}
			retStr = "ok";//operate ok
		}catch(Exception e) {
			retStr = "400";
			logger.error("exception",e);
		}finally {
			processUtil.finishProcess("${common_progress_finish},${common_progress_syncAllDataTip}");
			writerRetResult(retStr, msgStr);
		}
		return null;
	}

	/**
	 * 根据设备类型获取不同的同步参数
	 */
	public String syncAllDataByDevType() {
		try {
			String devType = request.getParameter("devType");
			String devIds = request.getParameter("devId");
			JSONObject data = new JSONObject();
			Set<String> funcSet = new LinkedHashSet<>();
			if ("CONTROL".equals(devType)) {
				funcSet = new LinkedHashSet<>(AccConstUtil.DEVICE_CONTROL_FUNCTION);
			} else if ("FINGERVEIN".equals(devType)) {
			} else if ("ONEMACHINE".equals(devType)){
				funcSet = new LinkedHashSet<>(AccConstUtil.DEVICE_ACCESS_FUNCTION);
			} else if ("WLOCK".equals(devType)){
				funcSet = new LinkedHashSet<>(AccConstUtil.DEVICE_WIRELESS_LOCK_FUNCTION);
			}
			List<AccDevice> devList = new ArrayList<>();
			if (Validator.isNotNull(devIds) && !devIds.equals("undefined")) {
				devList = biz.findIn("id", BllCommonUtil.strToIntegerArray(devIds));
			}
			for (AccDevice dev : devList) {
				if (accDeviceOptionBiz.isSupportFun(dev.getSn(), "~CardFormatFunOn")) {
					funcSet.add("wiegandFmt");
				}
				if (accDeviceOptionBiz.isSupportFun(dev.getSn(), "OutRelaySetFunOn")) {
					funcSet.add("outRelaySet");
				}
				if (dev.getCommType().equals((short) 3) && dev.getMachineType().shortValue() != 101) {
					funcSet.add("backgroundVerifyParam");
				}
				if (101 == dev.getMachineType().shortValue() && !funcSet.contains("firstPerson")) {
					funcSet.add("firstPerson");
				}
				if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 8)) {
					funcSet.add("auxinSet");
				}
				if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 12)) {
					funcSet.add("verifyModeRule");
				}
			}
			StringBuffer devFunc = new StringBuffer("");
			if (funcSet.size() > 0) {
				String selectAll = "${acc_dev_unselectAll}";
				devFunc.append("<table width='750px'><tr><td width='15%'><div><input type='button' style='width:100px;height:23px;' id='checkAll' name='checkAll' value='" + selectAll + "'/></div></td><td><div><table><tr>");
				int i = 0;
				for (String func : funcSet) {
					String funcName = "${acc_dev_" + func + "}";
					devFunc.append("<td width='15%'><input type='checkbox' id='" + func + "' name='optBox' value='" + func + "' checked='checked'/>" + funcName + "</td >");
					if ((i + 1) % 3 == 0) {
						devFunc.append("</tr><tr>");
					}
					i++;	
				}
			} else {
				devFunc.append("<table width='750px'><tr><td width='600px'><span class='warningImage'></span><span class='warningColor'>${acc_dev_noOption}</span></td></tr></table>");
			}
			devFunc.append("</tr></div></table>");
			data.put("function", devFunc);
			printWriter(data);
		} catch (Exception e) {
			logger.error("exception",e);
		}
		return null;
	}
	
	/**
	 * 下发后台验证参数
	 */
	@LogDB(items = {@LogDBItem(idsNameInReq = "devIds", entityClass = "AccDevice", entityFields = { "alias", "sn" })})
	public String issueBGVerifyParam(){
		String ids = request.getParameter("devIds");
		String enabled = request.getParameter("verifyParam");
		String offlineRule = request.getParameter("offlineRule");
		ProcessUtil processUtil = new ProcessUtil();
		try{
			if(LicenseCheckUtil.isSupportFunction(SystemFunction.ADVANCDACC) != LicenseCheckUtil.ResultCode.SUCCESS && enabled.equals(AccConstUtil.ENABLE.toString())){
				retStr = "expired";
				msgStr = PageUtil.i18n("${acc_validity_period}");
			}else{
				processUtil.beginProcess("${common_op_processing}...<br/>");
				List<AccDevice> devList = new ArrayList<>();
				if (Validator.isNotNull(ids)) {
					devList = biz.findIn("id", BllCommonUtil.strToIntegerArray(ids));	
				}
				StringBuffer retCmdBuf = new StringBuffer();
				for (int i = 0; i < devList.size();i++) {
					AccDevice dev = devList.get(i);
					retCmdBuf.append(accDevOpBiz.issueVerifyParamToDev(dev, enabled, offlineRule, true)).append(",");
					int lastTotal = (i + 1) * (50 / devList.size());
					processUtil.setProcess(processUtil.new ProcessBean(30,lastTotal, dev.getAlias() + ":" + "${common_dev_cmdSendSucceed}" + "<br/>${common_dev_waitResults}<br/>"));	
				}
				JSONObject retJson = accDevOpBiz.getCmdRet(retCmdBuf.substring(0, retCmdBuf.length() - 1), 500);
				String[] cmdIdArray = retCmdBuf.toString().split(",");
				int cmdIdArrayLen = cmdIdArray.length;
				AccDevice dev = null;
				for (int index = 0; index < cmdIdArrayLen; index++) {
					if (!cmdIdArray[index].equals("")) {
						int i = 1;
						int total = (i) * (50 / devList.size());
						if(!retJson.isNull(cmdIdArray[index])){
							JSONObject obj = retJson.getJSONObject(cmdIdArray[index]);
							String sn = obj.getString("sn");
							dev = (AccDevice)biz.findUniqueBy("sn", sn);
							String alias = dev.getAlias();
							int retCmdResult = obj.getInt("result");
							if (retCmdResult >= 0) {
								processUtil.setProcess(processUtil.new ProcessBean(100,total,alias + ":" + "${acc_dev_verifyParamSuccess}" + "<br/>"));
								biz.updateAutoServerMode(dev, enabled);
							} else if (retCmdResult <= -1) {
								@SuppressWarnings("unchecked")
								String failedInfo = (String)((Map<String, String>)dictionary.getDictionarysMap().get("commStatus")).get(obj.getString("result"));
								failedInfo = Validator.isNotNull(failedInfo)?failedInfo:obj.getString("result");
								processUtil.setProcess(processUtil.new ProcessBean(100,total,"${acc_dev_getInfoFail}" + "," + "${common_dev_errorCode}" + ":" + failedInfo + "</br>"));
							}
						}
						i++;
					}
				}
				retStr = "ok";//operate ok
			}
		}catch (Exception e){
			retStr = "400";
			logger.error("exception",e);
		}finally {
			processUtil.finishProcess("${common_progress_finish}");
			writerRetResult(retStr, msgStr);
		}
		return null;
	}
	

	/**
	 * 获取设备信息，判定License
	 */
	public String getDevInfo(){
		String data = null;
		try {
			String ipAddress = request.getParameter("ipAddress");
			String ipPort = request.getParameter("ipPort");
			String commPwd = request.getParameter("commPwd");
			String comAddress = request.getParameter("comAddress");
			String comPort = request.getParameter("comPort");
			String baudrate = request.getParameter("baudrate");
			String commType = request.getParameter("commTypeVal");
			String fourToTwo = request.getParameter("fourToTwo");
			String acpanelType = request.getParameter("acpanelType");
			String url = processConnectParam(commType,commPwd,ipAddress,ipPort,
					comAddress, comPort, baudrate);
			if (StringUtils.isNotBlank(acpanelType) && "4".equals(acpanelType)) {
				url = url + "&Door4ToDoor2=" + URLEncoder.encode(String.valueOf(fourToTwo), "UTF-8");
				String result = PropertiesUtil.sendWebRequest("pull/?type=setDoor4ToDoor2&" + url);
				JSONObject resultJson = new JSONObject(result);
				if (resultJson.has("result") && resultJson.getInt("result") >= 0) {
					Thread.sleep(30000);
				}
			}
			String devInfo = PropertiesUtil.sendWebRequest("pull/?type=getDevInfo&" + url); 
			JSONObject devInfoJson = new JSONObject(devInfo);
			if(devInfoJson.has("result") && devInfoJson.getInt("result") < 0){
				msgStr = getCommReason(devInfoJson.getString("result"));
				retStr = "500";  //operate failed
			}else{
				data = devInfoJson.getString("data");

				JSONObject optionJson = new JSONObject();
				String[] dataArray = data.split(",");
				for (String dataStr : dataArray) {
					String[] dataStrArray = dataStr.split("=");
					optionJson.put(dataStrArray[0], dataStrArray.length > 1?dataStrArray[1]:"");
				}
				if(optionJson.has("MachineType")) {
					logger.info("--------------------------pull license:" + LicenseCheckUtil.getDeviceCount(LicenseCheckUtil.LicenseModule.PULL));
					logger.info("--------------------------c3 license:" + LicenseCheckUtil.isSupportFunction(SystemFunction.C3));
					boolean dcpMachineFlag = false;
					if (optionJson.has("DCPMachine") && String.valueOf(AccConstUtil.ENABLE).equals(optionJson.get("DCPMachine"))) {
						dcpMachineFlag = true;
					}
					String machineType = optionJson.getString("MachineType");
					logger.info("--------------------------SN:" + optionJson.getString("~SerialNumber") + "--------------------------machineType:" + machineType);
					if (!dcpMachineFlag && (String.valueOf(4).equals(machineType) || String.valueOf(1).equals(machineType) || String.valueOf(2).equals(machineType))) {
						LicenseCheckUtil.ResultCode resultCode = LicenseCheckUtil.isSupportFunction(SystemFunction.C3);
						logger.info("-------------add " + "C3 dev " + "zh_CN" + "-------------resultCode:" + resultCode);
						if(LicenseCheckUtil.ResultCode.SUCCESS == resultCode){
							validDevCount(optionJson);
						} else {
							if (LicenseCheckUtil.ResultCode.UNSUPPORT == resultCode) {
								String deviceName = optionJson.has("~DeviceName")?optionJson.getString("~DeviceName"):"";
								msgStr = String.format(PageUtil.i18n("${acc_dev_noC3LicenseTip}"), deviceName);
							} else if (LicenseCheckUtil.ResultCode.TRIALEXPIRED == resultCode) {
								msgStr = PageUtil.i18n("${common_license_trialExpired}"); 
							} else if (LicenseCheckUtil.ResultCode.EXPIRED == resultCode) {
								msgStr = PageUtil.i18n("${common_license_expired}");
							} else if (LicenseCheckUtil.ResultCode.UNAUTH == resultCode) {
								msgStr = PageUtil.i18n("${auth_license_noLicense}"); 
							} else {
								msgStr = PageUtil.i18n("${auth_license_checkError}"); 
							}
							retStr = "noLicense";
						}	
					} else {
						validDevCount(optionJson);
					}
				} else{
					msgStr = String.format(PageUtil.i18n("${acc_dev_addError}"), "MachineType");
					retStr = "paramError";
				}
				
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		writerRetData(retStr,msgStr,data);
		return null;
	}
	
	//######### ajax请求end ##############

}
