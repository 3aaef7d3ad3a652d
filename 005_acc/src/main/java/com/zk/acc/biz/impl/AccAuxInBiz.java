/*
 * Builds the default auxiliary input points for a device from its reported JSON parameters, and
 * sends input time-segment bindings to devices. addAuxIn picks aux numbers and printed labels by
 * machine type. It then adds points for extension boards and saves the whole list in one call.
 * When the firmware reports function 8, every new point is bound to a time segment with id 1, and
 * setAuxInOptToDev later sends those bindings as one command list per call.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccAuxInBiz;
import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.dao.IAccAuxInDao;
import com.zk.acc.entity.AccAuxIn;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccTimeSeg;
import com.zk.acc.util.AccConstUtil;
import com.zk.bll.biz.impl.AuxInBiz;
import com.zk.cmd.inputiosetting.CmdInputIOSetting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings({"unchecked", "rawtypes"})
public class AccAuxInBiz extends AuxInBiz<AccAuxIn, IAccAuxInDao> implements IAccAuxInBiz {
	
	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;
	
	@Autowired
	private IAccDevCmdBiz accDevCmdBiz;

	@Override
	public List<AccAuxIn> addAuxIn(JSONObject devInfo, AccDevice device) {
		// Any JSON or number-parsing failure inside the try, including a missing MachineType or
		// AuxInCount key, is rethrown unchecked before the save, so nothing is stored.
		List<AccAuxIn> accAuxInList = new ArrayList<AccAuxIn>();
		try {
			String machineTypeStr = devInfo.getString("MachineType");
			short machineType = (!"".equals(machineTypeStr) && machineTypeStr != null) ? Short.parseShort(machineTypeStr) : 0;
			String auxInCountStr = devInfo.getString("AuxInCount"); // 辅助输入点数
			int auxInCount = (!"".equals(auxInCountStr)) ? Integer.parseInt(auxInCountStr) : 0;
			
			// 固件判断，是否支持"Input IO Setting"，即是否将时间段绑定到辅助输入点上
			boolean isInoutIOSet = accDeviceOptionBiz.getAccSupportFunListVal(devInfo, 8);
			
			// 构造默认辅助输入使用的Map
			Map<String, String> inAddress = new LinkedHashMap<String, String>();
			// Types 3 and 6 ignore AuxInCount and get aux numbers 9 to 12 in the order
			// IN_ADDRESS_CHOICES lists them; type 5 gets the same numbers with fixed labels IN5 to
			// IN8.
			if(machineType != 3 && machineType != 6) {
				if (machineType == 5) {
					inAddress.put("9", "IN5"); inAddress.put("10", "IN6");
					inAddress.put("11", "IN7"); inAddress.put("12", "IN8");
				} else if (AccConstUtil.DEVICE_INBIO5_MACHINE_TYPE.contains(machineType)) {
					// The Short.MAX_VALUE bound keeps every key parseable as a short at setAuxNo;
					// AuxInCount 3 gives keys 1, 2, 3 labelled AUX1 to AUX3.
					for (int i=1; i<=auxInCount && i<=Short.MAX_VALUE; i++) {
						inAddress.put(String.valueOf(i), "AUX"+i);
					}
				} else {
					// Takes the first auxInCount entries of IN_ADDRESS_CHOICES, so a count larger
					// than that list throws.
					for(int i=0; i < auxInCount; i++ ) {
						String[] tmpValue = AccConstUtil.IN_ADDRESS_CHOICES.get(i);
						inAddress.put(tmpValue[0], tmpValue[1]);
					}
				}
			} else {
				String[] auxIn = {"9", "10", "11", "12"};
				for(int i=0; i < AccConstUtil.IN_ADDRESS_CHOICES.size(); i++ ) { 
					String[] tmpValue = AccConstUtil.IN_ADDRESS_CHOICES.get(i);
					for(int j=0; j < auxIn.length; j++) { 
						if(auxIn[j].equals(tmpValue[0])) {
							inAddress.put(tmpValue[0], tmpValue[1]);
						}
					}
				}
			}
			
			// 创建默认辅助输入
			int auxInNo = 1;
			// Insertion order of the LinkedHashMap fixes the names: AUX_IN_NAME-1, -2 and so on
			// follow the order keys were added, not the aux numbers.
			Iterator<Map.Entry<String, String>> entries = inAddress.entrySet().iterator();
			Map.Entry<String, String> entry = null;
			
			// 初始化一个时间段
			AccTimeSeg accTimeSeg = new AccTimeSeg(); accTimeSeg.setId(1);
			
			while (entries.hasNext()) {
			    entry = entries.next();
			    AccAuxIn auxIn = new AccAuxIn();
			    auxIn.setDevice(device);
			    auxIn.setAuxNo(Short.parseShort(entry.getKey()));
			    auxIn.setName(AccConstUtil.AUX_IN_NAME + "-" + auxInNo);
			    auxIn.setPrinterNumber(entry.getValue());
			    if (isInoutIOSet) {
			    	auxIn.setTimeSeg(accTimeSeg);
			    }
			    accAuxInList.add(auxIn);
			    auxInNo++;
			}
			
			String extAuxBoardCountStr = devInfo.has("ExtAuxBoardCount") ? devInfo.getString("ExtAuxBoardCount") : "";
			int extAuxBoardCount = (!"".equals(extAuxBoardCountStr)) ? Integer.parseInt(extAuxBoardCountStr) : 0;
			String extAuxBoardInNumStr = devInfo.has("ExtAuxBoardInNum") ? devInfo.getString("ExtAuxBoardInNum") : "";
			int extAuxBoardInNum = (!"".equals(extAuxBoardInNumStr)) ? Integer.parseInt(extAuxBoardInNumStr) : 0;
			
			// 计算扩展辅助输入点的数量
			int extAuxCount = (int) Math.max(Math.min((long) extAuxBoardInNum * extAuxBoardCount, Integer.MAX_VALUE), Integer.MIN_VALUE);
			if (AccConstUtil.AUX_IN_START_NO.containsKey(machineType) && extAuxCount > AccConstUtil.AUX_COUNT) {
				int startNo = AccConstUtil.AUX_IN_START_NO.get(machineType);
				// Capped at Short.MAX_VALUE + 1 so the short cast never wraps; start number s with
				// 16 extension inputs gives aux numbers s to s+15, each named and labelled by its
				// aux number.
				int endNo = (int) Math.min((long) extAuxCount + startNo, (long) Short.MAX_VALUE + 1);
				for (int i=startNo; i<endNo; i++) {
					AccAuxIn auxIn = new AccAuxIn();
				    auxIn.setDevice(device);
				    auxIn.setAuxNo((short)i);
				    auxIn.setName(AccConstUtil.AUX_IN_NAME + "-" + i);
				    auxIn.setPrinterNumber("IN"+i);
				    
				    if (isInoutIOSet) {
				    	auxIn.setTimeSeg(accTimeSeg);
				    }
					accAuxInList.add(auxIn);
				}
			}
			dao.save(accAuxInList);
			return accAuxInList;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void setAuxInOptToDev(AccDevice dev, AccAuxIn auxIn) {
		// 固件判断，是否支持"Input IO Setting"，即是否将时间段绑定到辅助输入点上
		if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 8)) {
			List<CmdInputIOSetting> inputIOSettings = new ArrayList<CmdInputIOSetting>();
			CmdInputIOSetting cmdInputIOSetting = null;
			// A null auxIn resends the binding for every aux input of the device, using segment id
			// 1 for a point without one.
			if (auxIn == null) {
				for (AccAuxIn accAuxIn : dev.getAuxInSet()) {
					 cmdInputIOSetting = new CmdInputIOSetting(
							 accAuxIn.getAuxNo(), (short)1, (accAuxIn.getTimeSeg() != null) ? accAuxIn.getTimeSeg().getId() : 1, 
							 dev.getId());
					 inputIOSettings.add(cmdInputIOSetting);
				}
			} else {// 修改指定辅助输入点时间段
				// The given point must carry a time segment, since its id is read without a null
				// check.
				cmdInputIOSetting = new CmdInputIOSetting(auxIn.getAuxNo(), (short)1, 
						auxIn.getTimeSeg().getId(), dev.getId());
				inputIOSettings.add(cmdInputIOSetting);
			}

			// 下发辅助输入点时间段
			if (inputIOSettings.size() > 0) {
				accDevCmdBiz.setInputIOSetting(dev, inputIOSettings);
			}
		}
	}
}
