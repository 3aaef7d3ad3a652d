/*
 * Serves the access-control device pages: each action reads request parameters, the bound
 * accDevice bean and the inherited idsArr, hands the work to the device, option, command and
 * authorization services, then answers with retStr and msgStr (plus optional data), or sets
 * request attributes and returns a view name. Long jobs such as firmware upgrade, event upload,
 * data sync and time settings report through a ProcessUtil; they send one command per device,
 * fetch all results by command id through getCmdRet, and turn negative codes into text from the
 * commStatus dictionary. Many listing actions sort devices by connection state per serial number:
 * 1 is online, 2 goes to the disabled list, and other values go to the offline list. License
 * checks gate adding devices and some functions. Firmware upgrade takes two calls, a check call
 * and then an upgrade call, and the upgrade call reuses getOptFromDev to read options back.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDevOpBiz;
import com.zk.acc.biz.IAccDeviceAuthorizeBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.entity.AccDSTime;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDeviceAuthorize;
import com.zk.acc.entity.AccDeviceOption;
import com.zk.acc.export.AccDeviceExport;
import com.zk.acc.resources.AccCmdRouter;
import com.zk.acc.util.AccConstUtil;
import com.zk.acc.util.AccDataUtil;
import com.zk.acc.util.AccDeviceUtil;
import com.zk.acc.util.AccReadFileUtil;
import com.zk.acc.util.AccRedisUtil;
import com.zk.auth.aop.annotation.AuthLicenseFilterOperateAnnotation;
import com.zk.auth.aop.annotation.AuthLicenseFilterOperateAnnotations;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.entity.BaseArea;
import com.zk.bll.util.BllCommonUtil;
import com.zk.bll.util.BllDataUtil;
import com.zk.bll.web.DeviceAction;
import com.zk.cmd.protocol.CmdNetConnectMode;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.guard.LicenseCheckUtil.LicenseModule;
import com.zk.common.guard.LicenseCheckUtil.ResultCode;
import com.zk.common.guard.license.bean.SystemFunction;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.BeanUtils;
import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.ProcessUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.StringUtil;
import com.zk.common.util.Validator;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import javax.servlet.http.HttpServletRequest;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

import static com.zk.common.guard.LicenseCheckUtil.ResultCode.EXPIRED;
import static com.zk.common.guard.LicenseCheckUtil.ResultCode.OVER;
import static com.zk.common.guard.LicenseCheckUtil.ResultCode.SUCCESS;
import static com.zk.common.guard.LicenseCheckUtil.ResultCode.TRIALEXPIRED;
import static com.zk.common.guard.LicenseCheckUtil.ResultCode.UNAUTH;

/*
 * Controller for access-control device operations such as master/slave
 * configuration, RS485 addressing, daylight saving time and time zone
 * settings, and registration device handling.
 */
@Controller
@Scope("prototype")
@AuthLicenseFilterOperateAnnotations({
	@AuthLicenseFilterOperateAnnotation(
		opName = "issueVerifyParam",
		licenseCode = "accadvanced"), // 下发后台验证参数(服务器模式开启)
	@AuthLicenseFilterOperateAnnotation(
			opName = "bindChannel",
			licenseCode = "vid") // 绑定通道
})
public class AccDeviceAction extends DeviceAction<AccDevice, IAccDeviceBiz> {
	// Logger for caught exceptions and for the license diagnostics written while a device is being
	// added.
	private static Logger logger = Logger.getLogger(AccDeviceAction.class);

	// Typed access-control operation service used directly by this class; setDevOpBiz also passes
	// the same kind of bean to the base class.
	@Autowired
	private IAccDevOpBiz accDevOpBiz;

	// Command service used to send single commands such as reboot, firmware upgrade, DST changes
	// and table reads to one device.
	@Autowired
	private IAccDevCmdBiz accDevCmdBiz;

	// Service over devices that have announced themselves and wait for authorization; searchDev
	// merges them into its result and deletes stale ones.
	@Autowired
	private IAccDeviceAuthorizeBiz accDeviceAuthorizeBiz;

	// Service over stored device options and the AccSupportFunList flags, queried here by index
	// (7, 8, 11, 12, 24, 25, 28) or by option name.
	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;

	// Bean bound from the accDevice.* request parameters through the getter and setter at the end
	// of the class; edit, the update actions, getAll and isExist all work on it.
	private AccDevice accDevice = new AccDevice();

	// Uploaded firmware file. The devFile, devFileContentType and devFileFileName trio follows the
	// Struts upload naming, so one file field named devFile fills all three; the save paths copy
	// the file under realPath and then delete it.
	private File devFile;

	private String devFileContentType;

	private String devFileFileName;

	// Shared dictionary; its "commStatus" entry maps negative command result codes, given as
	// strings, to readable failure text.
	private DictionaryMemoryUtils dictionary = DictionaryMemoryUtils
			.getInstance();

	// Values of the get_records parameter: "1" asks uploadTransaction for new records only, "3"
	// takes the check-and-fetch path, and any other value fetches all transactions.
	private static final String NEW_RECORDS = "1";
	private static final String CHECK_NEW_RECORDS = "3";

	// Server folder for firmware files, resolved once when the action is built. When the container
	// cannot map the path it is null, and both save paths then skip storing the file.
	private String realPath = ServletActionContext.getServletContext()
			.getRealPath(File.separator + "fireware");

	// Set by saveUploadFileToServer to the stored file and returned as its response data;
	// upgradeFirmware works with a local variable of the same name instead.
	private File filePath = null;

	// Return codes for the page: searchDev uses this one when the search request fails,
	// modifyIPAddress uses the next when the device rejects the change, and checkCombOpenDoor uses
	// the third when some devices already use combined door opening.
	private static final String DEV_COMM_EXCEPTION = "commException";

	private static final String DEV_PWD_ERROR = "pwdError";

	private static final String DEV_HASBEENSET_COMBOPENDOOR = "hasBeenSetCombOpenDoor";

	// Comma-separated ids of devices whose firmware is below the configured minimum. checkFirmVer
	// fills it, and upgradeFirmware appends it after a semicolon to the check answer.
	private String upgradeIds = "";

	// Reconnect wait after an upgrade. The loop starts with this many 15 s rounds, adds one round
	// each time it finds the first rebooted device offline, and stops when its counter reaches
	// maxWaitCount.
	private static final int defWaitCount = 5;

	private static final int maxWaitCount = 12;

	// Fixed name for the stored firmware, so each upload by the same user and file type replaces
	// the previous file.
	private static final String DEV_UPGRADEFIRMWARE_FILENAME = "emfw.cfg";

	private static final int DEV_PERS_MAXPERCENTAGE = 90;

	// Largest block of RS485 addresses probed by one request; search485Dev cuts the requested
	// range into blocks of this size.
	private static final int RS485ADDR_SEARCHRANGE_MAX = 4;

	// Puts the access-control operation service into the base class field, so inherited
	// DeviceAction code works with this implementation.
	@Autowired
	public void setDevOpBiz(IAccDevOpBiz accDevOpBiz) {
		this.devOpBiz = accDevOpBiz;
	}

	// Puts the access-control command service into the base class field for inherited DeviceAction
	// code.
	@Autowired
	public void setDevCmdBiz(IAccDevCmdBiz accDevCmdBiz) {
		this.devCmdBiz = accDevCmdBiz;
	}

	// Lists devices through the inherited pager. filterIds excludes those ids whenever the
	// parameter is present, and findEmpIds restricts the list to its ids only when it is present
	// and non-empty. The bound accDevice becomes the base entity before super.getAll builds the
	// page.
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

	// Adds a device when accDevice has no id and edits it otherwise. fourToTwo defaults to false
	// first, so a missing value reads as off. An add answers with the device's IP address and,
	// when an access level was chosen, authorizes that level to the new device after it exists; an
	// edit answers "edit".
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

	// Deletes the devices named by the ids parameter through the business service and writes the
	// plain result.
	@LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AccDevice", entityFields = {
			"alias", "sn" }))
	public String del() {
		((IAccDeviceBiz) biz).delDevHandle(ids);
		writerRetResult(retStr, msgStr);
		return null;
	}

	// Exports the devices the current user may see. The stored query gets the user's permission
	// filter and the page's conditions, a plain "order by id" is replaced by an ascending sort on
	// e.id, rows become AccDeviceExport beans, and converContent tells the exporter which label
	// replaces each stored code. Any failure sets exportResult to 2 and is rethrown wrapped.
	@LogProp
	public String export() {
		try {
			String queryConditions = request.getParameter("queryConditions");
			String hql = SQLUtil.getHQL("acc.accDeviceAction.getDevice");
			hql += " " + AuthPermUtil.getFilterHqlByUser(AccDevice.class, "e");
			List<String> params = new ArrayList<>();
			params.add("baseArea.name");
			hql = ExportUtil.packageHQL(queryConditions, params, hql);//组装查询条件
			// Example: "... where c order by id" is cut at the first "order" and becomes "...
			// where c  order by e.id asc".
			if(hql.contains("order by id")){
				hql = hql.substring(0,hql.indexOf("order"))+" order by e.id asc";
			}
			List<Map<String, String>> accDeviceBeanList = this.getDataSource(hql);
			List<AccDeviceExport> exportDataList = analyzeExportData(accDeviceBeanList);
			Map<String, List<String>> converContent = new HashMap<>();
			// Entries have the form "stored=label", for example commType 2 is written as RS485;
			// the other maps use localized labels from the application context.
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

	// Turns each query row into an AccDeviceExport. Every column except areaName is copied by
	// reflection to the property with the same name; areaName becomes the name of a new BaseArea,
	// and port, address and baud rate are joined into rs485Param, which stays empty unless both
	// port and address are present.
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
				// String.matches must match the whole key, so only the exact key areaName is
				// skipped here.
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

	// Sets one property through BeanUtils and only logs a failure, so a column with no matching
	// property loses that value while the rest of the row is still copied.
	private void setReflectionField(Object obj, String key, Object value){
		try {
			BeanUtils.forceSetProperty(obj, key, value);
		} catch (Exception e) {
			logger.error(e);
		}
	}


	// Searches the network through the pull service and answers with found devices plus devices
	// waiting for authorization. The first request returns one device per CRLF line as key=value
	// pairs; a second request fetches serial number, MaxMCUCardBits and MachineType, merged by SN.
	// Each device becomes a JSON object, with an "exception" text when SN or Device is empty or
	// the MAC repeats. A negative result answers commException with the dictionary text.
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

			// A negative result from the search request skips parsing but still runs the
			// pending-device part below.
			if(ret < 0){
				msgStr = getCommReason(String.valueOf(ret));
				retStr = DEV_COMM_EXCEPTION;
			}else{
				if(data!=null&&!"".equals(data)){
					// The leading ~ is part of the option name: ~SerialNumber becomes the map key,
					// and the other two items are stored as that device's extra options.
					String paramItems = "~SerialNumber,MaxMCUCardBits,MachineType";
					devOptionInfo  = PropertiesUtil.sendWebRequest("pull/?type=searchDevEx&paramItems=" + paramItems);
					Map<String, Map<String, String>> devOptionMap = new HashMap<>();
					JSONObject devOptionJson = new JSONObject(devOptionInfo);
					String optionData = devOptionJson.getString("data");
					if(optionData != null && !"".equals(optionData)){
						String[] devOptionArray = optionData.split("\r\n");
						// Putting the lines into a HashSet drops exact duplicate lines but loses
						// their order.
						Set<String> optionList = new HashSet<>(Arrays.asList(devOptionArray));
						String[] devOptions = null;
						String optionKey = "";
						String optionValue = "";
						for(String devOptionStr : optionList){
							devOptions = devOptionStr.split(",");
							String mapKey = null;
							Map<String, String> optionMap = new HashMap<>();
							for(String option : devOptions){
								// Example: "~SerialNumber=X" sets the key X, and "MachineType="
								// stores MachineType with an empty value.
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
							// A line without a non-blank serial number is dropped, because nothing
							// could join it to the main search result.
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
						// Spaces are removed and the text is upper-cased before the test, so a
						// line such as "Device = ec" is also skipped.
						if(devInfoStr.replaceAll(" ", "").toUpperCase().contains("DEVICE=EC")){
							continue;
						}
						devInfo = devInfoStr.split(",");
						devJson = new JSONObject();
						for (int y = 0; y < devInfo.length; y++) {
							// devOption is reused. A pair with a value replaces it with the split
							// result; a bare key overwrites both cells of the current array, with
							// an empty value.
							if (devInfo[y].split("=").length > 1) {
								devOption = devInfo[y].split("=");
							} else {
								devOption[0] = devInfo[y].split("=")[0];
								devOption[1] = "";
							}

							devJson.put(devOption[0], devOption[1]);

							// A non-empty SN goes into snMap so the pending loop below skips
							// devices already found here, and the extra options fetched earlier
							// are copied into this device's JSON.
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
								// The first device with a given MAC stays clean; each later line
								// with the same MAC gets the duplicate warning.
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
									// AccSupportFunList was already put into devJson a few lines
									// above, so the option service reads flag 7 from it and
									// reports multi-card support.
									devJson.put("isSupportMultiCard", 
											accDeviceOptionBiz.getAccSupportFunListVal(devJson,7));
								}
							}
						}

						// A line that produced no pairs is left out of the result.
						if (devJson.length() > 0) {
							devArray.put(devJson);
						}
					}
				}
			}
			//开始处理，待授权设备信息集合
			List<AccDeviceAuthorize> accDeviceAuthorizationList = accDeviceAuthorizeBiz.getAll();
			// For each pending device: the record is deleted when no stored device has its SN and
			// it is older than the limit below; devices already returned by the search are
			// skipped; the rest are added as push devices marked Authorize=true.
			for(AccDeviceAuthorize accDeviceAuthorize: accDeviceAuthorizationList){//轮询待授权设备集合
				Timestamp nowTime = new Timestamp(new Date().getTime());
				SimpleDateFormat formatter =new SimpleDateFormat("yyyyMMddHHmmss");
				AccDevice accDevice= (AccDevice)((IAccDeviceBiz) biz).findUniqueBy("sn", accDeviceAuthorize.getSn());
				// Both times are formatted as yyyyMMddHHmmss and subtracted as longs. Example
				// within one hour: an HHmmss part of 102200 minus 101500 is 700, which is above
				// 600, so the record is deleted.
				if(Validator.isNull(accDevice)&&Long.parseLong(formatter.format(nowTime)) - Long.parseLong(formatter.format(accDeviceAuthorize.getUpdateTime())) > 600){
					accDeviceAuthorizeBiz.delete(accDeviceAuthorize);
					continue;
				}
				// Skipping devices already in snMap keeps a device from appearing twice.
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
					// devInfo is the option set the device reported, stored as JSON text; flag 7
					// of its function list becomes isSupportMultiCard, and MaxMCUCardBits is
					// copied only when present.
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
			// The nowTime request parameter is echoed back unchanged in the answer.
			devInfoJson.put("nowTime", request.getParameter("nowTime"));

			// isSupportHttps is "false" when the property is absent.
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
		// Probes RS485 addresses on one serial port in blocks. Example: addrFrom 1 and addrTo 10
		// give (10-1)/4 = 2, so there are three requests, for 1-4, 5-8 and 9-10, the last capped
		// at addrTo. Each address in the range is returned; it is marked as already stored for
		// this port and baud rate (add=true) or as having answered the probe.
		String serialPortNo = request.getParameter("serialPortNo");
		int rs485AddrFrom = Integer.parseInt(request.getParameter("addrFrom"));
		int rs485AddrTo = Integer.parseInt(request.getParameter("addrTo"));
		String baudRate = request.getParameter("baudRate");
		JSONArray devArray = new JSONArray();

		// Integer division; a range of four or fewer addresses still makes one pass because the
		// loop runs while j is at most addrRange.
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
				// Template copied for each address; an address that matches neither test below
				// keeps these defaults, including the port-busy description and isExist no.
				tempJson.put("serialPortNo", serialPortNo);
				tempJson.put("baudRate", baudRate);
				tempJson.put("description", "${common_commStatus_serialPortTakeUp}");
				tempJson.put("add", false);
				tempJson.put("isExist", "${common_no}");
				// 已存在的设备地址
				JSONObject devJson = null;
				// Addresses already saved for this port and baud rate within the current block.
				// They are shorts, so the test below casts the loop index to short.
				List<Short> existComAddressList = ((IAccDeviceBiz) biz).find(
						String.format(SQLUtil.getHQL("acc.deviceAction.getExist485DevAddr"),
								Integer.parseInt(serialPortNo),
								Integer.parseInt(baudRate),
								tempAddrFrom, tempAddrTo));
				for (int i = tempAddrFrom; i <= tempAddrTo; i++) {
					devJson = new JSONObject(tempJson.toString());
					devJson.put("addr", i);
					String isExist = "${common_yes}";
					// A stored address wins over the probe answer and is flagged add=true.
					if (existComAddressList.contains((short)i)) {
						devJson.put("isExist", isExist);
						devJson.put("add", true);
						devJson.put("description", "${acc_dev_serialPortExist}");
					} else if(devStatJson.getBoolean(i+"")){
						// getBoolean throws when the reply has no key for an address, so the probe
						// reply must list every address in the block.
						devJson.put("isExist", isExist);
						devJson.put("description", "${acc_dev_serialPortExist}");
					}
					devArray.put(devJson);
				}
				// The next block starts right after this one, for example 1, then 5, then 9.
				tempAddrFrom += RS485ADDR_SEARCHRANGE_MAX;
			}
			retStr = "ok";
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		writerRetData(retStr, msgStr, devArray);
		return null;
	}


	// Changes the device IP address. networkCard "secondCard" updates the second network card
	// instead of the main one, and the message tells the user the device must reboot.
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

	// Passes the bound accDevice, carrying the new communication password, to the business service
	// and writes the plain result.
	@LogDB(items = @LogDBItem(idsNameInReq = "accDevice.id", entityClass = "AccDevice", entityFields = {
			"alias", "sn" }))
	public String updateCommPwd() {
		((IAccDeviceBiz) biz).updateCommPwd(accDevice);
		writerRetResult(retStr, msgStr);
		return null;
	}

	// Passes the mThreshold parameter with the bound device to the business service; the message
	// tells the user a reboot follows.
	@LogDB(items = @LogDBItem(idsNameInReq = "accDevice.id", entityClass = "AccDevice", entityFields = {
	"alias", "sn" }))
	public String updateMThreshold(){
		String mThreshold = request.getParameter("mThreshold");
		((IAccDeviceBiz)biz).updateMThreshold(accDevice, mThreshold);
		msgStr = "${acc_dev_rebootAfterOperate}";
		writerRetResult(retStr, msgStr);
		return null;
	}

	// Reboots every device in idsArr through the business service, passing true as its second
	// argument.
	@LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AccDevice", entityFields = {"alias", "sn"}))
	public String rebootDevice() {
		((IAccDeviceBiz) biz).rebootDevice(idsArr, true);
		writerRetResult(retStr, msgStr);
		return null;
	}

	// Sends a new server IP and port for the bound device; clearAllData is passed through
	// unchanged to the service.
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
	
	// Both ipclinkServerPort and ipclinkFunOn are parsed as shorts, so they must be present and
	// fit a short (a port up to 32767), or parsing throws before anything is sent.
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

	/**
	 * Gets the option parameters from the selected devices.
	 */
	@LogDB(items = {
		@LogDBItem(idsNameInReq = "ids", entityClass = "AccDevice", entityFields = {
			"alias", "sn" })
	})
	@SuppressWarnings("unchecked")
	public String getOptFromDev() {
		// Reads options back from the devices in idsArr; the ids parameter only decides whether
		// anything runs. Offline devices are reported. The others request option groups 1 to 2, or
		// 1 to 3 for new-style controllers, and each command id is mapped to the alias; all
		// results are then fetched together. getParamRes and errorReason stay on the request for
		// upgradeFirmware, and with the upgradeFW attribute set no response is written.
		String ids = request.getParameter("ids");
		StringBuffer failedDev = new StringBuffer("");
		try {
			retStr = "ok";
			if (Validator.isNotNull(ids)) {
				List<AccDevice> devList = biz.findIn("id", idsArr);
				List<String> cmdIdList = new ArrayList<String>();
				Map<Integer, String> cmdIdAndDevNameMap = new HashMap<Integer, String>();
				for (AccDevice dev : devList) {
					// Devices that are not online are reported with 500 and get no command.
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
					// The loop runs while i is below optionCount, so new-style controllers get
					// three groups and the others two.
					if (AccDeviceUtil.isNewAccessControlDevice(dev)) {
						optionCount = 4;
					}
					for (int i = 1; i < optionCount; i++) {
						List<Integer> cmdIds = accDevOpBiz.getOptFromDev(dev, i, 300);
						for (int cmdId : cmdIds) {
							// A negative id means the group could not be sent. The last id
							// accepted for this device is withdrawn, the device is listed as
							// failed, and break leaves only this group's loop, so later groups are
							// still requested.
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
				// Results are fetched only when at least one command went out.
				if (cmdIdList.size() > 0) {
					Integer result = null;
					// List.toString gives "[12, 13]"; removing the brackets leaves "12, 13", which
					// is the id list passed to getCmdRet.
					String cmdIds = cmdIdList.toString().replace("[", "").replace("]", "");
					JSONObject retJson = accDevOpBiz.getCmdRet(cmdIds, 300);
					String devAliaList = "";
					for (String cmdIdStr : cmdIdList) {
						result = retJson.has(cmdIdStr) ? retJson.getJSONObject(cmdIdStr).getInt("result") : null;
						// Devices already named in failedDev, because they were offline or a send
						// failed, are skipped so each appears once; the test is a text search for
						// the alias.
						if (failedDev.indexOf(cmdIdAndDevNameMap.get(Integer.parseInt(cmdIdStr))) == -1) {
							if (Validator.isNull(result)) {
								failedDev.append(cmdIdAndDevNameMap.get(Integer.parseInt(cmdIdStr))
										+ ",${common_op_failed}<br>");
								retStr = "400";
								continue;
							} else if (result < 0) {
								devAliaList += cmdIdAndDevNameMap.get(Integer.parseInt(cmdIdStr)) + " ";
								// Negative codes are translated through commStatus and fall back
								// to the raw code when no entry exists.
								String failedInfo = (String) ((Map) dictionary.getDictionarysMap().get("commStatus"))
										.get(result.toString());
								failedInfo = Validator.isNotNull(failedInfo) ? failedInfo : result.toString();
								failedDev.append(cmdIdAndDevNameMap.get(Integer.parseInt(cmdIdStr))
										+ ",${common_op_failed},${common_dev_errorCode}:" + failedInfo + "<br>");
								retStr = "400";
							}
						}
					}
					// Any failure also records the aliases with negative results, for the upgrade
					// page.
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
		// When called from upgradeFirmware the caller reports progress itself, so nothing is
		// written here.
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
		// Entry point for both upgrade steps, chosen by the upgrade parameter. "check" tests the
		// upload against the devices and answers "ids;upgradeIds", for example "3,5;7": devices 3
		// and 5 are TCP/IP pull devices taking push firmware, and device 7 is below the minimum
		// version. "upgrade" runs the upgrade. The progress text always ends in finally, in red on
		// failure or when the check left a message.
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
				// checkFirmVer runs only when checkUpgradeFW left no message, so a type mismatch
				// ends the check before the version test.
				if ("".equals(msgStr)) {
					checkFirmVer(devIdsList);
				}
				// Spaces are removed as well, so "[3, 5]" becomes "3,5".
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
		// Steps in order: pull-to-push devices first get the server address; an optional event
		// backup runs and may delete events; the stored firmware is sent; successes are rebooted
		// and the code waits for them to reconnect; then devices are switched to push and their
		// options are read again. A failed address update or backup sets uploadFlag false and
		// skips everything after it.
		try {
			String ids = request.getParameter("ids");
			String pullToPushDevIds = request.getParameter("pullToPushDevIds");
			// This local, read from the request, hides the field of the same name for the rest of
			// the method.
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
			// Devices switching from pull to push first receive the server address.
			// updateDevServerIpAndPort returns the devices where that failed; each is shown in red
			// at (100/n)*(i+1), for example 33, 66 and 99 for three.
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
			// The ids in upgradeIds pick the devices whose events are uploaded before the upgrade.
			if (Validator.isNotNull(upgradeIds)) {
				upgradeIdList = BllCommonUtil.stringToList(upgradeIds);
			}
			List<AccDevice> deviceList = biz.findIn("id", BllCommonUtil.stringToList(ids));
			// Event backup: one transaction read per listed device, then dealQueryDataFromRedis
			// waits for the data. Result 0 continues and may clear events; -1 reports each failed
			// command and cancels the upload; 1 means busy and also cancels.
			if (upgradeIdList.size() > 0 && "1".equals(backup)) {
				processUtil.setProcess(processUtil.new ProcessBean(100, 0,
						"<font color='black'>${acc_dev_eventUploadStart}...</font><br/>"));
				List<AccDevice> devList = biz.findIn("id", upgradeIdList);
				int devSize = devList.size();
				for (int i = 0; i < devSize; i++) {
					// Progress is (10/n)*(i+1): three devices give 3, 6 and 9, and more than ten
					// devices give 0 because of integer division.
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
				// Events are cleared only after a complete upload and only when deleteEvent is
				// "1".
				if (ret == 0) {
					processUtil.setProcess(
							processUtil.new ProcessBean(100, 40, "${acc_dev_eventUploadEnd}...<br/>"));
					if ("1".equals(deleteEvent) && Validator.isNotNull(deviceList)) {
						processUtil.setProcess(
								processUtil.new ProcessBean(100, 40, "${acc_dev_deleteEvent}...<br/>"));
						for (AccDevice device : deviceList) {
							// Events are cleared on deviceList, the whole upgrade set, not only on
							// the devices whose events were uploaded.
							biz.clearDataByTableFromDev(device, "transaction");
						}
						processUtil.setProcess(
								processUtil.new ProcessBean(100, 40,
										"<font color='black'>${acc_dev_sendEventCmdSuccess}...</font><br/>"));
					}
				} else if (ret == -1) {
					// Each command's result is read again with a short wait to find and name the
					// devices whose upload failed.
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
					// Result 1 ends the progress as busy and sets uploadFlag false, so no firmware
					// is sent.
					uploadFlag = false;
					processUtil.finishProcess("<font color='#E57A14'>${common_progress_busyFailed}</font><br/>");
				}
			}
			if (uploadFlag) {
				// Firmware is stored under realPath/devRadio/username/emfw.cfg. checkInsideFolder
				// rejects a devRadio value that would lead outside realPath, and the temporary
				// upload is deleted after the copy.
				if (devFileFileName != null && devFile != null) {
					if (realPath != null) {
						new java.io.File(realPath).mkdir();
						filePath = new java.io.File(new java.io.File(realPath), fileType + File.separator
								+ ((AuthUser) request.getSession().getAttribute("user")).getUsername() + File.separator
								+ DEV_UPGRADEFIRMWARE_FILENAME);
						checkInsideFolder(new java.io.File(realPath), filePath);
						// mkdirs on the parent folder alone would create both levels; the two
						// tests make sure each level exists before the copy.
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
				// One upgrade command per device; ids collect as "12,13," and the trailing comma
				// is cut before the results are fetched with a wait of n*10+600 in getCmdRet's
				// unit, for example 630 for three devices.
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
				// getCmdRet receives the comma-joined ids of all upgrade commands at once.
				JSONObject retJson = accDevOpBiz.getCmdRet(retCmdBuf.substring(0, retCmdBuf.length() - 1),
						deviceList.size() * 10 + 600);
				List<AccDevice> devList = new ArrayList<AccDevice>();
				String[] cmdIdArray = retCmdBuf.toString().split(",");
				int len = cmdIdArray.length;
				for (int index = 0; index < len; index++) {
					if (!cmdIdArray[index].equals("") && !retJson.isNull(cmdIdArray[index])) {
						// Progress for index k is (50/n)*(k+1)+30, for example 55 and 80 for two
						// devices.
						int total = ((50 / deviceList.size()) * (index + 1)) + 30;
						JSONObject obj = retJson.getJSONObject(cmdIdArray[index]);
						AccDevice dev = (AccDevice) biz.findUniqueBy("sn", obj.getString("sn"));
						// A non-negative result means the upgrade succeeded: the device is
						// rebooted and queued for the reconnect wait. Failures show the dictionary
						// text for the code.
						if (obj.getInt("result") >= 0) {
							processUtil.setProcess(
									processUtil.new ProcessBean(70, total,
											"<font color='black'>" + dev.getAlias() + ":"
													+ "${common_dev_upgradeSuccess}" + ","
													+ "${common_dev_reboot}" + "..." + "</font><br/>"));
							// Reboot is sent right after a success, so the reconnect wait below
							// covers every successful device.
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
				// Waits for the first rebooted device: five rounds of 15 s if it is back in time;
				// each round it is still offline adds one more, and at i == 12 the loop stops
				// before sleeping, so the longest wait is eleven rounds, 165 s.
				if (devList.size() > 0) {
					int count = defWaitCount;
					for (int i = 1; i <= count; i++) {
						if (i == maxWaitCount) {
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
					// After the wait the pull-to-push devices are switched over, and 10 s pass
					// before options are read back.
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
						// getOptFromDev reads idsArr, so it is narrowed to this one device. The
						// upgradeFW attribute stops it from writing a response, and getParamRes
						// and errorReason carry its outcome back here.
						request.setAttribute("ids", dev.getId());
						idsArr = new Integer[] { dev.getId() };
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

	// Both paths are made canonical, which resolves ".." and links, before the prefix test. The
	// separator is added so a base of /fw does not accept /fwx/file. Anything else throws
	// IllegalArgumentException.
	private static void checkInsideFolder(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String path = file.getCanonicalPath();
		if (!path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
			throw new IllegalArgumentException("Invalid file path");
		}
	}

	//######### ajax请求start##############
	/**
	 * 上传记录
	 */
	@LogDB(items = {@LogDBItem(idsNameInReq = "devIds", entityClass = "AccDevice", entityFields = { "alias", "sn" })})
	public String uploadTransaction(){
		// Sends one transaction read per device, or for get_records "3" the commands from
		// checkUpdateAndGetTrans, then waits up to 3600000 in dealQueryDataFromRedis's unit for
		// the data to be stored. Only result 0 sets retStr to ok; -1 reports a failed read and 1
		// reports busy.
		ProcessUtil dealRate = new ProcessUtil();
		List<AccDevice> devList = biz.findIn("id", BllCommonUtil.strToIntegerArray(request.getParameter("devIds")));
		dealRate.beginProcess("${common_op_startProcessing}...<br/>");
		String records = request.getParameter("get_records");
		// newLog is true only for "1"; it is passed both to the read command and to the result
		// handling.
		boolean newLog = NEW_RECORDS.equals(records);
		List<Integer> cmdIdList = new ArrayList<>();
		int total = 0;
		AccDevice dev = null;
		int devSize = devList.size();
		for(int i = 0; i < devSize; i++){
			dev = devList.get(i);
			// Every value except "3" uses the plain table read; "3" may add several command ids
			// per device.
			if(!CHECK_NEW_RECORDS.equals(records)){
				cmdIdList.add(accDevCmdBiz.getTableDataFromDev(dev, "transaction", newLog, true));
			} else {
				cmdIdList.addAll(biz.checkUpdateAndGetTrans(dev, true));
			}
			dealRate.setProcess(dealRate.new ProcessBean(100, total, dev.getAlias() + ":" + "${common_dev_cmdSendSucceed}" + "<br/>"));
		}
		
		// The last flag tells the result handling that the check path was used.
		int ret = biz.dealQueryDataFromRedis(cmdIdList, 3600000, dealRate, newLog, CHECK_NEW_RECORDS.equals(records));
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
		// With dataCountOnly "true" only counts for dataType are fetched. Otherwise the upload
		// runs only when clientId differs from the one kept in the session, so a repeated request
		// with the same clientId is logged and skipped.
		String ids = request.getParameter("devIds");
		String dataType = request.getParameter("dataType");
		String dataCountOnly = request.getParameter("dataCountOnly");
		if (Validator.isNotNull(dataCountOnly) && "true".equals(dataCountOnly)) {
			sendCmdAndGetDataCount(Short.valueOf(dataType), ids);
		} else {
			String clientId = request.getParameter("clientId");
			// The new clientId is stored before the upload starts, so a second request that
			// arrives during the upload is already seen as a repeat.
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
		// Syncs the option boxes chosen on the page to each device in turn. Device i of n shows
		// (i+0.3)/n before and (i+1)/n after, for example 7 and then 25 for the first of four. Any
		// failure stops the loop and sets 400; finally still ends the progress and writes the
		// result.
		ProcessUtil processUtil = new ProcessUtil();
		try {
			String[] optBox = request.getParameterValues("optBox");
			processUtil.beginProcess("${common_op_processing}...<br/>");
			List<AccDevice> list = biz.findIn("id", BllCommonUtil.strToIntegerArray(request.getParameter("devIds")));
			int size = list.size();
			for(int i = 0;i < size;i++) {
				AccDevice dev = list.get(i);
				// The float division keeps fractions until the cast, so the last device always
				// reaches 100.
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
		// Builds the HTML list of sync choices. The device type picks a base set, and the vein
		// type picks none; each selected device then adds wiegandFmt, outRelaySet,
		// backgroundVerifyParam, firstPerson and flags 8 and 12. LinkedHashSet keeps the base
		// order and ignores repeats, and a row closes after every third box, so five items give
		// rows of three and two.
		try {
			String devType = request.getParameter("devType");
			String devIds = request.getParameter("devId");
			JSONObject data = new JSONObject();
			Set<String> funcSet = new LinkedHashSet<>();
			if (AccConstUtil.DEVICE_CONTROL_NAME.equals(devType)) {
				funcSet = new LinkedHashSet<>(AccConstUtil.DEVICE_CONTROL_FUNCTION);
			} else if (AccConstUtil.DEVICE_ACCESS_VEIN_NAME.equals(devType)) {
			} else if (AccConstUtil.DEVICE_ACCESS_CONTROL_NAME.equals(devType)){
				funcSet = new LinkedHashSet<>(AccConstUtil.DEVICE_ACCESS_FUNCTION);
			} else if (AccConstUtil.DEVICE_WIRELESS_LOCK_NAME.equals(devType)){
				funcSet = new LinkedHashSet<>(AccConstUtil.DEVICE_WIRELESS_LOCK_FUNCTION);
			}
			List<AccDevice> devList = new ArrayList<>();
			// The literal "undefined" is treated like no ids, so only the base set is offered.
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
				// Background verification is offered only for push devices (commType 3) that are
				// not machine type 101.
				if (dev.getCommType().equals((short) 3) && dev.getMachineType().shortValue() != 101) {
					funcSet.add("backgroundVerifyParam");
				}
				// The contains test only guards the add, which a set would ignore anyway.
				if (101 == dev.getMachineType().shortValue() && !funcSet.contains("firstPerson")) {
					funcSet.add("firstPerson");
				}
				// Flags 8 and 12 of the device's function list enable the auxiliary input and
				// verify-mode choices.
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
					// Each label key is built from the function name, for example wiegandFmt shows
					// ${acc_dev_wiegandFmt}; the checkbox name optBox is what syncAllData reads
					// back.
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
		// Turning background verification on needs the advanced access license; without it the
		// answer is "expired", while turning it off is allowed. Otherwise one command per device
		// is sent, all results are fetched together, and each success stores the new server mode
		// on the device through updateAutoServerMode.
		String ids = request.getParameter("devIds");
		String enabled = request.getParameter("verifyParam");
		String offlineRule = request.getParameter("offlineRule");
		ProcessUtil processUtil = new ProcessUtil();
		try{
			// The license test runs first, and the enable test only decides whether a missing
			// license blocks the request.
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
					// Example: four devices give 12, 24, 36 and 48, because 50/4 is 12 in integer
					// division.
					int lastTotal = (i + 1) * (50 / devList.size());
					processUtil.setProcess(processUtil.new ProcessBean(30,lastTotal, dev.getAlias() + ":" + "${common_dev_cmdSendSucceed}" + "<br/>${common_dev_waitResults}<br/>"));	
				}
				// All results are fetched in one call with a wait of 500, and each is matched back
				// to its device through the sn in its result.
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
							// Only successful devices get their stored server mode updated;
							// failures show the dictionary text.
							if (retCmdResult >= 0) {
								processUtil.setProcess(processUtil.new ProcessBean(100,total,alias + ":" + "${acc_dev_verifyParamSuccess}" + "<br/>"));
								biz.updateAutoServerMode(dev, enabled);
							} else if (retCmdResult <= -1) {
								@SuppressWarnings("unchecked")
								String failedInfo = ((Map<String, String>)dictionary.getDictionarysMap().get("commStatus")).get(obj.getString("result"));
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
		// Reads device information through a pull request built by processConnectParam and decides
		// whether the device may be added. The text "k=v,k=v" becomes optionJson. Machine types 1,
		// 2 and 4 that are not flagged as DCPMachine also need the C3 license; after that,
		// validDevCount sets the answer.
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
			// A panel of type "4" first gets its 4-to-2 door setting; when the device accepts it,
			// the action waits 30 s before reading the device information.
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
			// Only a present and negative result fails the read; a reply without "result" is
			// parsed as data.
			if(devInfoJson.has("result") && devInfoJson.getInt("result") < 0){
				msgStr = getCommReason(devInfoJson.getString("result"));
				retStr = "500";  //operate failed
			}else{
				data = devInfoJson.getString("data");

				JSONObject optionJson = new JSONObject();
				String[] dataArray = data.split(",");
				for (String dataStr : dataArray) {
					String[] dataStrArray = dataStr.split("=");
					// A pair without a value stores an empty string: "LockCount=4,DCPMachine="
					// gives LockCount "4" and DCPMachine "".
					optionJson.put(dataStrArray[0], dataStrArray.length > 1?dataStrArray[1]:"");
				}
				// MachineType is required; without it the answer is paramError naming the missing
				// key.
				if(optionJson.has("MachineType")) {
					logger.info("--------------------------pull license:" + LicenseCheckUtil.getDeviceCount(LicenseCheckUtil.LicenseModule.PULL));
					logger.info("--------------------------c3 license:" + LicenseCheckUtil.isSupportFunction(SystemFunction.C3));
					boolean dcpMachineFlag = false;
					if (optionJson.has("DCPMachine") && String.valueOf(AccConstUtil.ENABLE).equals(optionJson.get("DCPMachine"))) {
						dcpMachineFlag = true;
					}
					String machineType = optionJson.getString("MachineType");
					logger.info("--------------------------SN:" + optionJson.getString("~SerialNumber") + "--------------------------machineType:" + machineType);
					// DCPMachine equal to AccConstUtil.ENABLE as text exempts the device from the
					// C3 license test.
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

    /** 验证设备数量限制  */
    @SuppressWarnings({ "unchecked", "rawtypes" })
	private void validDevCount(JSONObject optionJson) throws Exception{
    	// Checks license counts as if this device were added. When the language pack is not 1,
    	// three checks run with getAfterLicensedCount arguments (1, 3) and (LockCount, 3) on the
    	// push module and (LockCount, 1) on the pull module; otherwise only the pull check with
    	// (LockCount, 1) runs. LockCount must be present and numeric, or parsing throws.
    	logger.info("----------------0=hy-1=gn----------LicenseCheckUtil.getLanguagePack():"+LicenseCheckUtil.getLanguagePack()+" ==========map:"+((IAccDeviceBiz)biz).getBeforeLicensedCount());
    	ResultCode resultCode = null;
    	ResultCode resultDoorCode = null;
    	ResultCode resultDeviceCode = null;
    	// Under pack 1 resultDoorCode and resultDeviceCode stay null, and the tests below read
    	// them only when the pack is not 1.
    	if(LicenseCheckUtil.getLanguagePack()!=1){
    		//判断当前添加的设备是否超过限制
        	Map<String,Integer> countMap=((IAccDeviceBiz)biz).getAfterLicensedCount(1,(short) 3);
            resultCode = LicenseCheckUtil.isCountOutRangeAcc(LicenseModule.PUSH, countMap);
            
            //判断当前添加的门是否超过限制
            countMap=((IAccDeviceBiz)biz).getAfterLicensedCount(Integer.parseInt(optionJson.getString("LockCount")), (short) 3);
            resultDoorCode = LicenseCheckUtil.isCountOutRangeAcc(LicenseModule.PUSH, countMap);
            
            //判断当前添加的控制器是否超过限制
            countMap=((IAccDeviceBiz)biz).getAfterLicensedCount(Integer.parseInt(optionJson.getString("LockCount")), (short) 1);
        	resultDeviceCode = LicenseCheckUtil.isCountOutRangeAcc(LicenseModule.PULL, countMap);
    	}else{
    		//判断当前添加的设备是否超过限制
    		Map<String,Integer> countMap=((IAccDeviceBiz)biz).getAfterLicensedCount(Integer.parseInt(optionJson.getString("LockCount")), (short) 1);
            resultCode = LicenseCheckUtil.isCountOutRangeAcc(LicenseModule.PULL, countMap);
    	}
    	String sn=optionJson.getString("~SerialNumber");
    	// A serial number starting with D is refused when the pack is not 1, whatever the license
    	// results are.
    	if(sn.trim().startsWith("D")&&(LicenseCheckUtil.getLanguagePack()!=1)){
    		retStr="noLicense";
    		msgStr=PageUtil.i18n("${acc_dev_mismatchedDevice}");
    	}else if (SUCCESS == resultCode ) {
            retStr="ok";
            Map<String,Integer> beforeCountMap=((IAccDeviceBiz)biz).getBeforeLicensedCount();
            // A failed pull check answers deviceLimit, with the current pull count when a pull
            // license exists and a plain refusal otherwise.
            if(LicenseCheckUtil.getLanguagePack()!=1&&SUCCESS != resultDeviceCode){
            	retStr="deviceLimit";
            	if(LicenseCheckUtil.getDeviceCount(LicenseModule.PULL)>0){
            		msgStr=String.format(PageUtil.i18n("${acc_dev_notContinueAddPullDevice}"), beforeCountMap.get("pullDevCount"));
            	}else{
            		msgStr=PageUtil.i18n("${acc_dev_cannotAddPullDevice}");
            	}
            }else if(LicenseCheckUtil.getLanguagePack()!=1&&OVER == resultDoorCode){
            	 // A push door overflow still allows adding but answers message with the licenses
            	 // left, for example 20 licensed minus 12 push and 4 pull gates gives 8.
            	 retStr="message";
                 msgStr=String.format(PageUtil.i18n("${acc_dev_maybeDisabled}"),LicenseCheckUtil.getDeviceCount(LicenseModule.PUSH)-(beforeCountMap.get("pushGateCount")+beforeCountMap.get("pullGateCount")));
            }
        } else {
            // For OVER the text depends on the pack: the pull device count under pack 1, otherwise
            // the combined push and pull gate count.
            if (OVER == resultCode) {                
            	Map<String,Integer> beforeCountMap=((IAccDeviceBiz)biz).getBeforeLicensedCount();
            	if(LicenseCheckUtil.getLanguagePack()==1){
            		msgStr=String.format(PageUtil.i18n("${common_dev_maxCount}"),beforeCountMap.get("pullDevCount"));
            		logger.info("-------pullDev_acc_gn"+optionJson.getString("~SerialNumber")+" add failed for license, and licenseCount is "
            			+LicenseCheckUtil.getDeviceCount(LicenseModule.PULL)+", current pullDevCount is "+beforeCountMap.get("pullDevCount"));
            	}else{
            		msgStr=String.format(PageUtil.i18n("${acc_door_pushMaxCount}"), beforeCountMap.get("pushGateCount")+beforeCountMap.get("pullGateCount"));
            		logger.info("-------pullDoor_acc_hw"+optionJson.getString("~SerialNumber")+" add failed for license, and licenseCount is "
                			+LicenseCheckUtil.getDeviceCount(LicenseModule.PULL)+", current pullDeviceCount is "+(beforeCountMap.get("pullDevCount")+beforeCountMap.get("pushGateCount")));
            	}
            } else if (TRIALEXPIRED == resultCode) {
                msgStr = PageUtil.i18n("${common_license_trialExpired}");
            } else if (EXPIRED == resultCode) {
                msgStr = PageUtil.i18n("${common_license_expired}");
            } else if (UNAUTH == resultCode) {
                msgStr = PageUtil.i18n("${auth_license_noLicense}");
            } else {
                msgStr = PageUtil.i18n("${auth_license_checkError}");
            }
            retStr="noLicense";
        }
    }
   
    /** 验证门限制  */
    public String validPushDevCount() {
        // License check for one more push device. A serial starting with D is refused when the
        // pack is not 1. On success with the pack not 1, fewer than four push licenses left after
        // the current gates turns the answer into a warning; for example 20 minus 17 gates leaves
        // 3 and answers message. Failures map to noLicense with text for each result code.
        try{
        	String sn=request.getParameter("sn");
        	logger.info("----------------0=hy-1=gn----------LicenseCheckUtil.getLanguagePack():"+LicenseCheckUtil.getLanguagePack()+" ==========map:"+((IAccDeviceBiz)biz).getBeforeLicensedCount());
        	Map<String,Integer> countMap=((IAccDeviceBiz)biz).getAfterLicensedCount(1,(short) 3);
            ResultCode resultCode = LicenseCheckUtil.isCountOutRangeAcc(LicenseModule.PUSH, countMap);
            Map<String,Integer> beforeCountMap=((IAccDeviceBiz)biz).getBeforeLicensedCount();
            int count = beforeCountMap.get("pushGateCount")+beforeCountMap.get("pullGateCount");
            // sn must be present; the D test runs before the license result is used.
            if(LicenseCheckUtil.getLanguagePack()!=1&&sn.trim().startsWith("D")){
            	retStr="noLicense";
        		msgStr=PageUtil.i18n("${acc_dev_mismatchedDevice}");
            }else if (SUCCESS == resultCode ) {
                retStr="ok";
                msgStr=PageUtil.i18n("${acc_dev_rebootAfterOperate}");
                // The warning keeps retStr "message" instead of ok, and its number is the same
                // remaining count.
                if(LicenseCheckUtil.getLanguagePack()!=1&&(LicenseCheckUtil.getDeviceCount(LicenseModule.PUSH)-count)<4){
                	retStr="message";
                    msgStr=String.format(PageUtil.i18n("${acc_dev_maybeDisabled}"),LicenseCheckUtil.getDeviceCount(LicenseModule.PUSH)-(beforeCountMap.get("pushGateCount")+beforeCountMap.get("pullGateCount")));
                 }
            } else {
                if (OVER == resultCode) {
                	if(LicenseCheckUtil.getLanguagePack()==1){
                		msgStr=String.format(PageUtil.i18n("${acc_device_pushMaxCount}"),beforeCountMap.get("pushDevCount"));
                		logger.info("-------pushDev_acc_gn"+sn+" add failed for license, and licenseCount is "
                			+LicenseCheckUtil.getDeviceCount(LicenseModule.PUSH)+", current pushDevCount is "+beforeCountMap.get("pushDevCount"));
                	}else{
                		msgStr=String.format(PageUtil.i18n("${acc_door_pushMaxCount}"), beforeCountMap.get("pushGateCount")+beforeCountMap.get("pullGateCount"));
                		logger.info("-------pullAndPushGateCount_acc_hw"+sn+" add failed for license, and licenseCount is "
                    			+LicenseCheckUtil.getDeviceCount(LicenseModule.PUSH)+", current pullAndPushGateCount is "
                    			+(beforeCountMap.get("pullGateCount")+beforeCountMap.get("pushGateCount")));
                	}
                } else if (TRIALEXPIRED == resultCode) {
                    msgStr = PageUtil.i18n("${common_license_trialExpired}");
                } else if (EXPIRED == resultCode) {
                    msgStr = PageUtil.i18n("${common_license_expired}");
                } else if (UNAUTH == resultCode) {
                    msgStr = PageUtil.i18n("${auth_license_noLicense}");
                } else {
                    msgStr = PageUtil.i18n("${auth_license_checkError}");
                }
                retStr="noLicense";
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        writerRetResult(retStr,msgStr);
        return null;
    }
    /**
     * 搜索添加的设备 
     */
    @LogRequest(requestParams="accDevice.alias")
    public String searchAddDev(){
    	// Adds a device picked from the search list with the same steps as the add branch of edit,
    	// but answers without the IP address.
    	String clearAllData=request.getParameter("clearAllData");
    	String acpanelOptions = request.getParameter("acpanelOptions");
    	String masterSlave = request.getParameter("masterSlave");
    	String accLevelId = request.getParameter("accLevelId");
		if (accDevice.getFourToTwo() == null) {
			accDevice.setFourToTwo(false);
		}
        ((IAccDeviceBiz)biz).addDev(accDevice,clearAllData,acpanelOptions,masterSlave,accLevelId);
        if(Validator.isNotNull(accLevelId)){
        	((IAccDeviceBiz)biz).setUserAuthorizeToDev(acpanelOptions,accLevelId);
        }
			writerRetResult(retStr,msgStr);
		return null;
	}
    /**
     * 设备固件版本检测
     * @return
     */
    public String checkDevFWVersion(){
    	// Finds a device by IP and compares its firmware with a minimum from the properties.
    	// Answers msgStr "great", "acDeviceLess" or "acPanelLess" with the device id, or id 0 when
    	// no device has that IP.
    	int devId=0;
    	try {
    		retStr="ok";msgStr="great";
    		String devIp=request.getParameter("devIp");
    		List<AccDevice> devList = ((IAccDeviceBiz)biz).findEntity(SQLUtil.getHQL("acc.deviceAction.getDeviceByIpAddress"),
					new Object[]{devIp});
    		if(devList.size()>0){
    			AccDevice dev=devList.get(0);
    			devId=dev.getId();
    			String baseFirmVerion = "";
    			if(dev.getMachineType().shortValue() == 101) {
					// Machine type 101 is compared against acc.acDeviceFirmVer with comparison
					// mode 1; other types use mode 0.
					if(AccDeviceUtil.verComparison(dev.getFwVersion(), PropertiesUtil.getValue("acc.acDeviceFirmVer"), 1)<0){
						msgStr="acDeviceLess";
					}
				} else {
					// Push mode is tested first, so a push C3 or InBio is measured against the
					// push minimum.
					if(dev.getCommType().shortValue() == 3) {//push模式
						baseFirmVerion = "acc.acPanelPushFirmVer";
					} else if(AccConstUtil.DEVICE_C3_MACHINE_TYPE.contains(dev.getMachineType())) {
						baseFirmVerion = "acc.acPanelPullC3FirmVer";
					} else if(AccConstUtil.DEVICE_INBIO_MACHINE_TYPE.contains(dev.getMachineType())) {
						baseFirmVerion = "acc.acPanelPullInbioFirmVer";
					}
					// The property key chosen above supplies the minimum version for the
					// comparison.
					if(AccDeviceUtil.verComparison(dev.getFwVersion(), PropertiesUtil.getValue(baseFirmVerion), 0)<0){
						msgStr="acPanelLess";
					}
				}
    		}
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		writerRetData(retStr, msgStr,devId);
		return null;
    }
    /**
     * 485设备固件版本检测
     * @return
     */
    public String check485DevFWVersion(){
    	// Same firmware check for an RS485 device, found by port number, baud rate and address.
    	int devId=0;
    	try {
    		retStr="ok";msgStr="great";
    		String comPort=request.getParameter("comPort");
    		// Port text such as "COM3" gives 3, because everything after the first M is parsed.
    		short serialPortNo = Short.parseShort(comPort.substring(comPort.indexOf("M")+1,comPort.length()));
    		short comAddress=Short.parseShort(request.getParameter("comAddress"));
    		int baudrate=Integer.parseInt(request.getParameter("baudrate"));
    		AccDevice dev = ((IAccDeviceBiz)biz).findUniqueByProperties(
					new String[]{"comPort","baudrate","comAddress"}, new Object[]{serialPortNo,baudrate,comAddress});
    			devId=dev.getId();
    			String baseFirmVerion = "";
    			if(dev.getMachineType().shortValue() == 101) {
    				if(AccDeviceUtil.verComparison(dev.getFwVersion(), PropertiesUtil.getValue("acc.acDeviceFirmVer"), 1)<0){
    					msgStr="acDeviceLess";
    				}
    			} else {
    				if(dev.getCommType().shortValue() == 3) {//push模式
						baseFirmVerion = "acc.acPanelPushFirmVer";
					} else if(AccConstUtil.DEVICE_C3_MACHINE_TYPE.contains(dev.getMachineType())) {
						baseFirmVerion = "acc.acPanelPullC3FirmVer";
					} else if(AccConstUtil.DEVICE_INBIO_MACHINE_TYPE.contains(dev.getMachineType())) {
						baseFirmVerion = "acc.acPanelPullInbioFirmVer";
					}
    				if(AccDeviceUtil.verComparison(dev.getFwVersion(), PropertiesUtil.getValue(baseFirmVerion), 0)<0){
    					msgStr="acPanelLess";
    				}
    			}
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		writerRetData(retStr, msgStr,devId);
		return null;
    }
    /**
     * 修改设备IP地址
     * @return
     */
    public String modifyIPAddress(){
    	// Builds a comma-separated options string keyed by the device's MAC and sends it in one
    	// pull request. Type devIP or empty changes IP, gateway and mask; any other type changes
    	// the server address. Code -14 gets a password message chosen by type, and other negative
    	// codes get the dictionary text and the pwdError return code.
    	try {
    		String areaId;
    		String type=request.getParameter("type");
    		String mac=request.getParameter("mac");
    		if(Validator.isNotNull(request.getParameter("areaId"))){
    			areaId = request.getParameter("areaId");
    		}else{
    			areaId = "1";
    		}
    		String door4ToDoor2 = request.getParameter("door4ToDoor2");
    		String options="";
			// An empty type is handled like devIP.
			if("devIP".equals(type) || "".equals(type)){
				String newIP=request.getParameter("newIP");
				String subnetMask=request.getParameter("subnetMask");
				String gateway=request.getParameter("gateway");
				String commPwd=request.getParameter("commPwd");
				newIP = AccDeviceUtil.checkIPAddress(newIP);
				// Example: "MAC=m,ComPwd=p,IPAddress=n,GATEIPAddress=g,NetMask=s,Reboot=1"; newIP
				// passes through checkIPAddress first.
				options=String.format("MAC=%s,ComPwd=%s,IPAddress=%s,GATEIPAddress=%s,NetMask=%s,Reboot=1",mac,commPwd,newIP,gateway,subnetMask);
			}else{
				String webServerIP=request.getParameter("webServerIP");
				String webServerPort=request.getParameter("webServerPort");
				String newPwd=request.getParameter("newPwd");
				String newWebServerType=request.getParameter("newWebServerType");
				String newDNS=request.getParameter("newDNS");
				String newWebServerURL=request.getParameter("newWebServerURL");
				String isSupportSSL=request.getParameter("isSupportSSL");
				// newWebServerType "2" sends a URL with a DNS server. Otherwise a URL is sent when
				// HTTPS is configured or isSupportSSL is "true", and a separate IP and port are
				// sent in all other cases.
				if(StringUtils.isNotBlank(newWebServerType)&&newWebServerType.equals("2")){
					if(PropertiesUtil.getValue("isSupportHttps").equals("true")){
						options=String.format("MAC=%s,ComPwd=%s,WebServerURL=%s,DNS=%s,WebServerURLModel=1",mac,newPwd,"https://"+newWebServerURL+":"+webServerPort,newDNS);
					}else{
						options=String.format("MAC=%s,ComPwd=%s,WebServerURL=%s,DNS=%s,WebServerURLModel=1",mac,newPwd,"http://"+newWebServerURL+":"+webServerPort,newDNS);
					}
				}else{
					if(PropertiesUtil.getValue("isSupportHttps").equals("true")){
						options=String.format("MAC=%s,ComPwd=%s,WebServerURL=%s,WebServerURLModel=0",mac,newPwd,"https://"+webServerIP+":"+webServerPort);
					}else if(isSupportSSL.equals("true")){
						options=String.format("MAC=%s,ComPwd=%s,WebServerURL=%s,WebServerURLModel=0",mac,newPwd,"http://"+webServerIP+":"+webServerPort);
					}else{
						options=String.format("MAC=%s,ComPwd=%s,WebServerIP=%s,WebServerPort=%s,WebServerURLModel=0",mac,newPwd,webServerIP,webServerPort);
					}
				}
				// The door mode is added only for the server branch, before the reboot flag, which
				// always comes last.
				if(StringUtils.isNotBlank(door4ToDoor2)){
					options += ",Door4ToDoor2=" + door4ToDoor2;
    			}
				// Reboot=1 is added after every other option, so the device restarts with the full
				// set applied.
				if(StringUtils.isNotBlank(options)){
					options += ",Reboot=1";
				}
			}
			
			msgStr="${acc_dev_rebootAfterOperate}";
			String url=String.format("pull/?type=modifyIPAddress&options=%s",options);
			String ret=PropertiesUtil.sendWebRequest(url);
			JSONObject retJson=new JSONObject(ret);
			retStr="ok";
			// A result of "-14" gets a message that depends on the type; any other negative code
			// uses the dictionary.
			if(retJson.has("result")&&retJson.getInt("result")<0){
				if("devIP".equals(type) && "-14".equals(retJson.getString("result"))){
					msgStr="${common_dev_modifyAndCommPwdError}";
				}else if("webServerIP".equals(type) && "-14".equals(retJson.getString("result"))){
					msgStr="${common_commStatus_commPwdError}";
				}else{
					msgStr=getCommReason(retJson.getString("result"));
				}
				retStr=DEV_PWD_ERROR;
			}else{
				/* 连接参数修改成功后，等待设备稳定，再进行授权和数据清除 */
				if("webServerIP".equals(type) && Validator.isNotNull(request.getParameter("sn"))){
					// After a server change for a known sn the action waits 2.5 s, marks the
					// device for authorization in Redis with its area (default "1"), level, clear
					// flag, name and door mode, and removes its cached device information.
					Thread.sleep(2500L);
					String sn=request.getParameter("sn");
					String accLevelId=request.getParameter("accLevelId");
					String clearAllData=request.getParameter("clearAllData");
					String devName=request.getParameter("devName");
				 	AccRedisUtil.setAuthAccDevice(sn);
					AccRedisUtil.setAuthDeviceTempInfo(sn, areaId, clearAllData, accLevelId, devName, door4ToDoor2);
					AccCmdRouter accCmdRouter = new AccCmdRouter();
					accCmdRouter.delDevInfo(sn);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		writerRetResult(retStr,msgStr);
    	return null;
    }
    
    /**
     * 获取设备通信原因
     * @return
     */
    private String getCommReason(String errorCode){
    	// Looks the code up in commStatus and returns the code itself when no entry exists or the
    	// lookup throws.
    	try {
    		String info=((Map<String,String>)dictionary.getDictionarysMap().get("commStatus")).get(errorCode);
    		if(Validator.isNotNull(info))
    			return info;
    		else
    			return errorCode;
    	} catch (Exception e) {
    		return errorCode;
		}
    }
    
    // Builds the query part of a pull request. Example for commType 1:
    // "CommType=1&CommPwd=p&DeviceType=acc&IPAddress=i&IpPort=n"; any other type adds ComAddress,
    // ComPort and Baudrate instead. Each value goes in as its String.valueOf text.
    private String processConnectParam(Object commType,Object commPwd,Object ipAddress,Object ipPort,
			Object comAddress,Object comPort,Object baudrate){
		
		String url=String.format("%s=%s&%s=%s&%s=%s",
				"CommType",commType,
				"CommPwd",commPwd,
				"DeviceType","acc");
		// The type is compared as text, so both the number 1 and the string "1" select the IP
		// form.
		if(String.valueOf(commType).equals(String.valueOf(1))){
			url=String.format("%s&%s=%s&%s=%s",
					url,
					"IPAddress",ipAddress,
					"IpPort",ipPort);
		}else{
			url=String.format("%s&%s=%s&%s=%s&%s=%s",
					url,
					"ComAddress",comAddress,
					"ComPort",comPort,
					"Baudrate",baudrate);
		}
		return url;
	}
    
    /**
     *  获取所有IP地址     
     */
    public String getAllIPSn(){
    	// Returns two parallel arrays, ipAddress and sn, in the order of getAll, so entry k in
    	// both belongs to the same device.
    	JSONObject devInfoJson =  new JSONObject();
		try {
			List<AccDevice> devList=((IAccDeviceBiz)biz).getAll();
			JSONArray ipArray=new JSONArray();
			JSONArray snArray=new JSONArray();
			for(AccDevice dev:devList){
				ipArray.put(dev.getIpAddress());
				snArray.put(dev.getSn());
			}
			devInfoJson.put("ipAddress", ipArray);
			devInfoJson.put("sn", snArray);
			retStr="ok";
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		writerRetData(retStr, null,devInfoJson);
		return null;
    }
	
    /**
     * 用于检测设备的原始密码
     */
	public String checkPwd(){
		// Checks an old communication password. isExist is cleared when the device has no stored
		// password, when the input matches, or when the input is empty, and the negation of
		// isExist is written back.
		String oldCommPwd = request.getParameter("oldCommPwd");
		String devId = request.getParameter("deviceId");
		if(oldCommPwd!=null&&devId!=null){
			AccDevice tempDevice = ((IAccDeviceBiz)biz).get(Integer.parseInt(devId));
			if(tempDevice!=null){
				// A device without a stored password accepts any input.
				if(tempDevice.getCommPwd() == null){
					isExist = false;
				}else if(oldCommPwd.equals(tempDevice.getCommPwd())||oldCommPwd.equals("")){
					isExist = false;
				}
			}
		}
		writerRetResult(!isExist);
		return null;
	}

	// Loads a device for the edit page or one of its sub-pages and returns the view name. type
	// "issueParam" returns at once; any other type needs the device online, or the answer is
	// devNotSupportFeatureTips with the state as reason. Each branch then loads what its page
	// needs, or turns type into devNotSupportFeatureTips for machines that lack the feature.
	public String getById() {
		AccDevice tempDev = null;
		String type = "editPage";
		
		if (Validator.isNotNull(request.getParameter("id"))) {
			tempDev = biz.get(Integer.parseInt(request.getParameter("id")));
			request.setAttribute("tempAccDevice", tempDev);
			request.setAttribute("editPage", true);
			
			// Without a type the plain edit page is served, and the else branch below adds time
			// zone support and master/slave.
			if (request.getParameter("type") != null) {
				type = request.getParameter("type");
				if (type.equals("issueParam")) {
					request.setAttribute("devId", request.getParameter("id"));
					return "issueParam";
				}
                // The online test is skipped when the id did not match a device.
                if(tempDev != null){
				    // connect state 1: device is online
				    short devConnectState = AccDeviceUtil.getDevConnectState(tempDev.getSn());
				    if(devConnectState != 1){
    					request.setAttribute("failedReason", devConnectState);
    					return "devNotSupportFeatureTips";
    				}
                }
				// Machine type 301 gets the not-supported page; the second-card check below still
				// runs.
				if (type.equals("updateIpAddr")) {
					if (tempDev.getMachineType().shortValue() == 301) {
						request.setAttribute("failedReason", AccConstUtil.DEV_NOT_SUPPORT_FEATURE);
						type = "devNotSupportFeatureTips";
					}

					// Flag 28 marks a second network card. Its three options are read from the
					// device with a wait of 20 and copied from the option table into request
					// attributes when the command succeeded; a JSON error leaves them unset.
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
					// Type 101 stores "0" when no password is set, so "0" also counts as no
					// password, and the page learns that the device does not support character
					// passwords.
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
					// Type 301 and C3 types do not offer the threshold; the others show the stored
					// MThreshold, or empty when the option is missing.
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
						// An IPCLinkServerIP of "0" counts as unset and is not shown.
						if(!String.valueOf(0).equals(ipStr)) {
							request.setAttribute("IPCLinkServerIP", ipStr);
						}
					}
				} else if (type.equals("updateServerIPAndPort")) {
					// Only push devices (commType 3) can change the server IP and port.
					if (tempDev.getCommType().shortValue() != 3) {
						request.setAttribute("failedReason", AccConstUtil.DEV_NOT_SUPPORT_FEATURE);
						type = "devNotSupportFeatureTips";
					}
				}
			} else {
				// The edit page learns about time zone support and the master/slave setting only
				// for an existing device.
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
		// Writes the aliases of the selected devices in state 2 as "A,B," with the trailing comma,
		// or an empty string; errors are logged.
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
		// Returns ids and aliases of the selected devices in state 0 as comma lists without the
		// trailing comma; devices in other states are not listed.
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
		// Splits idsArr into online devices and the rest for the page named by type. Online
		// devices go to retIds and to devNameMap by device name, with extra support codes for the
		// two upload pages. The rest are listed as disabled (state 2) or offline, or with
		// checkOffline kept as names, and removed from list. Each name then gathers its online
		// devices as "name:alias&id,...;", and every list is written without its trailing
		// separator.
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
			// Only devices in state 1 are kept for grouping; each branch records a device name
			// once in devNameMap.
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

						// The code is authority plus isRemind, for example "X:10001": "1000" by
						// default, the service's finger, vein and face flags for type 101 push
						// devices, "0000" for RF-only devices, and a remind flag 1 for type 101
						// push devices that are not registration devices.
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
				// Devices in state 2 are always listed as disabled; other offline devices are
				// listed only when checkOffline is absent.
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
				// Removing the device and then decreasing i keeps the next device at the same
				// index, so none is skipped.
				list.remove(i);
				i--;
			}
		}
		
		StringBuffer devName = new StringBuffer("");
		boolean isNeed = false;
		for (String key : devNameMap.keySet()) {
			devName.append(devNameMap.get(key)).append(":");
			// The name is used as a regular expression and also compared exactly, so one key can
			// gather every online device whose name contains it.
			for (int j = 0, len = list.size(); j < len; j++) {
				//查找在索引下的且在线的具体设备
				if ((Pattern.compile(key).matcher(list.get(j).getDeviceName()).find() || key.equals(list.get(j).getDeviceName()))
						&& AccDeviceUtil.getDevConnectState(list.get(j).getSn()) == 1) {
					isNeed = true;
					devName.append(list.get(j).getAlias() + "&" + list.get(j).getId()).append(",");
				}
			}
			// A name that gathered devices closes its group with a semicolon.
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
		// Lists the aliases of the devIds devices and returns the uploadEventsPrompt page, or null
		// without ids.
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
		// Only push devices (commType 3) outside types 301 and 101 qualify. Online qualifying
		// devices go to "close:" when they already have AutoServerMode and to "open:" otherwise.
		// devicesName puts the open group first when it has entries, so only A qualifying gives
		// "open:A&1;close". validity is 1 when the advanced license check succeeds.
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
			// Devices that are not push, or are type 301 or 101, are listed as not supported,
			// whatever their state.
			if (dev.getCommType().shortValue() == 3 &&
					dev.getMachineType().shortValue() != 301 &&
					dev.getMachineType().shortValue() != 101) {
				if (AccDeviceUtil.getDevConnectState(dev.getSn()) == 1) {
					// A device that already has AutoServerMode is offered for closing, and any
					// other for opening.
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
		// "open:" is five characters, so a single entry makes it longer than six.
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
		// Groups the devices that are not disabled by their device type from MACHINETYPE_DEVTYPE;
		// unknown machine types fall under the controller entry. Each group reads
		// "type-label:alias&id,...", groups are joined by semicolons in HashMap order, and
		// disabled (state 2) devices are listed apart.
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
			// Offline devices are still included here; only state 2 is excluded.
			if (AccDeviceUtil.getDevConnectState(dev.getSn()) != 2) {
				retIds.append(dev.getId()).append(",");	
				String devTypeName = AccConstUtil.MACHINETYPE_DEVTYPE.get(machineType);
				if(devTypeName == null) {
					//为null判定为门禁现在所有MACHINE_TYPE
					devTypeName = AccConstUtil.MACHINETYPE_DEVTYPE.get(AccConstUtil.DEVICE_CONTROL);
				}
				// A known type gets another "alias&id,"; a new type starts its buffer with the
				// type and its localized label.
				if (devNameMap.containsKey(devTypeName) ){	//add 同类型的名称
					devNameMap.get(devTypeName).append(dev.getAlias() + "&" + dev.getId() + ",");
				} else {			//new添加 新的同类型的设备名称
					// The label is the i18n text of the DEV_NAME_MAP entry for the type.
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
			// The trailing comma of each group is cut before the semicolon is added.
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
		// Sets the Redis "operator" key before reading user information from idsArr; retStr
		// becomes ok unless the read returned "400".
		AccRedisUtil.set("operator", "readerUserInfo"); 
		String ret = sendCmdAndReadData(this.idsArr);
		if (!"400".equals(ret)) {
			retStr = "ok";
		}
		
		writerRetResult(retStr, null);
		return null;
	}

    /**
     * acc: 设备管理--->cmd:execute
     * dev:send_cmd and return_log 
     */
    public String sendCmdAndReadData(Integer[] idsArr) {
        // Sends one user-read command per device and fetches all results together. The result is a
        // package count: 0 lists the software's persons for the device; above 0 reads the first
        // entry of READER_DEV_INFO_<sn>, a JSON array whose element 0 carries the prompt and whose
        // later elements are persons, and deletes the key; negative codes show dictionary text.
        // Returns retStr unchanged.
        try {
            List<AccDevice> devList = biz.findIn("id", idsArr);
            
            if (devList != null && !devList.isEmpty()) {
                
                ProcessUtil processUtil = new ProcessUtil();
                processUtil.beginProcess("${common_op_processing}...<br/>");//started
                
                //the data from executing cmd operation
                StringBuffer retCmdBuf =  new StringBuffer();
                int i = 0;
                //read data from selected devices 
                for (AccDevice dev : devList) {
                    int lastTotal = (int)((i + 0.3) / (float)devList.size() * 100);
                    
                    retCmdBuf.append(String.valueOf(accDevOpBiz.getUserFromDev(dev, false))).append(",");//save the cmdIds
                    processUtil.setProcess(processUtil.new ProcessBean(
                            100, 
                            lastTotal, 
                            dev.getAlias() + ":" + "${common_dev_cmdSendSucceed}" + "<br/>"));//the command has send to device:
                    i++;
                }
                
                //get info from redis
                JSONObject retJson = accDevOpBiz.getCmdRet(retCmdBuf.substring(0, retCmdBuf.length() - 1), 500);
                
                i = 0;
                String[] cmdIdArray = retCmdBuf.toString().split(",");
                for (String cmdId : cmdIdArray) {
                    if (!cmdId.equals("")) {
                        int total = (int)((float)(i + 1) / devList.size() * 100);
                        if (!retJson.isNull(cmdId)) {
                            JSONObject obj = retJson.getJSONObject(cmdId);
                            String sn = obj.getString("sn");
                            //the number of data that dev send to redis
                            int packageCount = obj.getInt("result");
                            AccDevice dev = biz.findUniqueBy("sn", sn);
                            String alias = dev.getAlias();
                            // The package count is stored in Redis under
                            // READ_PERSON_PACK_COUNT_<sn>.
                            AccRedisUtil.set("READ_PERSON_PACK_COUNT_"+sn, packageCount + "");
                            
                            // Zero packages means the software side is shown from the database:
                            // first the count query, then one line per person.
                            if (packageCount == 0) {
                                //read data from software that less than device
                                List<?> personCountBySnList = biz.find(String.format(SQLUtil.getHQL("acc.deviceAction.getPersonCountByDevId"), dev.getId()));
                                //1.show first line the dev read information
                                processUtil.setProcess(processUtil.new ProcessBean(100, total, alias
                                        + ":" + "${acc_dev_softLtDev}"
                                        + "${acc_dev_personCount}"
                                        + personCountBySnList.get(0).toString() + "<br/>"
                                        + "${acc_dev_personDetail}" + "<br/>"));
                                
                                //2.show detail pin and name
                                List<Object[]> personList = biz.find(String.format(SQLUtil.getHQL("acc.deviceAction.getAccPersonByDevId"), dev.getId()));
                                for (Object[] objArr : personList) {
                                    processUtil.setProcess(processUtil.new ProcessBean(100, total + 2, "${pers_person_pin}" + ":"
                                            + objArr[0] + ","
                                            + "${pers_person_name}"
                                            + ":" + objArr[0] + "<br/>"));
                                }
                            } else if (packageCount > 0) {
                                // Only the first list entry is read; the whole key is deleted
                                // right after, so the data can be shown once.
                                List<String> readDevInfo = AccRedisUtil.lrange("READER_DEV_INFO_"+sn, 0, 0);
                                AccRedisUtil.del("READER_DEV_INFO_"+sn);//delete read_data_key
                                
                                JSONArray infoJson = new JSONArray(readDevInfo.get(0));
                                String prompt = infoJson.getJSONObject(0).getString("prompt");
                                readDevInfo.remove(0);
                                // The prompt "=", ">" or "<" picks the message; the person lines
                                // come from elements 1 onward, so the count shown is the array
                                // length minus one.
                                if (prompt.equals("=")) {
                                    processUtil.setProcess(processUtil.new ProcessBean(
                                            100, 
                                            total, 
                                            alias +":"+ "${acc_dev_softEqualDev}" + "<br/>"));
                                } else if (prompt.equals(">")) {
                                    processUtil.setProcess(processUtil.new ProcessBean(
                                            100, 
                                            total, 
                                            alias +":"+ "${acc_dev_softLtDev}" 
                                                      + "${acc_dev_personCount}"
                                                      + (infoJson.length() - 1)
                                                      + "<br/>"
                                                      + "${acc_dev_personDetail}" 
                                                      + "<br/>"));//display dev info
                                    
                                    for (int k = 1; k < infoJson.length(); k++) {
                                        JSONObject temp = infoJson.getJSONObject(k);
                                        
                                        processUtil.setProcess(processUtil.new ProcessBean(
                                                100, 
                                                total, 
                                                "${pers_person_pin}"
                                                       + ":" + temp.getString("pin") 
                                                       + "," 
                                                       + "${pers_person_name}" 
                                                       + ":" + temp.getString("name")
                                                       + "<br/>"));
                                    }
                                } else if (prompt.equals("<")) {
                                    processUtil.setProcess(processUtil.new ProcessBean(
                                            100, 
                                            total, 
                                            alias +":"+ "${acc_dev_softGtDev}"
                                                   + "${acc_dev_personCount}"
                                                   + (infoJson.length() - 1)
                                                   + "<br/>"
                                                   + "${acc_dev_personDetail}" 
                                                   + "<br/>"));
                                    
                                    for (int k = 1; k < infoJson.length(); k++) {
                                        JSONObject temp = infoJson.getJSONObject(k);
                                        processUtil.setProcess(processUtil.new ProcessBean(
                                                100, 
                                                total, 
                                                "${pers_person_pin}"
                                                       + ":" + temp.getString("pin") 
                                                       + "," 
                                                       + "${pers_person_name}" 
                                                       + ":" + temp.getString("name")
                                                       + "<br/>"));
                                    }
                                }
                                
                            } else {//the error situation
                                String failedInfo = ((Map<String, String>)dictionary.getDictionarysMap().get("commStatus")).get(obj.getString("result"));
                                failedInfo = Validator.isNotNull(failedInfo) ? failedInfo : obj.getString("result");
                                processUtil.setProcess(processUtil.new ProcessBean(
                                        100, 
                                        total, 
                                        "<font color='red'>" + alias + ":"
                                                + "${acc_dev_getInfoFail}" + "</font>"
                                                + "," 
                                                + "${common_dev_errorCode}" + ":"
                                                + failedInfo + "..." + "</br>"));
                            }
                        } else {//the error situation
                            processUtil.setProcess(processUtil.new ProcessBean(
                                    100, 
                                    total, 
                                    "${acc_dev_getInfoFail}" + "," 
                                            + "${common_dev_errorCode}" + ":-1</br>"));
                        }
                        i++;
                    }
                }
                
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return retStr;
    }
    
    /**
     * get person count, fingerprint count, face count or finger vein count
     * @param type kind of data to count
     * @param ids dev ids
     */
    public String sendCmdAndGetDataCount(Short type, String ids) {
        // Counts one kind of data on each device: type DEV_TYPE_ZERO to THIRD picks the table
        // user, templatev10, facev7 or fvtemplate. Commands go out per device and all results are
        // fetched together. A success reads the count from a Redis hash kept under the command id,
        // unless IS_ERROR_USER holds an error code; the hash is deleted afterwards. Negative codes
        // show dictionary text.
        try {            
            List<AccDevice> devList = biz.findIn("id", BllCommonUtil.strToIntegerArray(ids));
            
            if (devList != null && !devList.isEmpty()) {
                ProcessUtil dealRate = new ProcessUtil();
                dealRate.beginProcess("${common_op_startProcessing}...<br/>");//started
                
              //the data from executing cmd operation
                StringBuffer retCmdBuf =  new StringBuffer();
                int i = 0;
                //get count data from selected devices 
                for (AccDevice dev : devList) {
                    int lastTotal = (int)((i + 0.3) / (float)devList.size() * 100);
                    // A type outside the four constants sends nothing for that device, but
                    // progress is still shown.
                    if (type == AccConstUtil.DEV_TYPE_ZERO) {//person count
                        retCmdBuf.append(String.valueOf(accDevOpBiz.getTableDataCountFromDev(dev, "user"))).append(",");//save the cmdIds
                    } else if (type == AccConstUtil.DEV_TYPE_FIRST) {//fp count
                        retCmdBuf.append(String.valueOf(accDevOpBiz.getTableDataCountFromDev(dev, "templatev10"))).append(",");//save the cmdIds
                    } else if (type == AccConstUtil.DEV_TYPE_SECOND) {//face count
                        retCmdBuf.append(String.valueOf(accDevOpBiz.getTableDataCountFromDev(dev, "facev7"))).append(",");//save the cmdIds
                    } else if (type == AccConstUtil.DEV_TYPE_THIRD) {//finger vein count
                        retCmdBuf.append(String.valueOf(accDevOpBiz.getTableDataCountFromDev(dev, "fvtemplate"))).append(",");//save the cmdIds
                    }
                    dealRate.setProcess(dealRate.new ProcessBean(
                            100, 
                            lastTotal, 
                            dev.getAlias() + ":" + "${common_dev_cmdSendSucceed}" + "...<br/>"));//send cmd successfully
                    i++;
                }
                
                dealRate.beginProcess("${common_op_processing}...<br/>");//processiong
                
                //get info from redis
                JSONObject retJson = accDevOpBiz.getCmdRet(retCmdBuf.substring(0, retCmdBuf.length() - 1), 500);
                
                String[] cmdIdArray = retCmdBuf.toString().split(",");
                for (int index  = 0, len =cmdIdArray.length; index < len; index++) {
                    if (!cmdIdArray[index].equals("")) {
                        
                        // Progress is (k+1)/len, capped at 99 so that only finishProcess shows
                        // completion; two of two gives 100, which becomes 99.
                        int total = (int)((index + 1) * 1.0 / len * 100);
                        total = total == 100 ? 99 : total;
                        if (!retJson.isNull(cmdIdArray[index])) {
                            JSONObject obj = retJson.getJSONObject(cmdIdArray[index]);
                            String sn = obj.getString("sn");
                            int result = obj.getInt("result");
                            AccDevice dev = biz.findUniqueBy("sn", sn);
                            if (result >= 0) {
                                // IS_ERROR_USER, when present, replaces the count with its error
                                // code and is deleted after it is shown.
                                if (!AccRedisUtil.exists("IS_ERROR_USER")) {
                                    String showText = "";
                                    String dataCount = "0";
                                    
                                    //get hash data from redis and add Records
                                    JSONObject dataCountJson = AccRedisUtil.getDataCountJson(cmdIdArray[index]);
                                    
                                    if (type == AccConstUtil.DEV_TYPE_ZERO) {//person count
                                        dataCount = dataCountJson.get("user").toString();
                                        showText = "${acc_dev_getPersonCount}" + ":" + dataCount + "<br/>";//user count:
                                    } else if (type == AccConstUtil.DEV_TYPE_FIRST) {//fp count
                                        dataCount = dataCountJson.get("templatev10").toString();
                                        showText = "${acc_dev_getFPCount}" + ":" + dataCount + "<br/>";//fp count:
                                    } else if (type == AccConstUtil.DEV_TYPE_SECOND) {//face count
                                        dataCount = dataCountJson.get("facev7").toString();
                                        showText = "${acc_dev_getFaceCount}" + ":" + Long.parseLong(dataCount) + "<br/>";//humanFace count:
                                    } else if (type == AccConstUtil.DEV_TYPE_THIRD) {//finger vein count
                                        dataCount = dataCountJson.get("fvtemplate").toString();
                                        showText = "${acc_dev_getFVCount}" + ":"
                                                + Long.parseLong(dataCount) + "<br/>";//finger vein count:
                                    }
                                    // SUM_RECORD_USER is deleted once it is seen; the message is
                                    // the same in both branches.
                                    if(AccRedisUtil.get("SUM_RECORD_USER") != null){//personCount success,record finish
                                        dealRate.setProcess(dealRate.new ProcessBean(
                                                100, 
                                                total, 
                                                dev.getAlias() 
                                                + ":" + "${acc_dev_getInfoSuccess}" + "<br/>" 
                                                    + showText));
                                        AccRedisUtil.del("SUM_RECORD_USER");
                                    }else{
                                        dealRate.setProcess(dealRate.new ProcessBean(
                                                100, 
                                                total, 
                                                dev.getAlias() 
                                                + ":" + "${acc_dev_getInfoSuccess}" + "<br/>" 
                                                + showText));
                                    }
                                } else {
                                    String alias = dev.getAlias();
                                    dealRate.setProcess(dealRate.new ProcessBean(
                                            100, 
                                            total, 
                                            alias
                                                + ":" + "${acc_dev_getInfoFail}" + "<br/>" 
                                                + "${common_dev_errorCode}" + ":" 
                                                + AccRedisUtil.get("IS_ERROR_USER") + "</br>"));
                                    AccRedisUtil.del("IS_ERROR_USER");
                                }
                                
                                //delete hash data that save personCount info
                                AccRedisUtil.delDataCount(cmdIdArray[index]);
                            } else {
                                String failedInfo = ((Map<String, String>)dictionary.getDictionarysMap().get("commStatus")).get(obj.getString("result"));
                                failedInfo = Validator.isNotNull(failedInfo) ? failedInfo : obj.getString("result");
                                dealRate.setProcess(dealRate.new ProcessBean(
                                        100, 
                                        total, 
                                        "<font color='red'>" + dev.getAlias() + ":"
                                                + "${acc_dev_getInfoFail}" + "</font>"
                                                + "," 
                                                + "${common_dev_errorCode}" + ":"
                                                + failedInfo + "</br>"));
                            }
                        } else {//the error situation
                            dealRate.setProcess(dealRate.new ProcessBean(
                                    100, 
                                    total, 
                                    "${acc_dev_getInfoFail}" + "," 
                                            + "${common_dev_errorCode}" + ":-1</br>"));
                        }
                    }
                }
                dealRate.finishProcess("${common_progress_finish}");//finished;
            }
            
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return null;
    }    
    
    /**
     * acc: write the devices visible to the user as value/name pairs, skipping machine type 301
     */
    public String getDevicesInfo() {
        // Lists the devices the user may see as value/name pairs; type LINKAGE limits the query to
        // machine type 102.
        try {
            String type = request.getParameter("type");
            String hql = SQLUtil.getHQL("acc.deviceAction.getAllDev");
            // The LINKAGE query replaces the general one before the permission filter is appended
            // to either.
            if (type != null && "LINKAGE".equals(type)) {
                hql = String.format(SQLUtil.getHQL("acc.deviceAction.getDevByMacType"), Short.valueOf((short) 102));
            }
            hql += AuthPermUtil.getFilterHqlByUser(AccDevice.class, "e");
            List<?> accDeviceList = biz.find(hql);
            
            JSONArray jsonArray = new JSONArray();
            for (Object device : accDeviceList) {
                AccDevice dev = (AccDevice) device;
                // Machine type 301 is never listed.
                if(dev.getMachineType().shortValue() == 301){
                    continue;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("value", dev.getId());
                jsonObject.put("name", dev.getAlias());
                jsonArray.put(jsonObject);
            }
            printWriter(jsonArray);
            
        } catch (Exception e) {
            logger.error("exception", e);
        }
        return null;
    }
    
    // Writes the device tree; any getDstime parameter that is not null keeps only devices with DST
    // support.
    public String getDevTreeJson() {
        try {
            boolean getDstime = false;
            if (Validator.isNotNull(request.getParameter("getDstime"))) {
                getDstime = true;
            }
            printWriter(createDevTree(getDstime));
        } catch (Exception e) {
            logger.error("exception", e);
        }
        return null;
    }
    
    /**
     * acc: build the device tree, optionally only with devices that support daylight saving time
     * @return JSONObject
     */
    private JSONObject createDevTree(boolean getDstime) {
        // Builds the tree JSON with root id 0. Devices come from the area filter when the area
        // parameter is present and from the user filter otherwise.
        JSONObject devsJson = new JSONObject();
        try {
            devsJson.put("id", 0);
            JSONArray devJsonArray = new JSONArray();
            //get all the areaId value from front end
            String areaIds = request.getParameter("area");
            String type = request.getParameter("type");
            List<AccDevice> devList = new ArrayList<AccDevice>();
            // areaIds is passed unchanged to the area filter.
            if(areaIds != null) {
               devList = biz.filterDevsByAreaId(areaIds);
            } else {
               devList = biz.filterDevsByUser();
            }
            
            JSONObject devInfoJson = null;
            for (AccDevice dev : devList) {
                // With getDstime only devices with DSTFunOn are added; otherwise every device is.
                if (getDstime) {
                    if (biz.isSupportFun(dev.getSn(), "DSTFunOn")) {//dev dstime custom config
                        devInfoJson = new JSONObject();
                        devInfoJson.put("id", dev.getId());
                        devInfoJson.put("text", dev.getAlias());
                        devInfoJson.put("open", 1);//When the tree is initialized, open the tree dir.
                        devJsonArray.put(devInfoJson);
                    }
                } else {
                    devInfoJson = new JSONObject();
                    devInfoJson.put("id", dev.getId());
                    devInfoJson.put("text", dev.getAlias());
                    devInfoJson.put("open", 1);//When the tree is initialized, open the tree dir.
                    devJsonArray.put(devInfoJson);
                }
            }
            // type "all" nests the devices under one node with id "-1"; no devices gives an empty
            // item array instead of an empty node.
            if (type != null && type.equals("all")) {
                if (devJsonArray.length() > 0) {
                    JSONObject childJson = new JSONObject();
                    childJson.put("id", "-1");
                    childJson.put("open", "1");
                    childJson.put("text", "${common_all}");
                    childJson.put("item", devJsonArray);
                    devsJson.put("item", new JSONArray().put(childJson));
                } else {
                    devsJson.put("item", new JSONArray());
                }
            } else {
                devsJson.put("item", devJsonArray);
            }
    
            return devsJson;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    // Writes true when the count query returns more than zero; a failure is logged and false is
    // written.
    public String checkDevExist() {
        boolean ret = false;
        try {
            List<?> devList = biz.find(SQLUtil.getHQL("acc.deviceAction.getDevCount"));
            ret = Integer.parseInt(devList.get(0).toString()) > 0 ? true : false;
        } catch (Exception e) {
            logger.error("exception", e);
        }
        
        printWriter(ret);
        return null;
    }
    
    /**
     * acc: dev alias check
     */
    public String isExist() {
        // Hands the bound accDevice to the base check for an alias that is already used.
        return super.isExist(accDevice);
    }
    
    /**
     * acc: adddev key
     */
    public String checkOperPwd() {
        // The expected password is encryKey of the configured keyword followed by the digits of
        // the current yyyyMMdd sorted ascending. A match is kept in the session and writes true; a
        // mismatch removes the session value and writes false.
        String operationPwd = request.getParameter("operationPwd");
        String checkPwd = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String key = (String)PropertiesUtil.getProperties().get("acc.addDeviceOperKeyword");
        // Example: keyword "ab" gives "12", so the password is "12" followed by the sorted date
        // digits.
        if ((encryKey(key) + sortStr(checkPwd)).equals(operationPwd)) {
            request.getSession().setAttribute("operationPwd", operationPwd);
            writerRetResult(true);
        } else {
            request.getSession().removeAttribute("operationPwd");
            writerRetResult(false);
        }
        
        return null;
    }
    
    /**
     * acc: encryKey to change the char
     */
    private String encryKey(String key){
        // Maps each character to (its position in the alphabet + 1) mod 10: '0' gives 1, 'a' at 10
        // gives 1, 'b' gives 2, 'Z' at 61 gives 2, and a character outside the alphabet (index -1)
        // gives 0.
        String s = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuffer sb = new StringBuffer("");
        int index = 0;
        for(int i=0;i<key.length();i++){
            index =s.indexOf(key.charAt(i));
            sb.append((index+1)%10);
        }
        return sb.toString();
    }
    
    /**
     * change the keyword
     */
    public String updateKeyword(){
        // Stores a new add-device keyword. When oldKeyword is given it must equal the stored
        // value, or the answer is 400 with a message and nothing is stored; without it the new
        // keyword is stored directly.
        try {
            //check the old keyword if one is given
            String oldKeyword= request.getParameter("oldKeyword");
            // An absent oldKeyword skips the comparison entirely.
            if( oldKeyword != null){
                String oldKey = (String)PropertiesUtil.getProperties().get("acc.addDeviceOperKeyword");
                if(!oldKeyword.equals(oldKey)) {
                    retStr = "400";
                    msgStr = "${acc_op_old_key_error}"; //Old keyword error,please reset
                    writerRetResult(retStr,msgStr);
                    
                    return null;
                }
            }
            String newKeyword= request.getParameter("newKeyword");
            //store the new keyword
            PropertiesUtil.setProperty("acc.addDeviceOperKeyword", newKeyword);
            retStr = "ok";
        } catch (Exception e) {
            logger.error("", e);
            retStr = "400";
        }
        
        writerRetResult(retStr, "xxxx");
        return null;
    }
    
    /**
     * acc: sort the string
     */
    public static String sortStr(String str) {
        // Sorts the characters ascending by char code by swapping each one with any earlier,
        // larger one; for example "3120" becomes "0123".
        char[] s1 = str.toCharArray();
        for (int i = 0; i < s1.length; i++) {
            for (int j = 0; j < i; j++) {
                if (s1[i] < s1[j]) {
                    char temp = s1[i];
                    s1[i] = s1[j];
                    s1[j] = temp;
                }
            }
        }
        
        return String.valueOf(s1);
    }
    
    /**
     * acc: open the master/slave config page for devices of machine type 101
     */
    public String getConfigMasterSlave(){
        // Opens the master/slave page only for machine type 101 devices that are online; other
        // types and other states get the not-supported page with a reason.
        String devId = request.getParameter("id");
        if(Validator.isNotNull(devId)){
            AccDevice dev = biz.get(Integer.parseInt(devId));
            if(Validator.isNotNull(dev)){
                // The machine type is tested before the connection state, so an offline device of
                // another type reports the type problem.
                if(dev.getMachineType().shortValue() != 101){
                    request.setAttribute("failedReason", AccConstUtil.DEV_NOT_SUPPORT_FEATURE);
                    return "devNotSupportFeatureTips";
                }
                int devConnectState = AccDeviceUtil.getDevConnectState(dev.getSn());
                if(devConnectState != 1){
                    request.setAttribute("failedReason", devConnectState);
                    return "devNotSupportFeatureTips";
                }
                
                request.setAttribute("masterSlave", biz.getMasterSlave(dev.getSn()));
                request.setAttribute("accDevId", devId);
                request.setAttribute("editPage", true);
                return "configMasterSlave";
            }
        }
        return null;
    }

	/**
	 * 配置主从机
	 */
	public String configMasterSlave(){
		// Passes the device id and chosen master/slave value to the business service and writes
		// the plain result.
		String accDevId = request.getParameter("accDevId");
		String masterSlave = request.getParameter("masterSlave");
		biz.configMasterSlave(accDevId, masterSlave);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	// Opens the RS485 address page for an online device whose commType is not 3 and whose machine
	// type is in DEVICE_SUPPORT_MODIFY_RS485_ADDRESS; other cases get the not-supported page.
	public String getRs485Addr(){
		String devId = request.getParameter("id");
		if(Validator.isNotNull(devId)){
			AccDevice dev = biz.get(Integer.parseInt(devId));
			if(Validator.isNotNull(dev)){
				//仅通讯类型不为3且机型支持修改RS485地址的设备可操作
				if(dev.getCommType().shortValue() !=3 &&
						AccConstUtil.DEVICE_SUPPORT_MODIFY_RS485_ADDRESS.contains(dev.getMachineType().shortValue())
						){
					// The state code itself becomes the failure reason shown on the tips page.
					int devConnectState = AccDeviceUtil.getDevConnectState(dev.getSn());
					if(devConnectState != 1){
						request.setAttribute("failedReason", devConnectState);
						return "devNotSupportFeatureTips";
					}
					request.setAttribute("accDev", dev);
					request.setAttribute("editPage", true);
					return "updateRs485Addr";
				}else{
					request.setAttribute("failedReason", AccConstUtil.DEV_NOT_SUPPORT_FEATURE);
					return "devNotSupportFeatureTips";
				}
			}
		}
		return null;
	}
	
	// Sends a new RS485 address to the device. The address is set on the loaded entity before the
	// command, but the entity is saved and the device rebooted only when the device confirms;
	// otherwise the answer is 400.
	@LogDB(items={
			@LogDBItem(idsNameInReq="accDevId",entityClass="AccDevice", entityFields={"alias","sn"})
	})
	public String updateRs485Addr(){
		int devId = Integer.parseInt(request.getParameter("accDevId"));
		short comAddr = Short.parseShort(request.getParameter("comAddr"));
		AccDevice accDev = biz.get(devId);
		accDev.setComAddress(comAddr);
		boolean ret = accDevOpBiz.updateRs485Addr(accDev, comAddr);
		// Saving before the reboot keeps the stored address in step with the device when it comes
		// back.
		if(ret){//更新dev
			biz.save(accDev);
			accDevCmdBiz.reboot("acc", accDev);
			retStr = "ok";
			msgStr= "${acc_dev_rebootAfterOperate}";
		}else{
			retStr = "400";
		}
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	/**
	 * 查询设备的门禁规则
	 */
	@LogDB(items={
			@LogDBItem(idsNameInReq="id",entityClass="AccDevice", entityFields={"alias","sn"})
	})
	public String queryDevRule(){
		// Uses the inherited id field together with the id request parameter to query the device's
		// rules.
		String devId = request.getParameter("id");
		List<List<String>> ruleList = biz.queryDevRule(id,devId);
		request.setAttribute("ruleList", ruleList);
		return "opAccQueryDevRule";
	}
	
	public void importSDCardData(){
		
	}
	
	/**
	 * 查看设备容量情况，并给出第7列为空的设备ids
	 */
	@LogDB(items={
			@LogDBItem(idsNameInReq="ids",entityClass="AccDevice", entityFields={"alias","sn"})
	})
	public String queryDevUsage(){
		// Shows device capacity rows and collects the ids of rows whose column 6 is empty, taking
		// the id from column 5; without such rows the "get all" button is disabled.
		List<List<String>> retList = biz.queryDevUsage(idsArr);
		request.setAttribute("retList", retList);
		
		//-- 收集第7列为空的设备ids（设备id在第6列）
		StringBuffer devIds = new StringBuffer();
		for(List<String> list : retList){
			// Column 6 empty marks a row still waiting for its count; column 5 holds the device
			// id.
			if(Validator.isNull(list.get(6))){
				devIds.append(list.get(5)+",");
			}
		}
		//-- 没有这样的设备时禁用"获取全部"
		if(Validator.isNotNull(devIds) && devIds.length() > 0){
			request.setAttribute("devIds",devIds.substring(0, devIds.length() - 1));
		}else{
			request.setAttribute("getAll","disabled='disabled'");
		}
		
		return "opAccQueryDevUsage";
	}
	
	/**
	 * 获取指定设备的用户数、模板数
	 */
	public String getDevUsage(){
		try {
			String devIds = request.getParameter("devIds");
			printWriter(biz.getDevUserAndTempCounts(devIds));
		} catch (Exception e) {
			logger.error("exception",e);
		}
		return null;
	}
	
	/**
	 * 用户及模板容量均未超过90%时返回true
	 */
	public boolean isUsageOfDangerDev(){
		// Reads user and template counts per device: column 1 is the count (null reads as 0) and
		// column 2 the capacity stored as text. The first row over its limit returns false, and
		// true needs both queries to pass.
		List<Object[]> perslist = biz.findBySQL(SQLUtil.getSQL("acc.deviceAction.getDeviceUserCount"));
		if(Validator.isNotNull(perslist) && perslist.size() > 0){
			for (Object[] objects : perslist) {
				int persCount = Validator.isNotNull(objects[1])?Integer.parseInt(objects[1].toString()):0;
				int maxPersCount = Integer.parseInt((String)objects[2]);
				if(maxPersCount * DEV_PERS_MAXPERCENTAGE < persCount){//用户容量大于90%
					return false;
				}
			}
			
		}
		List<Object[]> templateList = biz.findBySQL(SQLUtil.getSQL("acc.deviceAction.getDeviceTmplateCount"));
		if(Validator.isNotNull(templateList) && templateList.size() > 0){
			for (Object[] objects : templateList) {
				int templateCount = Validator.isNotNull(objects[1])?Integer.parseInt(objects[1].toString()):0;
				int maxTemplateCount = Integer.parseInt((String)objects[2]);
				if(maxTemplateCount * DEV_PERS_MAXPERCENTAGE < templateCount){//模板容量大于90%
					return false;
				}
			}
			
		}
		return true;
	}
	
	/**
	 * 根据dsTime进行分组规整
	 * 获取设备IDS(门禁) 用于夏令时设置
	 */
	public String getDevIdsBySetDstimeSortByDstime(){
		// Groups DST-capable devices that are not disabled by their DST setting for the DST page.
		// Disabled (state 2) devices and devices without DSTFunOn are listed apart. Each group
		// reads "key:alias&id,...", groups are joined by semicolons in HashMap order, and devices
		// without a DST share the localized "not set" group.
		String type = request.getParameter("type");
		if(type == null||type.isEmpty())
			return null;
		List<AccDevice> list = biz.findIn("id", idsArr);
		StringBuffer devName = new StringBuffer("");
		StringBuffer disabledDevName = new StringBuffer("");
		StringBuffer noSupportDevName = new StringBuffer("");
		AccDevice dev = null;
		StringBuffer retIds = new StringBuffer();
		//按夏令时名称分组存储设备名
		Map<String, StringBuffer> dstNameMap = new HashMap<String, StringBuffer>();
		for (int j = 0, len = list.size(); j < len; j++) {
			//得到的设备对象
			dev = list.get(j);
			//无法连接的设备单独处理
			if(AccDeviceUtil.getDevConnectState(dev.getSn()) == 2){
				// Disabled devices are skipped before the DST support test.
				disabledDevName.append(dev.getAlias()).append(",");
				continue;
			}
			//不支持夏令时功能的设备
			else if(!((IAccDeviceBiz)biz).isSupportFun(dev.getSn(), "DSTFunOn")){
				// Devices without DSTFunOn are listed apart and get no id in devIds.
				noSupportDevName.append(dev.getAlias()).append(",");
			}
			else{//合法设备进行分类
				//保存到有效id 合法dev
				retIds.append(dev.getId()).append(",");
				// The key "name-id" keeps two DST entries with the same name apart, for example
				// "Summer-3".
				String devDstimeName = Validator.isNotNull(dev.getAccDSTime())?dev.getAccDSTime().getName() : null;
				// A device without a DST falls into the localized not-set group.
				if(devDstimeName == null){
					//如果当前设备没有设置DST名则归成同一类
					String dstNotSet = PageUtil.i18n("${acc_dev_notSetDst}");
					if(dstNameMap.containsKey(dstNotSet)){
						//如果当前map集合中存在有 "未设置"的vlalue
						//append当前设备名 和 getId
						dstNameMap.get(dstNotSet).append(dev.getAlias() + "&" + dev.getId() + ",");
					}else{
						//新建一个 存储容器
						StringBuffer dstNameBuf = new StringBuffer(dstNotSet + ":"+dev.getAlias() + "&" + dev.getId() + ",");
						dstNameMap.put(dstNotSet, dstNameBuf);
					}
				}else{
					//该设备原有设备dstimeId存在
					String dstKey = devDstimeName + "-"+dev.getAccDSTime().getId();
					if(dstNameMap.containsKey(dstKey)){
						dstNameMap.get(dstKey).append(dev.getAlias() + "&" + dev.getId() + ",");
					}else{
						StringBuffer dstNameBuf = new StringBuffer(dstKey +":"+dev.getAlias() + "&" + dev.getId() + ",");
						dstNameMap.put(dstKey, dstNameBuf);
					}
				}
			}
		}
		//拼接出所有存储在map中的分组
		for (StringBuffer nameBuf : dstNameMap.values()) {
			//拼接方式 key:设备名&id,设备名&id;
			devName.append(nameBuf.substring(0, nameBuf.length()-1)+";");
		}
		//去掉末尾分隔符 存入request域
		request.setAttribute("devIds", retIds.length()>0?retIds.substring(0, retIds.length()-1):null);
		request.setAttribute("devicesName", devName.length()>0 ? devName.substring(0, devName.length()-1) : null);
		request.setAttribute("disabledDevName", disabledDevName.length()>0 ? disabledDevName.substring(0, disabledDevName.length()-1):null);
		request.setAttribute("noSupportDevName", noSupportDevName.length() > 0 ? noSupportDevName.substring(0, noSupportDevName.length()-1):null);
		
		return type;
	}
	
	/**
	 * 根据时区进行分组规整
	 */
	public String getDevIdsBySetTimeZone(){
		// Groups time-zone-capable devices that are not disabled by their stored time zone, in the
		// same "key:alias&id" form, writing the valid ids as "ids"; devices without MachineTZFunOn
		// and disabled devices are listed apart.
		String type = request.getParameter("type");
		if(type == null||type.isEmpty())
			return null;
		List<AccDevice> list = biz.findIn("id", idsArr);
		StringBuffer devName = new StringBuffer("");
		StringBuffer disabledDevName = new StringBuffer("");
		StringBuffer noSupportDevName = new StringBuffer("");
		AccDevice dev = null;
		StringBuffer retIds = new StringBuffer();
		Map<String, StringBuffer> tzNameMap = new HashMap<String, StringBuffer>();
		
		for (int j = 0, len = list.size(); j < len; j++) {
			dev = list.get(j);
			//无法连接的设备单独处理
			if (AccDeviceUtil.getDevConnectState(dev.getSn()) == 2) {
				// Disabled devices are listed first and take no part in grouping.
				disabledDevName.append(dev.getAlias()).append(",");
				// 如果 不支持时区函数
			} else if (!biz.isSupportFun(dev.getSn(), "MachineTZFunOn")) {
				// Devices without MachineTZFunOn are listed as not supported.
				noSupportDevName.append(dev.getAlias()).append(",");
			} else {
				//有效id 合法dev
				retIds.append(dev.getId()).append(",");
				//存储时区的值中
				String tzVal = dev.getTimeZone();
				// A blank time zone goes to the not-set group; any other value must be numeric for
				// getTZKeyByVal.
				if(StringUtils.isNotBlank(tzVal)){
					// Example: "+0800" gives the key "UTC+8_+0800", and equal values always give
					// equal keys, so their devices share a group.
					String tzKey = getTZKeyByVal(tzVal);
					if (tzNameMap.containsKey(tzKey)) {
						//如果 已经有相同 “时区key” 只需要拼接上dev设备名
						tzNameMap.get(tzKey).append(dev.getAlias() + "&" + dev.getId() + ",");
					} else {
						//不存在该“时区key” 则建立
						StringBuffer dstNameBuf = new StringBuffer(tzKey +":"+dev.getAlias() + "&" + dev.getId() + ",");
						tzNameMap.put(tzKey, dstNameBuf);
					}
				}else{
					String tzNotSet = PageUtil.i18n("${acc_dev_notSetDst}");//未设置
					if (tzNameMap.containsKey(tzNotSet)) {
						//已经有了"未设置"的 “dstKey”
						tzNameMap.get(tzNotSet).append(dev.getAlias() + "&" + dev.getId() + ",");
					} else {
						StringBuffer tzNameBuf = new StringBuffer(tzNotSet +":"+dev.getAlias() + "&" + dev.getId() + ",");
						//第一次添加  设备名和dev的id
						tzNameMap.put(tzNotSet, tzNameBuf);
					}
				}
			}
		}
		//拼接出所有存储在map中的时区value
		for (StringBuffer nameBuf : tzNameMap.values()) {
			devName.append(nameBuf.substring(0, nameBuf.length()-1)+";");
		}
		request.setAttribute("ids", retIds.length()>0?retIds.substring(0, retIds.length()-1):null);
		request.setAttribute("devicesName", devName.length()>0 ? devName.substring(0, devName.length()-1) : null);
		request.setAttribute("disabledDevName", disabledDevName.length()>0 ? disabledDevName.substring(0, disabledDevName.length()-1):null);
		request.setAttribute("noSupportDevName", noSupportDevName.length() > 0 ? noSupportDevName.substring(0, noSupportDevName.length()-1):null);
		
		return type;
	}
	
	/**
	 * 根据dev_id 设置 是否为登记设备
	 */
	public String getDevIdsBySetRegistrationDevice(){
		// Only machine type 101 push devices (commType 3) can be marked as registration devices;
		// other devices get the not-supported page, but their current flag and id are still set.
		String type = request.getParameter("type");
		int id = Integer.parseInt(request.getParameter("id"));
		AccDevice accDevice = biz.get(id);
		/*仅机型为101且通讯类型为3的设备支持*/
		if(accDevice.getMachineType().shortValue() != 101 || accDevice.getCommType().shortValue() != 3){
			// The type returned here replaces the page the caller asked for.
			type = "devNotSupportFeatureTips";
			request.setAttribute("failedReason", AccConstUtil.DEV_NOT_SUPPORT_FEATURE);
		}
		request.setAttribute("isRegistrationDevice", accDevice.getIsRegistrationDevice());
		request.setAttribute("devId", id);
		return type;
	}
	/**
	 * 保存
	 */
	@LogDB(items={
			@LogDBItem(idsNameInReq="devId",entityClass="AccDevice", entityFields={"alias","sn"})
	})
	public String setRegistrationDevice(){
		// Stores the registration flag; Boolean.valueOf reads a missing or non-"true" value as
		// false. Nothing is sent to the device here.
		String devId = request.getParameter("devId");
		if(Validator.isNotNull(devId)){
			// The flag is read only when a device id is given.
			boolean reg = Boolean.valueOf(request.getParameter("isRegistrationSel"));
			AccDevice dev = biz.get(Integer.parseInt(devId));
			dev.setIsRegistrationDevice(reg);
			biz.merge(dev);
		}
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	/**
	 * dstime有可能是null，为null的时候就是删除该设备的dst
	 */
	@SuppressWarnings("resource")
	@LogDB(items={
			@LogDBItem(idsNameInReq="devIds",entityClass="AccDevice", entityFields={"alias","sn"})
	})
	public String setDSTime(){
		// Applies a DST rule, or removes DST when dstimeId is empty, on each listed device. With a
		// rule the order is delete, set, enable; without one only delete runs. The device clock is
		// then set to the server time and the entity stores the rule (null removes it). Failures
		// answer 400, and finally always ends the progress.
		ProcessUtil processUtil = new ProcessUtil();
		try {
			String dstimeId = request.getParameter("dstimeId");
			AccDSTime accDSTime = null;
			if(Validator.isNotNull(dstimeId)){
				accDSTime = biz.getAccDSTime(dstimeId);
			}
			String devIds = request.getParameter("devIds");
			if(StringUtils.isNotBlank(devIds)){
				processUtil.beginProcess("${common_op_processing}...<br/>");
				//加入执行过程控制
				List<AccDevice> list = biz.findIn("id", BllCommonUtil.stringToList(devIds));
				int total;
				int lastTotal = 0;
				int size = list.size();
				for(int i=0;i<size;i++){
					AccDevice dev = list.get(i);
					total = (int)(((float)(i+1)/size)*100);
					lastTotal = (int)(((i+0.3)/(float)size)*100);
					
					// Deleting first makes the new rule replace any old one, and enabling comes
					// last so the rule is active whatever the previous state was.
					if(Validator.isNotNull(accDSTime)){
						processUtil.setProcess(processUtil.new ProcessBean(30, lastTotal,
								dev.getAlias()+":"+"${acc_dev_dstSettingTip}"+"<br/>"));
						//执行删除操作
						accDevCmdBiz.delDST(dev);
						//执行设置DST命令
						accDevCmdBiz.setDST(dev, accDSTime);
						//无论其原先是否开启，都执行启用
						accDevCmdBiz.enableDST(dev);
						
					}else{
						processUtil.setProcess(processUtil.new ProcessBean(30, lastTotal,
								dev.getAlias()+":"+"${acc_dev_dstDelTip}"+"<br/>"));
						//执行删除操作
						accDevCmdBiz.delDST(dev);
					}
					//同步设备时间
					accDevCmdBiz.setTime("acc", dev, new Date());
					
					// The entity is updated only after the commands for that device have been
					// sent.
					dev.setAccDSTime(accDSTime);
					biz.merge(dev);
					processUtil.setProcess(processUtil.new ProcessBean(100, total,
							dev.getAlias()+":"+"${acc_dev_dstCmdSuccess}"+"<br/>"));
				}
			}
			retStr = "ok";
		} catch (Exception e) {
			retStr = "400";
			logger.error("exception",e);
		}finally{
			
			processUtil.finishProcess("${common_progress_finish}");
			
			writerRetResult(retStr, msgStr);
		}
		return null;
	}
	
	// Sends the chosen time zone to each device together with the encoded current GMT time, then
	// stores it on the entity. Progress follows the same (i+0.3)/n and (i+1)/n steps as setDSTime.
	@SuppressWarnings("resource")
	@LogDB(items={
			@LogDBItem(idsNameInReq="devIds",entityClass="AccDevice", entityFields={"alias","sn"})
	})
	public String setTimeZone(){
		ProcessUtil processUtil = new ProcessUtil();
		try {
			String ids = request.getParameter("devIds");
			String timeZone = request.getParameter("timeZone");
			processUtil.beginProcess("${common_op_processing}...<br/>");
			List<AccDevice> list = biz.findIn("id", BllCommonUtil.strToIntegerArray(ids));
			int total;
			int lastTotal;
			int size = list.size();
			for(int i=0;i<size;i++){
				AccDevice dev = list.get(i);
				total = (int)(((float)(i+1)/size)*100);
				lastTotal = (int)(((i+0.3)/(float)size)*100);
				processUtil.setProcess(processUtil.new ProcessBean(30, lastTotal,
						dev.getAlias()+":"+"${acc_dev_timeZoneSetting}"+"<br/>"));
				// The GMT time is encoded once per device, right before its command.
				accDevOpBiz.setDeviceTimeZoneToDev(list.get(i), timeZone, BllDataUtil.encodeTime(AccDataUtil.getGMT()));
				dev.setTimeZone(timeZone);
				biz.merge(dev);
				processUtil.setProcess(processUtil.new ProcessBean(100, total,
						dev.getAlias()+":"+"${acc_dev_timeZoneCmdSuccess}"+"<br/>"));
			}
			retStr = "ok";
		} catch (Exception e) {
			retStr = "400";
			logger.error("exception",e);
		}finally{
			
			processUtil.finishProcess("${common_progress_finish}");
			
			writerRetResult(retStr, msgStr);
		}
		
		return null;
	}
	
	// Sends the enable-DST command to each listed device with progress; only a failure changes
	// retStr, to 400.
	@SuppressWarnings("resource")
	public String enableDst(){
		ProcessUtil processUtil = new ProcessUtil();
		try {
			String ids = request.getParameter("devIds");
			
			processUtil.beginProcess("${common_op_processing}...<br/>");
			
			List<AccDevice> list = biz.findIn("id", BllCommonUtil.strToIntegerArray(ids));
			int total;
			int lastTotal = 0;
			int size = list.size();
			for(int i=0;i<size;i++){
				AccDevice dev = list.get(i);
				total = (int)(((float)(i+1)/size)*100);//进度条
				lastTotal = (int)(((i+0.3)/(float)size)*100);
				processUtil.setProcess(processUtil.new ProcessBean(30, lastTotal,
						dev.getAlias()+":"+"${acc_dev_enablingdST}"+"...<br/>"));
				//执行操作
				accDevCmdBiz.enableDST(list.get(i));
                
				processUtil.setProcess(processUtil.new ProcessBean(100, total,
						dev.getAlias()+":"+"${acc_dev_dstEnableCmdSuccess}"+"...<br/>"));
			}
		} catch (Exception e) {
			retStr = "400";
			logger.error("exception",e);
		}finally{
			
			processUtil.finishProcess("${common_progress_finish}");
			
			writerRetResult(retStr, msgStr);
		}
		
		return null;
	}
	
	// Sends the disable-DST command to each listed device; only a failure changes retStr, to 400,
	// and finally always writes the result.
	@SuppressWarnings("resource")
	public String disableDst(){
		ProcessUtil processUtil = new ProcessUtil();
		try {
			String ids = request.getParameter("devIds");
			processUtil.beginProcess("${common_op_startProcessing}<br/>");
			
			List<AccDevice> list = biz.findIn("id", BllCommonUtil.strToIntegerArray(ids));
			int total;
			int lastTotal = 0;
			int size = list.size();
			for(int i=0;i<size;i++){
				AccDevice dev = list.get(i);
				total = (int)(((float)(i+1)/size)*100);
				lastTotal = (int)(((i+0.3)/(float)size)*100);
				processUtil.setProcess(processUtil.new ProcessBean(30, lastTotal,
						dev.getAlias()+":"+"${acc_dev_disablingDst}"+"...<br/>"));
				accDevCmdBiz.disableDST(list.get(i));
				processUtil.setProcess(processUtil.new ProcessBean(100, total,
						dev.getAlias()+":"+"${acc_dev_dstDisableCmdSuccess}"+"...<br/>"));
			}
		} catch (Exception e) {
			retStr = "400";
			logger.error("exception",e);
		}finally{
			
			processUtil.finishProcess("${common_progress_finish}");
			
			writerRetResult(retStr, msgStr);
		}
		
		return null;
	}

    // Compares the firmware of devices in the inherited ids list that are not pull-to-push
    // candidates against minimums from the properties. Push InBio devices use the push minimum, C3
    // devices the pull C3 minimum, and pull InBio devices the pull InBio minimum; type 101 uses
    // comparison mode 1. Devices below the minimum go into upgradeIds, and retStr becomes
    // "checkFirmVer".
    @SuppressWarnings({"unused", "rawtypes"})
    private String checkFirmVer(List<String> devIdsList) throws Exception {
        List<Integer> devIdList = new ArrayList<Integer>();
        for(String id:ids.split(","))
            devIdList.add(Integer.parseInt(id));
        List<AccDevice> deviceList=biz.findIn("id", devIdList);
        StringBuffer valBuf = new StringBuffer("");
        for(AccDevice accDevice: deviceList)
        {
            // Devices already chosen for the pull-to-push switch are skipped here.
            if(!devIdsList.contains(String.valueOf(accDevice.getId())))
            {
                if(accDevice.getCommType().shortValue() == 3 && AccConstUtil.DEVICE_INBIO_MACHINE_TYPE.contains(accDevice.getMachineType()))
                {
                    // The push test comes first, so a push InBio never reaches the pull InBio
                    // branch.
                    if( AccDeviceUtil.verComparison(accDevice.getFwVersion(), PropertiesUtil.getValue("acc.acPanelPushFirmVer"), accDevice.getMachineType().equals(Short.valueOf((short) 101))? 1 : 0) < 0)
                        valBuf.append(accDevice.getId()).append(",");
                }
                else if(AccConstUtil.DEVICE_C3_MACHINE_TYPE.contains(accDevice.getMachineType()))
                {
                    if( AccDeviceUtil.verComparison(accDevice.getFwVersion(), PropertiesUtil.getValue("acc.acPanelPullC3FirmVer"), accDevice.getMachineType().equals(Short.valueOf((short) 101))? 1 : 0) < 0)
                        valBuf.append(accDevice.getId()).append(",");
                }
                else if(AccConstUtil.DEVICE_INBIO_MACHINE_TYPE.contains(accDevice.getMachineType()))
                {
                    if( AccDeviceUtil.verComparison(accDevice.getFwVersion(), PropertiesUtil.getValue("acc.acPanelPullInbioFirmVer"), accDevice.getMachineType().equals(Short.valueOf((short) 101))? 1 : 0) < 0)
                        valBuf.append(accDevice.getId()).append(",");
                }
            }
        }
        // The trailing comma is cut, or the value stays empty when no device is below the minimum.
        upgradeIds = valBuf.length() > 0 ? valBuf.substring(0, valBuf.length() - 1) : "";
        retStr = "checkFirmVer";
        return null;
    }

    // Reads Protype from the uploaded firmware and compares it with each device's commType. A push
    // device (3) with firmware that is neither push nor empty, or an RS485 device (2) with push
    // firmware, sets a message and ends the loop. A TCP/IP device (1) with push firmware calls
    // checkLicense and is added to the returned list.
    public List<String> checkUpgradeFW() throws Exception {
        int pushDevCount =1;
        boolean retValue =false;
        String newFwType = AccReadFileUtil.getKeyValue("Protype", devFile.getPath());
        List<AccDevice> devList=biz.findIn("id", BllCommonUtil.stringToList(ids));
        List<String> devIdsList = new ArrayList<String>();
        for(AccDevice accDevice: devList)
        {

            // An empty Protype is accepted for push devices.
            if(accDevice.getCommType().shortValue() == 3 && !newFwType.equals("push")&&!newFwType.equals(""))
            {
                this.msgStr = "${acc_dev_pushNotUpdateToPullOrRS485Tip}";
                break;
            }
            // An RS485 device cannot take push firmware; this stops the loop at the first such
            // device.
            if(accDevice.getCommType().shortValue() == 2 && newFwType.equals("push"))
            {
                this.msgStr = "${acc_dev_rs485NotUpdateToPushTip}";
                break;
            }
            // These are the pull devices that become push devices; upgradeFirmware gets their ids
            // back through pullToPushDevIds.
            if(accDevice.getCommType().shortValue() == 1 && newFwType.equals("push"))
            {
                retValue = checkLicense(pushDevCount);
                retValue =true;
                if(retValue == false)
                {
                    break;
                }
                else devIdsList.add(String.valueOf(accDevice.getId()));
            }
        }
        retStr = "checkUpgradeFW";

        return devIdsList;
    }

    // Adds pushDevCount to the current push device count and checks the push module. SUCCESS
    // returns true; OVER returns true unless the language pack is 1; every other case sets msgStr
    // and returns false. Example: a current count of 9 plus 1 is checked as 10.
    public boolean checkLicense(int pushDevCount){
        Map<String,Integer> countParams = biz.getBeforeLicensedCount();
        // The count map from getBeforeLicensedCount is changed in place before the check.
        int count = countParams.get("pushDevCount");
        count += pushDevCount;
        countParams.put("pushDevCount", count);
        LicenseCheckUtil.ResultCode resultCode = LicenseCheckUtil.isCountOutRangeAcc(LicenseCheckUtil.LicenseModule.PUSH,countParams);
        if (LicenseCheckUtil.ResultCode.SUCCESS == resultCode)
        {
            pushDevCount++;
            return true;
        }
        // Under pack 1 OVER refuses with the no-license message.
        if (LicenseCheckUtil.ResultCode.OVER == resultCode)
        {
            if (LicenseCheckUtil.getLanguagePack()!=1)
            {
                pushDevCount++;
                return true;
            }
            else
                this.msgStr = "${acc_dev_noLicenseTip}";
        }
        else if (LicenseCheckUtil.ResultCode.TRIALEXPIRED == resultCode)
        {
            this.msgStr = "${common_license_trialExpired}";
        }
        else if (LicenseCheckUtil.ResultCode.EXPIRED == resultCode)
        {
            this.msgStr = "${common_license_expired}";
        }
        else if (LicenseCheckUtil.ResultCode.UNAUTH == resultCode)
        {
            this.msgStr = "${auth_license_noLicense}";
        }
        else
        {
            this.msgStr = "${auth_license_checkError}";
        }

        return false;
    }

    // Asks the service which of devIds already use combined door opening; when any do, the answer
    // lists their aliases without the trailing separator under hasBeenSetCombOpenDoor, otherwise
    // ok.
    public String checkCombOpenDoor()
    {
        try
        {
            String ids = request.getParameter("devIds");
            if (Validator.isNotNull(ids)) {
                StringBuffer devAliasBuf = biz.checkCombOpenDoor(ids);
                // The returned buffer ends with a separator, which is cut before the aliases go
                // into the message.
                if (devAliasBuf.length() > 0) {
                    this.msgStr =String.format(PageUtil.i18n("${acc_dev_combOpenDoorTip}"),devAliasBuf.length() > 0 ? devAliasBuf.substring(0, devAliasBuf.length() - 1) : "");
                    retStr = DEV_HASBEENSET_COMBOPENDOOR;
                }else {
                    retStr = "ok";
                }
            }
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 判断系统中是否有设备
     * @return boolean
     */
    public boolean isExistDevice(){
        // True when the count query returns more than zero; the result is cast to Long, so the
        // query must return a long.
        long accDevCount = (Long)(biz.find(SQLUtil.getHQL("acc.deviceAction.getDevCount"), new Object[0]).get(0));
        if(accDevCount <= 0)
            return false;
        return true ;
    }

    /**
     * 获取服务器所属的时区
     * @return String
     */
    public String getServerTimeZone(){
        // Returns the server time zone text from AccDataUtil as msgStr.
        String serverTZ = AccDataUtil.getServerTimeZone();
        msgStr = serverTZ;
        writerRetResult(retStr, msgStr);
        return null;
    }
    /**
     * 根据时区值获取对应的时区key
     * @return String
     */
    public String getTZKeyByVal(String tzVal){
        // Builds the key used to group devices by time zone. "+0530" parses to 530, 530 % 100 is
        // 30, and the key is "UTC+530_+0530"; "-0800" gives -800 with no remainder, so the key is
        // "UTC-8_-0800".
        int  tempNum =Integer.parseInt(tzVal);
        String deliveryVal ="";

        // The minutes part is added only when it is not zero, and it is always positive.
        if(tempNum%100!=0){
            deliveryVal =Math.abs(tempNum%100)+"";
        }

        // The first character of tzVal supplies the sign, and the hours come from the absolute
        // value of tempNum/100.
        return "UTC"+tzVal.substring(0,1)+Math.abs(tempNum/100)+deliveryVal+"_"+tzVal;
    }
    /**
     * 获取设备的485参数，未设置时为空
     * @param request
     * @return COM端口、地址和波特率
     */
    public String getDevRS485Param(Object id, HttpServletRequest request){

        // Returns "COM<port>(<address>) <baud rate>" for the device with the given id, or an empty
        // string when port or address is missing.
        String ret ="";
        AccDevice dev = biz.get(Integer.parseInt(id.toString()));
        // Both port and address must be set; the baud rate is printed as it is.
        if (dev.getComPort() != null && dev.getComAddress() != null)
            ret = String.format("COM%s(%s) %s", dev.getComPort(), dev.getComAddress(), dev.getBaudrate());
        return ret;
    }

    /**
     * 根据不同的设备获取可升级的设备，并且根据获取的设备类型判断升级类型
     * @return type
     */

    public String getDevIdsByUpgradeFirmware(){
        // Works like getDevIds but groups by firmware family. Each online device name is matched
        // against regExMap; the matching pattern becomes the key and the family the label, so
        // "inBio460" gets the key "(?i)(Inbio)(1|2|4)60" and the label InBioX60, and all X60
        // models share one group. Names without a match group by exact name. supportDevFun is
        // always empty here.
        String type =request.getParameter("type");
        String checkOffline = request.getParameter("checkOffline");

        if(type==null||type.isEmpty())
            return null;

        List<AccDevice>list=biz.findIn("id", idsArr);
        Map<String,String> devNameMap =new HashMap<String,String>();
        StringBuffer disabledDevName = new StringBuffer("");
        StringBuffer offlineDevName = new StringBuffer("");
        StringBuffer supportDevFun = new StringBuffer("");
        AccDevice dev=null;
        StringBuffer retIds=new StringBuffer();
        Map<String,String> regExMap =new HashMap<String,String>(){{
            put("(?i)(Inbio)(1|2|4)60","InBioX60");
            put("(?i)(Inbio)(2|4)80","InBioX80");
            put("(?i)(C)3-(1|2|4)00","C3");
            put("(?i)(K)2-(1|2|4)00","K2");
            put("^F20","F20");
            put("^TF2000","TF2000");
            put("^TA1200","TA1200");
            put("^FV300","FV300");
            put("^V300","V300");
        }};
        for(int i=0;i<list.size();i++){
            dev=list.get(i);
            // Only online devices are matched against the families; the first matching pattern in
            // HashMap order wins.
            if(AccDeviceUtil.getDevConnectState(dev.getSn()) == 1){
                String name = dev.getDeviceName();//获取原始名称
                String value = name;
                for (String regEx : regExMap.keySet()) {
                    Pattern p = Pattern.compile(regEx);
                    if(p.matcher(dev.getDeviceName()).find()){
                        name = regEx;
                        value = regExMap.get(regEx);
                        break;
                    }
                }
                retIds.append(dev.getId()).append(",");
                devNameMap.put(name,value);
            }
            else{
                if(AccDeviceUtil.getDevConnectState(dev.getSn()) == 2){
                    disabledDevName.append(dev.getAlias()).append(",");
                }
                else if(Validator.isNotNull(checkOffline)){
                    String name = dev.getDeviceName();//获取原始名称
                    String value = name;
                    devNameMap.put(name,value);
                }
                else{
                    offlineDevName.append(dev.getAlias()).append(",");
                }
                // Removing the device and then decreasing i keeps the next device at the same
                // index.
                list.remove(i);
                i--;
            }
        }

        StringBuffer devName=new StringBuffer("");
        boolean isNeed =false;
        for (String key : devNameMap.keySet()) {
            devName.append(devNameMap.get(key)).append(":");
            int innerLen = list.size();
            for(int j=0;j<innerLen;j++){
                Pattern p = Pattern.compile(key);
                // The key is used as a pattern, so a family key gathers every device whose name it
                // matches.
                if(p.matcher(list.get(j).getDeviceName()).find() || key.equals(list.get(j).getDeviceName())){
                    if(AccDeviceUtil.getDevConnectState(list.get(j).getSn())==1){
                        isNeed = true;
                        devName.append(list.get(j).getAlias()+"&"+list.get(j).getId()).append(",");
                    }
                }
            }
            if(isNeed){
                devName.append(";");
                continue;
            }
            if(devName.indexOf(";")<0){
                devName =new StringBuffer("");
                continue;
            }
            devName.substring(0, devName.lastIndexOf(";")-1);
        }

        request.setAttribute("retIds", retIds.toString().equals("")?"":retIds.substring(0, retIds.length()-1));
        request.setAttribute("devicesName",devName.toString().equals("")?"":devName.substring(0, devName.length()-1));
        request.setAttribute("disabledDevName",disabledDevName.toString().equals("")?"":disabledDevName.substring(0, disabledDevName.length()-1));
        request.setAttribute("offlineDevName",offlineDevName.toString().equals("")?"":offlineDevName.substring(0, offlineDevName.length()-1));
        request.setAttribute("supportDevFun",supportDevFun.toString().equals("")?"":supportDevFun.substring(0, supportDevFun.toString().length()-1));
        if(Validator.isNotNull(checkOffline)){
            request.setAttribute("checkOffline", checkOffline);
        }
        return type;
    }

    /**
     * 获取切换网络连接方式所需的设备信息
     * @return type
     */
    public String getDevIdByUpdateNetConnectMode(){
        // Opens the network mode page. Flags 24 and 25, exposed as isSupportWifi and isSupport4G,
        // must not both be off, and the device must be online. The page gets the current mode and,
        // in Wi-Fi mode, the stored SSID.
        String type =request.getParameter("type");
        int devId =Integer.parseInt(request.getParameter("id"));
        // Both flags are read before the device is loaded, so an unsupported device is refused
        // without a state check.
        boolean isSupportWifi = accDeviceOptionBiz.getAccSupportFunListVal(devId,24);
        boolean isSupport4G = accDeviceOptionBiz.getAccSupportFunListVal(devId,25);
        if((!isSupportWifi && !isSupport4G)){
            request.setAttribute("failedReason", AccConstUtil.DEV_NOT_SUPPORT_FEATURE);
            return "devNotSupportFeatureTips";
        }
        AccDevice dev=biz.get(devId);
        int devConnectState = AccDeviceUtil.getDevConnectState(dev.getSn());
        if(devConnectState != 1){
            request.setAttribute("failedReason", devConnectState);
            return "devNotSupportFeatureTips";
        }
        request.setAttribute("isSupportWifi", isSupportWifi);
        request.setAttribute("isSupport4G", isSupport4G);
        int netConnectMode = dev.getNetConnectMode();
        //WIFI模式时返回设备的wifi名称
        if(CmdNetConnectMode.ModeWIFI.value() == netConnectMode){
            // The stored WirelessSSID is shown only when the option row exists.
            AccDeviceOption devOpt = accDeviceOptionBiz.getDevOptValueBySnAndName(dev.getSn(), "WirelessSSID");
            if(devOpt !=null){
                request.setAttribute("wirelessSSID", devOpt.getValue());
            }
        }
        request.setAttribute("netConnectMode", dev.getNetConnectMode());
        request.setAttribute("devId", devId);
        return type;
    }

    // Switches the device's network mode. An unknown mode value throws a business exception. The
    // mode command is sent and the reboot follows right away; then the mode result is read with a
    // wait of 20. On success the option table gets NetConnectMode, and for Wi-Fi also the SSID and
    // key.
    @LogDB(items=@LogDBItem(idsNameInReq="id", entityClass="AccDevice", entityFields={"alias","sn"}))
    public String updateNetConnectMode(){
        String devId = request.getParameter("id");
        if(Validator.isNotNull(devId)){
            int mode =Integer.valueOf(request.getParameter("netConnectMode"));
            AccDevice dev=biz.get(Integer.parseInt(devId));//获取当前的设备
            // The mode value is cast to a byte before the lookup.
            CmdNetConnectMode netConnectMode = CmdNetConnectMode.getNetConnectModeByValue((byte)mode);
            if(netConnectMode == null)
                throw new ZKBusinessException("${common_commStatus_dataParamError}");
            try {
                String wirelessSSID = request.getParameter("wirelessSSID");
                String wirelessKey = request.getParameter("wirelessKey");
                int cmdId = accDevCmdBiz.setNetConnectMode("acc", dev, netConnectMode.param(), wirelessSSID, wirelessKey);
                //通知设备进行重启
                accDevCmdBiz.reboot("acc", dev);
                // The result is read after the reboot was sent, so the device must have reported
                // it in time.
                JSONObject retJson = accDevOpBiz.getCmdRet(String.valueOf(cmdId), 20);
                JSONObject obj = retJson.getJSONObject(String.valueOf(cmdId));
                // The option table is updated only on a non-negative result.
                if (obj.getInt("result") >= 0) {
                    //更新设备选项表
                    this.accDeviceOptionBiz.setDevOptValByName(dev, "NetConnectMode", String.valueOf(netConnectMode.value()));
                    if (netConnectMode == CmdNetConnectMode.ModeWIFI){
                        this.accDeviceOptionBiz.setDevOptValByName(dev, "WirelessSSID", wirelessSSID);
                        this.accDeviceOptionBiz.setDevOptValByName(dev, "WirelessKey", wirelessKey);
                    }
                }
            } catch (Exception e) {
            }

        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 切换网络连接方式并进行测试
     * @return json数据
     */
    @SuppressWarnings("deprecation")
    public String switchNetWorkTest(){

        // Starts a network switch test on the device in the inherited id field. For a Wi-Fi target
        // a temporary Wi-Fi setting is sent first, then the switch-test command; the command id is
        // returned so the page can poll getNetWorkTestResult. Without an id only the plain result
        // is written.
        if(Validator.isNotNull(id)){
            byte current =Byte.valueOf(request.getParameter("currentMode"));
            byte mode =Byte.valueOf(request.getParameter("netConnectMode"));
            // Both mode values must be present bytes; only the target mode is checked for null.
            CmdNetConnectMode currentMode = CmdNetConnectMode.getNetConnectModeByValue(current);
            CmdNetConnectMode netConnectMode = CmdNetConnectMode.getNetConnectModeByValue(mode);
            if(netConnectMode == null)
                throw new ZKBusinessException("${common_commStatus_dataParamError}");
            AccDevice dev=biz.get(id);//获取当前的设备
            if(netConnectMode == CmdNetConnectMode.ModeWIFI){
                String wirelessSSID = request.getParameter("wirelessSSID");
                String wirelessKey = request.getParameter("wirelessKey");
                accDevCmdBiz.setTempWIFI("acc",dev, wirelessSSID, wirelessKey);//在切换网络的时候测试，不希望设备中的wifi参数被更改。
            }
            // getSwitchNetWorkParam builds the command parameter from the current and target
            // modes.
            int cmdId =accDevCmdBiz.switchNetWorkTest("acc",dev, CmdNetConnectMode.getSwitchNetWorkParam(currentMode, netConnectMode));//下发命令
            writerRetData(retStr, msgStr, cmdId);
        }
        else
            writerRetResult(retStr, msgStr);

        return null;
    }
    /**
     * 判断是否测试网络成功
     */
    public String getNetWorkTestResult(){
        try{
            // Reads the test result with a wait of 60. Result 0 leaves retStr as it is, -2 answers
            // 500, and any other non-zero result answers 400; JSON errors only print a stack
            // trace.
            String cmdId = request.getParameter("cmdId");
            if(Validator.isNotNull(id)&&Validator.isNotNull(cmdId)){
                JSONObject retJson = accDevOpBiz.getCmdRet(cmdId, 60);
                JSONObject obj = retJson.getJSONObject(cmdId);
                if (obj.getInt("result") != 0) {//返回结果非0认为测试网络失败
                    // -2 is told apart from other failures so the page can show a different
                    // message.
                    if (obj.getInt("result") == Integer.valueOf("-2").intValue()) {
                        retStr = "500";
                    }
                    else {
                        retStr = "400";
                    }
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 搜索可用网络
     */
    public String searchWifiList(){
        // Starts a Wi-Fi scan on an online device. Without a type parameter it returns the
        // searchWifiList page with cmdId and devId as attributes; with one it answers with the
        // command id as data. An offline device gets the tips page or an offline message in the
        // same way.
        String devId =request.getParameter("id");
        String type =request.getParameter("type");
        if(Validator.isNotNull(devId)){
            AccDevice dev=biz.get(Integer.parseInt(devId));//获取当前的设备
            int devConnectState = AccDeviceUtil.getDevConnectState(dev.getSn());
            // When offline, the same type test chooses between the tips page and a written
            // message.
            if(devConnectState != 1){
                if(Validator.isNull(type)){
                    request.setAttribute("failedReason", devConnectState);
                    return "devNotSupportFeatureTips";
                }
                writerRetResult(retStr, "${acc_dev_devNotOpForOffLine}");
                return null;
            }
            int cmdId =accDevOpBiz.searchWifiListFromDev(dev);
            // The type parameter decides between a page and a direct JSON answer.
            if(Validator.isNull(type)){
                request.setAttribute("cmdId", cmdId);
                request.setAttribute("devId", devId);
            }
            else {
                writerRetData(retStr, msgStr, cmdId);
                return null;
            }
        }
        return "searchWifiList";
    }

    /**
     * 获取缓存中所有wifi列表 数据
     */
    public void getWifiList(){
        // Polls the scan result stored in Redis under SEARCH_WIFI_LIST_<cmdId>. A found list is
        // deleted before it is returned, so a second poll for the same command answers without
        // data.
        String cmdId = request.getParameter("cmdId");
        String key ="SEARCH_WIFI_LIST_"+cmdId;
        JSONObject	json =AccRedisUtil.getJson(key);
        // No entry yet answers the plain result, so the page can poll again.
        if(json!=null){
            AccRedisUtil.del(key);//删除缓存
            writerRetData(retStr, msgStr, json);
            return;
        }
        writerRetResult(retStr, msgStr);
    }

    /**
     * 下发      custom 定制命令
     */
    public void issueCustomCmd()
    {
        // Passes devId, issueMode and param unchanged to the business service and writes the plain
        // result.
        String devId = request.getParameter("devId");
        String issueMode = request.getParameter("issueMode");
        String param = request.getParameter("param");
        biz.issueCustomCmd(devId, issueMode, param);
        writerRetResult(retStr, msgStr);
    }

    public AccDevice getAccDevice() {
        return accDevice;
    }

    public void setAccDevice(AccDevice accDevice) {
        this.accDevice = accDevice;
    }

    public File getDevFile() {
        return devFile;
    }

    public void setDevFile(File devFile) {
        this.devFile = devFile;
    }

    public String getDevFileContentType() {
        return devFileContentType;
    }

    public void setDevFileContentType(String devFileContentType) {
        this.devFileContentType = devFileContentType;
    }

    public String getDevFileFileName() {
        return devFileFileName;
    }

    public void setDevFileFileName(String devFileFileName) {
        this.devFileFileName = devFileFileName;
    }

}
