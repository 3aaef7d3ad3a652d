/*
 * Turns access-control linkages, doors and Wiegand card formats into the option beans and maps a
 * device expects, then hands them to the device command service for sending. setLinkageToDev
 * resolves each input/output pair to device-side numbers, packs type and action bits, and adds one
 * bean per trigger, expanding "all outputs" when the device lacks that feature. The door and
 * Wiegand methods first check device feature flags (named options and function-list slots 6 and
 * 16) to choose between table-based commands and per-door option maps. The buildDoorOpt and
 * buildWgFmt builders are shared by the send methods and log exceptions instead of throwing,
 * returning whatever maps were completed.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.bean.AccSendLinkageOptBean;
import com.zk.acc.biz.IAccAuxInBiz;
import com.zk.acc.biz.IAccAuxOutBiz;
import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDevLogicBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccLinkageTriggerBiz;
import com.zk.acc.biz.IAccReaderBiz;
import com.zk.acc.entity.AccAuxIn;
import com.zk.acc.entity.AccAuxOut;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccLinkage;
import com.zk.acc.entity.AccLinkageInOut;
import com.zk.acc.entity.AccLinkageTrigger;
import com.zk.acc.entity.AccReader;
import com.zk.acc.util.AccConstUtil;
import com.zk.common.util.Validator;
import com.zk.pers.biz.IPersWiegandFmtBiz;
import com.zk.pers.entity.PersWiegandFmt;
import com.zk.pers.util.PersConstUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>Description:门禁控制器逻辑业务 </p>
 */
@Service
public class AccDevLogicBiz implements IAccDevLogicBiz {

	/**
	 * Used only by the two map builders to log the exceptions they catch.
	 */
	private static Logger				logger				= Logger.getLogger(AccDevLogicBiz.class);

	/**
	 * 门联动类型
	 */
	private static final Integer		DOOR_LINKAGE		= 0;
	/***
	 * 读卡器联动类型
	 */
	private static final Integer		READER_LINKAGE		= 1;
	/**
	 * 辅助输出联动类型
	 */
	private static final Integer		AUX_LINKAGE			= 1;

	/**
	 * 常开
	 */
	private static final short		ACTION_LOCK			= 0x02;
	/**
	 * 常闭
	 */
	private static final short		ACTION_UNLOCK		= 0x03;
	/**
	 * 门禁设备命令业务层
	 */
	@Autowired
	private IAccDevCmdBiz				accDevCmdBiz;
	/**
	 * 门禁设备业务层
	 */
	@Autowired
	private IAccDeviceBiz				accDeviceBiz;
	/**
	 * 门禁控制器门业务层
	 */
	@Autowired
	private IAccDoorBiz				accDoorBiz;
	/**
	 * 辅助输入业务层
	 */
	@Autowired
	private IAccAuxInBiz				accAuxInBiz;
	/**
	 * 辅助输出业务层
	 */
	@Autowired
	private IAccAuxOutBiz				accAuxOutBiz;
	/**
	 * 读卡器业务层
	 */
	@Autowired
	private IAccReaderBiz				accReaderBiz;
	/**
	 * 门禁设备信息特征业务层
	 */
	@Autowired
	private IAccDeviceOptionBiz			accDeviceOptionBiz;
	/**
	 * 联动触发条件业务层
	 */
	@Autowired
	private IAccLinkageTriggerBiz	accLinkageTriggerBiz;

	/**
	 * 设备与卡号格式业务层
	 */
	@Autowired
	private IPersWiegandFmtBiz		persWiegandFmtBiz;
	
	/**
	 * 下发联动设置到设备
	 */
	@Override
	public void setLinkageToDev(AccLinkage accLink) {
		// Each in/out pair can add several beans: one per trigger, and one per door or auxiliary
		// output when "all outputs" is expanded.
		Set<AccLinkageInOut> accLinkageInOutSet = accLink.getLinkageInOutSet();

		// The device is looked up by id through the device service; that instance supplies the
		// serial number, door list and auxiliary outputs used below and is the target of the send.
		AccDevice dev = (AccDevice) accDeviceBiz.get(accLink.getDevice().getId());

		// Input and output types are stored as simple class names, so the comparisons below match
		// against these strings.
		String doorClassName = AccDoor.class.getSimpleName();
		String readerClassName = AccReader.class.getSimpleName();
		String auxInClassName = AccAuxIn.class.getSimpleName();
		String auxOutClassName = AccAuxOut.class.getSimpleName();

		List<AccSendLinkageOptBean> linkageList = new ArrayList<AccSendLinkageOptBean>();
		for (AccLinkageInOut inOut : accLinkageInOutSet) {
			String inputType = inOut.getInputType();
			int inputId = inOut.getInputId();
			Short inAddr = null;
			// Door, reader and auxiliary-input ids are translated to their device-side numbers;
			// any other input type sends the stored id itself, cast to short, as the address.
			if (doorClassName.equals(inputType)) {
				inAddr = ((AccDoor) accDoorBiz.get(inputId)).getDoorNo();
			} else if (readerClassName.equals(inputType)) {
				inAddr = ((AccReader) accReaderBiz.get(inputId)).getReaderNo();
			} else if (auxInClassName.equals(inputType)) {
				inAddr = ((AccAuxIn) accAuxInBiz.get(inputId)).getAuxNo();
			} else {
				inAddr = (short) inputId;
			}

			String outputType = inOut.getOutputType();
			int outputId = inOut.getOutputId();
			Short outAddr = null;
			//如果是所有输出
			if (outputId == 0) {
				outAddr = (short) 0;
			} else if (doorClassName.equals(outputType)) {
				AccDoor accDoor = (AccDoor) accDoorBiz.get(outputId);
				if (Validator.isNotNull(accDoor)) {
					outAddr = accDoor.getDoorNo();
				}
			} else if (auxOutClassName.equals(outputType)) {
				AccAuxOut accAuxOut = (AccAuxOut) accAuxOutBiz.get(outputId);
				if (Validator.isNotNull(accAuxOut)) {
					outAddr = accAuxOut.getAuxNo();
				}
			}

			// reserved packs the input kind into the low bits and the action into bit 4 or 5. For
			// example, a reader input with action 0x02 gives (1<<4)|1 = 17, and a door input with
			// action 0x03 gives (1<<5)|0 = 32; other actions keep only the type bits.
			if (inAddr != null && outAddr != null) {
				int reserved = inputType.equals(readerClassName) ? READER_LINKAGE : DOOR_LINKAGE;
				
				if (inOut.getActionType().shortValue() == ACTION_LOCK) {
					reserved = (0x1 << 4) | reserved;
				} else if (inOut.getActionType().shortValue() == ACTION_UNLOCK) {
					reserved = (0x1 << 5) | reserved;
				}
				// outType is 1 for auxiliary outputs and 0 otherwise, including the all-outputs
				// case whose outputType is not the auxiliary class name.
				int outType = outputType.equals(auxOutClassName) ? AUX_LINKAGE : DOOR_LINKAGE;

				// Triggers are matched on both the linkage id and this pair's id; a pair with no
				// triggers adds nothing.
				List<AccLinkageTrigger> triggerList = accLinkageTriggerBiz.findBy(new String[] { "linkage.id", "linkageInOut.id" }, new Object[] { inOut.getLinkage().getId(), inOut.getId() });
				for (AccLinkageTrigger linkageTrigger : triggerList) {
					setLinkageList(linkageList, reserved, outType, inAddr, outAddr, inOut, linkageTrigger, dev);
				}
			}
		}

		// Nothing is sent when no pair produced a bean, for example when every address lookup
		// failed.
		if (linkageList.size() > 0) {
			accDevCmdBiz.setLinkageToDev(dev, linkageList);
		}
	}

	/**
	 * 将联动触发加入到联动集合中
	 */
	private void setLinkageList(List<AccSendLinkageOptBean> linkageList, int reserved, int outType, Short inAddr, Short outAddr, AccLinkageInOut inOut, AccLinkageTrigger linkageTrigger, AccDevice dev) {
		// Devices with the ~CtlAllRelayFunOn option accept address 0 directly; others need one
		// bean for each concrete output.
		boolean isSupport = accDeviceOptionBiz.isSupportFun(dev.getSn(), "~CtlAllRelayFunOn");
		if (!isSupport && outAddr.shortValue() == 0) {
			// For example, a four-door device without the option turns one all-doors trigger into
			// four beans that share the trigger's linkage index and differ only in outAddr.
			if (outType == DOOR_LINKAGE) {
				List<AccDoor> doorList = dev.getDoorList();
				for (AccDoor door : doorList) {
					setlinkageBean(linkageList, reserved, outType, inAddr, door.getDoorNo(), inOut, linkageTrigger);
				}
			} else {
				Iterator<AccAuxOut> auxOutIter = dev.getAccAuxOutSet().iterator();
				while (auxOutIter.hasNext()) {
					AccAuxOut auxOut = auxOutIter.next();
					setlinkageBean(linkageList, reserved, outType, inAddr, auxOut.getAuxNo(), inOut, linkageTrigger);
				}
			}
		} else {
			setlinkageBean(linkageList, reserved, outType, inAddr, outAddr, inOut, linkageTrigger);
		}
	}

	/**
	 * 设置联动条件类
	 */
	private void setlinkageBean(List<AccSendLinkageOptBean> linkageList, int reserved, int outType, Short inAddr, Short outAddr, AccLinkageInOut inOut, AccLinkageTrigger linkageTrigger) {
		// actionTime is unboxed without a null check, so the pair's action time must be set;
		// inAddr and outAddr are already non-null because of the caller's check.
		Short actionTime = inOut.getActionTime();

		AccSendLinkageOptBean linkageBean = new AccSendLinkageOptBean();
		
		linkageBean.setIndex(linkageTrigger.getLinkageIndex());
		// The trigger condition becomes the device event number, and linkageIndex is the slot that
		// delLinkageFromDev later removes.
		linkageBean.setEventNo((int) linkageTrigger.getTriggerCond().shortValue());
		linkageBean.setInAddr((int) inAddr.shortValue());
		linkageBean.setOutType(outType);
		linkageBean.setOutAddr((int) outAddr.shortValue());
		linkageBean.setOutTime((int) actionTime.shortValue());
		linkageBean.setReserved(reserved);
		linkageList.add(linkageBean);
	}

	/**
	 * 从设备清除联动设置
	 */
	@Override
	public void delLinkageFromDev(AccLinkage accLink) {
		// Deletion works by index only: each trigger of the linkage contributes its linkageIndex,
		// and the device clears those slots.
		Set<AccLinkageTrigger> linkageTriggerSet = accLink.getLinkageTriggerSet();
		
		List<Integer> indexList = new ArrayList<Integer>();
		for (AccLinkageTrigger linkageTrigger : linkageTriggerSet) {
			indexList.add(linkageTrigger.getLinkageIndex());
		}
		accDevCmdBiz.delLinkageFromDev(accLink.getDevice(), indexList);
	}

	/**
	 * 从设备清除联动设置
	 */
	@Override
	public void delLinkageFromDev(AccDevice dev, Collection<Integer> indexColl) {
		// Pass-through for callers that already hold the index collection.
		accDevCmdBiz.delLinkageFromDev(dev, indexColl);
	}

	/**
	 * 删除设备上的反潜回
	 */
	@Override
	public void delAntiPassbackFromDev(AccDevice dev) {
		accDevCmdBiz.delAntiPassbackFromDev(dev);
	}

	/**
	 * 设置默认韦根参数到设备
	 */
	@Override
	public void setDefWGFmtToDev(AccDevice dev, String wgCount, String wgFmt) {
		// The single format is wrapped in a one-element list so it can use the same command as
		// setAllDefWGFmtToDev.
		Map<String, Object> optMap = new HashMap<String, Object>();
		optMap.put("wgCount", wgCount);
		optMap.put("wgFmt", wgFmt);

		List<Map<String, Object>> wgOptList = new ArrayList<Map<String, Object>>();
		wgOptList.add(optMap);
		accDevCmdBiz.setDefWGFmtToDev(dev, wgOptList);
	}

	/**
	 * 设置卡号格式到设备
	 */
	@Override
	public void setDoorWGOptToDev(String wgId, String wgFmt) {
		// A null wgId does nothing; otherwise the value must parse as an integer, because
		// Integer.parseInt throws NumberFormatException if it does not.
		if (Validator.isNotNull(wgId)) {
			// Only doors whose input format is this format are updated, each through its own
			// device.
			List<AccDoor> doorList = accDoorBiz.findBy("wgInputFmt.id", Integer.parseInt(wgId));
			PersWiegandFmt model = (PersWiegandFmt) persWiegandFmtBiz.get(Integer.parseInt(wgId));
			Set<Map<String, Object>> doorWGOptSet = new HashSet<Map<String, Object>>();
			Map<String, Object> doorWGOptMap = null;
			for (AccDoor door : doorList) {
				doorWGOptMap = new HashMap<String, Object>();
				doorWGOptMap.put("doorNo", door.getDoorNo());
				String sn = door.getDevice().getSn();
				// Doors on devices without ~CardFormatFunOn are skipped. Function-list slot 6
				// means the whole custom format table is sent; without it, the door gets an option
				// map with wgType "2" and the raw wgFmt string.
				if (accDeviceOptionBiz.isSupportFun(sn, "~CardFormatFunOn")) {
					if (accDeviceOptionBiz.getAccSupportFunListVal(door.getDevice().getId(), 6)) {
						accDevCmdBiz.setCusWGFmtTableToDev(door.getDevice(), model);
					} else {
						doorWGOptMap.put("~CardFormatFunOn", true);
						boolean oneWay = accDeviceBiz.isOneWay(sn);
						doorWGOptMap.put("oneWay", oneWay);
						doorWGOptMap.put("wgType", "2");
						doorWGOptMap.put("wgInputFmt", wgFmt);
						// A fresh set for each door means each setDoorOptToDev call carries only
						// this door's map.
						doorWGOptSet = new HashSet<Map<String, Object>>();
						doorWGOptSet.add(doorWGOptMap);
						accDevCmdBiz.setDoorOptToDev(door.getDevice(), doorWGOptSet);
					}
				}
			}
		}
	}

	/**
	 * 下发所有设置默认韦根参数到设备
	 */
	@Override
	public void setAllDefWGFmtToDev(AccDevice dev) {
		// All formats flagged as default are sent. With slot 6 the table is cleared first, then
		// site-code mode is enabled and the table written, so the table holds only the current
		// defaults.
		List<PersWiegandFmt> wgList = persWiegandFmtBiz.findBy("isDefaultFmt", true);
		if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 6)) {
			accDevCmdBiz.clearDataByTableFromDev(dev, "DefaultWGFormat");
			accDevCmdBiz.setWGFmtWithSitecodeOn(dev, true);
			accDevCmdBiz.setDefWGFmtTableToDev(dev, wgList);
		} else {
			List<Map<String, Object>> wgOptList = new ArrayList<Map<String, Object>>();
			Map<String, Object> optMap = null;
			for (PersWiegandFmt wg : wgList) {
				optMap = new HashMap<String, Object>();
				// The option form joins cardFmt and parityFmt with a colon.
				String wiegandFmt = wg.getCardFmt() + ":" + wg.getParityFmt();
				optMap.put("wgCount", wg.getWiegandCount());
				optMap.put("wgFmt", wiegandFmt);

				wgOptList.add(optMap);
			}

			// An empty default list sends nothing.
			if (wgOptList.size() > 0) {
				accDevCmdBiz.setDefWGFmtToDev(dev, wgOptList);
			}
		}
	}

	/**
	 * 设置门参数到设备
	 */
	@Override
	public void setDoorOptToDev(AccDevice dev, Collection<AccDoor> doorColl) {
		// A null or empty door collection means all doors of the device.
		if (doorColl == null || doorColl.size() == 0) {
			doorColl = dev.getDoorList();
		}

		Set<Map<String, Object>> doorOptSet = buildDoorOpt(dev, doorColl);

		// Function-list slot 16 selects the door-parameters command; otherwise the door-options
		// command receives the same maps.
		if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 16)) {
			accDevCmdBiz.setDoorParametersToDev(dev, doorOptSet);
		} else {
			accDevCmdBiz.setDoorOptToDev(dev, doorOptSet);
		}
	}

	/**
	 * 设置韦根验证参数到设备
	 */
	@Override
	public void wgFmtTest(AccDevice dev, Collection<AccDoor> doorColl, String wgFmt) {
		if (doorColl == null || doorColl.size() == 0) {
			doorColl = dev.getDoorList();
		}

		Set<Map<String, Object>> wgFmtSet = buildWgFmt(dev, doorColl, wgFmt);
		accDevCmdBiz.setWgFmtToDev(dev, wgFmtSet);
	}

	/**
	 * 构建门特征参数
	 */
	@Override
	public Set<Map<String, Object>> buildDoorOpt(AccDevice dev, Collection<AccDoor> doorColl) {
		Set<Map<String, Object>> doorOptSet = new HashSet<Map<String, Object>>();
		Map<String, Object> doorOptMap = null;

		try {
			// Feature flags are read once for dev and then applied to every door in the
			// collection.
			boolean cardFormatFunOn = accDeviceOptionBiz.isSupportFun(dev.getSn(), "~CardFormatFunOn");
			boolean timeApbFunOn = accDeviceOptionBiz.isSupportFun(dev.getSn(), "~TimeAPBFunOn");
			boolean rexInputFunOn = accDeviceOptionBiz.isSupportFun(dev.getSn(), "~REXInputFunOn");
			boolean delayOpenDoorFunOn = accDeviceOptionBiz.isSupportFun(dev.getSn(), "DelayOpenDoorFunOn");
			boolean userOpenDoorDelayFunOn = accDeviceOptionBiz.isSupportFun(dev.getSn(), "UserOpenDoorDelayFunOn");
			boolean oneWay = accDeviceBiz.isOneWay(dev.getSn());
			boolean multiCardInterTimeFunOn = accDeviceOptionBiz.isSupportFun(dev.getSn(), "MultiCardInterTimeFunOn");

			Short machineType = dev.getMachineType();

			for (AccDoor door : doorColl) {
				doorOptMap = new HashMap<String, Object>();
				doorOptMap.put("oneWay", oneWay);
				doorOptMap.put("doorNo", door.getDoorNo());

				// wgType "1" is sent for the automatic format id; any other format sends "2"
				// together with explicit input format strings.
				if (cardFormatFunOn && door.getWgInputFmt() != null) {
					doorOptMap.put("~CardFormatFunOn", true);

					int wiegandFmtId = door.getWgInputFmt().getId();
					if (wiegandFmtId == PersConstUtil.AUTO_WG_FORMAT) {
						doorOptMap.put("wgType", "1");
					} else {
						doorOptMap.put("wgType", "2");

						String fmtStr = door.getWgInputFmt().getCardFmt() + ":" + door.getWgInputFmt().getParityFmt();

						doorOptMap.put("wgInputFmt", fmtStr);

						// For these machine types the output format is read without a null check,
						// so such doors need wgOutputFmt whenever a non-automatic input format is
						// set.
						if (AccConstUtil.DEVICE_ACCESS_MACHINE_TYPE.contains(machineType)) {
							fmtStr = door.getWgOutputFmt().getCardFmt() + ":" + door.getWgOutputFmt().getParityFmt();
							doorOptMap.put("wgOutputFmt", fmtStr);
						}

						// With slot 6 the format entity itself is also passed under "WGFormat" for
						// table-based sending.
						if (accDeviceOptionBiz.getAccSupportFunListVal(door.getDevice().getId(), 6))
							doorOptMap.put("WGFormat", door.getWgInputFmt());
					}
				}

				// From here on, null door values are replaced by fixed defaults, so these keys are
				// present in every map.
				if (AccConstUtil.DEVICE_ACCESS_MACHINE_TYPE.contains(machineType)) {
					// 主机状态
					doorOptMap.put("hostStatus", (door.getHostStatus() != null ? door.getHostStatus().shortValue() : 0));
					// 韦根输入类型(0:读卡的韦根卡号；1：读卡的门编号)
					doorOptMap.put("wgInputType", (door.getWgInputType() != null ? door.getWgInputType().shortValue() : 1));
					// 韦根输出类型(0:读卡的韦根卡号；1：读卡的门编号)
					doorOptMap.put("wgOutputType", (door.getWgOutputType() != null ? door.getWgOutputType().shortValue() : 1));
				}

				// 锁发出驱动信号的时间（以百毫秒为单位）
				doorOptMap.put("lockDelay", (door.getLockDelay() != null ? door.getLockDelay().shortValue() : 5));
				// 门通行时间段
				doorOptMap.put("passModeTimeSeg", (door.getPassModeTimeSeg() != null ? door.getPassModeTimeSeg().getId()
						.intValue() : 0));
				// 生效时间段
				doorOptMap.put("activeTimeSeg", (door.getActiveTimeSeg() != null ? door.getActiveTimeSeg().getId()
						.intValue() : 1));
				// 超级密码
				doorOptMap.put("supperPwd", (door.getSupperPwd() != null ? door.getSupperPwd() : ""));
				// 执行持卡间隔时间（配合首卡开门和多卡开门）,秒钟
				doorOptMap.put("actionInterval", (door.getActionInterval() != null ? door.getActionInterval().shortValue() : 0));
				// 设置门验证方式
				doorOptMap.put("verifyType", (door.getVerifyMode() != null ? door.getVerifyMode().shortValue() : 6));
				// 门传感器状态
				doorOptMap.put("doorSensorStatus", (door.getDoorSensorStatus() != null ? door.getDoorSensorStatus()
						.shortValue() : 0));
				// 门传感器延时
				doorOptMap.put("sensorDelay", (door.getSensorDelay() != null ? door.getSensorDelay().shortValue() : 15));
				// 后锁功能
				doorOptMap.put("backLock", (door.getBackLock() != null ? (door.getBackLock() ? AccConstUtil.ENABLE
						: AccConstUtil.DISABLE).shortValue() : 0));
				// 胁迫密码
				doorOptMap.put("forcePwd", (door.getForcePwd() != null ? door.getForcePwd() : ""));

				// The keys in the feature blocks below appear only when the device reports that
				// option; for example, an inApbDuration of 5 minutes is sent as 300.
				if (timeApbFunOn) {
					doorOptMap.put("timeApbFunOn", timeApbFunOn);
					// 区域时间反潜回（分钟换算为秒）
					doorOptMap.put("inApbDuration", (door.getInApbDuration() != null ? door.getInApbDuration().shortValue() * 60 : 0));
				}

				if (rexInputFunOn) {
					doorOptMap.put("rexInputFunOn", rexInputFunOn);
					// 出门按钮设置
					doorOptMap.put("latchDoorType", (door.getLatchDoorType() != null ? door.getLatchDoorType()
							.shortValue() : 0));
					// 出门按钮开锁后门保持超时报警(0-禁用此功能)(秒)
					doorOptMap.put("latchTimeOut", (door.getLatchTimeOut() != null ? door.getLatchTimeOut() : ""));
				}

				if (delayOpenDoorFunOn) {
					// 条码打开门后延时时间(秒)
					doorOptMap.put("delayOpenTime", (door.getDelayOpenTime() != null ? door.getDelayOpenTime()
							.shortValue() : 0));
				}

				if (userOpenDoorDelayFunOn) {
					// 用户打开门时的延时时间(秒)
					doorOptMap.put("extDelayDrivertime", (door.getExtDelayDrivertime() != null ? door.getExtDelayDrivertime()
							.shortValue() : 0));
				}

				if (multiCardInterTimeFunOn) {
					// 多卡间隔时间(秒)
					doorOptMap.put("timeInterval", (door.getCombOpenInterval() != null ? door.getCombOpenInterval()
							.shortValue() : 10));
				}

				// 出门按钮延长门延时时间段
				doorOptMap.put("latchTimeSeg", (door.getLatchTimeSeg() != null ? door.getLatchTimeSeg().getId()
						.intValue() : 1));

				// A map is added only once complete, so a door whose map throws is dropped, and so
				// are all the doors after it.
				doorOptSet.add(doorOptMap);
			}
		} catch (Exception e) {
			// Any exception, such as one from a null nested format, is logged, and the maps built
			// so far are returned, so callers may send a partial set.
			logger.error("exception", e);
		}

		return doorOptSet;
	}

	/**
	 * 构建韦根发送的数据
	 */
	public Set<Map<String, Object>> buildWgFmt(AccDevice dev, Collection<AccDoor> doorColl, String wgFmt) {
		// Same shape as buildDoorOpt, but it carries only the test format and the host and
		// Wiegand-type fields, using one format string for both input and output.
		Set<Map<String, Object>> wgFmtSet = new HashSet<Map<String, Object>>();
		Map<String, Object> wgFmtMap = null;

		try {
			boolean cardFormatFunOn = accDeviceOptionBiz.isSupportFun(dev.getSn(), "~CardFormatFunOn");
			boolean oneWay = accDeviceBiz.isOneWay(dev.getSn());

			Short machineType = dev.getMachineType();

			for (AccDoor door : doorColl) {
				wgFmtMap = new HashMap<String, Object>();
				wgFmtMap.put("oneWay", oneWay);
				wgFmtMap.put("doorNo", door.getDoorNo());

				// A null wgFmt leaves out the card-format keys, so only the door number, direction
				// flag and machine-type fields are sent.
				if (cardFormatFunOn && wgFmt != null) {
					wgFmtMap.put("~CardFormatFunOn", true);
					wgFmtMap.put("wgType", "2");
					wgFmtMap.put("wgInputFmt", wgFmt);
					if (AccConstUtil.DEVICE_ACCESS_MACHINE_TYPE.contains(machineType)) {
						wgFmtMap.put("wgOutputFmt", wgFmt);
					}
				}

				if (AccConstUtil.DEVICE_ACCESS_MACHINE_TYPE.contains(machineType)) {
					// 主机状态
					wgFmtMap.put("hostStatus", (door.getHostStatus() != null ? door.getHostStatus().shortValue() : 0));
					// 韦根输入类型(0:读卡的韦根卡号；1：读卡的门编号)
					wgFmtMap.put("wgInputType", (door.getWgInputType() != null ? door.getWgInputType().shortValue() : 1));
					// 韦根输出类型(0:读卡的韦根卡号；1：读卡的门编号)
					wgFmtMap.put("wgOutputType", (door.getWgOutputType() != null ? door.getWgOutputType().shortValue() : 1));
				}

				wgFmtSet.add(wgFmtMap);
			}
		} catch (Exception e) {
			// Exceptions are logged and the partial set is returned, as in buildDoorOpt.
			logger.error("exception", e);
		}

		return wgFmtSet;
	}

	/**
	 * 下发所有设置自定义韦根格式到设备
	 */
	@Override
	public void setAllCusWGFmtToDev(AccDevice dev) {
		// Does nothing for devices without function-list slot 6.
		if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 6)) {
			// 将设备所有的cmd中卡号格式表删除设备上的数据
			accDevCmdBiz.clearDataByTableFromDev(dev, "WGFormat");
			// Both tables are cleared before rewriting, so formats no longer used by any door are
			// removed from the device.
			accDevCmdBiz.clearDataByTableFromDev(dev, "ReaderWGFormat");
			// wgIdSet sends each distinct format table entry only once; for example, doors 1 and 2
			// both on format 7 send the table once but two per-door reader-format commands.
			Set<Integer> wgIdSet = new HashSet<Integer>();
			for (AccDoor accDoor : dev.getDoorList()) {
				// Doors with no format, or with the automatic format, get neither command.
				if (Validator.isNotNull(accDoor.getWgInputFmt()) && !PersConstUtil.AUTO_WG_FORMAT.equals(accDoor.getWgInputFmt().getId())) {
					if (!wgIdSet.contains(accDoor.getWgInputFmt().getId())) {
						accDevCmdBiz.setCusWGFmtTableToDev(accDoor.getDevice(), accDoor.getWgInputFmt());
						wgIdSet.add(accDoor.getWgInputFmt().getId());
					}
					accDevCmdBiz.setDoorReaderWGFormatToDev(accDoor.getDevice(), (int) accDoor.getDoorNo().shortValue(), accDoor.getWgInputFmt());
				}
			}
		}
	}
}
