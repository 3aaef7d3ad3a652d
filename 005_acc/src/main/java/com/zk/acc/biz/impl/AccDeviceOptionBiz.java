/*
 * Stores and reads per-device access-control options, using the inherited dao for persistence and
 * the device service injected through a setter. Incoming option JSON becomes saved rows: addDevOpt
 * creates one row per non-empty key, and setDevOptValByName updates or creates a single row. Each
 * new row is tagged by which constant list its name belongs to. Read methods look up stored rows
 * or interpret JSON, either from getDevExtendOption or from a device info object.
 * "AccSupportFunList" is read as a string of '0'/'1' flags addressed by character position.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.dao.IAccDeviceOptionDao;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDeviceOption;
import com.zk.acc.util.AccConstUtil;
import com.zk.bll.biz.impl.DeviceOptionBiz;
import com.zk.common.util.Validator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccDeviceOptionBiz extends
		DeviceOptionBiz<AccDeviceOption, IAccDeviceOptionDao> implements
		IAccDeviceOptionBiz {
	@Autowired
	private IAccDevCmdBiz accDevCmdBiz;
	
	/**
	 * Setter injection fills the inherited deviceBiz field with the access-control device service,
	 * so base-class code uses this implementation.
	 */
	@Autowired
	private void setIDeviceBiz(IAccDeviceBiz accDeviceBiz) {
		this.deviceBiz = accDeviceBiz;
	}

	@Override
	public AccDeviceOption getDevOptValueBySnAndName(String sn,
			String name) {
		return this.dao.getDevOptValueBySnAndName(sn, name);
	}

	@Override
	public String getMasterSlave(String sn) {
		return this.dao.getMasterSlave(sn);
	}

	@Override
	public void setMasterSlaveOption(String sn, String masterSlave) {
		this.dao.setMasterSlaveOption(sn, masterSlave);
	}

	@Override
	public String getOptVal(String sn, String optName) {
		// Falls back to "0" when the key is absent from the device's extended option JSON, so
		// callers always get a string.
		String ret = String.valueOf(0);
		JSONObject devOptJson = getDevExtendOption(sn);
		try {
			ret = devOptJson.has(optName)? String.valueOf(devOptJson.get(optName)):ret;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return ret;
	}

	@Override
	public boolean isSupportFun(JSONObject devInfo, String optName) {
		boolean ret = false;
		try {
			// True only when the key exists and its string value equals the text form of
			// AccConstUtil.ENABLE; a missing key gives false without throwing.
			ret = devInfo.has(optName) && devInfo.getString(optName).equals(AccConstUtil.ENABLE.toString())?true:ret;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return ret;
	}

	@Override
	public Set<AccDeviceOption> addDevOpt(JSONObject optJson, AccDevice device) {
		List<AccDeviceOption> accDevOptList = new ArrayList<AccDeviceOption>();
		try {
			Iterator<?> optKeys = optJson.keys();
			AccDeviceOption accDevOpt = null;
			while(optKeys.hasNext()) {
				accDevOpt = new AccDeviceOption();
				String optName = (String) optKeys.next();
				String optValue = optJson.getString(optName);
				// Keys with empty values produce no row, so they are neither saved nor returned.
				if(Validator.isNull(optValue)) {
					continue;
				}
				accDevOpt.setDevice(device);
				accDevOpt.setName(optName);
				accDevOpt.setValue(optValue);
				// Type 1 marks names in the communication list and type 2 names in the function
				// list; a name in neither list gets no type set here.
				if (AccConstUtil.DEV_COMM_KEY_PARAM_LIST.contains(optName)) {
					accDevOpt.setType((short) 1);
				} else if (AccConstUtil.DEV_FUN_KEY_PARAM_LIST.contains(optName)) {
					accDevOpt.setType((short) 2);
				}
				accDevOptList.add(accDevOpt);
			}
			// Rows are saved only after every key has been read, so a JSONException while reading
			// leaves none of them saved.
			for(AccDeviceOption accDeviceOption : accDevOptList) {
				this.dao.save(accDeviceOption);
			}
			if(3 == device.getCommType()) {
				// request serial number and communication password from the device
	    		this.accDevCmdBiz.getOptions(device, "~SerialNumber,ComPwd", 80);
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return new HashSet<AccDeviceOption>(accDevOptList);
	}
	
	//FIXME
	//效率低，不要一个个找，然后一个个save
	@Override
	public void setDevOptValByName(AccDevice dev, String optName, String optVal){
		Set<AccDeviceOption> optionSet =  dev.getOptionSet();
		boolean flag = true;
		// Only the first option whose name matches is changed and merged; if none matches, a new
		// row is built with the same type rules as addDevOpt.
		for(AccDeviceOption accDevOpt : optionSet) {
			if(accDevOpt.getName().equals(optName)){
				accDevOpt.setValue(optVal);
				this.dao.merge(accDevOpt);
				flag = false;
				break;
			}
		}
		if (flag) {
			AccDeviceOption accDevOpt = new AccDeviceOption();
			accDevOpt.setDevice(dev);
			accDevOpt.setName(optName);
			accDevOpt.setValue(optVal);

			if (AccConstUtil.DEV_COMM_KEY_PARAM_LIST.contains(optName)) {
				accDevOpt.setType((short) 1);
			} else if (AccConstUtil.DEV_FUN_KEY_PARAM_LIST.contains(optName)) {
				accDevOpt.setType((short) 2);
			}
			this.dao.save(accDevOpt);
		}
	}

	@Override
	public boolean getAccSupportFunListVal(int devId, int index){
		AccDeviceOption option = (AccDeviceOption) this.dao.findUniqueByProperties(
				new String[]{"device.id","name"}, 
				new Object[]{devId,"AccSupportFunList"});
		if(option != null){
			String val = option.getValue();
			// An index past the end counts as unsupported: for value "0110", index 1 gives true,
			// while index 4 fails the length check and gives false.
			if(val.length() > index && val.charAt(index) == '1'){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean getAccSupportFunListVal(JSONObject optJson, int index){
		// Same positional flag test as the stored-row variant, but read from the given JSON
		// instead of the database; a missing key gives false.
		if( optJson.has("AccSupportFunList")){
			String val = "";
			try {
				val = optJson.getString("AccSupportFunList");
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
			if(val.length() > index && val.charAt(index) == '1'){
				return true;
			}
		}
		return false;		
	}
}
