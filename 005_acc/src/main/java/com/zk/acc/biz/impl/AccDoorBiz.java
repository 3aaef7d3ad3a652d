/*
 * Spring service that keeps access-control door records in the database and pushes door settings
 * to devices through the device command and device logic services. The main path is edit, which
 * cleans up the submitted door, restores fields the form does not carry from the stored copy,
 * merges it and pushes it to its device. Depending on applyTo, edit then copies the settings to
 * other doors through updateDoorEntitys and pushes again. The service also builds the first doors
 * and readers for a newly added device, builds JSON trees and name lists for the UI, and turns
 * doors on or off under the push-module license count. It holds no mutable state of its own, only
 * the inherited DAO and the injected services.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.bean.AccDoorAndReaderBean;
import com.zk.acc.biz.IAccAntiPassbackBiz;
import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDevLogicBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccDeviceVerifyModeBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccFilterBiz;
import com.zk.acc.biz.IAccGlobalApbBiz;
import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.IAccPersonBiz;
import com.zk.acc.biz.IAccTransactionBiz;
import com.zk.acc.dao.IAccDoorDao;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDeviceVerifyMode;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccPerson;
import com.zk.acc.entity.AccReader;
import com.zk.acc.entity.AccTimeSeg;
import com.zk.acc.entity.AccTransaction;
import com.zk.acc.util.AccConstUtil;
import com.zk.acc.util.AccDeviceUtil;
import com.zk.acc.util.AccRedisUtil;
import com.zk.base.biz.IBaseMapPosBiz;
import com.zk.base.util.BaseStringUtil;
import com.zk.base.util.JSONObjectUtil;
import com.zk.bll.bean.BllCmdDigest;
import com.zk.cmd.door.CmdDoorGenerator;
import com.zk.cmd.protocol.CmdCommType;
import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;
import com.zk.pers.biz.IPersWiegandFmtBiz;
import com.zk.pers.entity.PersWiegandFmt;
import com.zk.pers.util.PersConstUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccDoorBiz extends BaseBiz<AccDoor, IAccDoorDao> implements IAccDoorBiz {
	@Autowired
	private IAccDevCmdBiz accDevCmdBiz;
	@Autowired
	private IAccGlobalApbBiz accGlobalApbBiz;
	@Autowired
	private IAccDevLogicBiz accDevLogicBiz;
	@Autowired
	private IAccFilterBiz accFilterBiz;
	@Autowired
	private IAccDeviceBiz accDeviceBiz;
	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;
	@Autowired
	private IBaseMapPosBiz baseMapPosBiz;
	@Autowired
	private IAccDeviceVerifyModeBiz accDeviceVerifyModeBiz;
	@Autowired
	private IAccPersonBiz accPersonBiz;
	@Autowired
	private IAccAntiPassbackBiz accAntiPassbackBiz;
	@Autowired
	private IAccTransactionBiz accTransactionBiz;
	@Autowired
	private IAccLevelBiz accLevelBiz;
	@Autowired
	private IPersWiegandFmtBiz persWiegandFmtBiz;
	/**
	 * Accepted values of edit's applyTo argument. A null applyTo, or any other value, limits edit
	 * to the one submitted door.
	 */
	private static final String ALL_DOOR_OF_CUR_DEV = "1";// 此设备
	private static final String ALL_DOOR_OF_ALL_DEV = "2";// 多设备
	private static final String ALL_WIRELESSLOCK_DEV = "3";// 同型号所有设备

	@Override
	public List<AccDoor> getDoorByWGId(int wgId) {
		return dao.getDoorByWGId(wgId);
	}

	@Override
	public List<Object> getDoorOrAuxInOutByDevId(Class<?> entityClass, String devIds) {
		return dao.getDoorOrAuxInOutByDevId(entityClass, devIds);
	}

	@Override
	public List<Object> getDoorOrAuxInOutByAreaId(Class<?> entityClass, String areaIds) {
		return dao.getDoorOrAuxInOutByAreaId(entityClass, areaIds);
	}

	@Override
	public List<Object[]> getSensorInfoByDoorId(List<Integer> doorIdList) {
		return dao.getSensorInfoByDoorId(doorIdList);

	}

	@Override
	public List<String> getGapbIdByReaderZoneId(List<Integer> readerIdList) {
		return accGlobalApbBiz.getGapbIdByReaderZoneId(readerIdList);
	}

	@Override
	@Deprecated
	public List<PersWiegandFmt> getDefaultWG() {
		return dao.getDefaultWG();
	}

	@Override
	public List<Integer> getIdByDoorId(String doorIds) {
		return dao.getIdByDoorId(doorIds);
	}

	@Override
	public List<AccDoor> getDoorByParam() {
		return dao.getDoorByParam();
	}

	/**
	 * Saves one door and pushes it to its device, then, when applyTo matches a constant above,
	 * copies its settings to a wider set of doors and pushes those as well. The Wiegand-format
	 * commands are sent before the merge; the option push follows it.
	 */
	@Override
	public void edit(AccDoor accDoor, String applyTo) {
		// A pass-mode time segment that has no id is cleared, so the door is saved with no
		// pass-mode segment instead of one pointing at an unsaved row.
		if (null != accDoor.getPassModeTimeSeg()) {
			if (null == accDoor.getPassModeTimeSeg().getId()) {
				accDoor.setPassModeTimeSeg(null);
			}
		}
		if (null == accDoor.getBackLock()) {
			accDoor.setBackLock(false);
		}
		if (Validator.isNull(accDoor.getIsDisableAudio())) {
			accDoor.setIsDisableAudio(false);
		}
		// The stored copy supplies the values the form does not send. It also supplies the device
		// used for the Wiegand-format commands below.
		AccDoor oldDoor = dao.get(accDoor.getId());
		// For machine type 301, the door number, sensor status and action interval always keep
		// their stored values, whatever was submitted.
		if (301 == oldDoor.getDevice().getMachineType().shortValue()) {
			accDoor.setDoorNo(oldDoor.getDoorNo());
			accDoor.setDoorSensorStatus(oldDoor.getDoorSensorStatus());
			accDoor.setActionInterval(oldDoor.getActionInterval());
		}
		// The relation sets and the enabled flag are taken from the stored door, so the merge
		// below does not overwrite them with what the incoming object holds.
		accDoor.setAccLevelSet(oldDoor.getAccLevelSet());
		accDoor.setAccFirstOpenSet(oldDoor.getAccFirstOpenSet());
		accDoor.setAccCombOpenDoorSet(oldDoor.getAccCombOpenDoorSet());
		accDoor.setAccGlobalInterlockGroupSet(oldDoor.getAccGlobalInterlockGroupSet());
		accDoor.setAccVerifyModeRuleSet(oldDoor.getAccVerifyModeRuleSet());
		accDoor.setEnabled(oldDoor.getEnabled());//暂不支持编辑，避免人为干扰enabled
		// Reads support-function flag 6 of the edited door's device. Together with a concrete
		// (non-auto) input format, this flag gates every Wiegand-format command in this method.
		boolean isWithSiteCodeWG = accDeviceOptionBiz.getAccSupportFunListVal(accDoor.getDevice().getId(), 6);
		// The custom format table is written to the device first. After that, the door's reader
		// format is deleted and then set again from the stored PersWiegandFmt.
		if (Validator.isNotNull(accDoor.getWgInputFmt())
				&& (accDoor.getWgInputFmt().getId() != PersConstUtil.AUTO_WG_FORMAT) && isWithSiteCodeWG) {//当前设备和伪卡具体数值对应
			PersWiegandFmt persWiegandFmt = persWiegandFmtBiz.get(accDoor.getWgInputFmt().getId());
			accDevCmdBiz.setCusWGFmtTableToDev(oldDoor.getDevice(), persWiegandFmt);
			accDevCmdBiz.delReaderWGFormat(oldDoor.getDevice(), accDoor.getDoorNo());
			accDevCmdBiz.setDoorReaderWGFormatToDev(oldDoor.getDevice(), (int) accDoor.getDoorNo(), persWiegandFmt);
		}
		// merge returns the managed instance; every later step uses that instance instead of the
		// submitted object.
		accDoor = dao.merge(accDoor);

		// applyTo：1 本设备其它门，2 同型号的多设备，3 同型号的所有门
		Set<AccDoor> accDoorSet = new HashSet<AccDoor>();
		accDoorSet.add(accDoor);
		// The edited door is always pushed on its own first, whatever applyTo holds.
		accDevLogicBiz.setDoorOptToDev(accDoor.getDevice(), accDoorSet);
		if (null != applyTo) {
			// Covers devices of the same machine type that the current user can reach through
			// getByUserAndMachineType.
			if (ALL_DOOR_OF_ALL_DEV.equals(applyTo)) {
				// 所有通用门属性编辑，设备过滤包含所有按钮，验证权限可操作过的所有设备
				List<AccDevice> filterDevList = accDeviceBiz.getByUserAndMachineType(
						oldDoor.getDevice().getMachineType());
				List<Object> devIdsList = new ArrayList<Object>();
				for (AccDevice tempDev : filterDevList) {
					devIdsList.add(tempDev.getId());
				}
				List<AccDoor> doorList = this.dao.getDoorByIdAndDevId(accDoor.getId(), devIdsList);
				if (Validator.isNotNull(doorList)) {
					// Disabled doors are removed before copying, so they keep their own settings
					// and are not pushed.
					Iterator<AccDoor> its = doorList.iterator();
					while(its.hasNext()) {
						AccDoor itAccDoor = its.next();//排除禁用门
						if(itAccDoor.getEnabled()==false) {
							its.remove();
						}
					}
					updateDoorEntitys(accDoor, doorList);
					for (AccDevice dev : filterDevList) {
						boolean siteCodeWithWG = accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 6);
						// On the edited door's own device, the edited door is removed from the
						// device's door list because it was already pushed above. The remaining
						// doors are pushed only if there are any.
						if (Objects.equals(dev.getId(), accDoor.getDevice().getId())) {
							List<AccDoor> accDoors = dev.getDoorList();
							accDoors.remove(accDoor);
							if (accDoors.size() > 0) {
								if (Validator.isNotNull(accDoor.getWgInputFmt())
										&& (accDoor.getWgInputFmt().getId() != PersConstUtil.AUTO_WG_FORMAT)
										&& siteCodeWithWG) {//当前设备和伪卡具体数值对应
									for (AccDoor curDoor : accDoors) {
										accDevCmdBiz.delReaderWGFormat(curDoor.getDevice(),
												curDoor.getDoorNo());
										accDevCmdBiz.setDoorReaderWGFormatToDev(curDoor.getDevice(),
												(int) curDoor.getDoorNo(), accDoor.getWgInputFmt());
									}
								}
								accDevLogicBiz.setDoorOptToDev(dev, accDoors);
							}
						} else {
							// Other devices have not yet received the custom format table, so it
							// is written before each of their doors is deleted and re-set. Unlike
							// the branch above, this loop runs over all of the device's doors.
							if (Validator.isNotNull(accDoor.getWgInputFmt())
									&& (accDoor.getWgInputFmt().getId() != PersConstUtil.AUTO_WG_FORMAT)
									&& siteCodeWithWG) {//当前设备和伪卡具体数值对应
								accDevCmdBiz.setCusWGFmtTableToDev(dev, accDoor.getWgInputFmt());
								for (AccDoor curDoor : dev.getDoorList()) {
									accDevCmdBiz.delReaderWGFormat(curDoor.getDevice(),
											curDoor.getDoorNo());
									accDevCmdBiz.setDoorReaderWGFormatToDev(curDoor.getDevice(),
											(int) curDoor.getDoorNo(), accDoor.getWgInputFmt());
								}
							}
							// The device push here passes null instead of a door set.
							accDevLogicBiz.setDoorOptToDev(dev, null);
						}
					}
				}
			} else if (ALL_DOOR_OF_CUR_DEV.equals(applyTo)) {
				// Other doors on the same device, with disabled ones dropped. The format flag is
				// the one read for the edited device, and the table is not written again because
				// that already happened before the merge.
				List<AccDoor> doorList = this.dao.getOtherDoorByDevId(accDoor.getId(),
						accDoor.getDevice().getId());
				Iterator<AccDoor> its = doorList.iterator();
				while(its.hasNext()) {//排除禁用门
					AccDoor itAccDoor = its.next();
					if(itAccDoor.getEnabled()==false) {
						its.remove();
					}
				}
				updateDoorEntitys(accDoor, doorList);
				if (Validator.isNotNull(accDoor.getWgInputFmt())
						&& (accDoor.getWgInputFmt().getId() != PersConstUtil.AUTO_WG_FORMAT) && isWithSiteCodeWG) {
					for (AccDoor curDoor : doorList) {
						accDevCmdBiz.delReaderWGFormat(curDoor.getDevice(), curDoor.getDoorNo());
						accDevCmdBiz.setDoorReaderWGFormatToDev(curDoor.getDevice(), (int) curDoor.getDoorNo(),
								accDoor.getWgInputFmt());
					}
				}
				accDevLogicBiz.setDoorOptToDev(accDoor.getDevice(), doorList);
			} else if(ALL_WIRELESSLOCK_DEV.equals(applyTo)){
				List<AccDevice> filterDevList = accFilterBiz.filterDevsByUser();
				List<AccDoor> doorList = this.dao.getOtherDoorByMacType(accDoor.getId(),
						accDoor.getDevice().getMachineType());
				this.updateDoorEntitys(accDoor, doorList);
				for(AccDevice dev:filterDevList) {
					accDevLogicBiz.setDoorOptToDev(dev, null);
				}
				
			}
		}
	}

	/**
	 * Copies settings from curDoor onto each door and merges each one on its own. Common fields
	 * are always copied. Fields tied to an optional function are copied only when the target
	 * door's device supports that function, so unsupported fields keep their old values.
	 */
	@Override
	public void updateDoorEntitys(AccDoor curDoor, List<AccDoor> doorList) {
		for (AccDoor door : doorList) {
			door.setLockDelay(curDoor.getLockDelay());
			// backLock is copied only when the source door's device is not a new access-control
			// device in AccDeviceUtil's terms.
			if (!AccDeviceUtil.isNewAccessControlDevice(curDoor.getDevice())) {
				door.setBackLock(curDoor.getBackLock());
			}
			
			door.setSensorDelay(curDoor.getSensorDelay());
			door.setActionInterval(curDoor.getActionInterval());
			door.setForcePwd(curDoor.getForcePwd());
			door.setSupperPwd(curDoor.getSupperPwd());
			door.setDoorSensorStatus(curDoor.getDoorSensorStatus());
			door.setIsDisableAudio(curDoor.getIsDisableAudio());
			
			// For C3 machine types, only verify modes 3, 4, 7 and 11 are copied. For other
			// devices, the mode is copied only when the target device's verify-mode list contains
			// every mode of the source device. For example, a source list of {1,4} copies onto a
			// target with {1,4,6}, but not onto a target with {1}.
			if (AccConstUtil.DEVICE_C3_MACHINE_TYPE.contains(door.getDevice().getMachineType())) {
				if (curDoor.getVerifyMode() == 3 || curDoor.getVerifyMode() == 4 || curDoor.getVerifyMode() == 7
						|| curDoor.getVerifyMode() == 11) {
					door.setVerifyMode(curDoor.getVerifyMode());
				}
			} else {
				List<Short> currDoorVeryList = accDeviceVerifyModeBiz.getVerifyNoBySN(curDoor.getDevice().getSn());
				List<Short> doorVeryList = accDeviceVerifyModeBiz.getVerifyNoBySN(door.getDevice().getSn());
				if (doorVeryList.containsAll(currDoorVeryList)) {
					door.setVerifyMode(curDoor.getVerifyMode());
				}
			}

			if (accDeviceOptionBiz.isSupportFun(door.getDevice().getSn(), "MultiCardInterTimeFunOn")) {
				door.setCombOpenInterval(curDoor.getCombOpenInterval());
			}
			door.setActiveTimeSeg(curDoor.getActiveTimeSeg());
			door.setPassModeTimeSeg(curDoor.getPassModeTimeSeg());
			if (accDeviceOptionBiz.isSupportFun(door.getDevice().getSn(), "~CardFormatFunOn")) {
				door.setWgInputFmt(curDoor.getWgInputFmt());
			}
			if (AccConstUtil.DEVICE_ACCESS_MACHINE_TYPE.contains(door.getDevice().getMachineType())) {
				door.setWgOutputFmt(curDoor.getWgOutputFmt());
				door.setWgInputType(curDoor.getWgInputType());
				door.setWgOutputType(curDoor.getWgOutputType());
				door.setHostStatus(curDoor.getHostStatus());
			}

			if (accDeviceOptionBiz.isSupportFun(door.getDevice().getSn(), "~TimeAPBFunOn")) {
				door.setInApbDuration(curDoor.getInApbDuration());
			}

			if (accDeviceOptionBiz.isSupportFun(door.getDevice().getSn(), "~REXInputFunOn")) {
				door.setLatchDoorType(curDoor.getLatchDoorType());
				door.setLatchTimeOut(curDoor.getLatchTimeOut());
			}
			
			if (accDeviceOptionBiz.isSupportFun(door.getDevice().getSn(), "UserOpenDoorDelayFunOn")) {
				door.setExtDelayDrivertime(curDoor.getExtDelayDrivertime());
			}
			
			if (accDeviceOptionBiz.isSupportFun(door.getDevice().getSn(), "DelayOpenDoorFunOn")) {
				door.setDelayOpenTime(curDoor.getDelayOpenTime());
			}
			
			// Support-function flag 8 of the target device, checked by device id, gates the latch
			// time segment.
			if(accDeviceOptionBiz.getAccSupportFunListVal(door.getDevice().getId().intValue(),8)) {
				door.setLatchTimeSeg(curDoor.getLatchTimeSeg());
			}
			
			dao.merge(door);

		}
	}

	@Override
	public List<AccDevice> getAllDevice() {
		return accDeviceBiz.getAll();
	}

	/**
	 * Returns the raw option strings for three device options, plus standaloneDevice, which is
	 * true for machine type 101. Any failure, including a device id that is not a number, is
	 * rethrown as a RuntimeException.
	 */
	@Override
	public JSONObject getAccDeviceOpt(String deviceId) {
		try {
			AccDevice dev = accDeviceBiz.get(Integer.parseInt(deviceId));
			String rexInputFunOn = accDeviceOptionBiz.getOptVal(dev.getSn(), "~REXInputFunOn");
			String cardFormatFunOn = accDeviceOptionBiz.getOptVal(dev.getSn(), "~CardFormatFunOn");
			String timeAPBFunOn = accDeviceOptionBiz.getOptVal(dev.getSn(), "~TimeAPBFunOn");
			
			JSONObject devOptJson = new JSONObject();
			devOptJson.put("REXInputFunOn",rexInputFunOn);
			devOptJson.put("CardFormatFunOn", cardFormatFunOn);
			devOptJson.put("TimeAPBFunOn", timeAPBFunOn);
			devOptJson.put("standaloneDevice", 101 == dev.getMachineType());
			return devOptJson;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * A non-null devIds takes precedence over areaIds. When both are null, the doors are filtered
	 * by the current user.
	 */
	@Override
	public List<Object> filterDoorOrAuxInOut(String devIds, String areaIds) {
		List<Object> doorList = new ArrayList<Object>();
		if (devIds != null) {
			doorList = accFilterBiz.filterDoorOrAuxInOutByDevId(devIds, AccDoor.class);
		} else if (areaIds != null) {
			doorList = accFilterBiz.filterDoorOrAuxInOutByAreaId(areaIds, AccDoor.class);
		} else {
			doorList = accFilterBiz.filterDoorOrAuxInOutByUser(AccDoor.class);
		}
		return doorList;
	}

	/**
	 * 判断是否支持相关功能
	 */
	@Override
	public boolean isSupportFun(AccDevice dev, String type) {
		return accDeviceOptionBiz.isSupportFun(dev.getSn(), type);
	}

	@Override
	public String getMasterSlave(String sn) {
		return accDeviceOptionBiz.getMasterSlave(sn);
	}

	@Override
	public List<AccDevice> getDeviceList(Integer id) {
		return accDeviceBiz.findBy("baseArea.id", id);
	}

	@Override
	public List<AccDeviceVerifyMode> getDeviceVerifyMode(String devId) {
		return accDeviceVerifyModeBiz.findBy("device.id", Integer.parseInt(devId), "verifyNo", true);
	}
	@Override
	public List<Integer> getIdByDevId(Integer devId){
		return dao.getIdByDevId(devId);
	}
	/**
	 * Builds unsaved doors and readers for a newly reported device from its option JSON, then
	 * replaces the device's door list with them. jettison's getString throws when LockCount,
	 * MachineType or ReaderCount is absent, and that is rethrown as a RuntimeException. An empty
	 * LockCount yields zero doors.
	 */
	@Override
	public AccDoorAndReaderBean addDoorAndReader(JSONObject devInfo, AccDevice device) {
		AccDoorAndReaderBean accDoorAndReaderBean = new AccDoorAndReaderBean();
		try {
			String doorCountStr = devInfo.getString("LockCount");
			int doorCount = 0;
			if (!"".equals(doorCountStr)) {
				doorCount = Integer.parseInt(doorCountStr);
			}
			String machineTypeStr = devInfo.getString("MachineType");
			int machineType = (!"".equals(machineTypeStr) && (null != machineTypeStr))
					? Integer.parseInt(machineTypeStr)
							: 0;
			// Verify mode 4 is used for devices with only RF. Otherwise the first match wins in
			// this order: finger-vein support gives 21, face support gives 15, a new
			// access-control device gives 0, and anything else gives 6.
			Short verifyModeNo = (short) 4;
			if (!accDeviceOptionBiz.isSupportFun(devInfo, "~IsOnlyRFMachine")) {
				if (accDeviceOptionBiz.isSupportFun(devInfo, "FvFunOn")) {
					verifyModeNo = (short) 21;
				} else if (accDeviceOptionBiz.isSupportFun(devInfo, "FaceFunOn")) {
					verifyModeNo = (short) 15;
				} else if (AccDeviceUtil.isNewAccessControlDevice(device)) {
					verifyModeNo = (short) 0;
				} else {
					verifyModeNo = (short) 6;
				}
			}
			// One time segment with id 1, and one input and one output format object, are shared
			// by every door built here.
			AccTimeSeg accTimeSeg = new AccTimeSeg();
			accTimeSeg.setId(1);
			String ext485ReaderFunOnStr = devInfo.has("~Ext485ReaderFunOn")? devInfo.getString("~Ext485ReaderFunOn") : "";//部分门禁机无该选项
			int ext485ReaderFunOn = 0;
			if (!"".equals(ext485ReaderFunOnStr)) {
				ext485ReaderFunOn = Integer.parseInt(ext485ReaderFunOnStr);
			}
			List<AccDoor> accdoorList = new ArrayList<AccDoor>();
			List<AccReader> accReaderList = new ArrayList<AccReader>();
			int readerNo = 0;
			PersWiegandFmt wgInputFmt = new PersWiegandFmt();
			PersWiegandFmt wgOutputFmt = new PersWiegandFmt();
			wgInputFmt.setId(PersConstUtil.AUTO_WG_FORMAT);
			wgOutputFmt.setId(2);
			// When the language pack is not 1, noLicensedCount is the licensed push and pull gate
			// count after adding these doors, minus the licensed push device count. A zero or
			// negative result leaves every door enabled.
			int noLicensedCount = 0;
			if (LicenseCheckUtil.getLanguagePack() != 1) {
				Map<String, Integer> countMap = accDeviceBiz.getAfterLicensedCount(doorCount, (short)3);		
				noLicensedCount = (countMap.get("pushGateCount") + countMap.get("pullGateCount") - LicenseCheckUtil.getDeviceCount(LicenseCheckUtil.LicenseModule.PUSH));		
			}

			boolean isReaderDisable = accDeviceOptionBiz.getAccSupportFunListVal(devInfo, 0);
			boolean isInoutIOSet = accDeviceOptionBiz.getAccSupportFunListVal(devInfo, 8);
			boolean isEncrypt = accDeviceOptionBiz.getAccSupportFunListVal(devInfo, 1);
			// Function 18 selects the newer reader layout set further down. Its fields are applied
			// after the commType chosen from function 0, so they override it.
			boolean isSupportReaderProtity = accDeviceOptionBiz.getAccSupportFunListVal(device.getId(), 18);//是否支持mac地址以及485外置读头区分版本
			// commAddress is shared across doors. The in reader uses the current value, and the
			// out reader uses it and then increments it. With out readers, door 1 gets in=1 and
			// out=1, and door 2 gets in=2 and out=2. Without out readers, every in reader keeps
			// address 1.
			short commAddress = 1;
			for (short i = 1; i <= doorCount; i++) {
				AccDoor accDoor = new AccDoor();
				accDoor.setDevice(device);
				accDoor.setDoorNo(i);
				accDoor.setName(device.getAlias() + "-" + String.valueOf(i));// 名称规则：设备别名-门号
				accDoor.setBackLock(false);
				if (101 == device.getMachineType()) {
					accDoor.setActionInterval((short) 0);
				} else {
					accDoor.setActionInterval((short) 2);
				}
				accDoor.setLockDelay((short) 5);
				accDoor.setVerifyMode(verifyModeNo);
				accDoor.setDoorSensorStatus((short) 0);
				accDoor.setSensorDelay((short) 15);
				accDoor.setReaderType((short) 22);// 读头类型默认为 22号，22号为同工作模式一致
				accDoor.setLatchDoorType((short) 1);
				if (isInoutIOSet) {
					accDoor.setLatchTimeSeg(accTimeSeg);
				}
				accDoor.setInApbDuration((short) 0);
				accDoor.setWgInputFmt(wgInputFmt);
				accDoor.setWgOutputFmt(wgOutputFmt);
				accDoor.setDelayOpenTime((short) 0);
				accDoor.setExtDelayDrivertime((short) 15);
				accDoor.setIsDisableAudio(false);

				// 为后加的门进行是否启用判断
				if (noLicensedCount > 0 && i > (doorCount - noLicensedCount)) {
					accDoor.setEnabled(false);
				} else {
					accDoor.setEnabled(true);
				}

				accDoor.setCombOpenInterval((short) 10);
				if (accTimeSeg != null) {
					accDoor.setActiveTimeSeg(accTimeSeg);

				}
				List<AccReader> accReaderSet = new ArrayList<AccReader>(); // 每加一扇门 初始化 AccReader
				String readerCountStr = devInfo.getString("ReaderCount");
				// readerNo runs across all doors. Door 1 takes readers 1 and 2, and door 2 takes
				// readers 3 and 4 when out readers are created. Only the in reader is created when
				// ReaderCount is empty or zero.
				int readerCount = "".equals(readerCountStr) ? 0 : Integer.parseInt(readerCountStr);
				if (readerCount > 0) {
					AccReader accReaderIn = new AccReader();
					accReaderIn.setDoor(accDoor);
					accReaderIn.setReaderNo((short) ++readerNo);
					accReaderIn.setName(accDoor.getName() + "-" + AccConstUtil.READER_IN_NAME);
					accReaderIn.setReaderState(AccConstUtil.STATE_IN);
					if (isReaderDisable) {// 当前设备是否支持读头配置
						if (ext485ReaderFunOn != 0) { // 是否支持扩展485读头
							accReaderIn.setCommType((short) 3); 
						} else {
							accReaderIn.setCommType((short)2);
						}
					}
					if (isSupportReaderProtity) { //读头优化版本逻辑下发
						accReaderIn.setCommType((short)2);
						accReaderIn.setCommAddress(commAddress); 
						accReaderIn.setIp("");
						accReaderIn.setMac("");
						accReaderIn.setMulticast("");
						accReaderIn.setPort((short)4376);
					}	
					if(isEncrypt) {
						accReaderIn.setReaderEncrypt(false);
					}
					accReaderSet.add(accReaderIn);
					accReaderList.add(accReaderIn); //读头记录，如果是多门机，添加完一个门，再添加下一个门，不能一次性清除
					// The out reader is skipped for machine types 2 and 301, except for type 2
					// when the external 485 reader option is non-zero.
					if (machineType != 2 && machineType != 301
							|| (machineType == 2 && ext485ReaderFunOn != 0 )) {// 非C2且非301，或是支持扩展485读头的C2
						AccReader accReaderOut = new AccReader();
						accReaderOut.setDoor(accDoor);
						accReaderOut.setReaderNo((short) ++readerNo);
						accReaderOut.setName(accDoor.getName() + "-" + AccConstUtil.READER_OUT_NAME);
						accReaderOut.setReaderState(AccConstUtil.STATE_OUT);
						if (isReaderDisable) { // 当前设备是否支持读头配置
							if (ext485ReaderFunOn != 0) { // 是否支持扩展485读头
								accReaderOut.setCommType((short) 3); 
							} else {
								accReaderOut.setCommType((short)2);
							}

						}
						if (isSupportReaderProtity) { //读头优化版本逻辑新增逻辑
							accReaderOut.setCommType((short)1);//RS485
							accReaderOut.setCommAddress(commAddress++); 
							accReaderOut.setIp("");
							accReaderOut.setMac("");
							accReaderOut.setMulticast("");
							accReaderOut.setPort((short)4376);
						}
						if(isEncrypt) {
							accReaderOut.setReaderEncrypt(false);
						}
						accReaderSet.add(accReaderOut); 
						accReaderList.add(accReaderOut);
					}
				} 
				if (accReaderSet.size() > 0) {
					accDoor.setAccReaderList(accReaderSet);
				}
				accdoorList.add(accDoor);
			}
			device.setDoorList(accdoorList);

			accDoorAndReaderBean.setAccdoorList(accdoorList);
			accDoorAndReaderBean.setAccReaderList(accReaderList);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return accDoorAndReaderBean;
	}

	/**
	 * Returns false when forcePwd equals any person password returned by getPersonPwd. Otherwise
	 * it returns true, including when the list is null or empty.
	 */
	@Override
	public boolean checkPwd(String forcePwd) {
		boolean ret = true;
		List<String> pwdList = accPersonBiz.getPersonPwd();
		if (pwdList != null && pwdList.size() > 0) {
			for (int i = 0; i < pwdList.size(); i++) {
				if (forcePwd.equals(pwdList.get(i))) {
					ret = false;
				}
			}
		}

		return ret;

	}

	/**
	 * Joins the door ids placed on the map into a comma list, for example [5,9] gives "5,9". A
	 * null mapId, or no positions, falls back to "-1" when Validator.isNull judges the built
	 * string empty.
	 */
	@Override
	public String getDoorIdByMapId(Integer mapId) {
		String filterDoorIds = "";
		List<Integer> mapPosIdList = new ArrayList<Integer>();
		if (Validator.isNotNull(mapId)) {
			mapPosIdList = baseMapPosBiz.getEntityIdByMapIdAndType(mapId.toString(), AccDoor.class.getSimpleName());
		}
		for (int mapPosId : mapPosIdList) {
			filterDoorIds += mapPosId + ",";

		}
		filterDoorIds = Validator.isNull(filterDoorIds) ? "-1" : filterDoorIds.substring(0, filterDoorIds.length() - 1);
		return filterDoorIds;

	}

	/**
	 * Returns true when the door is not found. Otherwise the global anti-passback check is
	 * delegated using the door's device id.
	 */
	@Override
	public boolean validGlobalApb(Integer doorId) {
		boolean setGlobalApb = true;
		AccDoor accDoor = dao.get(doorId);
		if (Validator.isNotNull(accDoor)) {
			int devId = accDoor.getDevice().getId();
			setGlobalApb = accAntiPassbackBiz.validGlobalApb(devId);

		}
		return setGlobalApb;

	}

	/**
	 * Builds a tree rooted at id 0 from the filtered doors. With type "all", the doors are nested
	 * under a single "-1" node whose text is an i18n placeholder. If there are no doors, item is
	 * an empty array, with no "-1" node.
	 */
	@Override
	public JSONObject createDoorTree(String areaIds, String devIds, String type) {
		JSONObject doorsJson = new JSONObject();
		try {
			doorsJson.put("id", 0);

			JSONArray doorJsonArray = new JSONArray();
			List<Object> doorList = this.filterDoorOrAuxInOut(devIds, areaIds);
			JSONObject doorInfoJson = null;
			AccDoor door = null;
			for (Object tempDoor : doorList) {
				door = (AccDoor) tempDoor;
				doorInfoJson = new JSONObject();
				doorInfoJson.put("id", door.getId());
				doorInfoJson.put("text", door.getName());
				doorInfoJson.put("open", 1);
				doorJsonArray.put(doorInfoJson);

			}
			if (type != null && type.equals("all")) {
				if (doorJsonArray.length() > 0) {
					JSONObject childJson = new JSONObject();
					childJson.put("id", "-1");
					childJson.put("open", "1");
					childJson.put("text", "${common_all}");
					childJson.put("item", doorJsonArray);
					doorsJson.put("item", new JSONArray().put(childJson));
				} else {
					doorsJson.put("item", new JSONArray());
				}
			} else {
				doorsJson.put("item", doorJsonArray);
			}

			return doorsJson;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * One node per device with id "dev_<id>", holding door nodes with id "door_<id>". A door is
	 * marked checked when its id appears in the comma list; "undefined" and empty input are
	 * treated as no selection.
	 */
	@Override
	public JSONObject getDevDoorTreeLists(String checkedDoorIds) {
		JSONObject mainJson = new JSONObject();
		try {
			String[] checkedDoorIdsArr = {};
			if (checkedDoorIds != null && !checkedDoorIds.equals("") && !checkedDoorIds.equals("undefined")) {
				checkedDoorIdsArr = checkedDoorIds.split(",");
			}
			JSONObject devJson = new JSONObject();
			JSONObject doorJson = new JSONObject();
			JSONArray devArray = new JSONArray();
			JSONArray doorArray = new JSONArray();
			List<AccDevice> deviceList = accDeviceBiz.getAll();
			for (AccDevice dev : deviceList) {
				devJson = new JSONObject();
				devJson.put("id", "dev_" + dev.getId());
				devJson.put("text", dev.getAlias());
				// The TreeSet orders a device's doors by id. Its comparator treats two doors with
				// the same id as one entry.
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
						if (checkedDoorIdsArr != null && checkedDoorIdsArr.length != 0) {
							for (int i = 0; i < checkedDoorIdsArr.length; i++) {
								if (checkedDoorIdsArr[i].equals(door.getId().toString())) {
									doorJson.put("checked", "1");
									doorJson.put("open", "1");
								}
							}
						}

						doorArray.put(doorJson);
					}
				}
				devJson.put("item", doorArray);
				// doorArray is replaced after each device so door nodes do not carry over into the
				// next device's item list.
				doorArray = new JSONArray();
				devArray.put(devJson);
			}
			mainJson.put("id", 0);
			mainJson.put("item", devArray);
			return mainJson;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sorts the requested doors into comma-joined id and name lists, using each device's realtime
	 * state in Redis. An enabled door whose device has no Redis entry lands in no list at all.
	 */
	@Override
	public Map<String, String> getDoorIds(Integer[] idsArr, String type) {
		Map<String, String> retMap = new HashMap<String, String>();
		try {
			List<AccDoor> doorList = dao.findIn("id", idsArr);
			StringBuffer doorsName = new StringBuffer();
			StringBuffer disabledDoorsName = new StringBuffer();
			StringBuffer offlineDoorsName = new StringBuffer(); 
			StringBuffer notSupportDoorsName = new StringBuffer();
			AccDoor accDoor = null;
			StringBuffer retIds = new StringBuffer();
			for (int i = 0; i < doorList.size(); i++) {
				accDoor = doorList.get(i);
				AccDevice dev = accDoor.getDevice();
				JSONObject retJson = AccRedisUtil.getJson("DEV_RTMONITOR_STATE_" + dev.getSn());
				if(accDoor.getEnabled()==true) {
					if(!Validator.isNull(retJson)) {
						// connect 1 means the door is eligible, unless the type is lockDoor or
						// unLockDoor and the device lacks support function 2. connect 2 puts the
						// door in the disabled list. Any other value puts it in the offline list.
						if (retJson.getInt("connect") == 1) {
							if ((("lockDoor".equals(type)) || ("unLockDoor".equals(type)))
									&& !(accDeviceOptionBiz.getAccSupportFunListVal(accDoor.getDevice().getId(), 2))) { // 开门锁门非套件读头不支持
								notSupportDoorsName.append(accDoor.getName()).append(",");
							} else {
								retIds.append(accDoor.getId()).append(",");
								doorsName.append(accDoor.getName()).append(",");
							}
						} else if (retJson.getInt("connect") == 2) {
							disabledDoorsName.append(accDoor.getName()).append(",");
						} else {
							offlineDoorsName.append(accDoor.getName()).append(",");
						}
					}
				} else {
					disabledDoorsName.append(accDoor.getName()).append(",");
				}
			}
			// The regex strips one trailing comma, for example "3,7," becomes "3,7".
			retMap.put("retIds", retIds.toString().replaceAll(",$", ""));
			retMap.put("doorsName", doorsName.toString().replaceAll(",$", ""));
			retMap.put("disabledDoorsName", disabledDoorsName.toString().replaceAll(",$", ""));
			retMap.put("offlineDoorsName", offlineDoorsName.toString().replaceAll(",$", ""));
			retMap.put("notSupportDoorsName", notSupportDoorsName.toString().replaceAll(",$", ""));
			return retMap;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sends a Wiegand-format test for the door. A blank id returns an empty JSON object with no
	 * "ret" key.
	 */
	@Override
	public JSONObject sendWgFmtToDev(String id, String wgFmt) {
		try {
			JSONObject retJson = new JSONObject();
			Set<AccDoor> accDoorSet = new HashSet<AccDoor>();
			if (StringUtils.isNotBlank(id)) {
				AccDoor tempAccDoor = dao.get(Integer.parseInt(id));
				accDoorSet.add(tempAccDoor);
				accDevLogicBiz.wgFmtTest(tempAccDoor.getDevice(), accDoorSet, wgFmt);
				retJson.put("ret", "success");
			}
			return retJson;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Pushes the door's stored options again, restoring its device settings after a format test. A
	 * blank id returns an empty JSON object.
	 */
	@Override
	public JSONObject reSetWgFmtToDev(String id) {
		try {
			JSONObject retJson = new JSONObject();
			Set<AccDoor> accDoorSet = new HashSet<AccDoor>();
			if (StringUtils.isNotBlank(id)) {
				AccDoor tempAccDoor = dao.get(Integer.parseInt(id));
				accDoorSet.add(tempAccDoor);
				accDevLogicBiz.setDoorOptToDev(tempAccDoor.getDevice(), accDoorSet);
				retJson.put("ret", "success");
			}
			return retJson;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public List<AccTransaction> getTransationData(String timeNow, String id) {
		List<AccTransaction> accTransList = accTransactionBiz.getTransationData(timeNow, id);
		return accTransList;

	}

	/**
	 * Only doors that are currently disabled are counted. The license is checked once for the
	 * whole count, so either all of them are enabled or none are.
	 */
	@Override
	public void enableDoor(Integer[] idsArr) {
		int enabledDoorCount = 0;
		List<AccDoor> doorList = new ArrayList<AccDoor>();
		for (Integer id : idsArr) {
			AccDoor door = dao.get(id);
			if (door.getEnabled() == false) {
				++enabledDoorCount;
				doorList.add(door);
			}
		}
		
		Map<String, Integer> countMap = accDeviceBiz.getAfterLicensedCount(enabledDoorCount, (short)3);		
		//一次性启用所选并休眠中的门
		LicenseCheckUtil.ResultCode resultCode = LicenseCheckUtil.isCountOutRangeAcc(LicenseCheckUtil.LicenseModule.PUSH, countMap);
		if(LicenseCheckUtil.ResultCode.SUCCESS == resultCode) {
			for (AccDoor door : doorList) {
				door.setEnabled(true);
				dao.merge(door);
			}
		} else {
			// When the result is OVER, the message shows the remaining license room, or the
			// current door count if there is no room. For example, a limit of 10 with 8 doors in
			// use reports 2. Every failure throws ZKBusinessException with the localized message.
			String msgStr = "";
			if(LicenseCheckUtil.ResultCode.OVER == resultCode) {
				Map<String, Integer> beforeCountMap = accDeviceBiz.getBeforeLicensedCount();
				int currentDoorNum = beforeCountMap.get("pullGateCount") + beforeCountMap.get("pushGateCount");
				if (LicenseCheckUtil.getDeviceCount(LicenseCheckUtil.LicenseModule.PUSH) - currentDoorNum > 0) {
					msgStr = String.format(PageUtil.i18n("${acc_door_outNumber}"), (LicenseCheckUtil.getDeviceCount(LicenseCheckUtil.LicenseModule.PUSH) - currentDoorNum));
				} else {
					msgStr = String.format(PageUtil.i18n("${acc_door_pushMaxCount}"), currentDoorNum);
				}
			} else if (LicenseCheckUtil.ResultCode.TRIALEXPIRED == resultCode) {
				msgStr = PageUtil.i18n("${common_license_trialExpired}");
			} else if(LicenseCheckUtil.ResultCode.EXPIRED == resultCode) {
				msgStr = PageUtil.i18n("${common_license_expired}");
			} else if(LicenseCheckUtil.ResultCode.UNAUTH == resultCode) {
				msgStr = PageUtil.i18n("${auth_license_noLicense}");
			} else {
				msgStr = PageUtil.i18n("${auth_license_checkError}");
			}
			throw new ZKBusinessException(msgStr);
		}
		
	}

	/**
	 * Disables doors with no license check. Only doors that are still enabled are merged.
	 */
	@Override
	public void disableDoor(Integer[] idsArr) {
		for (Integer id : idsArr) {
			AccDoor door = dao.get(id);
			if(door.getEnabled()==true) {
				door.setEnabled(false);
				dao.merge(door);
			}
		}
	}

	/**
	 * Gathers the doors of every access level the named person holds. The HashSet removes doors
	 * reached through more than one level, so the order of the result is not kept.
	 */
	@Override
	public List<AccDoor> getDoorListByPersonName(String personName) {
		List<AccDoor> accDoorList = null;
		
		AccPerson accPerson = (AccPerson)accPersonBiz.findUniqueBy("person.name", personName);
		String personId = String.valueOf(accPerson.getId());
		List<Integer> levelIdList = accLevelBiz.getPersonLevelId(personId);
		Set<AccDoor> accDoorSet = new HashSet<AccDoor>();
		for(int levelId : levelIdList){
			String hql = String.format(SQLUtil.getHQL("acc.doorBiz.getDoorByLevelId"),levelId);
			accDoorSet.addAll(this.find(hql));
		}
		accDoorList = new ArrayList<AccDoor>(accDoorSet);
		return accDoorList;
	}

	@Override
	public int getMaxDoorNo(int devId) {
		return dao.getMaxDoorNo(devId);
	}

	@Override
	public List<Integer> getDevIdByDoorId(Collection<Integer> doorIds) {
		return dao.getDevIdByDoorId(doorIds);
	}

	@Override
	public AccDoor getDoorByName(String doorName) {
		return (AccDoor)dao.findUniqueBy("name", doorName);
	}

	/**
	 * Both filters are optional and are combined with AND. With neither filter given, every door
	 * is returned.
	 */
	@Override
	public List<AccDoor> getDoorsLinkSnOrId(String deviceSn, Integer doorId) {
		String hql = "from AccDoor where 1=1";
		List<Object> params = new ArrayList<Object>();
		if (Validator.isNotNull(deviceSn)) {
			hql = hql + " and device.sn=?";
			params.add(deviceSn);
		}
		if (doorId != null) {
			hql = hql + " and id=" + doorId;
		}
		return dao.findEntity(hql, params.toArray());
	}

	/**
	 * Collects the doors' numbers. Devices with support function 21 get a lock-parameter command;
	 * all others get a mask-flag-close command built by CmdDoorGenerator and sent through the
	 * command service.
	 */
	@Override
	public void setDoorMaskFlagClose(AccDevice accDevice, Collection<AccDoor> doors) {
		List<Short> doorNos = new ArrayList<Short>();
		for (AccDoor door : doors) {
			doorNos.add(door.getDoorNo());
		}
		if (accDeviceOptionBiz.getAccSupportFunListVal(accDevice.getId(), 21)) {//支持分析仪
			accDevCmdBiz.setLockParameterToDoor(accDevice, doorNos);
		} else {
			CmdDigest cmdDigest = new BllCmdDigest("acc", accDevice.getSn(), false, CmdCommType.getCommTypeByValue(accDevice.getCommType()),
			accDevice.getMachineType(), accDeviceOptionBiz);
			CmdDoorGenerator cmdDoorGenerator = new CmdDoorGenerator();
			CmdEgg cmdEgg = cmdDoorGenerator.setDoorMaskFlagClose(cmdDigest, doorNos);
			accDevCmdBiz.sendDevCmd(cmdEgg);
		}
	}

	/**
	 * Each door is reduced to its id, door number, name and enabled flag.
	 */
	@Override
	public List<JSONObject> getAllDoorJsonList() {
		List<AccDoor> doorList = getAll();
		List<JSONObject> jsonObjects = new ArrayList<JSONObject>();
		JSONObject jsonObject = null;
		for (AccDoor accDoor : doorList) {
			jsonObject = new JSONObject();
			JSONObjectUtil.setToJson(jsonObject, "id", accDoor.getId());
			JSONObjectUtil.setToJson(jsonObject, "doorNo", accDoor.getDoorNo());
			JSONObjectUtil.setToJson(jsonObject, "name", accDoor.getName());
			JSONObjectUtil.setToJson(jsonObject, "enabled", accDoor.getEnabled());
			jsonObjects.add(jsonObject);
		}
		return jsonObjects;
	}

	/**
	 * Returns the area's door ids as a comma list, or an empty string when there are none.
	 */
	@Override
	public String getFilterIdByArea(String areaId) {
		List<Integer> doorId = dao.getFilterIdByArea(areaId);
		return Validator.isNotNull(doorId)?BaseStringUtil.join(doorId, ","):"";
	}
	
	public String getNameById(Integer id){
		return get(id).getName();
	}

}
