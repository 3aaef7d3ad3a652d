/*
 * Runs operations on access-control devices. Most methods pass a fixed table name or their
 * arguments straight to the device command service. getAutoTransFromDev walks the stored devices:
 * for each one that has cached monitor state with a connect value other than 2, it sets the device
 * clock and pulls transactions, pausing between batches. clearAllDataFromDev wipes device tables
 * and rewrites defaults. syncDataToDev clears and rebuilds only the data groups the caller names.
 * Many steps are gated on feature names or numbered support flags looked up per device, and the
 * class keeps no mutable state of its own besides injected services.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.bean.AccPersonInfoBean;
import com.zk.acc.biz.IAccAuxInBiz;
import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDevLogicBiz;
import com.zk.acc.biz.IAccDevOpBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccFirstOpenBiz;
import com.zk.acc.biz.IAccHolidayBiz;
import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.IAccReaderBiz;
import com.zk.acc.biz.IAccVerifyModeRuleBiz;
import com.zk.acc.dao.IAccDeviceDao;
import com.zk.acc.dao.IAccTimeSegBiz;
import com.zk.acc.entity.AccAntiPassback;
import com.zk.acc.entity.AccAuxOut;
import com.zk.acc.entity.AccCombOpenDoor;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDeviceOption;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccFirstOpen;
import com.zk.acc.entity.AccInterlock;
import com.zk.acc.entity.AccLinkage;
import com.zk.acc.entity.AccPerson;
import com.zk.acc.entity.AccTimeSeg;
import com.zk.acc.resources.AccCmdRouter;
import com.zk.acc.util.AccRedisUtil;
import com.zk.bll.biz.IDeviceOptionBiz;
import com.zk.bll.biz.impl.DevOpBiz;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.pers.biz.IPersCardBiz;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 门禁设备操作统筹
 */
@Service
public class AccDevOpBiz extends DevOpBiz<AccDevice, IAccDeviceDao> implements IAccDevOpBiz {
	private static Logger logger = Logger.getLogger(AccDevOpBiz.class);

	/**
	 * The main service for device I/O here; setDevCmdBiz also places an IAccDevCmdBiz bean in the
	 * inherited devCmdBiz field, so base-class code issues commands through this module's
	 * implementation.
	 */
	@Autowired
	private IAccDevCmdBiz accDevCmdBiz;
	@Autowired
	private IAccDevLogicBiz accDevLogicBiz;
	@Autowired
	private IAccLevelBiz accLevelBiz;
	@Autowired
	private IAccFirstOpenBiz accFirstOpenBiz;
	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;
	@Autowired
	private IAccTimeSegBiz accTimeSegBiz;
	@Autowired
	private IAccHolidayBiz accHolidayBiz;
	@Autowired
	private IPersCardBiz persCardBiz;
	@Autowired
	private IAccReaderBiz accReaderBiz;
	@Autowired
	private IAccAuxInBiz accAuxInBiz;

	/**
	 * Setter injection fills the devCmdBiz field inherited from DevOpBiz, which this class does
	 * not declare itself.
	 */
	@Autowired
	public void setDevCmdBiz(IAccDevCmdBiz accDevCmdBiz) {
		this.devCmdBiz = accDevCmdBiz;
	}

	/**
	 * Fills the inherited deviceOptionBiz field in the same way, separately from the
	 * accDeviceOptionBiz field used directly in this class.
	 */
	@Autowired
	public void setDeviceOptionBiz(IDeviceOptionBiz accDeviceOptionBiz) {
		this.deviceOptionBiz = accDeviceOptionBiz;
	}

	@Autowired
	private IAccVerifyModeRuleBiz accVerifyModeRuleBiz;

	/**
	 * Plain delegation; the result code comes unchanged from the command service.
	 */
	@Override
	public int issueVerifyParamToDev(AccDevice dev, String enabled, String offlineRule, boolean isImme) {
		return accDevCmdBiz.issueVerifyParamToDev(dev, enabled, offlineRule, isImme);
	}

	/**
	 * 定时从设备自动获取
	 */
	@Override
	public List<Integer> getAutoTransFromDev() throws Exception {
		List<AccDevice> allDevList = this.getAll();
		// Integer.parseInt throws NumberFormatException if either property is missing or not
		// numeric, so the task fails before any device is touched.
		int autoGetEventTime = Integer.parseInt(PropertiesUtil.getValue("acc.autoGetEventTime"));
		int autoGetEventDev = Integer.parseInt(PropertiesUtil.getValue("acc.autoGetEventDev"));
		logger.info("Auto DownloadEventTask****size:" + allDevList.size() + "##time:"
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		int count = 0;
		for (AccDevice dev : allDevList) {
			// Devices with no cached monitor entry under this SN key are skipped entirely and do
			// not count toward a batch.
			JSONObject retJson = AccRedisUtil.getJson("DEV_RTMONITOR_STATE_" + dev.getSn());
			if (Validator.isNotNull(retJson)) {
				if (retJson.getInt("connect") != 2) {
					// count only rises for devices that pass both checks, so batches are counted
					// over qualifying devices, not over all stored ones.
					count++;

					/** 设置设备时间 */
					accDevCmdBiz.setTime("acc", dev, new Date());
					/** 回传事件 */
					accDevCmdBiz.getTableDataFromDev(dev, "transaction", true, false);
					// 每处理一批设备后暂停若干分钟
					if (count % autoGetEventDev == 0) {
						// The sleep value is in milliseconds. For example, autoGetEventDev 5 and
						// autoGetEventTime 2 pause 120000 ms after the 5th, 10th, 15th qualifying
						// device, blocking the calling thread each time.
						Thread.sleep(60000 * autoGetEventTime);
					}
				}
			}
		}
		return null;
	}

	@Override
	public int getUserFromDev(AccDevice dev, boolean isGetNewRecord) {
		// These getters differ only in table name and flags. Here isGetNewRecord is passed
		// through, and the fourth argument is true, unlike the transaction pull above, which
		// passes false.
		return accDevCmdBiz.getTableDataFromDev(dev, "user", isGetNewRecord, true);
	}

	@Override
	public int getExtuserFromDev(AccDevice dev, boolean isGetNewRecord) {
		return accDevCmdBiz.getTableDataFromDev(dev, "extuser", isGetNewRecord, true);
	}

	@Override
	public int getFPTemplateFromDev(AccDevice dev, boolean isGetNewRecord) {
		return accDevCmdBiz.getTableDataFromDev(dev, "templatev10", isGetNewRecord, true);
	}

	@Override
	public int getTimeSegFromDev(AccDevice dev) {
		// Time zones, authorizations and faces always request full data, because isGetNewRecord is
		// fixed to false.
		return accDevCmdBiz.getTableDataFromDev(dev, "timezone", false, true);
	}

	@Override
	public int getAuthFromDev(AccDevice dev) {
		return accDevCmdBiz.getTableDataFromDev(dev, "userauthorize", false, true);
	}

	@Override
	public int getPersonFaceFromDev(AccDevice dev) {
		return accDevCmdBiz.getTableDataFromDev(dev, "facev7", false, true);
	}

	/**
	 * 清空设备中挂失卡数据
	 * 
	 * @param dev
	 */
	@Override
	public void clearLossCardDataFromDev(AccDevice dev) {
		/** 判断是否支持删除全部挂失卡 **/
		if (accDeviceOptionBiz.isSupportFun(dev.getSn(), "DelAllLossCardFunOn")) {
			// When support flag 7 is set, the method returns without touching loss cards at all,
			// even though bulk delete is available.
			if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId().intValue(), 7)) {
				// 支持多卡开门时不清除
				return;
			}
			accDevCmdBiz.clearDataByTableFromDev(dev, "losscard");
		} else {
			// Fallback when bulk delete is not supported: it collects the persons linked to this
			// device through levels, looks up their lost cards, and deletes those card numbers one
			// set at a time. It does nothing when no person is linked.
			List<Object> personIdList = accLevelBiz.searchPersonByDev(dev);
			if (personIdList != null && personIdList.size() > 0) {

				List<String> cardNoList = persCardBiz.getLossCardByPersonIdScope((short) 3,
						ConverterUtil.getSqlParamFromList(personIdList, ","));
				accLevelBiz.delLoseCardFromDev(dev, cardNoList);
			}
		}
	}

	@Override
	public void clearAllDataFromDev(AccDevice dev) {
		// Authorizations are cleared before templates and users. Feature names prefixed with "~"
		// are passed to isSupportFun exactly as written.
		accDevCmdBiz.clearDataByTableFromDev(dev, "userauthorize");
		if (!accDeviceOptionBiz.isSupportFun(dev.getSn(), "~IsOnlyRFMachine"))
			accDevCmdBiz.clearDataByTableFromDev(dev, "templatev10");
		/** 清除指静脉 */
		boolean fvFunOn = accDeviceOptionBiz.isSupportFun(dev.getSn(), "FvFunOn");
		if (fvFunOn) {
			accDevCmdBiz.clearDataByTableFromDev(dev, "fvtemplate");
		}
		/** 人脸 */
		boolean faceFunOn = accDeviceOptionBiz.isSupportFun(dev.getSn(), "FaceFunOn");
		if (faceFunOn) {
			accDevCmdBiz.clearDataByTableFromDev(dev, "facev7");
		}
		accDevCmdBiz.clearDataByTableFromDev(dev, "user");
		/** 是否分时用户 */
		if (accDeviceOptionBiz.isSupportFun(dev.getSn(), "UserOpenDoorDelayFunOn")) {
			accDevCmdBiz.clearDataByTableFromDev(dev, "extuser");
		}
		/** 多卡方式开门支持 */
		if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId().intValue(), 7)) {
			accDevCmdBiz.clearDataByTableFromDev(dev, "mulcarduser");

		}
		accDevCmdBiz.clearDataByTableFromDev(dev, "firstcard");
		accDevCmdBiz.clearDataByTableFromDev(dev, "multimcard");
		accDevCmdBiz.clearDataByTableFromDev(dev, "inoutfun");

		// After the wipe, time segments and holidays are sent with the same calls the
		// timeZoneAndHoliday sync option uses.
		accTimeSegBiz.syncTimeSegToDev("acc", dev, true);
		accHolidayBiz.syncHolidayToDev("acc", dev, true);

		accDevCmdBiz.delInterlockFromDev(dev);
		accDevCmdBiz.delAntiPassbackFromDev(dev);
		// Door options are rewritten from the door list held on the entity, while readers and
		// auxiliary inputs are sent with a null second argument.
		accDevLogicBiz.setDoorOptToDev(dev, dev.getDoorList());

		accReaderBiz.setReaderOptToDev(dev, null);
		accAuxInBiz.setAuxInOptToDev(dev, null);
		accDevCmdBiz.delFirstPersonOpenOptFromDev(dev);
		accDevCmdBiz.delCombOpenOptFromDev(dev);
		/** 挂失卡设置 **/
		if (accDeviceOptionBiz.isSupportFun(dev.getSn(), "~LossCardFunOn")) {
			// This reuses clearLossCardDataFromDev, so the flag 7 early return there also applies
			// during a full clear.
			clearLossCardDataFromDev(dev);
		}

		/** 夏令时 **/
		if (accDeviceOptionBiz.isSupportFun(dev.getSn(), "DSTFunOn")) {
			accDevCmdBiz.delDST(dev);
			accDevCmdBiz.disableDST(dev);
		}
		/** 辅助输出继电器方式 */
		if (accDeviceOptionBiz.isSupportFun(dev.getSn(), "OutRelaySetFunOn")) {
			accDevCmdBiz.delAuxOutRelaySet(dev, null);
		}
		/** 强势比对与弱势比对支持 **/
		if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId().intValue(), 12)) {
			accDevCmdBiz.clearDataByTableFromDev(dev, "DiffTimezoneVS");
			accDevCmdBiz.clearDataByTableFromDev(dev, "DoorVSTimezone");
			accDevCmdBiz.clearDataByTableFromDev(dev, "PersonalVSTimezone");
		}
	}

	@Override
	public void syncDataToDev(AccDevice dev, String[] optArray) throws Exception {
		// Arrays.asList fails on a null array. Options run in the given order; unknown names are
		// ignored and duplicates run again.
		List<String> optList = Arrays.asList(optArray);
		JSONObject snJson = new JSONObject();
		snJson.put("SN", dev.getSn());
		/** 清除设备的缓存命令 */
		new AccCmdRouter().delRedisCommonCmd(snJson);
		for (String opt : optList) {
			// accLevel first clears every person-related table, then re-sends the people linked to
			// the device through levels, so the device ends up holding only that set.
			if (opt.equals("accLevel")) {
				/*
				 * 人员卡， 人员指纹， 人员信息， 人员权限等的下载
				 */
				/** 清空门禁权限 */
				accDevCmdBiz.clearDataByTableFromDev(dev, "userauthorize");
				if (!accDeviceOptionBiz.isSupportFun(dev.getSn(), "~IsOnlyRFMachine"))
					accDevCmdBiz.clearDataByTableFromDev(dev, "templatev10");

				// Loss cards are cleared here only when flag 7 is not set. When it is set, the
				// mulcarduser table is cleared instead, and the multi-card user mode is switched
				// on first.
				if (accDeviceOptionBiz.isSupportFun(dev.getSn(), "~LossCardFunOn")) {
					// 不支持多卡开门时才清除挂失卡
					if (!accDeviceOptionBiz.getAccSupportFunListVal(dev.getId().intValue(), 7))
						clearLossCardDataFromDev(dev);
				}
				/** 多卡开门功能 **/
				if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId().intValue(), 7)) {
					accDevCmdBiz.setUserWithMulCardFunOn(dev, true);
					accDevCmdBiz.clearDataByTableFromDev(dev, "mulcarduser");
				}
				/** 清除指静脉 */
				boolean fvFunOn = accDeviceOptionBiz.isSupportFun(dev.getSn(), "FvFunOn");
				if (fvFunOn) {
					accDevCmdBiz.clearDataByTableFromDev(dev, "fvtemplate");
				}
				/** 人脸 */
				boolean faceFunOn = accDeviceOptionBiz.isSupportFun(dev.getSn(), "FaceFunOn");
				if (faceFunOn) {
					accDevCmdBiz.clearDataByTableFromDev(dev, "facev7");
				}
				accDevCmdBiz.clearDataByTableFromDev(dev, "user");
				/** 是否分时用户 */
				if (accDeviceOptionBiz.isSupportFun(dev.getSn(), "UserOpenDoorDelayFunOn")) {
					accDevCmdBiz.clearDataByTableFromDev(dev, "extuser");
				}
				/** 同步权限 */

				List<Object> personIdList = accLevelBiz.searchPersonByDev(dev);
				// With no linked persons, the device is left with the cleared, empty tables.
				if (personIdList != null && personIdList.size() > 0) {

					// 获取人员信息;
					AccPersonInfoBean personInfoBean = accLevelBiz
							.getPersonByIds(ConverterUtil.collConvertStr(personIdList));
					accLevelBiz.setPersonLevelToDev(dev, personInfoBean, true);

					if (accDeviceOptionBiz.isSupportFun(dev.getSn(), "~LossCardFunOn")) {
						// Lost cards are looked up again for the same persons so that they can be
						// written back after the clear above.
						List<String> cardNoList = persCardBiz.getLossCardByPersonIdScope(
								(short) 3,
								ConverterUtil.getSqlParamFromList(personIdList, ","));
						// 下发这些人员的挂失卡
						if (cardNoList.size() > 0) {
							accLevelBiz.setLoseCardToDev(dev, cardNoList);
							// 下挂失卡人员信息

							List<Object> tempList = new ArrayList<Object>(cardNoList);
							accLevelBiz.setLossCardPersonToDev(dev, tempList);

						}
					}
				}
			} else if (opt.equals("timeZoneAndHoliday")) {
				/*
				 * 时间段与节假日
				 */
				accTimeSegBiz.syncTimeSegToDev("acc", dev, true);
				accHolidayBiz.syncHolidayToDev("acc", dev, true);
			} else if (opt.equals("doorOpt")) {
				/**
				 * 门参数
				 */
				if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId().intValue(), 21)) {
					/** 清空门参数 **/
					accDevCmdBiz.clearDataByTableFromDev(dev, "DoorParameters");
				}
				accDevLogicBiz.setDoorOptToDev(dev, dev.getDoorList());
			} else if (opt.equals("wiegandFmt")) {
				/** 设置默认维根格式 **/
				accDevLogicBiz.setAllDefWGFmtToDev(dev);
				/** 下载使用的维根格式 **/
				accDevLogicBiz.setAllCusWGFmtToDev(dev);
			} else if (opt.equals("linkage")) {
				/**
				 * 联动选项
				 */
				accDevCmdBiz.clearDataByTableFromDev(dev, "inoutfun");
				for (AccLinkage accLink : dev.getAccLinkageSet()) {
					accDevLogicBiz.setLinkageToDev(accLink);
				}
			} else if (opt.equals("antiPassback")) {
				// 防重复进出
				accDevCmdBiz.delAntiPassbackFromDev(dev);
				for (AccAntiPassback apb : dev.getAccAntiPassback()) {
					accDevCmdBiz.setAntiPassbackToDev(dev, apb.getApbRule());
				}
			} else if (opt.equals("interlock")) {
				// 互锁选项
				accDevCmdBiz.delInterlockFromDev(dev);
				if (dev.getAccInterlockSet().size() > 0) {
					for (AccInterlock accInterlock : dev.getAccInterlockSet()) {
						accDevCmdBiz.setInterlockToDev(dev, accInterlock.getInterlockRule());
					}
				}
			} else if (opt.equals("firstPerson")) {
				// 首卡选项
				syncFirstPersonOpen(dev);
			} else if (opt.equals("multiPerson")) {
				// 多卡开门
				accDevCmdBiz.clearDataByTableFromDev(dev, "multimcard");
				accDevCmdBiz.delCombOpenOptFromDev(dev);
				for (AccDoor door : dev.getDoorList()) {
					for (AccCombOpenDoor comOpen : door.getAccCombOpenDoorSet()) {
						accLevelBiz.addGroupCmdByCombOpenToDev(comOpen);
					}
				}
			} else if (opt.equals("outRelaySet")) {
				/**
				 * 辅助输出继电器下发
				 */
				if (accDeviceOptionBiz.isSupportFun(dev.getSn(), "OutRelaySetFunOn")) {
					accDevCmdBiz.delAuxOutRelaySet(dev, null);
					for (AccAuxOut auxOut : dev.getAccAuxOutSet()) {
						// Auxiliary outputs without a time segment are skipped, so after the
						// delete above they have no slot on the device.
						if (Validator.isNotNull(auxOut.getTimeSeg()))
							accDevCmdBiz.setAuxOutTimeSlotToDev(dev, auxOut);
					}
				}
			} else if (opt.equals("backgroundVerifyParam")) {
				/** 后台验证参数 */
				if (dev.getCommType().equals((short) 3)) {
					AccDeviceOption devBgValidOption = (AccDeviceOption) accDeviceOptionBiz.findUniqueByProperties(
							new String[] { "device.id", "name" }, new Object[] { dev.getId(), "AutoServerMode" });
					String enabled = devBgValidOption.getValue();
					accDevCmdBiz.issueVerifyParamToDev(dev, enabled, null, true);
				}
			} else if (opt.equals("auxinSet")) {
				/**
				 * 辅助输入设置
				 */
				if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId().intValue(), 8)) {
					accAuxInBiz.setAuxInOptToDev(dev, null);
				}
			} else if (opt.equals("verifyModeRule")) {
				if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId().intValue(), 12)) {
					accVerifyModeRuleBiz.synVerifyRuleToDev(dev);
				}
			}

		}
	}

	@Override
	public void syncFirstPersonOpen(AccDevice dev) {

		// The firstcard table is cleared once up front. Each door's first-open records are then
		// saved and re-sent, so records removed from the door sets leave nothing on the device.
		accDevCmdBiz.clearDataByTableFromDev(dev, "firstcard");
		for (AccDoor door : dev.getDoorList()) {
			for (AccFirstOpen persist : door.getAccFirstOpenSet()) {

				AccTimeSeg timeSeg = persist.getTimeSeg();
				// The record is tied to the door it was reached through before saving, and its
				// time segment is set back to the value read just above.
				persist.setDoor(door);
				persist.setTimeSeg(timeSeg);

				accFirstOpenBiz.save(persist);

				// Each call sends a set holding one map with the time segment id and the PINs. A
				// door with two first-open records therefore gets two separate calls.
				Set<Map<String, Object>> firstCardOptColl = new HashSet<Map<String, Object>>();
				Map<String, Object> templateOpt = new HashMap<String, Object>();
				templateOpt.put("timeSegId", timeSeg.getId());

				List<String> pinList = new ArrayList<String>();
				for (AccPerson person : persist.getAccPersonSet()) {
					pinList.add(person.getPerson().getPin());
				}
				templateOpt.put("pinList", pinList);
				firstCardOptColl.add(templateOpt);
				// A record with no persons is still saved but sends nothing to the device.
				if (pinList.size() > 0) {
					accLevelBiz.syncFirstPersonOpenToDev(door.getDevice(), new Short(door.getDoorNo().shortValue()),
							firstCardOptColl);
				}
			}
		}
	}

	@Override
	public int updateFirmVer(AccDevice dev, int... timeout) {

		// The varargs timeout array is handed on as is, so an empty array reaches the command
		// service unchanged.
		return accDevCmdBiz.updateFirmVer(dev, timeout);
	}

	@Override
	public List<Integer> getOptFromDev(AccDevice dev, int cmdIndex, int timeout) {
		return accDevCmdBiz.getOptFromDev(dev, cmdIndex, timeout);
	}

	@Override
	public int getTableDataCountFromDev(AccDevice dev, String tableName) {
		return accDevCmdBiz.getTableDataCountFromDev(dev, tableName);
	}

	@Override
	public boolean updateRs485Addr(AccDevice dev, short comAddr) {

		return accDevCmdBiz.updateRs485Addr(dev, comAddr);
	}

	@Override
	public int updateDevWebServerAddr(AccDevice dev, String webServerIP, short webServerPort) {
		return accDevCmdBiz.updateDevWebServerAddr(dev, webServerIP, webServerPort);
	}

	@Override
	public int updateIPCLinkServerAddr(AccDevice dev, String ipclinkServerIp, short ipclinkServerPort,
			short ipclinkFunOn) {
		return accDevCmdBiz.updateDevIPCLinkServerAddr(dev, ipclinkServerIp, ipclinkServerPort, ipclinkFunOn);
	}

	@Override
	public void setDeviceTimeZoneToDev(AccDevice accDevice, String timeZone, int time){
		// The device time zone and time value pass through unchanged.
		accDevCmdBiz.setOptDeviceTimeZone(accDevice, timeZone, time);
	}

	/**
	 * 获取门禁指静脉信息
	 * @param dev
	 * @param isGetNewRecord
	 * @return
	 */
	@Override
	public int getFvtemplateFromDev(AccDevice dev, boolean isGetNewRecord){
		return accDevCmdBiz.getTableDataFromDev(dev, "fvtemplate", isGetNewRecord, true);
	}

	/**
	 * 获取多卡用户信息
	 * @param dev
	 * @return
	 */
	@Override
	public int getMulCardUserFromDev(AccDevice dev){
		return accDevCmdBiz.getTableDataFromDev(dev, "mulcarduser", false, true);
	}

	@Override
	public int searchWifiListFromDev(AccDevice dev) {
		// The Wi-Fi scan reuses the table pull with the bracketed name "[APList]" and full-data
		// flags.
		return accDevCmdBiz.getTableDataFromDev(dev, "[APList]", false, true);
	}
}
