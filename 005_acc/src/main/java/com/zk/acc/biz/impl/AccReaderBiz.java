/*
 * Manages access-control readers: it passes queries through to the reader DAO, builds a
 * device-door-reader JSON tree for a checkbox tree, and saves readers and then pushes their
 * options to the device. edit saves or merges a reader, copies its settings to the other readers
 * of the same device, and then calls setReaderOptToDev. setReaderOptToDev checks device
 * function-list flags: either it sends reader properties through accDevCmdBiz, or it builds one
 * reader-option command with CmdReaderGenerator and sends that.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccReaderBiz;
import com.zk.acc.dao.IAccReaderDao;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccReader;
import com.zk.bll.bean.BllCmdDigest;
import com.zk.cmd.protocol.CmdCommType;
import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;
import com.zk.cmd.reader.CmdReaderGenerator;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.Validator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccReaderBiz extends BaseBiz<AccReader, IAccReaderDao> implements IAccReaderBiz{

	/**
	 * The applyTo value that makes edit copy the comm type to the device's other readers and push
	 * options for all of them.
	 */
	private static final String ALL_READER_OF_CUR_DEV = "1";

	@Autowired
	private IAccDeviceBiz accDeviceBiz;

	@Autowired
	private IAccDoorBiz accDoorBiz;

	@Autowired
	private IAccDevCmdBiz accDevCmdBiz;

	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;

	/**
	 * get reader ids by in/out status, door number and device
	 * @param inoutStatus
	 * @param doorNo
	 * @param devId
	 */
	@Override
	public List<Integer> getReaderIdByParams(Short inoutStatus, String doorNo, int devId){
		return dao.getReaderIdByParams(inoutStatus, doorNo, devId);
	}

	/**
	 * Get the readers of devices with the given comm type that have permissions
	 * @param commType
	 */
	@Override
	public List<AccReader> getReaderByDevCommTypeAndAuth(Short commType){
		return dao.getReaderByDevCommTypeAndAuth(commType);
	}

	/**
	 * 读头树（设备-门-读头）
	 * @param checkedReaderIds
	 */
	@Override
	public JSONObject getTreeLists(String checkedReaderIds){
		JSONObject mainJson = new JSONObject();
		try {
			// checkedReaderIds is a comma-separated id string; null, empty or the literal
			// "undefined" leaves nothing checked.
			String[] checkReaderIdsArr = {};
			if(Validator.isNotNull(checkedReaderIds)&&!checkedReaderIds.equals("undefined")){
				checkReaderIdsArr = checkedReaderIds.split(",");
			}

			JSONObject devJson = null;
			JSONObject doorJson = null;
			JSONObject readerJson = null;
			JSONArray readerArray = new JSONArray();
			JSONArray devArray = new JSONArray();
			JSONArray doorArray = new JSONArray();
			// Only devices whose commType is 3 appear in the tree.
			List<AccDevice> deviceList = accDeviceBiz.findBy("commType",(short) 3);
			for (AccDevice dev : deviceList) {
				devJson = new JSONObject();
				devJson.put("id", "dev_" + dev.getId());
				devJson.put("text",dev.getAlias());
				// The comparator sorts doors by ascending id, and the set keeps only one door per
				// id.
				Set<AccDoor> doorTreeSet = new TreeSet<AccDoor>(new Comparator<AccDoor>() {
					@Override
					public int compare(AccDoor o1, AccDoor o2) {
						return o1.getId() - o2.getId();
					}
				});
				for (AccDoor door : dev.getDoorList()) {
					doorTreeSet.add(door);
				}
				if (doorTreeSet != null && doorTreeSet.size() > 0) {
					for (AccDoor door : doorTreeSet) {
						doorJson = new JSONObject();
						doorJson.put("id", "door_" + door.getId());
						doorJson.put("text", door.getName());
						doorJson.put("open", "1");

						List<AccReader> readerList = door.getAccReaderList();
						// Doors without readers are left out, but their device still appears, with
						// an empty item array if none of its doors qualify.
						if (readerList != null && readerList.size() > 0) {
							for (AccReader reader : readerList) {
								readerJson = new JSONObject();
								readerJson.put("id", "reader_" + reader.getId());
								readerJson.put("text", reader.getName());
								//选中状态处理，同时展开
								if(checkReaderIdsArr != null && checkReaderIdsArr.length != 0){
									for (int i = 0;i < checkReaderIdsArr.length; i ++){
										if(checkReaderIdsArr[i].equals(reader.getId().toString())){
											readerJson.put("checked", "1");
											readerJson.put("open", "1");
										}
									}
								}
								readerArray.put(readerJson);
							}
							doorJson.put("item", readerArray);
							// The reader and door arrays are replaced after each door and device
							// so children do not carry over to the next parent.
							readerArray = new JSONArray();
							doorArray.put(doorJson);
						}
					}

				}
				devJson.put("item", doorArray);
				doorArray = new JSONArray();
				devArray.put(devJson);
			}
			mainJson.put("id", 0);
			mainJson.put("item", devArray);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return mainJson;
	}


	/**
	 * get the maximal number of the reader of the selected device
	 * @param devId
	 */
	@Override
	public int getMaxReaderNo(int devId){
		return dao.getMaxReaderNo(devId);
	}

	/**
	 * set reader property to device
	 * @param dev
	 * @param reader 为null时下发该设备所有reader，否则只下发此reader
	 */
	@Override
	public void setReaderOptToDev(AccDevice dev, AccReader reader){
		List<AccReader> readerList = new ArrayList<AccReader>();
		// A null reader means all readers on all doors of the device are loaded; otherwise only
		// the given reader is sent.
		if(reader == null){
			readerList = (List<AccReader>) dao.findBy("door.device.id", dev.getId());
		}else{
			readerList.add(reader);
		}
		//读头加密通过机器参数IsSupportReaderEncrypt下发
		boolean isEncrypt = accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 1);
		if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 18)) {
			accDevCmdBiz.setReaderPropertyToDev(dev, readerList);
			if(isEncrypt){
				//取第一个读头的加密设置下发到设备
				Boolean readerEncrypt = readerList.get(0).getReaderEncrypt();
				Map<String, Object> devOpt = new HashMap<String, Object>();
				devOpt.put("IsSupportReaderEncrypt", readerEncrypt ? 1 :0);
				accDevCmdBiz.setDevParametersToDev(dev, devOpt);
			}
		}else {
			// Reader numbers are collected only when the index 0 flag is set; disableType and
			// readerEncrypt are taken from the first reader that has a non-null value.
			List<Short> allReaderNo = new ArrayList<Short>();
			Short disableType = null;
			Boolean readerEncrypt = null;
			boolean isReaderDisable = accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 0);
			for (AccReader accReader : readerList) {
				if(isReaderDisable){
					allReaderNo.add(accReader.getReaderNo());
					if(disableType == null){
						disableType = accReader.getCommType();
					}
				}
				if(isEncrypt && readerEncrypt == null){
					readerEncrypt = accReader.getReaderEncrypt();
				}
			}
			// The command digest carries the device serial number, its comm type and its machine
			// type for the generator.
			CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()),
				dev.getMachineType(), accDeviceOptionBiz);
			CmdReaderGenerator cmdReaderGenerator = new CmdReaderGenerator();
			CmdEgg cmdEgg = cmdReaderGenerator.setReaderOpt(cmdDigest, allReaderNo, disableType, readerEncrypt);
			accDevCmdBiz.sendDevCmd(cmdEgg);
		}
	}

	/**
	 * if the reader exists,edit it.otherwise add a new one
	 * @param reader
	 * @param applyTo
	 */
	@Override
	public void edit(AccReader reader, String applyTo){
		AccReader newAccReader = null;
		// A null id means a new reader: its door is reloaded by id, and a missing door stops the
		// save with a business exception.
		if (reader.getId() == null) { // add
			AccDoor accDoor = this.getDoorById(reader.getDoor().getId());
			if(accDoor == null) {
				throw new ZKBusinessException("${acc_door_notExist}");
			}
			reader.setDoor(accDoor);
			dao.save(reader);
			newAccReader = reader;
		} else {//edit
			//下发comType更改参数
			newAccReader = dao.merge(reader);
			// Copying to other readers happens only when a comm type is set; every other reader
			// gets the encryption flag, but the comm type only when applyTo is "1".
			if (newAccReader.getCommType() != null) {
				Boolean isEncrypt = newAccReader.getReaderEncrypt(); 
				List<AccReader> readerList = dao.getOtherReaderByDevId(newAccReader.getDoor().getDevice().getId(), newAccReader.getId());
				for (AccReader accReader : readerList) {
					if(applyTo.equals(ALL_READER_OF_CUR_DEV)){
						accReader.setCommType(newAccReader.getCommType());
					}
					accReader.setReaderEncrypt(isEncrypt);
					dao.merge(accReader);
				}
			} 
		}
		// applyTo must not be null. "1" pushes every reader of the device; any other value pushes
		// only this reader.
		setReaderOptToDev(newAccReader.getDoor().getDevice(),applyTo.equals(ALL_READER_OF_CUR_DEV) ? null :newAccReader);
	}
	/**
	 * is support funList
	 */
	@Override
	public boolean getAccSupportFunListVal(int devId, int index){
		return accDeviceOptionBiz.getAccSupportFunListVal(devId, index);
	}

	/**
	 * get ids of doors that have 485 readers
	 */
	@Override
	public List<Integer> getDoorIdWith485Reader(){
		return dao.getDoorIdWith485Reader();
	}

	@Override
	public AccDoor getDoorById(int doorId){
		return accDoorBiz.get(doorId);
	}

	/**
	 * 是否有相同的通讯地址
	 * @param devId
	 */
	@Override
	public boolean isCommAddressExist(AccReader accReader, int devId){
		List<AccReader> readers = dao.getReaderByCommTye(accReader,devId);
		// True when the DAO finds any matching reader on the device.
		return readers.size()>0;
	}
}
