/*
 * Maps numeric verify mode numbers to display names for a device and records which verify modes a
 * device supports. getVerifyMode tries several sources in order: the "others" constant, then the
 * device's JSON map from the device service, then a stored row for that serial and number, and
 * finally the VERIFY_MODE constant table. In that last case it also saves a row, so later lookups
 * hit the stored row. addVerifyMode builds rows from a hex bitmap in "VerifyStyles" when
 * "SimpleEventType" is also present. Otherwise it uses a fixed constant list chosen by machine
 * type and the "~IsOnlyRFMachine" option. The remaining methods pass through to the dao or a named
 * HQL query.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccDeviceVerifyModeBiz;
import com.zk.acc.dao.IAccDeviceVerifyModeDao;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDeviceVerifyMode;
import com.zk.acc.util.AccConstUtil;
import com.zk.acc.util.AccDeviceUtil;
import com.zk.bll.biz.impl.DeviceVerifyModeBiz;
import com.zk.common.util.ConstUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccDeviceVerifyModeBiz extends
		DeviceVerifyModeBiz<AccDeviceVerifyMode, IAccDeviceVerifyModeDao> implements
		IAccDeviceVerifyModeBiz {
	@Autowired
	private IAccDeviceBiz accDeviceBiz;
	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;
	
	@Override
	public List<AccDeviceVerifyMode> getVerifyModeBySn(String sn) {
		return this.dao.getVerifyModeBySn(sn);
	}
	
	@Override
	public void deleteVerifyModeByCommType(short commType) {
		this.dao.deleteVerifyModeByCommType(commType);
	}

	@Override
	public String getVerifyMode(String sn, String verifyModeNo) {
		String ret = "";
		// Empty or null serial or mode number skips every lookup and leads to the undefined
		// result. A non-numeric mode number throws NumberFormatException at the parse below.
		if(!"".equals(sn) && null != sn && !"".equals(verifyModeNo) && null != verifyModeNo){
			if(Integer.parseInt(verifyModeNo) == AccConstUtil.VERIFY_MODE_OTHERS){
				ret = AccConstUtil.VERIFY_MODE.get(AccConstUtil.VERIFY_MODE_OTHERS);
			} else {
				JSONObject verifyModeJson = accDeviceBiz.getVerifyMode(sn);
				// A null JSON map from the device service also skips the stored-row and
				// constant-table lookups.
				if(verifyModeJson != null){
					if(verifyModeJson.has(verifyModeNo)){
						try {
							ret = verifyModeJson.get(verifyModeNo).toString();
						} catch (JSONException e) {
							throw new RuntimeException(e);
						}
					} else {
						int tempVerifyModeNo = Integer.parseInt(verifyModeNo);
						// The mode number is parsed to short for the query, so a value outside the
						// short range throws NumberFormatException.
						AccDeviceVerifyMode devVerifyMode = (AccDeviceVerifyMode) this.dao.findUniqueByProperties(
								new String[]{"device.sn","verifyNo"}, 
								new Object[]{sn,Short.parseShort(verifyModeNo)});
						if(Validator.isNotNull(devVerifyMode)){
							ret = devVerifyMode.getName();
						} else if(AccConstUtil.VERIFY_MODE.containsKey(tempVerifyModeNo)){
							// known mode not yet stored for this device: store it
							AccDevice dev = (AccDevice) this.accDeviceBiz.findUniqueByProperty("sn", sn);
							AccDeviceVerifyMode verifyMode = new AccDeviceVerifyMode(Short.valueOf(Short.parseShort(verifyModeNo)),AccConstUtil.VERIFY_MODE.get(tempVerifyModeNo),dev);
							// Merging stores the mode for this device, so the next call for the
							// same serial and number finds it in the stored-row lookup.
							this.dao.merge(verifyMode);
							ret = AccConstUtil.VERIFY_MODE.get(tempVerifyModeNo);
						}
					}
				}
			}
		}
		// Example: mode "7" found in no source returns ConstUtil.VERIFY_MODE_UNDEFINED with "7"
		// appended.
		return "".equals(ret)?ConstUtil.VERIFY_MODE_UNDEFINED+verifyModeNo:ret;
	}

	@Override
	public List<AccDeviceVerifyMode> addVerifyMode(JSONObject devInfo, AccDevice device) {
		String name = null;
		List<AccDeviceVerifyMode> verifyModeList = new ArrayList<AccDeviceVerifyMode>();
		AccDeviceVerifyMode verifyMode = null;
		try {
			String simpleEvent = devInfo.has("SimpleEventType")?devInfo.getString("SimpleEventType"):null;
			String verifyModeHex = devInfo.has("VerifyStyles")?devInfo.getString("VerifyStyles"):null;
			if (Validator.isNotNull(simpleEvent)
				&& Validator.isNotNull(verifyModeHex)
			) {
				// Array position i is taken as the verify mode number: for bits "0101", modes 1
				// and 3 are candidates, and each is kept only if VERIFY_MODE has that key.
				char[] binaryArry = AccDeviceUtil.getBinary(verifyModeHex);
				for (int i = 0; i < binaryArry.length; i++) {
					if(binaryArry[i] == '1' && AccConstUtil.VERIFY_MODE.containsKey(i)){
						name = AccConstUtil.VERIFY_MODE.get(i);
						verifyMode = new AccDeviceVerifyMode(Short.valueOf((short)i),
								"".equals(name)?ConstUtil.VERIFY_MODE_UNDEFINED:name, device);
						verifyModeList.add(verifyMode);
					} 
				}
			} else {
				List<Integer> tempList = new ArrayList<Integer>();
				// Machine type 101 takes precedence. Otherwise devices whose "~IsOnlyRFMachine" is
				// not enabled get the ACP fingerprint list, and RF-only devices get
				// OLD_VERIFY_MODE.
				if(device.getMachineType() == 101){
					tempList.addAll(AccConstUtil.OLD_FP_VERIFY_MODE_ACD);
				} else if (!accDeviceOptionBiz.isSupportFun(devInfo, "~IsOnlyRFMachine")) {
					tempList.addAll(AccConstUtil.OLD_FP_VERIFY_MODE_ACP);
				} else {
					tempList.addAll(AccConstUtil.OLD_VERIFY_MODE);
				}
				for (Integer mode : tempList) {
					if(AccConstUtil.VERIFY_MODE.containsKey(mode)){
						name = AccConstUtil.VERIFY_MODE.get(mode);
						verifyMode = new AccDeviceVerifyMode(Short.valueOf(mode.shortValue()),
								"".equals(name)?ConstUtil.VERIFY_MODE_UNDEFINED:name, device);
						verifyModeList.add(verifyMode);
					}
				}
			}
			// The whole list is saved in one call; it is empty when no bit or listed mode matched
			// the table.
			this.dao.save(verifyModeList);
			return verifyModeList;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public List<Short> getVerifyNoBySN(String sn) {
		// Runs the named HQL query "acc.AccDeviceVerifyModeBiz.getVerifyNoBySN", binding the
		// serial to parameter "sn".
		List<Short> verifyNoList = this.dao.findByNamedParams(
				SQLUtil.getHQL("acc.AccDeviceVerifyModeBiz.getVerifyNoBySN"), "sn",sn);
		return verifyNoList;
	}
	
	@Override
	public List<Object[]> getCommonVerifyModeByDevId(Collection<Integer> devIds) {
        return this.dao.getVerifyModeByDevId(devIds);
	}

	@Override
	public List<AccDeviceVerifyMode> findByVerifyNoAndDevId(List<Short> verifyNoList, Integer devId) {
		return this.dao.findByVerifyNoAndDevId(verifyNoList,devId);
	}
}
