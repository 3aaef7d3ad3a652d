package com.zk.acc.web;

import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDevOpBiz;
import com.zk.acc.biz.IAccDeviceAuthorizeBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDeviceAuthorize;
import com.zk.acc.export.AccDeviceExport;
import com.zk.auth.aop.annotation.AuthLicenseFilterOperateAnnotation;
import com.zk.auth.aop.annotation.AuthLicenseFilterOperateAnnotations;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.entity.BaseArea;
import com.zk.bll.web.DeviceAction;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.BeanUtils;
import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
@AuthLicenseFilterOperateAnnotations({
	@AuthLicenseFilterOperateAnnotation(
		opName = "issueVerifyParam",
		licenseCode = "accadvanced"),
	@AuthLicenseFilterOperateAnnotation(
			opName = "bindChannel",
			licenseCode = "vid")})
public class AccDeviceAction extends DeviceAction<AccDevice, IAccDeviceBiz> {
	private static Logger logger = Logger.getLogger(AccDeviceAction.class);

	@Autowired
	private IAccDevOpBiz accDevOpBiz;

	@Autowired
	private IAccDevCmdBiz accDevCmdBiz;

	@Autowired
	private IAccDeviceAuthorizeBiz accDeviceAuthorizeBiz;

	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;

	private AccDevice accDevice = new AccDevice();

	private File devFile;

	private String devFileContentType;

	private String devFileFileName;

	private DictionaryMemoryUtils dictionary = DictionaryMemoryUtils
			.getInstance();

	private static final String NEW_RECORDS = "1";
	private static final String CHECK_NEW_RECORDS = "3";

	private String realPath = ServletActionContext.getServletContext()
			.getRealPath(File.separator + "fireware");

	private File filePath = null;

	private static final String DEV_COMM_EXCEPTION = "commException";

	private static final String DEV_PWD_ERROR = "pwdError";

	private static final String DEV_HASBEENSET_COMBOPENDOOR = "hasBeenSetCombOpenDoor";

	private String upgradeIds = "";

	private static final int defWaitCount = 5;

	private static final int maxWaitCount = 12;

	private static final String DEV_UPGRADEFIRMWARE_FILENAME = "emfw.cfg";

	private static final int DEV_PERS_MAXPERCENTAGE = 90;

	private static final int RS485ADDR_SEARCHRANGE_MAX = 4;

	@Autowired
	public void setDevOpBiz(IAccDevOpBiz accDevOpBiz) {
		this.devOpBiz = accDevOpBiz;
	}

	@Autowired
	public void setDevCmdBiz(IAccDevCmdBiz accDevCmdBiz) {
		this.devCmdBiz = accDevCmdBiz;
	}

	@Override
	public String getAll() {
		String filterPersonIds = request.getParameter("filterIds");
		if(filterPersonIds != null){
			pager.putConnectHql(" and" + PageUtil.processInConnectHql("not in", "e.id", filterPersonIds));
		}
		String personIds = request.getParameter("findEmpIds");
		if (personIds != null && !"".equals(personIds)) {
			pager.putConnectHql(" and" + PageUtil.processInConnectHql("in", "e.id", personIds));
		}
		entity = accDevice;
		return super.getAll();
	}

	@LogRequest(requestParams = "accDevice.alias/accDevice.sn")
	public String edit() {
		String data = "";
		String clearAllData = request.getParameter("clearAllData");
		String acpanelOptions = request.getParameter("acpanelOptions");
		String masterSlave = request.getParameter("masterSlave"); // 添加主从机

		String accLevelId = request.getParameter("accLevelId");

		if(accDevice.getFourToTwo()==null){
			accDevice.setFourToTwo(false);  //设置默认值
		}
		if (accDevice.getId() == null) {
			((IAccDeviceBiz) biz).addDev(accDevice, clearAllData,
					acpanelOptions, masterSlave, accLevelId);
			data = accDevice.getIpAddress();
			if (Validator.isNotNull(accLevelId)) {
				((IAccDeviceBiz) biz).setUserAuthorizeToDev(acpanelOptions,
						accLevelId);
			}
		} else {
			((IAccDeviceBiz) biz).editDev(accDevice, masterSlave);
			data = "edit";
		}
		writerRetData(retStr, msgStr, data);
		return null;
	}

	@LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AccDevice", entityFields = {
			"alias", "sn" }))
	public String del() {
		((IAccDeviceBiz) biz).delDevHandle(ids);
		writerRetResult(retStr, msgStr);
		return null;
	}

	@LogProp
	public String export() {
		try {
			String queryConditions = request.getParameter("queryConditions");
			String hql = SQLUtil.getHQL("acc.accDeviceAction.getDevice");
			hql += " " + AuthPermUtil.getFilterHqlByUser(AccDevice.class, "e");
			List<String> params = new ArrayList<>();
			params.add("baseArea.name");
			hql = ExportUtil.packageHQL(queryConditions, params, hql);//组装查询条件
			if(hql.contains("order by id")){
				hql = hql.substring(0,hql.indexOf("order"))+" order by e.id asc";
			}
			List<Map<String, String>> accDeviceBeanList = this.getDataSource(hql);
			List<AccDeviceExport> exportDataList = analyzeExportData(accDeviceBeanList);
			Map<String, List<String>> converContent = new HashMap<>();
			List<String> commTypeValue = new ArrayList<>();
			commTypeValue.add("1=" + "TCP/IP");
			commTypeValue.add("2=" + "RS485");
			commTypeValue.add("3=" + "HTTP");
			converContent.put("commType", commTypeValue);
			List<String> netConnectModeValue = new ArrayList<>();
			netConnectModeValue.add("0=" + ApplicationContextUtil.getValue("acc_dev_netModeWired"));
			netConnectModeValue.add("1=" + ApplicationContextUtil.getValue("acc_dev_netMode4G"));
			netConnectModeValue.add("2=" + ApplicationContextUtil.getValue("acc_dev_netModeWifi"));
			converContent.put("netConnectMode", netConnectModeValue);
			List<String> ableValue = new ArrayList<>();
			ableValue.add("true=" + ApplicationContextUtil.getValue("common_enable"));
			ableValue.add("false=" + ApplicationContextUtil.getValue("common_disable"));
			ableValue.add(" = ");
			converContent.put("enabled", ableValue);
			List<String> registrationDeviceValue = new ArrayList<>();
			registrationDeviceValue.add("true=" + ApplicationContextUtil.getValue("common_yes"));
			registrationDeviceValue.add("false=" + ApplicationContextUtil.getValue("common_no"));
			registrationDeviceValue.add(" = ");
			converContent.put("isRegistrationDevice", registrationDeviceValue);
			return exportNew(exportDataList,null,converContent,null);
		} catch (Exception e) {
			exportResult = 2;
			throw new RuntimeException(e);
		} 
	}

	private List<AccDeviceExport> analyzeExportData(List<Map<String, String>> accDeviceBeanList){
		List<AccDeviceExport> exportDataList = new ArrayList<>();
		AccDeviceExport eleDeviceExport = null;
		Map<String, String> map = null;
		String rs485Param = "";
		for(int i = 0; i < accDeviceBeanList.size(); i++){
			// 对每个设备集合赋值
			map = accDeviceBeanList.get(i);
			rs485Param = "";
			eleDeviceExport = new AccDeviceExport();
			for (Map.Entry<String, String> entry : map.entrySet()) {
				String key = entry.getKey();
				if (!key.matches("areaName")) {
					setReflectionField(eleDeviceExport, key, entry.getValue());
				}
			}
			// 组合串口参数 如：COM1(1) 9600
			if (null != map.get("comPort") && null != map.get("comAddress")) {
				rs485Param = String.format("COM%s(%s) %s", map.get("comPort"), map.get("comAddress"), map.get("baudrate"));
			}
			BaseArea baseArea = new BaseArea();
			baseArea.setName(map.get("areaName"));
			eleDeviceExport.setRs485Param(rs485Param);
			eleDeviceExport.setBaseArea(baseArea);
			exportDataList.add(eleDeviceExport);
		}
		return exportDataList;
	}

	private void setReflectionField(Object obj, String key, Object value){
		try {
			BeanUtils.forceSetProperty(obj, key, value);
		} catch (Exception e) {
			logger.error(e);
		}
	}


	@LogProp
	public String searchDev() {
		String devArrayInfo = null;
		String devOptionInfo = null;
		JSONObject devInfoJson = null;
		try {
			devArrayInfo = PropertiesUtil.sendWebRequest("pull/?type=searchDev");
			devInfoJson = new JSONObject(devArrayInfo);
			int ret = devInfoJson.getInt("result");
			String data = devInfoJson.getString("data");
			JSONArray devArray = new JSONArray();
			Map<String, String> snMap = new HashMap<>();

			if(ret < 0){
				msgStr = getCommReason(String.valueOf(ret));
				retStr = DEV_COMM_EXCEPTION;
			}else{
				if(data!=null&&!"".equals(data)){
					String paramItems = "~SerialNumber,MaxMCUCardBits,MachineType";
					devOptionInfo  = PropertiesUtil.sendWebRequest("pull/?type=searchDevEx&paramItems=" + paramItems);
					Map<String, Map<String, String>> devOptionMap = new HashMap<>();
					JSONObject devOptionJson = new JSONObject(devOptionInfo);
					String optionData = devOptionJson.getString("data");
					if(optionData != null && !"".equals(optionData)){
						String[] devOptionArray = optionData.split("\r\n");
						Set<String> optionList = new HashSet<>(Arrays.asList(devOptionArray));
						String[] devOptions = null;
						String optionKey = "";
						String optionValue = "";
						for(String devOptionStr : optionList){
							devOptions = devOptionStr.split(",");
							String mapKey = null;
							Map<String, String> optionMap = new HashMap<>();
							for(String option : devOptions){
								optionKey = option.split("=")[0];
								if(option.split("=").length > 1){
									optionValue = option.split("=")[1];
								}else{
									optionValue = "";
								}
								if(optionKey.equals("~SerialNumber")){
									mapKey = optionValue;
									continue;
								}else{
									optionMap.put(optionKey, optionValue);
								}
							}
							if(StringUtils.isNotBlank(mapKey)){
								if(Validator.isNotNull(optionMap)){
									devOptionMap.put(mapKey, optionMap);
								}
							}
						}
					}

					String[] devInfoArray = data.split("\r\n");
					Set<String> searchList = new HashSet<>(Arrays.asList(devInfoArray));
					String[] devInfo = null;
					String[] devOption = new String[2];
					Map<String, String> macMap = new HashMap<>();
					JSONObject devJson = null;
					for (String devInfoStr : searchList) {
						if(devInfoStr.replaceAll(" ", "").toUpperCase().contains("DEVICE=EC")){
							continue;
						}
						devInfo = devInfoStr.split(",");
						devJson = new JSONObject();
						for (int y = 0; y < devInfo.length; y++) {
							if (devInfo[y].split("=").length > 1) {
								devOption = devInfo[y].split("=");
							} else {
								devOption[0] = devInfo[y].split("=")[0];
								devOption[1] = "";
							}

							devJson.put(devOption[0], devOption[1]);

							if ("SN".equals(devOption[0])) {
								if ("".equals(devOption[1])) {
									devJson.put("exception", "${common_dev_snNull}");
								} else {
									snMap.put(devOption[1], "");

									if(devOptionMap.containsKey(devOption[1])){
										Map<String, String> exOption = devOptionMap.get(devOption[1]);
										for(String key : exOption.keySet()){
											devJson.put(key, exOption.get(key));
										}
									}
								}
							}
							// MAC地址重复给予提示
							else if ("MAC".equals(devOption[0])) {
								if (macMap.containsKey(devOption[1])) {
									devJson.put("exception", "${common_dev_macAddress}${common_dev_duplicateData}");
								} else {
									macMap.put(devOption[1], "");
								}
							} else if ("Device".equals(devOption[0])) {
								if(StringUtils.isBlank(devOption[1])) {
									devJson.put("exception", "${acc_dev_deviceNameNull}");
								}
							}else if("AccSupportFunList".equals(devOption[0])) {
								if(StringUtils.isNotBlank(devOption[1])){
									devJson.put("isSupportMultiCard", 
											accDeviceOptionBiz.getAccSupportFunListVal(devJson,7));
								}
							}
						}

						if (devJson.length() > 0) {
							devArray.put(devJson);
						}
					}
				}
			}
			//开始处理，待授权设备信息集合
			List<AccDeviceAuthorize> accDeviceAuthorizationList = accDeviceAuthorizeBiz.getAll();
			for(AccDeviceAuthorize accDeviceAuthorize: accDeviceAuthorizationList){//轮询待授权设备集合
				Timestamp nowTime = new Timestamp(new Date().getTime());
				SimpleDateFormat formatter =new SimpleDateFormat("yyyyMMddHHmmss");
				AccDevice accDevice= (AccDevice)((IAccDeviceBiz) biz).findUniqueBy("sn", accDeviceAuthorize.getSn());
				if(Validator.isNull(accDevice)&&Long.parseLong(formatter.format(nowTime)) - Long.parseLong(formatter.format(accDeviceAuthorize.getUpdateTime())) > 600){
					accDeviceAuthorizeBiz.delete(accDeviceAuthorize);
					continue;
				}
				if(snMap.containsKey(accDeviceAuthorize.getSn())){
					continue;
				}
				JSONObject devJson = new JSONObject();
				devJson.put("SN", accDeviceAuthorize.getSn());
				devJson.put("IP", accDeviceAuthorize.getIpAddress());
				devJson.put("Device", accDeviceAuthorize.getDeviceName());
				devJson.put("NetMask", accDeviceAuthorize.getSubnetMask());
				devJson.put("GATEIPAddress", accDeviceAuthorize.getGateway());
				devJson.put("Protype", "push");
				devJson.put("Authorize", "true");
				if(StringUtils.isNotBlank(accDeviceAuthorize.getDevInfo())){
					JSONObject devInfo = new JSONObject(accDeviceAuthorize.getDevInfo());
					devJson.put("isSupportMultiCard", 
							accDeviceOptionBiz.getAccSupportFunListVal(devInfo, 7) + "");
						if(devInfo.has("MaxMCUCardBits")){ //设置最大卡号位数
							devJson.put("MaxMCUCardBits", devInfo.get("MaxMCUCardBits"));
						}
				}
				devArray.put(devJson);
			}
			devInfoJson = new JSONObject();
			devInfoJson.put("devCount", devArray.length());
			devInfoJson.put("devData", devArray);
			devInfoJson.put("nowTime", request.getParameter("nowTime"));

			String isSupportHttps = PropertiesUtil.getProperties().getProperty("isSupportHttps","false");
			devInfoJson.put("isSupportHttps", isSupportHttps);
			retStr = "ok";
		} catch (Exception e) {
			logger.error("searchDevice Error", e);
			throw new RuntimeException(e);
		}
		writerRetData(retStr, msgStr, devInfoJson);
		return null;
	}

	/**
	 * 
	 * 功能描述：检测RS485地址
	 */
	public String search485Dev() {
		String serialPortNo = request.getParameter("serialPortNo");
		int rs485AddrFrom = Integer.parseInt(request.getParameter("addrFrom"));
		int rs485AddrTo = Integer.parseInt(request.getParameter("addrTo"));
		String baudRate = request.getParameter("baudRate");
		JSONArray devArray = new JSONArray();

		int addrRange =  (rs485AddrTo - rs485AddrFrom)/RS485ADDR_SEARCHRANGE_MAX;
		int tempAddrFrom = rs485AddrFrom;
		int tempAddrTo = 0;
		try {
			for(int j = 0; j <= addrRange; j++){
				tempAddrTo = tempAddrFrom + RS485ADDR_SEARCHRANGE_MAX  - 1;
				if(rs485AddrTo < tempAddrTo){
					tempAddrTo = rs485AddrTo;
				}
				String rs485range = tempAddrFrom + "-" +tempAddrTo;
				String devStatInfo = PropertiesUtil.sendWebRequest("pull/?type=search485Dev&serialPortNo=" + serialPortNo +"&addrRange="+rs485range+"&baudRate="+baudRate );
				JSONObject devStatJson = new JSONObject(devStatInfo);
				// 用于判断串口是否被占用
				JSONObject tempJson = new JSONObject();
				tempJson.put("serialPortNo", serialPortNo);
				tempJson.put("baudRate", baudRate);
				tempJson.put("description", "${common_commStatus_serialPortTakeUp}");
				tempJson.put("add", false);
				tempJson.put("isExist", "${common_no}");
				// 已存在的设备地址
				JSONObject devJson = null;
				List<Short> existComAddressList = ((IAccDeviceBiz) biz).find(
						String.format(SQLUtil.getHQL("acc.deviceAction.getExist485DevAddr"),
								Integer.parseInt(serialPortNo),
								Integer.parseInt(baudRate),
								tempAddrFrom, tempAddrTo));
				for (int i = tempAddrFrom; i <= tempAddrTo; i++) {
					devJson = new JSONObject(tempJson.toString());
					devJson.put("addr", i);
					String isExist = "${common_yes}";
					if (existComAddressList.contains((short)i)) {
						devJson.put("isExist", isExist);
						devJson.put("add", true);
						devJson.put("description", "${acc_dev_serialPortExist}");
					} else if(devStatJson.getBoolean(i+"")){
						devJson.put("isExist", isExist);
						devJson.put("description", "${acc_dev_serialPortExist}");
					}
					devArray.put(devJson);
				}
				tempAddrFrom += RS485ADDR_SEARCHRANGE_MAX;
			}
			retStr = "ok";
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		writerRetData(retStr, msgStr, devArray);
		return null;
	}


	@LogRequest(requestParams = "accDevice.ipAddress")
	@LogDB(items = @LogDBItem(idsNameInReq = "accDevice.id", entityClass = "AccDevice", entityFields = {"alias", "sn" }))
	public String updateIpAddr() {
		String networkCard = request.getParameter("networkCard");
		if("secondCard".equals(networkCard)){
			((IAccDeviceBiz) biz).updateNetworkCardIpAddr(accDevice);
		}else{
			((IAccDeviceBiz) biz).updateIpAddr(accDevice);
		}
		msgStr = "${acc_dev_rebootAfterOperate}";
		writerRetResult(retStr, msgStr);
		return null;
	}

	@LogDB(items = @LogDBItem(idsNameInReq = "accDevice.id", entityClass = "AccDevice", entityFields = {
			"alias", "sn" }))
	public String updateCommPwd() {
		((IAccDeviceBiz) biz).updateCommPwd(accDevice);
		writerRetResult(retStr, msgStr);
		return null;
	}

	@LogDB(items = @LogDBItem(idsNameInReq = "accDevice.id", entityClass = "AccDevice", entityFields = {
	"alias", "sn" }))
	public String updateMThreshold(){
		String mThreshold = request.getParameter("mThreshold");
		((IAccDeviceBiz)biz).updateMThreshold(accDevice, mThreshold);
		msgStr = "${acc_dev_rebootAfterOperate}";
		writerRetResult(retStr, msgStr);
		return null;
	}

	@LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AccDevice", entityFields = {"alias", "sn"}))
	public String rebootDevice() {
		((IAccDeviceBiz) biz).rebootDevice(idsArr, true);
		writerRetResult(retStr, msgStr);
		return null;
	}

	@LogDB(items = @LogDBItem(idsNameInReq = "accDevice.id", entityClass = "AccDevice", entityFields = {
			"alias", "sn" }))
	public String updateServerIPAndPort() {
		String webServerPort = request.getParameter("webServerPort");
		String webServerIP = request.getParameter("webServerIP");
		String clearAllData = request.getParameter("clearAllData");
		((IAccDeviceBiz) biz).updateServerIPAndPort(accDevice.getId(),
				webServerPort, webServerIP,clearAllData);
		msgStr = "${acc_dev_rebootAfterOperate}";
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	public String updateIPCLinkServerIp() {
		// 设置IPCLink
		short ipclinkServerPort = Short.parseShort(request.getParameter("ipclinkServerPort"));
		String ipclinkServerIP = request.getParameter("ipclinkServerIP");
		short ipclinkFunOn = Short.parseShort(request.getParameter("ipclinkFunOn"));
		((IAccDeviceBiz) biz).updateIPCLinkServerAddr(accDevice.getId(),ipclinkServerIP,ipclinkServerPort,ipclinkFunOn);
		msgStr = "${acc_dev_rebootAfterOperate}";
		writerRetResult(retStr, msgStr);
		return null;
	}

}
