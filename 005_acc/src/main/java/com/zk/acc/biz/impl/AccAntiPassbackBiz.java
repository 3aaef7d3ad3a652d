/*
 * Spring service for anti-passback records that converts between stored rule codes and localized
 * rule labels, saves and deletes records, and checks readers against global anti-passback.
 * getApbRule lists the rule choices a device can take as JSON objects of value and name.
 * convertAntiPassbackRule turns a stored code back into the matching label using the same i18n
 * templates and the same door names. Both methods map door numbers to door names and branch on the
 * device kind. convertAntiPassbackRule branches on panel type, while getApbRule branches mostly on
 * door count, so the two can pick different branches for the same device. edit and del first
 * change the database row and then call a device-side service with the affected device.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccAntiPassbackBiz;
import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDevLogicBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccReaderBiz;
import com.zk.acc.dao.IAccAntiPassbackDao;
import com.zk.acc.entity.AccAntiPassback;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccReader;
import com.zk.acc.util.AccConstUtil;
import com.zk.acc.util.AccDeviceUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.PageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccAntiPassbackBiz extends BaseBiz<AccAntiPassback, IAccAntiPassbackDao> implements
		IAccAntiPassbackBiz {
	/**
	 * Collaborating services injected by Spring. accDevCmdBiz is called from edit and
	 * accDevLogicBiz from del to carry a rule change to the device side; the other services load
	 * devices, doors, readers and device options.
	 */
	@Autowired
	private IAccDeviceBiz accDeviceBiz;
	@Autowired
	private IAccDoorBiz accDoorBiz;
	@Autowired
	private IAccDevLogicBiz accDevLogicBiz;

	@Autowired
	private IAccReaderBiz accReaderBiz;

	@Autowired
	private IAccDevCmdBiz accDevCmdBiz;
	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;
	@Override
	public String convertAntiPassbackRule(Object value) {
		String ret = "";
		// value must print as a decimal integer record id, or parseInt throws
		// NumberFormatException. The record for that id and its device are dereferenced directly.
		int apbId = Integer.parseInt(value.toString());
		AccAntiPassback accAntiPassback = dao.get(apbId);
		short apbRule = accAntiPassback.getApbRule();
		AccDevice dev = accAntiPassback.getAccDevice();
		List<AccDoor> antiDoorList = dev.getDoorList();// 防潜回设备下的门
		// Counts readers whose door belongs to this device. It is used only to tell a two-door
		// panel with four readers from one with two.
		Integer readerCount = accReaderBiz.countByProperties(new String[] { "door.device.id" }, new Object[] { dev.getId() });// 设备下的读头数
		// Keys door names by door number so the templates can name doors 1 to 4. A number with no
		// door gives null, which String.format prints as the text "null".
		Map<Integer, String> doorMap = new HashMap<Integer, String>();
		for (AccDoor door : antiDoorList) {
			doorMap.put(Integer.valueOf(door.getDoorNo().intValue()), door.getName());
		}
		// Code 7 is tested before any device-kind check, so it yields the same label on every
		// device. It matches the option getApbRule adds for the listed machine types.
		if (apbRule == 7) {
			ret = PageUtil.i18n("${acc_apb_reader7}");
		} else if (AccDeviceUtil.isNewAccessControlDevice(dev)){
			if (apbRule == 1) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader5}"), doorMap.get(1));
			} else if (apbRule == 2) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader6}"), doorMap.get(1));
			} else if (apbRule == 3) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader}"), doorMap.get(1));
			}
		} else if (dev.getAcpanelType() == AccConstUtil.ACCESS_CONTROL_DEVICE) {
			if (apbRule == 1) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader}"), doorMap.get(1));
			}
		} else if (dev.getAcpanelType() == AccConstUtil.ACPANEL_1_DOOR) {// 单门
			if (apbRule == 1) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader}"), doorMap.get(1));
			}
		} else if ((dev.getAcpanelType() == AccConstUtil.ACPANEL_2_DOOR && readerCount == 4) || dev.getMachineType() == 5) {// 双门

			if (apbRule == 1) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader}"), doorMap.get(1));
			} else if (apbRule == 2) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader}"), doorMap.get(2));
			} else if (apbRule == 3) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader2}"), doorMap.get(1), doorMap.get(2));
			} else if (apbRule == 4) {
				ret = String.format(PageUtil.i18n("${acc_apb_twoDoor}"), doorMap.get(1), doorMap.get(2));
			}
		} else if ((dev.getAcpanelType() == AccConstUtil.ACPANEL_2_DOOR && readerCount == 2)) {
			if (apbRule == 16) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader}"), doorMap.get(1));
			} else if (apbRule == 32) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader}"), doorMap.get(2));
			} else if (apbRule == 48) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader2}"), doorMap.get(1), doorMap.get(2));
			} else if (apbRule == 1) {
				ret = String.format(PageUtil.i18n("${acc_apb_twoDoor}"), doorMap.get(1), doorMap.get(2));
			}
		} else if (dev.getAcpanelType() == AccConstUtil.ACPANEL_4_DOOR) {// 四门
			if (apbRule == 1) {
				ret = String.format(PageUtil.i18n("${acc_apb_twoDoor}"), doorMap.get(1), doorMap.get(2));
			} else if (apbRule == 2) {
				ret = String.format(PageUtil.i18n("${acc_apb_twoDoor}"), doorMap.get(3), doorMap.get(4));
			} else if (apbRule == 3) {
				ret = String.format(PageUtil.i18n("${acc_apb_fourDoor}"), doorMap.get(1), doorMap.get(2), doorMap.get(3), doorMap.get(4));
			} else if (apbRule == 4) {
				ret = String.format(PageUtil.i18n("${acc_apb_fourDoor2}"), doorMap.get(1), doorMap.get(2), doorMap.get(3), doorMap.get(4));
			} else if (apbRule == 5) {
				ret = String.format(PageUtil.i18n("${acc_apb_fourDoor3}"), doorMap.get(1), doorMap.get(2), doorMap.get(3), doorMap.get(4));
			} else if (apbRule == 6) {
				ret = String.format(PageUtil.i18n("${acc_apb_fourDoor4}"), doorMap.get(1), doorMap.get(2), doorMap.get(3), doorMap.get(4));
			} else if (apbRule == 16) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader}"), doorMap.get(1));
			} else if (apbRule == 32) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader}"), doorMap.get(2));
			} else if (apbRule == 64) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader}"), doorMap.get(3));
			} else if (apbRule == 128) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader}"), doorMap.get(4));
			} else if (apbRule == 48) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader2}"), doorMap.get(1), doorMap.get(2));
			} else if (apbRule == 80) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader2}"), doorMap.get(1), doorMap.get(3));
			} else if (apbRule == 144) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader2}"), doorMap.get(1), doorMap.get(4));
			} else if (apbRule == 96) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader2}"), doorMap.get(2), doorMap.get(3));
			} else if (apbRule == 160) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader2}"), doorMap.get(2), doorMap.get(4));
			} else if (apbRule == 192 || apbRule == 196) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader2}"), doorMap.get(3), doorMap.get(4));
			} else if (apbRule == 112) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader3}"), doorMap.get(1), doorMap.get(2), doorMap.get(3));
			} else if (apbRule == 176) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader3}"), doorMap.get(1), doorMap.get(2), doorMap.get(4));
			} else if (apbRule == 208) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader3}"), doorMap.get(1), doorMap.get(3), doorMap.get(4));
			} else if (apbRule == 224) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader3}"), doorMap.get(2), doorMap.get(3), doorMap.get(4));
			} else if (apbRule == 240) {
				ret = String.format(PageUtil.i18n("${acc_apb_reader4}"), doorMap.get(1), doorMap.get(2), doorMap.get(3), doorMap
						.get(4));
			}
		}
		// A code with no matching branch returns the empty string, not null.
		return ret;
	}

	/**
	 * 编辑反潜回信息
	 * 
	 * @param accAntiPassback
	 *            对象
	 */
	@Override
	public void edit(AccAntiPassback accAntiPassback) {
		// The record is merged first. The device is then reloaded by id so the device-side call
		// gets the persisted device together with the new rule code.
		dao.merge(accAntiPassback);
		AccDevice dev = accDeviceBiz.get(accAntiPassback.getAccDevice().getId());
		accDevCmdBiz.setAntiPassbackToDev(dev, accAntiPassback.getApbRule());
	}	
	
	/**
	 * 删除反潜回
	 * @param idsArr  反潜回选中记录的ID
	 */
	@Override
	public void del(Integer[] idsArr) {
		// Loads every selected record in one query. For each one, device-side removal is requested
		// before the row is deleted, while the record's device reference is still in hand.
		List<AccAntiPassback> accAntiPassbackList = dao.findIn("id", idsArr);
		for (AccAntiPassback accAntiPassback : accAntiPassbackList) {
			accDevLogicBiz.delAntiPassbackFromDev(accAntiPassback.getAccDevice());
			dao.delete(accAntiPassback);
		}
	}

	/**
	 * 判断当前设备的读头是否已属于全局反潜回
	 * @param devId 设备ID
	 * @return 读头都不属于全局反潜回时返回true
	 */
	@Override
	public boolean validGlobalApb(Integer devId){
		// Starts as true, so a device with no doors or no readers counts as free for global
		// anti-passback.
		boolean setGlobalApb = true; 
    	List<Integer> readerIdList = new ArrayList<Integer>();//读头ID列表
    	List<AccDoor> accDoorList = accDoorBiz.findBy("device.id", devId);
    	for(AccDoor door:accDoorList){
    		for(AccReader accReader:door.getAccReaderList()){
    			readerIdList.add(accReader.getId());
    		}
    	}
    	// The lookup is skipped when there are no reader ids, so getGapbIdByReaderZoneId never
    	// receives an empty list from here.
    	if(readerIdList.size() > 0){
    		// Any returned global anti-passback id means at least one reader is already taken, and
    		// the result becomes false.
    		List<String> retList = accDoorBiz.getGapbIdByReaderZoneId(readerIdList);
    		if(retList.size() > 0){
    			setGlobalApb = false;
    		}
    	}
		return setGlobalApb;
	}
	
	@Override
	public JSONArray getApbRule(Integer devId) {
		// Options are appended in order. A device with no doors returns an empty array.
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObj = null;
		String rule = "";
		AccDevice dev = accDeviceBiz.get(devId);
		List<AccDoor> accDoorList = dev.getDoorList();
		Integer readerCount = accReaderBiz.countByProperties(new String[] { "door.device.id" }, new Object[] { devId });
		if (accDoorList.size() != 0) {
			Map<Integer, String> doorMap = new HashMap<Integer, String>();
			for (AccDoor door : accDoorList) {
				doorMap.put(Integer.valueOf(door.getDoorNo().intValue()), door.getName());
			}

			// The code 7 option needs both the AccSupportFunList device option row and one of the
			// listed machine types. It is added alongside whichever branch below also matches.
			if (accDeviceOptionBiz.findUniqueByProperties(new String[] { "device.id",  "name" }, new Object[] { devId, "AccSupportFunList" }) != null){
				if (10 == dev.getMachineType() || 2 == dev.getMachineType() || 28 == dev.getMachineType() || 25 == dev.getMachineType()) {
					rule = PageUtil.i18n("${acc_apb_reader7}");
					jsonObj = getJsonObj(7, rule);
					jsonArray.put(jsonObj);
				}
				
			}	
			
			// Only the first matching branch adds options. New-style devices are tested first, so
			// their door count never matters.
			if (AccDeviceUtil.isNewAccessControlDevice(dev)) {
				rule = String.format(PageUtil.i18n("${acc_apb_reader5}"), doorMap.get(1));
				jsonObj = getJsonObj(1, rule);
				jsonArray.put(jsonObj);

				rule = String.format(PageUtil.i18n("${acc_apb_reader6}"), doorMap.get(1));
				jsonObj = getJsonObj(2, rule);
				jsonArray.put(jsonObj);
				
				rule = String.format(PageUtil.i18n("${acc_apb_reader}"), doorMap.get(1));
				jsonObj = getJsonObj(3, rule);
				jsonArray.put(jsonObj);
			} else if (dev.getAcpanelType() == AccConstUtil.ACCESS_CONTROL_DEVICE) {
				rule = String.format(PageUtil.i18n("${acc_apb_reader}"), doorMap.get(1));
				jsonObj = getJsonObj(1, rule);
				jsonArray.put(jsonObj);
			} else if (doorMap.size() == AccConstUtil.ACPANEL_1_DOOR) {
				rule = String.format(PageUtil.i18n("${acc_apb_reader}"), doorMap.get(1));
				jsonObj = getJsonObj(1, rule);
				jsonArray.put(jsonObj);
			} else if (doorMap.size() == AccConstUtil.ACPANEL_2_DOOR && readerCount == 4 || dev.getMachineType() == 5) {// 双门设备, reader 为 4 
				rule = String.format(PageUtil.i18n("${acc_apb_reader}"), doorMap.get(1));
				jsonObj = getJsonObj(1, rule);
				jsonArray.put(jsonObj);
				rule = String.format(PageUtil.i18n("${acc_apb_reader}"), doorMap.get(2));
				jsonObj = getJsonObj(2, rule);
				jsonArray.put(jsonObj);
				rule = String.format(PageUtil.i18n("${acc_apb_reader2}"), doorMap.get(1), doorMap.get(2));
				jsonObj = getJsonObj(3, rule);
				jsonArray.put(jsonObj);
				rule = String.format(PageUtil.i18n("${acc_apb_twoDoor}"), doorMap.get(1), doorMap.get(2));
				jsonObj = getJsonObj(4, rule);
				jsonArray.put(jsonObj);
			} else if ((doorMap.size() == AccConstUtil.ACPANEL_2_DOOR && readerCount == 2)) {// 双门设备, reader 为 2（两个门每个门一个读头）
				// 读头规则值: 门1为16, 门2为32, 两者同时为48
				jsonObj = getJsonObj(16, String.format(PageUtil.i18n("${acc_apb_reader}"), doorMap.get(Integer.valueOf(1))));
				jsonArray.put(jsonObj);
				jsonObj = getJsonObj(32, String.format(PageUtil.i18n("${acc_apb_reader}"), doorMap.get(Integer.valueOf(2))));
				jsonArray.put(jsonObj);
				jsonObj = getJsonObj(48, String.format(PageUtil.i18n("${acc_apb_reader2}"), doorMap.get(Integer.valueOf(1)), doorMap.get(2)));
				jsonArray.put(jsonObj);
				jsonObj = getJsonObj(1, String.format(PageUtil.i18n("${acc_apb_twoDoor}"), doorMap.get(Integer.valueOf(1)), doorMap.get(2)));
				jsonArray.put(jsonObj);
			} else if (doorMap.size() == AccConstUtil.ACPANEL_4_DOOR) {
				rule = String.format(PageUtil.i18n("${acc_apb_twoDoor}"), doorMap.get(1), doorMap.get(2));
				jsonObj = getJsonObj(1, rule);
				jsonArray.put(jsonObj);
				rule = String.format(PageUtil.i18n("${acc_apb_twoDoor}"), doorMap.get(3), doorMap.get(4));
				jsonObj = getJsonObj(2, rule);
				jsonArray.put(jsonObj);
				rule = String.format(PageUtil.i18n("${acc_apb_fourDoor}"), doorMap.get(1), doorMap.get(2), doorMap.get(3), doorMap.get(4));
				jsonObj = getJsonObj(3, rule);
				jsonArray.put(jsonObj);
				rule = String.format(PageUtil.i18n("${acc_apb_fourDoor2}"), doorMap.get(1), doorMap.get(2), doorMap.get(3), doorMap.get(4));
				jsonObj = getJsonObj(4, rule);
				jsonArray.put(jsonObj);
				rule = String.format(PageUtil.i18n("${acc_apb_fourDoor3}"), doorMap.get(1), doorMap.get(2), doorMap.get(3), doorMap.get(4));
				jsonObj = getJsonObj(5, rule);
				jsonArray.put(jsonObj);
				rule = String.format(PageUtil.i18n("${acc_apb_fourDoor4}"), doorMap.get(1), doorMap.get(2), doorMap.get(3), doorMap.get(4));
				jsonObj = getJsonObj(6, rule);
				jsonArray.put(jsonObj);

				// 支持扩展485读头功能时, 增加按读头组合的反潜回规则
				if (accDeviceOptionBiz.isSupportFun(dev.getSn(), "~Ext485ReaderFunOn")) {
					// Each door's reader has its own value, 16, 32, 64 or 128 for doors 1 to 4.
					// Combinations are offered as sums, for example 176 = 16 + 32 + 128 for doors
					// 1, 2 and 4, and 240 for all four.
					rule = String.format(PageUtil.i18n("${acc_apb_reader}"), doorMap.get(1));
					jsonObj = getJsonObj(16, rule);
					jsonArray.put(jsonObj);//1
					rule = String.format(PageUtil.i18n("${acc_apb_reader}"), doorMap.get(2));
					jsonObj = getJsonObj(32, rule);
					jsonArray.put(jsonObj);//2
					rule = String.format(PageUtil.i18n("${acc_apb_reader}"), doorMap.get(3));
					jsonObj = getJsonObj(64, rule);
					jsonArray.put(jsonObj);//3
					rule = String.format(PageUtil.i18n("${acc_apb_reader}"), doorMap.get(4));
					jsonObj = getJsonObj(128, rule);
					jsonArray.put(jsonObj);//4
					rule = String.format(PageUtil.i18n("${acc_apb_reader2}"), doorMap.get(1), doorMap.get(2));
					jsonObj = getJsonObj(48, rule);
					jsonArray.put(jsonObj);//1_2
					rule = String.format(PageUtil.i18n("${acc_apb_reader2}"), doorMap.get(1), doorMap.get(3));
					jsonObj = getJsonObj(80, rule);
					jsonArray.put(jsonObj);//1_3
					rule = String.format(PageUtil.i18n("${acc_apb_reader2}"), doorMap.get(1), doorMap.get(4));
					jsonObj = getJsonObj(144, rule);
					jsonArray.put(jsonObj);//1_4
					rule = String.format(PageUtil.i18n("${acc_apb_reader2}"), doorMap.get(2), doorMap.get(3));
					jsonObj = getJsonObj(96, rule);
					jsonArray.put(jsonObj);//2_3
					rule = String.format(PageUtil.i18n("${acc_apb_reader2}"), doorMap.get(2), doorMap.get(4));
					jsonObj = getJsonObj(160, rule);
					jsonArray.put(jsonObj);//2_4
					rule = String.format(PageUtil.i18n("${acc_apb_reader2}"), doorMap.get(3), doorMap.get(4));
					jsonObj = getJsonObj(192, rule);
					jsonArray.put(jsonObj);//3_4
					rule = String.format(PageUtil.i18n("${acc_apb_reader3}"), doorMap.get(1), doorMap.get(2), doorMap.get(3));
					jsonObj = getJsonObj(112, rule);
					jsonArray.put(jsonObj);// 1_2_3
					rule = String.format(PageUtil.i18n("${acc_apb_reader3}"), doorMap.get(1), doorMap.get(2), doorMap.get(4));
					jsonObj = getJsonObj(176, rule);
					jsonArray.put(jsonObj);// 1_2_4
					rule = String.format(PageUtil.i18n("${acc_apb_reader3}"), doorMap.get(1), doorMap.get(3), doorMap.get(4));
					jsonObj = getJsonObj(208, rule);
					jsonArray.put(jsonObj);// 1_3_4
					rule = String.format(PageUtil.i18n("${acc_apb_reader3}"), doorMap.get(2), doorMap.get(3), doorMap.get(4));
					jsonObj = getJsonObj(224, rule);
					jsonArray.put(jsonObj);// 2_3_4
					rule = String.format(PageUtil.i18n("${acc_apb_reader4}"), doorMap.get(1), doorMap.get(2), doorMap.get(3), doorMap.get(4));
					jsonObj = getJsonObj(240, rule);
					jsonArray.put(jsonObj);// 1_2_3_4
				}
			}
		}
		return jsonArray;
	}

	/**
	 * 构造防潜回的ＪＳＯＮ对象
	 * 
	 * @param val
	 *            防反潜回的值
	 * @param name
	 *            防反潜回的名称
	 * @return 构造的json对象
	 */
	private JSONObject getJsonObj(int val, String name) {
		// Wraps the checked JSONException in a RuntimeException so the option builders need not
		// declare it.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("value", Integer.valueOf(val));
			jsonObj.put("name", name);
			return jsonObj;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public String getDevIdWithApb() {
		// Collects the device id of every anti-passback record. A device with more than one record
		// appears more than once.
		List<AccAntiPassback> accAntiPassbackList = dao.getAll("id", true);
		StringBuffer idsStr = new StringBuffer();
		Integer accDevId;
		for(AccAntiPassback antiPassback :accAntiPassbackList){
			accDevId = antiPassback.getAccDevice().getId();
			idsStr.append(accDevId).append(",");
		}
		// Devices of machine type 101 are appended as well, whether or not they have a record, so
		// an id can appear twice.
		List<AccDevice>  devList = accDeviceBiz.findBy("machineType", (short)101);
		for(AccDevice dev: devList){
			accDevId = dev.getId();
			idsStr.append(accDevId).append(",");
		}
		// Drops the trailing comma. For example, ids 3 and 8 give "3,8," and then "3,8". When
		// nothing was found, the result is the empty string.
		return idsStr.toString().equals("") ? "" : idsStr.toString().substring(0, idsStr.length() - 1);
	}
}
