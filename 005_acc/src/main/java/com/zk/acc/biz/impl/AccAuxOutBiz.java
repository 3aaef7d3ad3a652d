/*
 * Manages auxiliary output points: creating a device's defaults, saving edits while keeping the
 * device's relay time slots in step, and grouping selected points by connection state for display.
 * addAuxOut follows the machine-type rules of the auxiliary input service but never sets a time
 * segment. saveAndSendCmd sends the relay command before it merges the entity. getAuxOutIds
 * returns the ids of points on devices in state 1 together with escaped HTML summaries for each
 * state.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccAuxOutBiz;
import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.dao.IAccAuxOutDao;
import com.zk.acc.entity.AccAuxOut;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.util.AccConstUtil;
import com.zk.acc.util.AccDeviceUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccAuxOutBiz extends BaseBiz<AccAuxOut, IAccAuxOutDao> implements IAccAuxOutBiz {

	@Autowired
	private IAccDevCmdBiz accDevCmdBiz;
	
	@Autowired
	private IAccDeviceBiz accDeviceBiz;
	
	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;

	@Override
	public void saveAndSendCmd(AccAuxOut accAuxOut) {
		// The device is reloaded by id, so its serial number comes from stored data rather than
		// from the submitted point.
		AccDevice accDevice = accDeviceBiz.get(accAuxOut.getDevice().getId());
		// A missing segment and a segment without an id both count as none, so the point is merged
		// with no segment.
		if (Validator.isNull(accAuxOut.getTimeSeg()) || Validator.isNull(accAuxOut.getTimeSeg().getId())) {
			accAuxOut.setTimeSeg(null);
		}
		// Only devices reporting OutRelaySetFunOn get a command. A segment pushes that time slot,
		// while no segment deletes the relay setting for this aux number, and the merge below runs
		// either way.
		if (accDeviceOptionBiz.isSupportFun(accDevice.getSn(), "OutRelaySetFunOn")) {
			if (Validator.isNotNull(accAuxOut.getTimeSeg())) {
				accDevCmdBiz.setAuxOutTimeSlotToDev(accDevice, accAuxOut);
			} else {
				List<Integer> auxOutList = new ArrayList<Integer>();
				auxOutList.add((int)accAuxOut.getAuxNo());
				accDevCmdBiz.delAuxOutRelaySet(accDevice, auxOutList);
			}
		}
		
		this.merge(accAuxOut);
	}

	@Override
	public Map<String, String> getAuxOutIds(Integer[] idsArr) {
		List<AccAuxOut> auxOutList =  dao.findIn("id", idsArr);
		StringBuffer auxOutsName = new StringBuffer();
		StringBuffer disabledAuxOutsName = new StringBuffer();
        StringBuffer offlineAuxOutsName = new StringBuffer();
		AccAuxOut accAuxOut = null;
		StringBuffer retIds = new StringBuffer();
		Map<String, String> retMap = new HashMap<String, String>();
		Map<String, String> disabledMap = new HashMap<String, String>();
		Map<String, String> offlineMap = new HashMap<String, String>();
		for (int i =  0; i < auxOutList.size(); i++) {
			accAuxOut = auxOutList.get(i);
			AccDevice dev = accAuxOut.getDevice();
			// Only state 1 points contribute ids; state 2 and every other state are only listed by
			// device. Names on one device are joined with ", ", for example Out-1, Out-2.
			if(AccDeviceUtil.getDevConnectState(dev.getSn()) == 1) {
				retIds.append(accAuxOut.getId()).append(",");
				if(retMap.containsKey(dev.getAlias())) {
					retMap.put(dev.getAlias(), retMap.get(dev.getAlias()) + ", " + accAuxOut.getName());
				} else {
					retMap.put(dev.getAlias(), accAuxOut.getName());
				}
            } else if(AccDeviceUtil.getDevConnectState(dev.getSn()) == 2) {
            	if(disabledMap.containsKey(dev.getAlias())) {
            		disabledMap.put(dev.getAlias(), disabledMap.get(dev.getAlias()) + ", " + accAuxOut.getName());
				} else {
					disabledMap.put(dev.getAlias(), accAuxOut.getName());
				}
            } else {
            	if(offlineMap.containsKey(dev.getAlias())) {
            		offlineMap.put(dev.getAlias(), offlineMap.get(dev.getAlias()) + ", " + accAuxOut.getName());
				} else {
					offlineMap.put(dev.getAlias(), accAuxOut.getName());
				}
            }
		}
		
		// Aliases and names are escaped while the surrounding markup is not; HashMap iteration
		// means devices appear in no fixed order.
		for (String key : retMap.keySet()) {
			auxOutsName.append("<b>" + escapeHtml(key)).append(":&nbsp;&nbsp;</b>").append(escapeHtml(retMap.get(key))).append("</br>");
        }
		
		for (String key : disabledMap.keySet()) {
			disabledAuxOutsName.append("<b>" + escapeHtml(key)).append(":&nbsp;&nbsp;</b>").append(escapeHtml(disabledMap.get(key))).append("</br>");
        }
		
		for (String key : offlineMap.keySet()) {
			offlineAuxOutsName.append("<b>" + escapeHtml(key)).append(":&nbsp;&nbsp;</b>").append(escapeHtml(offlineMap.get(key))).append("</br>");
        }
		
		// The trailing comma is dropped, so ids 3 and 5 become "3,5" and no online points give "".
		// The four result keys are put after the per-alias entries, so they replace an alias of
		// the same name, and the other alias entries stay in the returned map.
		retMap.put("retIds", retIds.toString().equals("") ? "" : retIds.substring(0, retIds.length() - 1));
		retMap.put("auxOutsName", auxOutsName.toString());
		retMap.put("disabledAuxOutsName", disabledAuxOutsName.toString());
		retMap.put("offlineAuxOutsName", offlineAuxOutsName.toString());
		
		return retMap;
	}

	@Override
	public boolean isSupportOutRelaySet(String devSn) {
		return accDeviceOptionBiz.isSupportFun(devSn, "OutRelaySetFunOn");
	}
	
	@Override
	public List<AccAuxOut> addAuxOut(JSONObject devInfo, AccDevice device) {
		List<AccAuxOut> accAuxOutList = new ArrayList<AccAuxOut>();
		try {
			// 根据机器类型来增加辅助输出点
			String machineTypeStr = devInfo.getString("MachineType");
			// A non-numeric value still aborts the whole method with an unchecked exception.
			short machineType = Validator.isNotNull(machineTypeStr) ? Short.parseShort(machineTypeStr) : 0;
			
			String auxOutCountStr = devInfo.getString("AuxOutCount"); // 辅助输出点数
			int auxOutCount = Validator.isNotNull(auxOutCountStr) ? Integer.parseInt(auxOutCountStr) : 0;
			
			// 构造默认辅助输出使用的Map
			Map<String, String> outAddress = new LinkedHashMap<String, String>();
			// Types 3 and 6 get aux numbers 2, 4, 6, 8, 9 and 10 where OUT_ADDRESS_CHOICES
			// contains them, in list order; type 5 gets 2, 4, 9 and 10 labelled OUT2, OUT4, OUT5
			// and OUT6.
			if(machineType != 3 && machineType != 6) {
				if (machineType == 5) {
					outAddress.put("2", "OUT2"); outAddress.put("4", "OUT4");
					outAddress.put("9", "OUT5"); outAddress.put("10", "OUT6");
				} else if (AccConstUtil.DEVICE_INBIO5_MACHINE_TYPE.contains(machineType)) {
					// Every point here shares the label AUX OUT; the bound keeps keys parseable as
					// short.
					for (int i=1; i<=auxOutCount && i<=Short.MAX_VALUE; i++) {
						outAddress.put(String.valueOf(i), "AUX OUT");
					}
				} else {
					for(int i=0; i < auxOutCount; i++ ) { 
						// Throws once auxOutCount exceeds the size of OUT_ADDRESS_CHOICES.
						String[] tmpValue = AccConstUtil.OUT_ADDRESS_CHOICES.get(i);
						outAddress.put(tmpValue[0], tmpValue[1]);
					}
				}
			} else {
				String[] auxOut = {"2", "4", "6", "8", "9", "10"};
				for(int i=0; i < AccConstUtil.OUT_ADDRESS_CHOICES.size(); i++ ) { 
					String[] tmpValue = AccConstUtil.OUT_ADDRESS_CHOICES.get(i);
					for(int j=0; j < auxOut.length; j++) { 
						if(auxOut[j].equals(tmpValue[0])) {
							outAddress.put(tmpValue[0], tmpValue[1]);
						}
					}
				}
			}
			
			// 创建默认辅助输出
			int auxOutNo = 1;
			Iterator<Map.Entry<String, String>> entries = outAddress.entrySet().iterator();
			Map.Entry<String, String> entry = null;
			while (entries.hasNext()) {
			    entry = entries.next();
			    AccAuxOut auxOut = new AccAuxOut();
			    auxOut.setDevice(device);
			    auxOut.setAuxNo(Short.parseShort(entry.getKey()));
			    // Names follow insertion order, AUX_OUT_NAME-1, -2 and so on, not the aux numbers.
			    auxOut.setName(AccConstUtil.AUX_OUT_NAME + "-" + auxOutNo);
			    auxOut.setPrinterNumber(entry.getValue());
			    accAuxOutList.add(auxOut);
			    auxOutNo++;
			}
			
			String extAuxBoardCountStr = devInfo.has("ExtAuxBoardCount") ? devInfo.getString("ExtAuxBoardCount") : "";
			int extAuxBoardCount = Validator.isNotNull(extAuxBoardCountStr) ? Integer.parseInt(extAuxBoardCountStr) : 0;
			String extAuxBoardOutNumStr = devInfo.has("ExtAuxBoardOutNum") ? devInfo.getString("ExtAuxBoardOutNum") : "";
			int extAuxBoardOutNum = Validator.isNotNull(extAuxBoardOutNumStr) ? Integer.parseInt(extAuxBoardOutNumStr) : 0;
			
			// 计算扩展辅助输出点的数量
			int extAuxCount = (int) Math.max(Math.min((long) extAuxBoardOutNum * extAuxBoardCount, Integer.MAX_VALUE), Integer.MIN_VALUE);
			if (AccConstUtil.AUX_OUT_START_NO.containsKey(machineType) && extAuxCount > AccConstUtil.AUX_COUNT) {
				int startNo = AccConstUtil.AUX_OUT_START_NO.get(machineType);
				// Capped so the short cast never wraps; extension points are named and labelled by
				// aux number, e.g. OUTs for start number s.
				int endNo = (int) Math.min((long) extAuxCount + startNo, (long) Short.MAX_VALUE + 1);
				for (int i=startNo; i<endNo; i++) {
					AccAuxOut auxOut = new AccAuxOut();
				    auxOut.setDevice(device);
				    auxOut.setAuxNo((short)i);
				    auxOut.setName(AccConstUtil.AUX_OUT_NAME + "-" + i);
					auxOut.setPrinterNumber("OUT"+i);
					accAuxOutList.add(auxOut);
				}
			}
			
			dao.save(accAuxOutList);
			return accAuxOutList;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean isExist(AccAuxOut auxOut) {
		// Matches on name and device id without excluding an id, so an already saved point also
		// matches its own row.
		List<AccAuxOut> auxOutList =  dao.findBy(new String[] {"name", "device.id"}, new Object[] {auxOut.getName(), auxOut.getDevice().getId()});
		if (auxOutList != null && auxOutList.size() > 0) {
			return true;
		}
		return false;
	}
	
	@Override
	public int getMaxAuxOutNo(int devId) {
		return dao.getMaxAuxOutNo(devId);
	}

	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		// The ampersand is replaced first so the entities added by the later replacements are not
		// escaped twice; null passes through unchanged.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
}
