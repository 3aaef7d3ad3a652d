/*
 * Utilities for the access-control module that turn device data into display values: hex status
 * strings become bit arrays or per-lock fields, firmware versions are compared segment by segment,
 * and door and device rows become a JSON tree. Online checks read real-time state through
 * AccRedisUtil, AccRedisHandle or AccMonitorUtil. The rule-summary methods return lists of title,
 * status text and names. getLinkageRuleName ends each name with " | ", and setRuleContent trims
 * those three characters off the end of its content. Several methods log and swallow errors, while
 * buildDevAndDoorTree and strToIntegerArray rethrow them as RuntimeException.
 */
package com.zk.acc.util;

import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccLinkage;
import com.zk.bll.bean.DevRTStateBean;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

public class AccDeviceUtil {
	private static Logger logger = Logger.getLogger(AccDeviceUtil.class);

	/**
	 * Reads the string as pairs of hex digits and stores each byte's 8 bits lowest first, so "01"
	 * yields '1' followed by seven '0'. For an odd length the last digit is skipped, and the final
	 * four slots keep the default char value 0.
	 */
	public static char[] getBinary(String hexStr){
		char[] binaryArray = new char[hexStr.length() * 4];
		int length = 2;
		int count = hexStr.length() / length;
		String tempHexStr;
		int index = 0;
		for(int i = 0; i < count; i++){
			tempHexStr = hexStr.substring(i * length, (i + 1) * length);
			String ret=toFullBinaryString(Long.parseLong(tempHexStr,16));
			char[] tempCharArray=ret.toCharArray();
			for(int j = tempCharArray.length - 1; j >= 0; j--){
				binaryArray[index] = tempCharArray[j];
				index++;
			}
		}		
		return binaryArray;
	}
	
	/**
	 * Keeps only the low 8 bits, most significant first: 165 gives "10100101", and 256 gives
	 * "00000000" because higher bits are dropped.
	 */
	public static String toFullBinaryString(long num){
		char[] chs = new char[8];
		for(int i = 0; i < 8; i++){
			chs[7-i] = (char) ( ( (num >> i) & 1) + '0');
		}		
		return new String(chs);
	}
	
	// 按每把锁占用的位数拆分十六进制值，返回以逗号分隔的各锁状态
	public static String getBinary(String hexStrValue, int lockCount, int bitConvert,boolean reverse){
		String setValue = "";
		long intValue = 0;
		if (reverse) {
			// With reverse set, only the first lockCount*bitConvert/4 hex digits are used, with
			// their byte order swapped. For example, 4 locks of 4 bits take 4 digits, and "1234"
			// is read as "3412".
			int validLetterLen = (lockCount * bitConvert) / 4;
			for (int i = 0; i < (validLetterLen / 2); i++) {
				setValue += hexStrValue.substring(validLetterLen - ((i+1)*2), validLetterLen - i*2);
			}
			intValue = Long.parseLong(setValue, 16);
		} else {
			intValue = Long.parseLong(hexStrValue, 16);
		}
		String ret = "";
		long sum = 0;
		// Builds a mask of bitConvert low ones, for example 1+2+4+8 = 15 for 4 bits.
		for (int i = 0; i < bitConvert; i++) {
			sum += Math.pow(2, i);
		}
		// Lock i is the field at bit offset bitConvert*i, lowest first, so 0x3412 with 4-bit
		// fields gives "2,1,4,3". A lockCount of 0 returns "".
		for(int i = 0; i < lockCount; i++){
			if( "".equals(ret)){
				ret += (intValue & sum);
			}else{
				ret += "," + ((intValue >> (bitConvert * i)) & sum);
			}
		}
		return ret;
	}
	
	/**
	 * IP地址校验
	 * @param ipAddress
	 * @return
	 */
	public static String checkIPAddress(String ipAddress){
		try{
			String[] ip = ipAddress.split("\\.");
			String convertIp = String.format("%s.%s.%s.%s", 
					Integer.parseInt(ip[0]),Integer.parseInt(ip[1]),
					Integer.parseInt(ip[2]),Integer.parseInt(ip[3]));
			return convertIp;
		}catch (Exception e) {
		}
		
		return ipAddress;
	}
	
	/**
	 * 组装单门设备树
	 * @param checkDoorMap 需要选中的门
	 * @param checkDevState 是否检测设备在线状态
	 * @param devList
	 * @param doorList
	 * @return
	 */
	public static JSONObject buildDevAndDoorTree(Map<String, String> checkDoorMap ,boolean checkDevState, 
			List<Object[]> devList,List<Object[]> doorList){
		// Door rows are read as {door id, name, device id, verify mode} and device rows as {device
		// id, name, state key}. A door is kept only if its verify mode is a key of
		// AccConstUtil.VERIFY_MODE_CARD, and a device appears only if it has at least one kept
		// door.
		try {
			//返回数据json对象
			JSONObject dataJson = new JSONObject();
			//用于检验设备树结构数据是否各个判断需要使用的map对象
			Map<String, String> checkDevMap = new HashMap<String, String>();
			Map<String, JSONArray> devDoorMap = new HashMap<String, JSONArray>();
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObj = null;
			String devId = "";
			//组装门
			for(Object[] obj : doorList){
				if(AccConstUtil.VERIFY_MODE_CARD.containsKey(Integer.parseInt(String.valueOf(obj[3])))){
					jsonObj = new JSONObject();
					jsonObj.put("id", obj[0]);
					jsonObj.put("text", obj[1]);
					// Doors are grouped by runs of equal device id, so one device's rows must be
					// adjacent. If a device shows up again later, its later run replaces the
					// earlier array in devDoorMap.
					if("".equals(devId)){
						devId = String.valueOf(obj[2]);
					}
					if(devId.equals(String.valueOf(obj[2]))){
						jsonArray.put(jsonObj);
					}else{
						devDoorMap.put(devId, jsonArray);
						jsonArray = new JSONArray();
						jsonArray.put(jsonObj);
						devId = String.valueOf(obj[2]);
					}
					//检测需要选中的门
					if(checkDoorMap != null && checkDoorMap.containsKey(String.valueOf(obj[0]))){
						jsonObj.put("checked", 1);
						// devId has already been switched to this door's device by the branch
						// above, so the correct device is marked.
						checkDevMap.put(devId, "");
					}
				}
			}
			// Stores the final run, which the loop itself never stores.
			if(jsonArray.length() > 0){
				devDoorMap.put(devId, jsonArray);
			}
			jsonArray = new JSONArray();
			JSONObject retJson = null;
			//组装设备
			for(Object[] obj : devList){	
				if(checkDevState){
					retJson = AccRedisHandle.getDevRtMonitorState(obj[2].toString());
					//无状态或非在线的设备不添加
					if(Validator.isNull(retJson) || retJson.getInt("connect") == 0 || retJson.getInt("connect") == 2){
						continue;
					}
				}
				devId = obj[0].toString();
				if(devDoorMap.containsKey(devId)){
					jsonObj = new JSONObject();
					// The "_" prefix keeps device ids apart from door ids in the same tree, and
					// "-1" below marks a device that has a checked door.
					jsonObj.put("id", "_"+obj[0]);
					jsonObj.put("text", obj[1]);
					jsonObj.put("open", 1);
					devId = String.valueOf(obj[0]);
					if(checkDevMap.containsKey(devId)){
						jsonObj.put("checked", "-1");
					}
					jsonObj.put("item", devDoorMap.get(devId));
					jsonArray.put(jsonObj);
				}
			}
			dataJson.put("data", jsonArray);
			// True when any kept door was checked, even if its device was later skipped for its
			// connect state.
			dataJson.put("checkAll", checkDevMap.size() > 0);
			return dataJson;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 将规则标题，设定好的信息放在返回的list中先构造一个返回值
	 * @param ruleType 规则标题
	 * @param ruleContent 规则内容。外接继电器的序列号
	 * @param messageType 每种规则类型返回时的状态（未设定，已设定，部分设定）
	 * @return
	 */
	public static List<String> setRuleContent(String ruleType,String ruleContent, int messageType) {
		List<String> tempList = new ArrayList<String>();
		try {
			tempList.add(ruleType);
			if (messageType == 0) {
				if(!"".equals(ruleContent.trim())){
					tempList.add(PageUtil.i18n("${acc_common_hasBeanSet}"));
					tempList.add(ruleContent.substring(0, ruleContent.length() - 3));
				}else{
					tempList.add(PageUtil.i18n("${acc_common_notSet}"));
					tempList.add(PageUtil.i18n("${common_none}"));
				}
			} else if (messageType == 1) {
				if(!"".equals(ruleContent.trim())){
					tempList.add(PageUtil.i18n("${acc_common_hasBeenOpened}"));
					tempList.add(ruleContent.substring(0, ruleContent.length() - 3));
				}else{
					tempList.add(PageUtil.i18n("${acc_common_notOpened}"));
					tempList.add(PageUtil.i18n("${common_none}"));
				}
			} else if (messageType == 2) {
				tempList.add(PageUtil.i18n("${acc_common_partSet}"));
				tempList.add(ruleContent.substring(0, ruleContent.length() - 3));
			}
		} catch (Exception e) {
			logger.error("exception",e);
		}
		return tempList;
	}
	
	/**
	 * 将规则标题，设定好的信息放在返回的list中先构造一个返回值
	 * @param objList 规则对象集合，用于判断是不是部分设定，如果不是部分设定就分为已设定和未设定
	 * @param ruleType 规则的标题
	 * @param ruleContent 是否有规则名称（按资源对象返回的）
	 * @param messageType 返回时的状态（0已设定/未设定，1已开启/未开启，2部分设定）
	 * @return
	 */
	public static List<String> setRuleContent(List<?> objList,String ruleType,String ruleContent, int messageType) {
		List<String> tempList = new ArrayList<String>();
		tempList.add(ruleType);
		if (messageType == 0) {
			if(objList.size()>0){
				tempList.add(PageUtil.i18n("${acc_common_hasBeanSet}"));
				tempList.add(ruleContent);
			}else{
				tempList.add(PageUtil.i18n("${acc_common_notSet}"));
				tempList.add(PageUtil.i18n("${common_none}"));
			}
		} else if (messageType == 1) {
			if(objList.size()>0){
				tempList.add(PageUtil.i18n("${acc_common_hasBeenOpened}"));
				tempList.add(ruleContent);
			}else{
				tempList.add(PageUtil.i18n("${acc_common_notOpened}"));
				tempList.add(PageUtil.i18n("${common_none}"));
			}
		} else if (messageType == 2) {
			tempList.add(PageUtil.i18n("${acc_common_partSet}"));
			tempList.add(ruleContent.substring(0, ruleContent.length() - 3));
		}
		return tempList;
	}
	
	/**
	 * 组装外接继电器对象，用于返回前端显示
	 * @param tempList 要显示的外接继电器名称
	 * @param ruleName 标题
	 * @return
	 */
	public static List<String> buildRuleInfo(List<String> tempList,String ruleName) {
		// A null list gives empty content, which is shown as not opened with "none".
		String tempName="";
		if(Validator.isNotNull(tempList)){
			tempName = AccQueryRulesUtil.nameListToString(tempList);
		}
		return setRuleContent(PageUtil.i18n(ruleName),tempName, 1);	
	}
	
	/**
	 * 组装规则对象，用于返回前端显示
	 * @param ruleName 规则标题
	 * @param objectList 对象集合用于判断部分设定和已设定未设定
	 * @param doorIdList 门的集合，用于比较是全门还是部分门
	 * @param nameList 规则对象的名称
	 * @return
	 */
	public static List<String> buildRuleName(String ruleName,List<?> objectList,List<Integer> doorIdList,List<String> nameList) {
		// For example, 2 objects for 4 doors is partial (type 2), while 0 objects, or at least as
		// many objects as doors, uses type 0. The two tests cover every size, so one of them
		// always runs.
		List<String> tempList = new ArrayList<String>();
		if(objectList.size()>0&&objectList.size()<doorIdList.size()){
			tempList = setRuleContent(PageUtil.i18n(ruleName),AccQueryRulesUtil.nameListToString(nameList), 2);
		}else if(objectList.size()==0||objectList.size()>=doorIdList.size()){
			tempList = setRuleContent(PageUtil.i18n(ruleName),AccQueryRulesUtil.nameListToString(nameList), 0);
		}
		return tempList;
	}
	
	/**
	 * 获取门传感器规则名称
	 * @param objectList
	 * @return
	 */
	public static List<String> getSensorRuleName(List<Object[]> objectList) {
		// Each row is {name, sensor mode, delay} and becomes "name, status, delay". A mode outside
		// 0 to 2 leaves the status empty, and an error returns the rows built so far.
		List<String> nameList = new ArrayList<String>();
		try {
			String sensorStatus = PageUtil.i18n("${acc_door_sensorStatus}");
			String sensorDelay = PageUtil.i18n("${acc_door_sensorDelaySeconds}");
			for (Object[] obj: objectList){
				String sensorStatusInfo = "";
				String sensorDelayInfo = "";
				//0  无,1  常开,2  常闭
				if(obj[1].toString().equals("0")){
					sensorStatusInfo = String.format(sensorStatus, PageUtil.i18n("${common_none}"));
				}else if(obj[1].toString().equals("1")){
					sensorStatusInfo = String.format(sensorStatus, PageUtil.i18n("${acc_door_normalOpen}"));
				}else if(obj[1].toString().equals("2")){
					sensorStatusInfo = String.format(sensorStatus, PageUtil.i18n("${acc_door_normalClose}"));
				}
				sensorDelayInfo = String.format(sensorDelay, obj[2].toString());
				nameList.add(obj[0].toString() + ", " + sensorStatusInfo + ", " + sensorDelayInfo);
			}
		} catch (Exception e) {
			logger.error("exception",e);
		}
		return nameList;
	}
	
	/**
	 * 获取时间段规则名称
	 * @param objectList
	 * @return
	 */
	public static List<String> getTimeSegRuleName(List<Object[]> objectList) {
		// Each row is {name, time segment}, and the segment fills the i18n template. On error, the
		// list built so far is returned.
		List<String> nameList = new ArrayList<String>();
		try {
			String timeSeg = PageUtil.i18n("${acc_door_timeSeg}");
			for (Object[] obj: objectList){
				String timeSegInfo = String.format(timeSeg, obj[1].toString());
				nameList.add(obj[0] + ", " + timeSegInfo);
			}
		} catch (Exception e) {
			logger.error("exception",e);
		}
		return nameList;
	}
	
	/**
	 * 获取全局联动规则名称
	 * @param accLinkageList
	 * @return
	 */
	public static String getLinkageRuleName(List<AccLinkage> accLinkageList) {
		// Two linkages give "A | B | ", and an empty list gives "".
		String content = "";
		try {
			for (AccLinkage accLinkage: accLinkageList){
				content += accLinkage.getName() +" | ";
			}
		} catch (Exception e) {
			logger.error("exception",e);
		}
		return content;
	}
	
	/**
	 * 获取添加推送设备时设备返回的信息
	 * @param dev 
	 * @return 添加推送设备时设备返回的数据，Redis中不存在时为null
	 */
	public static JSONObject getOPofAddPushDev(AccDevice dev)
	{
		//保存门禁控制器状态获得的结果
		JSONObject json = null;
		//判断门禁控制器的状态是否存入了Redis
		if (AccRedisUtil.exists("acc_OP_" + dev.getSn()))
		{
			//acc_OP_sn命名
			json = AccRedisUtil.getJson("acc_OP_" + dev.getSn());
		}
		return json;
	}
	
	
	
	// 门禁控制器在线状态获取
	public static short getDevConnectState(String devSn) {
		// Missing state or any error gives 0, the same value as a reported 0.
		try {
			JSONObject retJson = AccRedisUtil.getJson("DEV_RTMONITOR_STATE_" + devSn);
			if (Validator.isNull(retJson)) {
				return 0;
			}
			return (short) retJson.getInt("connect");
		} catch (Exception e) {
			logger.error("exception",e);
			return 0;
		}
	}
	
	public static int verComparison(String curVersion, String defVersion, int deviceType) {
		String[] fullStr = curVersion.split(" ");
		//0单门设备,1多门设备
		if(deviceType==0){
			if(fullStr[2].split("\\.").length > 3){
				curVersion = fullStr[2].substring(0, fullStr[2].lastIndexOf("."));
			}else{
				curVersion = fullStr[2];
			}
		}else if(deviceType==1){
			curVersion = fullStr[1].substring(0, fullStr[1].lastIndexOf("."));
		}
		
		int result = 0;
		String[] curStr = curVersion.split("\\.");
		String[] defStr = defVersion.split("\\.");
		if (defVersion.equalsIgnoreCase(curVersion))
			return result;
		for (int i = 0; i < curStr.length; i++) {
			// A longer segment wins before any text compare, so "10" beats "9", and segments of
			// the same length compare ignoring case. defVersion needs at least as many segments as
			// the device version.
			int cmp = curStr[i].length() != defStr[i].length() ? curStr[i].length() - defStr[i].length() : curStr[i].compareToIgnoreCase(defStr[i]);
			if (cmp > 0) {
				result = 1;
				break;
			} else if (cmp < 0) {
				result = -1;
				break;
			}
		}
		return result;
	}
	
	/**
	 * "1,2,3" gives {1,2,3}. An empty string, spaces or a non-integer part raises a
	 * RuntimeException wrapping the parse error.
	 */
	public static Integer [] strToIntegerArray(String str){
		String[] split = str.split(",");
		int strLength = split.length;
		Integer[] idsArr = new Integer[strLength];
		try {
			for (int i = 0; i < strLength; i++) {
				idsArr[i] = Integer.valueOf(split[i]);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return idsArr;
	}
	
	/**
	 * 判断控制器是否线上
	 * @param dev
	 * @return
	 */
	public static boolean isDevOnline(AccDevice dev) {
		boolean isOnline = false;
		try {
			// Only a connect value of 1 counts as online; a failed lookup is logged and reported
			// as offline.
			DevRTStateBean rtStateBean = AccMonitorUtil.getDevRTStateBeanBySn(dev.getSn());
			if (rtStateBean.getConnect() == 1) {
				isOnline = true;
			}
		} catch (Exception e) {
			logger.error("exception", e);
		}
		return isOnline;
	}
	
	/**
	 * 判断是否是单门新门禁设备
	 * @param accDevice
	 * @return
	 */
	public static boolean isNewAccessControlDevice(AccDevice accDevice) {
		boolean flag = false;
		if (101 == accDevice.getMachineType() && !"TF1700".equals(accDevice.getDeviceName())) {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 判断是否是Inbio5设备
	 * @param accDevice
	 * @return
	 */
	public static boolean isINBIO5Device(AccDevice accDevice) {
		return isINBIO5Device(accDevice.getMachineType());
	}
	
	/**
	 * 判断是否是Inbio5设备
	 * @param machineType
	 * @return
	 */
	public static boolean isINBIO5Device(short machineType) {
		// The AccDevice overload passes its machine type here.
		return AccConstUtil.DEVICE_INBIO5_MACHINE_TYPE.contains(machineType);
	}
	
	
}
