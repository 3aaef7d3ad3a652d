/*
 * Wraps a native license library, called through JNative, to read and check license strings, and
 * builds per-module license summaries from them. Each native call follows the same steps: allocate
 * pointer buffers, copy the input in, bind the parameters in order, invoke, read the return value
 * and any output buffer, then dispose the pointers and the call in finally. getLicenseInfo ties
 * the rest together. It reads each module's license from config through getLicenseNum, validates
 * it with checkLicenseLegal, then decodes it with checkByLicense. The static hcommpro is shared
 * state, written only by createUPK and reset by the constructor.
 */
package com.zk.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xvolks.jnative.JNative;
import org.xvolks.jnative.Type;
import org.xvolks.jnative.exceptions.NativeException;
import org.xvolks.jnative.pointers.Pointer;
import org.xvolks.jnative.pointers.memory.MemoryBlockFactory;

/**
 * 授权工具类
 */
public class LicenseUtil {
	/**
	 * Holds the raw native return of the last createUPK call, and is shared by all callers because
	 * it is static.
	 */
	private static int hcommpro = 0;
	public LicenseUtil() {
		hcommpro = 0;
	}


	public static String getCRC16(String serialNum)
	{
		// Returns the same result as getCrc16FromSN: the company CRC text, or "" when decoding
		// fails.
		return getCrc16FromSN(serialNum);
	}

	/**
	 * 生成公司信息的CRC16校验码
	 */
	public static String createCRC16(String companyName) {
		String ret = null;
		JNative checkNative = null;
		Pointer companyNameCrc16Ptr = null;
		try {
			// The 512-byte buffer receives the UTF-8 bytes of the name, and the length parameter
			// passed next is the name's character count.
			companyNameCrc16Ptr = new Pointer(MemoryBlockFactory.createMemoryBlock(512));
			companyNameCrc16Ptr.setMemory(companyName.getBytes("UTF-8"));
			checkNative = new JNative("checklic.dll", "ZKCrc16");
			checkNative.setRetVal(Type.INT);
			checkNative.setParameter(0, companyNameCrc16Ptr);
			checkNative.setParameter(1, Type.INT, String.valueOf(companyName.length()));
			checkNative.invoke();
			ret = checkNative.getRetVal();
		} catch (Exception e) {
			// Any exception, including a missing library, yields "-1" rather than the native
			// integer return as text.
			ret = "-1";
		} finally {
			try {
				if (null != checkNative) {
					companyNameCrc16Ptr.dispose();
					checkNative.dispose();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	/**
	 * 通过序列号创建注册码
	 */
	public static String createUPK(byte[] UPK, String serialNum) throws NativeException, IllegalAccessException {
		String ret = null;
		JNative checkNative = null;
		Pointer upkPointer = null;
		Pointer serialNumPointer = null;
		try {
			// Two 1024-byte buffers hold the serial input and the output the native call writes
			// into the third parameter.
			serialNumPointer = new Pointer(MemoryBlockFactory.createMemoryBlock(1024));
			upkPointer = new Pointer(MemoryBlockFactory.createMemoryBlock(1024));
			serialNumPointer.setMemory(serialNum);
			checkNative = new JNative("checklic.dll", "ZKCheckLicense");
			String lenSerialNum = "" + serialNum.length();
			checkNative.setRetVal(Type.INT);
			checkNative.setParameter(0, serialNumPointer);
			checkNative.setParameter(1, Type.INT, lenSerialNum);
			checkNative.setParameter(2, upkPointer);
			checkNative.invoke();
			hcommpro = checkNative.getRetValAsInt();
			// Only a native return above 1 reads the output buffer as a string, so 0 or 1 gives ""
			// and a thrown exception gives "1".
			if (hcommpro > 1) {
				ret = upkPointer.getAsString();
			} else {
				ret = "";
			}
		} catch (Exception e) {
			ret = "1";
		} finally {
			if (null != checkNative) {
				upkPointer.dispose();
				serialNumPointer.dispose();
				checkNative.dispose();
			}
		}
		return ret;
	}

	/**
	 * 从序列号生成CRC16校验码
	 */
	public static String getCrc16FromSN(String serialNum) {
		int ret = -1;
		JNative checkNative = null;
		Pointer serialNumPointer = null;
		Pointer licInfoPointer = null;
		String CompanyNameCrc16 = ""; // 公司名称crc16码
		try {
			// The input buffer is sized to the serial's character count, and the 1024 passed as
			// the fourth parameter tells the native side the capacity of the output buffer.
			serialNumPointer = new Pointer(MemoryBlockFactory.createMemoryBlock(serialNum.length()));
			serialNumPointer.setMemory(serialNum);
			licInfoPointer = new Pointer(MemoryBlockFactory.createMemoryBlock(1024));
			checkNative = new JNative("checklic.dll", "ZKGetLicenseInfoEx");
			String lenSerialNum = "" + serialNum.length();
			checkNative.setRetVal(Type.INT);
			checkNative.setParameter(0, serialNumPointer);
			checkNative.setParameter(1, Type.INT, lenSerialNum);
			checkNative.setParameter(2, licInfoPointer);
			checkNative.setParameter(3, Type.INT, String.valueOf(1024));
			checkNative.invoke();
			ret = checkNative.getRetValAsInt();
			// The output is tab-separated name=value entries. The value of the last entry is
			// taken, so for example "...\tCompanyNameCrc16=4321" yields "4321".
			if (ret == 1) {
				String licInfo = licInfoPointer.getAsString();
				String[] params = licInfo.split("\\t");
				CompanyNameCrc16 = params[params.length - 1].split("=")[1]; // 得到公司名称crc16
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != checkNative) {
					serialNumPointer.dispose();
					checkNative.dispose();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Returns "" when the native return is not 1 or when any step throws.
		return CompanyNameCrc16;
	}

	/**
	 * 根据授权码信息检验授权
	 */
	public static Map<String, Integer> checkByLicense(String licenseStr) {
		JNative checkNative = null;
		Map<String, Integer> map = new HashMap<String, Integer>();
		Pointer licensePointer = null;
		Pointer licInfoPointer = null;
		try {
			licensePointer = new Pointer(MemoryBlockFactory.createMemoryBlock(licenseStr.length()));
			licensePointer.setMemory(licenseStr);
			// 授权信息以 名称=值 的条目组成，条目之间以制表符分隔
			licInfoPointer = new Pointer(MemoryBlockFactory.createMemoryBlock(1024));
			checkNative = new JNative("checklic.dll", "ZKGetLicenseInfoEx");
			checkNative.setRetVal(Type.INT);
			checkNative.setParameter(0, licensePointer);
			checkNative.setParameter(1, Type.INT, String.valueOf(licenseStr.length()));
			checkNative.setParameter(2, licInfoPointer);
			checkNative.setParameter(3, Type.INT, String.valueOf(1024));
			checkNative.invoke();
			String licInfo = licInfoPointer.getAsString();
			String[] params = licInfo.split("\t");// 每一个授权信息的条目~
			for (int i = 0; i < params.length; i++) {
				// Matching uses contains, so each entry takes only the first branch whose text it
				// holds. A non-numeric value or an entry without "=" throws and ends the loop.
				if (params[i].contains("LicenseID")) {
					map.put("licenseId", Integer.parseInt(params[i].split("=")[1]));
				} else if (params[i].contains("Major")) {
					map.put("major", Integer.parseInt(params[i].split("=")[1]));
				} else if (params[i].contains("Minor")) {
					map.put("minor", Integer.parseInt(params[i].split("=")[1]));
				} else if (params[i].contains("LicenseType")) {
					map.put("licenseType", Integer.parseInt(params[i].split("=")[1]));
				} else if (params[i].contains("LimitNumberOfDays")) {
					map.put("dayNum", Integer.parseInt(params[i].split("=")[1]));
				} else if (params[i].contains("Module") && !params[i].contains("CountModule")) {
					map.put("limitModule", Integer.parseInt(params[i].split("=")[1]));
				} else if (params[i].contains("CountModule")) {
					map.put("limitDevices", Integer.parseInt(params[i].split("=")[1]));
				} else if (params[i].contains("ProductCode")) {
					map.put("productCode", Integer.parseInt(params[i].split("=")[1]));
				} else if (params[i].contains("CompanyNameCrc16")) {
					map.put("companyNameCrc16", Integer.parseInt(params[i].split("=")[1]));
				}
			}
			// An empty native return is recorded as -1; any other return is parsed as an integer.
			map.put("retVal", "".equals(checkNative.getRetVal()) ? -1 : Integer.parseInt(checkNative.getRetVal()));
			
		} catch (Exception e) {
		} finally {
			if (null != checkNative) {
				try {
					licensePointer.dispose();
					checkNative.dispose();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return map;
	}
	
	/**
	 * 检验是否合法授权码
	 */
	public static Map<String, Integer> checkLicenseLegal(String licenseStr) {
		JNative checkNative = null;
		Map<String, Integer> map = new HashMap<String, Integer>();
		Pointer licensePointer = null;
		Pointer licInfoPointer = null;
		try {
			licensePointer = new Pointer(MemoryBlockFactory.createMemoryBlock(licenseStr.length()));
			licensePointer.setMemory(licenseStr);
			licInfoPointer = new Pointer(MemoryBlockFactory.createMemoryBlock(1024));
			checkNative = new JNative("checklic.dll", "ZKCheckLicense");
			checkNative.setRetVal(Type.INT);
			checkNative.setParameter(0, licensePointer);
			checkNative.setParameter(1, Type.INT, String.valueOf(licenseStr.length()));
			checkNative.setParameter(2, licInfoPointer);
			checkNative.invoke();
			map.put("retVal", "".equals(checkNative.getRetVal()) ? -1 : Integer.parseInt(checkNative.getRetVal()));
		} catch (Exception e) {
		} finally {
			if (null != checkNative) {
				try {
					licensePointer.dispose();
					checkNative.dispose();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return map;
	}
	
	/**
	 * Reads each of the six module license strings from the "license_info" config section. Missing
	 * or empty values become "", so the result always has all six keys.
	 */
	public static Map<String, String> getLicenseNum() {
		Map<String, String> retMap = new HashMap<String, String>();
		 List<String> modelList = getLicModel();
		 for (int i = 0 ; i < modelList.size() ; i++) {
			 String ret = ConfigFile.getValue(1, "license_info", modelList.get(i));
			 if (null != ret && !"".equals(ret)) {
				 retMap.put(modelList.get(i), ret);
			 } else {
				 retMap.put(modelList.get(i), "");
			 }
		 }
		 return retMap;
	}

	/**
	 * 获取授权信息
	 */
	public static Map<String, Map<String, Map<String, Integer>>> getLicenseInfo() {
		
		// Map<String, Map<String, Map<String, Integer>>>
		// <"moduleList", <"对应模块名（如vis、ele）", <"modelLicensed“， 1或0>>>
		Map<String, Map<String, Map<String, Integer>>> licenseMap = new HashMap<String, Map<String, Map<String, Integer>>>();
		
		Map<String, Map<String, Integer>> moduleMap = new HashMap<String, Map<String, Integer>>();

		Map<String, Integer> subMap = new HashMap<String, Integer>();
		
		// These counters and flags accumulate across loop iterations. After each key, all six
		// submaps are rebuilt from their current values, so the map left after the last rebuild
		// reflects every license processed so far.
		int accDevCount = 0; // 门禁设备限定数量
		int accModelLicensed = 0; // 门禁模块是否授权
		int vidChanelCount = 0; // 视频通道限定数量
		int vidModelLicensed = 0; // 视频模块是否授权
		int visModelOpen = 0; // 访客模块是否开启
		int visModelLicensed = 0; // 访客模块是否授权
		int eleModelOpen = 0; // ele模块是否开启
		int eleModelLicensed = 0; // ele模块是否授权
		int parkModelOpen = 0; // 停车模块是否开启
		int parkModelLicensed = 0; // 停车模块是否授权
		int accAdvancedModelOpen = 0; // 门禁高级模块是否开启
		int accAdvancedModelLicensed = 0; // 门禁高级模块是否授权
		 
		int modelId = 0; // 模块ID
		Map<String, String> licNumMap = getLicenseNum();
		// HashMap key order is unspecified. The result is still order-independent, because every
		// rebuild uses the accumulated values.
		for (String licNumKey : licNumMap.keySet()) {
			String licNum = licNumMap.get(licNumKey);
			// An empty license sets nothing. It only republishes the current values, which gives
			// zeros if nothing has been licensed yet.
			if (null == licNum || "".equals(licNum)) {
				subMap.put("controlCount", accDevCount);
				subMap.put("modelLicensed", accModelLicensed);
				moduleMap.put("acc", subMap);
				subMap = new HashMap<String, Integer>();
				subMap.put("controlCount", vidChanelCount);
				subMap.put("modelLicensed", vidModelLicensed);
				moduleMap.put("vid", subMap);
				subMap = new HashMap<String, Integer>();
				subMap.put("controlCount", visModelOpen);
				subMap.put("modelLicensed", visModelLicensed);
				moduleMap.put("vis", subMap);
				subMap = new HashMap<String, Integer>();
				subMap.put("controlCount", eleModelOpen);
				subMap.put("modelLicensed", eleModelLicensed);
				moduleMap.put("ele", subMap);
				subMap = new HashMap<String, Integer>();
				subMap.put("controlCount", parkModelOpen);
				subMap.put("modelLicensed", parkModelLicensed);
				moduleMap.put("park", subMap);
				subMap = new HashMap<String, Integer>();
				subMap.put("controlCount", accAdvancedModelOpen);
				subMap.put("modelLicensed", accAdvancedModelLicensed);
				moduleMap.put("accAdvanced", subMap);
				subMap = new HashMap<String, Integer>();
				continue;
			}
			try {
				Map<String, Integer> checkLicMap = checkLicenseLegal(licNum);
				// If retVal or limitModule is absent, unboxing throws. The catch below then skips
				// this key's rebuild, and if every key fails that way moduleMap stays empty.
				if ((Integer)checkLicMap.get("retVal") > 0) {
					Map<String, Integer> licenseInfoMap = checkByLicense(licNum);
					modelId = licenseInfoMap.get("limitModule");
					// A license counts only when its decoded Module value is non-zero. The key
					// name, not the decoded data, decides which module it enables.
					if (0 != modelId) {
				        if ("acc_license".equals(licNumKey)) {
				        	// Access control and video take CountModule as their count, for
				        	// example CountModule=50 gives controlCount 50 and modelLicensed 1.
				        	// The other modules report controlCount 1 as an "open" flag.
				        	accDevCount = licenseInfoMap.get("limitDevices");
				        	accModelLicensed = 1;
				        } else if ("vid_license".equals(licNumKey)) {
				        	vidChanelCount = licenseInfoMap.get("limitDevices");
				        	vidModelLicensed = 1;
				        } else if ("vis_license".equals(licNumKey)) {
				        	visModelOpen = 1;
				        	visModelLicensed = 1;
				        } else if ("ele_license".equals(licNumKey)) {
				        	eleModelOpen = 1;
				        	eleModelLicensed = 1;
				        } else if ("park_license".equals(licNumKey)) {
				        	parkModelOpen = 1;
				        	parkModelLicensed = 1;
				        } else if ("accadvanced_license".equals(licNumKey)) {
				        	accAdvancedModelOpen = 1;
				        	accAdvancedModelLicensed = 1;
				        }
				    }
				}
				subMap.put("controlCount", accDevCount);
				subMap.put("modelLicensed", accModelLicensed);
				moduleMap.put("acc", subMap);
				subMap = new HashMap<String, Integer>();
				subMap.put("controlCount", vidChanelCount);
				subMap.put("modelLicensed", vidModelLicensed);
				moduleMap.put("vid", subMap);
				subMap = new HashMap<String, Integer>();
				subMap.put("controlCount", visModelOpen);
				subMap.put("modelLicensed", visModelLicensed);
				moduleMap.put("vis", subMap);
				subMap = new HashMap<String, Integer>();
				subMap.put("controlCount", eleModelOpen);
				subMap.put("modelLicensed", eleModelLicensed);
				moduleMap.put("ele", subMap);
				subMap = new HashMap<String, Integer>();
				subMap.put("controlCount", parkModelOpen);
				subMap.put("modelLicensed", parkModelLicensed);
				moduleMap.put("park", subMap);
				subMap = new HashMap<String, Integer>();
				subMap.put("controlCount", accAdvancedModelOpen);
				subMap.put("modelLicensed", accAdvancedModelLicensed);
				moduleMap.put("accAdvanced", subMap);
				subMap = new HashMap<String, Integer>();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		licenseMap.put("moduleList", moduleMap);
		return licenseMap;
	}
	
	/**
	 * Returns a fresh list of the six config key names each time, in this fixed order.
	 */
	public static List<String> getLicModel(){
		List<String> modelList = new ArrayList<String>();
		modelList.add("acc_license");
		modelList.add("vid_license");
		modelList.add("ele_license");
		modelList.add("vis_license");
		modelList.add("park_license");
		modelList.add("accadvanced_license");
		return modelList;
	}
	
	/**
	 * Maps keys 1 to 6 onto the names in the same order as getLicModel: 1 gives "acc_license" and
	 * 3 gives "ele_license". Any other key throws ArrayIndexOutOfBoundsException.
	 */
	public static String getModel(int key){
		String[] modelArray = {"acc_license","vid_license","ele_license","vis_license","park_license","accadvanced_license"};
		return modelArray[(key-1)];
	}
}
