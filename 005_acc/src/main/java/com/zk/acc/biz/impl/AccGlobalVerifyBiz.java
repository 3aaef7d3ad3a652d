/*
 * Decides on the server whether a verification event reported by an access-control device should
 * open a door, and clears a device's cached reader, interlock and route data from Redis.
 * checkBackgroundVerifyLevel parses the device's tab-separated log line into fields and resolves
 * the device, door and reader. It then runs each person through a chain of checks (interlock,
 * global APB, person limit, route, occupancy and, when the park module exists, a parking check),
 * and the first failure stops both the chain and the person loop. A per-thread event number, read
 * and written through the static accessors, marks a rule event that setVerifyEventToRedis pushes
 * to a Redis log queue and then clears. The reply is a JSON object whose text starts with an AUTH
 * result, echoes the log and, on success, adds a door control command.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.bean.AccGlobalVerifyBean;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccDmrBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccGlobalApbBiz;
import com.zk.acc.biz.IAccGlobalInterlockBiz;
import com.zk.acc.biz.IAccGlobalLinkageBiz;
import com.zk.acc.biz.IAccGlobalVerifyBiz;
import com.zk.acc.biz.IAccOccupancyBiz;
import com.zk.acc.biz.IAccPersonBiz;
import com.zk.acc.biz.IAccPersonLimitBiz;
import com.zk.acc.biz.IAccReaderBiz;
import com.zk.acc.biz.IAccRouteBiz;
import com.zk.acc.biz.IAccZonePersonBiz;
import com.zk.acc.dao.IAccZoneDao;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccGLinkOutInfo;
import com.zk.acc.entity.AccGlobalLinkageVid;
import com.zk.acc.entity.AccPerson;
import com.zk.acc.entity.AccReader;
import com.zk.acc.entity.AccZone;
import com.zk.acc.redis.IAccGlobalLinkageStore;
import com.zk.acc.redis.IAccGlobalVerifyStore;
import com.zk.acc.redis.impl.AccGlobalLinkageStore;
import com.zk.acc.util.AccConstUtil;
import com.zk.acc.util.AccRedisUtil;
import com.zk.auth.util.AuthOperateUtil;
import com.zk.base.util.BaseBioVerifyUtil;
import com.zk.base.util.InvokeUtil;
import com.zk.bll.util.BllCommonUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.pers.util.PersPersonUtil;
import com.zk.vid.biz.IVidChannel2EntityBiz;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccGlobalVerifyBiz extends BaseBiz<AccZone, IAccZoneDao>
		implements IAccGlobalVerifyBiz {
	private static Logger logger = Logger
			.getLogger(AccGlobalVerifyBiz.class);

	@Autowired
	private IAccGlobalLinkageBiz accGlobalLinkageBiz;

	@Autowired
	private IVidChannel2EntityBiz vidChannel2EntityBiz;

	@Autowired
	private IAccPersonBiz accPersonBiz;

	@Autowired
	private IAccGlobalApbBiz accGlobalApbBiz;

	@Autowired
	private IAccReaderBiz accReaderBiz;

	@Autowired
	private IAccDmrBiz accDmrBiz;

	@Autowired
	private IAccZonePersonBiz accZonePersonBiz;

	@Autowired
	private IAccRouteBiz accRouteBiz;

	@Autowired
	private IAccGlobalInterlockBiz accGlobalInterlockBiz;

	@Autowired
	private IAccDoorBiz accDoorBiz;

	@Autowired
	private IAccDeviceBiz accDeviceBiz;

	@Autowired
	private IAccPersonLimitBiz accPersonLimitBiz;

	@Autowired
	private IAccOccupancyBiz accOccupancyBiz;

	@Autowired
	private IAccGlobalLinkageStore accGlobalLinkageStore;

	@Autowired
	private IAccGlobalVerifyStore accGlobalVerifyStore;

	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;
	
	/**
	 * Event number for the current request thread; getLocalEventNo reports -1 while it is unset or
	 * cleared, and any other value means a rule event should be logged.
	 */
	private static final ThreadLocal<Integer> localEventNo = new ThreadLocal<Integer>();

	/**
	 * Returns an AUTH=FAILED reply for an unknown person or any failed check, an AUTH=SUCCESS
	 * reply with a door control command when every check passes, and an empty JSON object when the
	 * serial number matches no device.
	 */
	@Override
	public JSONObject checkBackgroundVerifyLevel(
			AccGlobalVerifyBean globalVerifyBean) throws Exception {
		logger.debug("Background authentication information:\n"
				+ globalVerifyBean.toString());
		JSONObject retJson = new JSONObject();
		boolean openDoor = false;
		// 获取锁控设备序列号
		String devSn = globalVerifyBean.getSn();
		AccDevice accDevice = (AccDevice) accDeviceBiz.findUniqueByProperty(
				"sn", devSn);
		String doorNo = null;
		if (Validator.isNotNull(accDevice)) {
			int devId = accDevice.getId();
			String logContent = globalVerifyBean.getLogContent();
			Map<String, String> fieldMap = getFieldMap(logContent);
			// The log's time field must match yyyy-MM-dd HH:mm:ss or parse throws; several
			// comma-separated pins are each verified in turn.
			Date eventTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.parse(fieldMap.get("time"));
			String[] pinArray = fieldMap.get("pin").split(",");
			String toZone = null, fromZone = null, toZoneCode = null, fromZoneCode = null;
			List<?> toZonePersonList = null, fromZonePersonList = null;
			JSONObject readerDetailJson = null;
			doorNo = fieldMap.get("eventaddr");
			short inoutState = Short.parseShort(fieldMap.get("inoutstatus"));
			// The first reader id for the door number and in/out status is used; it is looked up
			// again per pin below.
			int readerId = (Integer) getReaderIdByParams(inoutState, doorNo,
					devId).get(0);
			// 获取当前门对象
			AccDoor accDoor = (AccDoor) accDoorBiz.findUniqueByProperties(
					new String[] { "doorNo", "device.id" }, new Object[] {
							(short) Integer.parseInt(doorNo), devId });
			String cardNo = "";
			// A card number of "0" means no card was presented, so it is kept empty and no hex
			// conversion happens.
			cardNo = !"0".equals(fieldMap.get("cardno")) ? fieldMap
					.get("cardno") : "";
			// Option 7 of the device's function list is checked together with the pers.cardHex
			// setting, and the card number is converted only when they disagree: base 16 to base
			// 10 when the option is set and pers.cardHex is "0", base 10 to base 16 when it is
			// unset and pers.cardHex is "1".
			if (!"".equals(cardNo)) {
				// 判断十六进制开关是否打开
				if (accDeviceOptionBiz.getAccSupportFunListVal(devId, 7)) {
					if (PropertiesUtil.getValue("pers.cardHex").equals("0")) {
						cardNo = PersPersonUtil.convertCardNo(cardNo, 16, 10);
					}
				} else {
					if (PropertiesUtil.getValue("pers.cardHex").equals("1")) {
						cardNo = PersPersonUtil.convertCardNo(cardNo, 10, 16);
					}
				}
			}
			boolean isVidLinkage = false;
			if (isVidLinkage) {
				retJson = createRetCmdJson(logContent, null, false);
			} else {
				for (String pin : pinArray) {
					Integer personId = 0;
					// Pin-to-person ids are cached in the verify store so repeat events skip the
					// database lookup.
					if (accGlobalVerifyStore.exsitPeronPinId(pin)) {
						personId = accGlobalVerifyStore.getPeronPinId(pin);
					} else {
						AccPerson person = (AccPerson) accPersonBiz
								.findUniqueByProperty("person.pin", pin);
						if (person == null) {
							// An unknown pin records event 509 and returns a failure at once, so
							// later pins are not checked.
							setLocalEventNo(509);
							if (getLocalEventNo() != -1) {
								setVerifyEventToRedis(devSn, logContent);
							}
							retJson = createRetCmdJson(logContent, null, false);
							return retJson;
						}
						personId = person.getId();
						accGlobalVerifyStore.setPeronPinId(pin, personId);
					}

					doorNo = fieldMap.get("eventaddr");
					short inoutStatus = Short.parseShort(fieldMap
							.get("inoutstatus"));
					List<Integer> curReaderIdList = this.getReaderIdByParams(
							inoutStatus, doorNo, devId);
					// When no reader matches, openDoor keeps its previous value, which is false
					// for the first pin.
					if (curReaderIdList.size() > 0) {
						readerId = curReaderIdList.get(0);

						readerDetailJson = AccRedisUtil
								.getJson(String.format("READER_%s_DETAIL",
										readerId));
						if (readerDetailJson != null
								&& readerDetailJson.length() > 0) {
							// Missing keys become empty strings, but TO and FROM must hold integer
							// zone ids or the parseInt calls below throw.
							toZone = readerDetailJson.has("TO") ? readerDetailJson
									.getString("TO") : "";
							fromZone = readerDetailJson.has("FROM") ? readerDetailJson
									.getString("FROM") : "";
							toZoneCode = readerDetailJson.has("TO_CODE") ? readerDetailJson
									.getString("TO_CODE") : "";
							fromZoneCode = readerDetailJson
									.has("FROM_CODE") ? readerDetailJson
									.getString("FROM_CODE") : "";
							toZonePersonList = accZonePersonBiz
									.getZonePersonByZoneId(Integer
											.parseInt(toZone));
							fromZonePersonList = accZonePersonBiz
									.getZonePersonByZoneId(Integer
											.parseInt(fromZone));
						}
						// Check the interlocking
						if ((openDoor = accGlobalInterlockBiz
								.checkGlobalInterlock(readerId))) {
							// Check the global APB
							if ((openDoor = accGlobalApbBiz.checkGapb(readerId,
									eventTime, pin, fromZone))) {
								// Check the personal limit
								if ((openDoor = accPersonLimitBiz
										.checkPersonAvailability(personId,
												toZone, eventTime))) {
									// Check the route
									if ((openDoor = accRouteBiz.checkRouteControl(personId, readerId))) {
										// Check the occupancy
										if ((openDoor = accOccupancyBiz.checkOccupancyControl(toZonePersonList,
												fromZonePersonList, toZone, fromZone))) {
											// Check bll validity
											if(AuthOperateUtil.isExistInSystemModule("park")){
												// Each check assigns openDoor, so the first false
												// result leaves it false and skips the rest of the
												// chain.
												if ((openDoor=(boolean) InvokeUtil.invokeObjMethod("parkAccDoorBiz", "doorEvent", 
														new Class[]{Date.class, Integer.class, String.class},
														new Object[]{eventTime, accDoor.getId(), cardNo}, true))){
													
												}
											}
										}
									}
								}
							}

						}
					}
					// Stopping at the first failed pin means one rejected person fails the whole
					// event.
					if (!openDoor) {
						break;
					}
				}
				// A check that set its own event number is logged here whatever the outcome;
				// setVerifyEventToRedis then resets the number to -1.
				boolean isRuleEvent = getLocalEventNo() != -1;
				if (isRuleEvent) {
					setVerifyEventToRedis(devSn, logContent);
				}
				// Zone, occupancy and DMR data use the zone values from the last pin's reader
				// lookup.
				if (openDoor) {
					accZonePersonBiz.updatePersonInsideData(fromZoneCode,
							toZoneCode, fromZone, toZone, pinArray,
							readerDetailJson, cardNo);
					accOccupancyBiz.personOccupancyLinkage(toZonePersonList, fromZonePersonList, toZone, fromZone);
					accDmrBiz.delDmrValid(pinArray, fromZone);
					accDmrBiz.setDmrInfo(toZone, pinArray);
					// The command names the door and its lock delay, for example door "2" with
					// delay 5 gives CONTROL DEVICE 1 2 1 5.
					int lockDelay = accDoor.getLockDelay().shortValue();
					String cmdContent = String.format(
							"CONTROL DEVICE 1 %s 1 %s", doorNo, lockDelay);
					retJson = createRetCmdJson(logContent, cmdContent, true);
				} else {
					// Event 510 is logged only when no check supplied a more specific event.
					if (!isRuleEvent) {
						setLocalEventNo(510);
						setVerifyEventToRedis(devSn, logContent);
					}
					retJson = createRetCmdJson(logContent, null, false);
				}
			}
		} else {
			logger.info("------device is null or not in the redis----");
		}
		logger.debug("Background verification returns Json info:\n" + retJson);
		return retJson;
	}
	

	@Override
	public String globalVerifyComparison(String fpTemplate) {
		return BaseBioVerifyUtil.comparison(fpTemplate);
	}

	/**
	 * Builds the reply text as the AUTH line, then the log, then the command on its own line,
	 * ended by a blank line; a success with log "a" and command "c" gives AUTH=SUCCESS, a, c, each
	 * followed by CRLF, plus one more CRLF.
	 */
	private JSONObject createRetCmdJson(String logContent, String cmdContent,
			boolean isSuccess) throws Exception {
		JSONObject retCmdJson = new JSONObject();
		String retCmdContent = "";
		if (isSuccess) {
			retCmdContent += "AUTH=SUCCESS\r\n";
		} else {
			retCmdContent += "AUTH=FAILED\r\n";
		}
		if (logContent != null && !"".equals(logContent)) {
			retCmdContent += logContent;
		}
		if (cmdContent != null && !"".equals(cmdContent)) {
			retCmdContent += ("\r\n" + cmdContent);
		}
		retCmdContent += "\r\n\r\n";
		retCmdJson.put("retValue", retCmdContent);
		return retCmdJson;
	}

	private void setVerifyEventToRedis(String devSn, String logContent)
			throws Exception {
		// The queue name works out to RT_LOGS_ACC_0 and is added to the queue-name set so readers
		// of that set can find it.
		String rtQueneName = "RT_LOGS_" + "acc".toUpperCase() + "_0";
		AccRedisUtil.sadd("ACC_RTLOG_QUENE_NAME_SET", rtQueneName);
		// 将日志放入redis队列
		JSONObject rtLogJson = new JSONObject();
		// The device's event code is swapped for the thread's event number; this must happen
		// before the number is reset below.
		logContent = logContent.replaceAll("event=\\d+", "event=" + getLocalEventNo());
		logContent += "\tbackgroundverify=true";
		rtLogJson.put(devSn, logContent);
		AccRedisUtil.rpush(rtQueneName, rtLogJson.toString());
		// Resetting matters because threads are reused, and a stale number would be logged with a
		// later request.
		setLocalEventNo(-1);
	}

	private List<Integer> getReaderIdByParams(Short inoutStatus, String doorNo,
			int devId) {
		return accReaderBiz.getReaderIdByParams(inoutStatus, doorNo, devId);
	}

	/**
	 * Trims the log and splits it on tabs into key=value pairs, splitting each only at the first
	 * "=" so values may contain "="; a field without "=" throws, and a repeated key keeps its last
	 * value.
	 */
	private Map<String, String> getFieldMap(String content) {
		String logStrArray[] = content.trim().split("\t");
		Map<String, String> fieldMap = new HashMap<String, String>();
		String tempFieldStr[] = null;
		for (String fieldStr : logStrArray) {
			tempFieldStr = fieldStr.split("=", 2);
			fieldMap.put(tempFieldStr[0], tempFieldStr[1]);
		}
		return fieldMap;
	}
	
	/**
	 * Does nothing for a device without doors. Otherwise it drops the doors' interlock data and
	 * each reader's detail and GAPB keys, and removes each reader id from every stored route.
	 */
	@Override
	public void delAdvanceDataFromCache(AccDevice dev) {
		List<AccDoor> doorList = dev.getDoorList();
		if (doorList.size() > 0) {
			// delete interlock
			accGlobalInterlockBiz.delRedisInterlock(doorList);
			// delete the route
			Map<String, String> routeMap = AccRedisUtil.hgetAll("ROUTE");
			String[] routeArray = null;
			List<AccReader> readerList  = accReaderBiz.findIn("door.device.id",  BllCommonUtil.strToIntegerArray(dev.getId().toString()));
			for (AccReader reader : readerList) {
				// delete reader data
				AccRedisUtil.del(String.format("READER_%s_DETAIL", reader.getId()));
				AccRedisUtil.del(String.format("GAPB_READER_%s", reader.getId()));
				for (String routeId : routeMap.keySet()) {
					String route = routeMap.get(routeId);
					// Only the first occurrence of the reader id is removed from each route's
					// comma-separated list.
					routeArray = (String[])ArrayUtils.removeElement(route.split(","), String.valueOf(reader.getId()));
					// ArrayUtils.toString gives a form like {3, 9}, so stripping braces and spaces
					// turns route 3,7,9 without reader 7 into 3,9.
					routeMap.put(routeId, ArrayUtils.toString(routeArray).replace("{", "").replace("}", "").replace(" ", ""));
				}
			}
			// The updated routes are written back, and the ROUTE hash is deleted when it held no
			// entries.
			if (routeMap != null && routeMap.size() > 0) {
				// update route to redis
				AccRedisUtil.hmset("ROUTE", routeMap);
			} else {
				AccRedisUtil.del("ROUTE");
			}
		}
	}

	/**
	 * Returns true only when the reader has bound video channels and a global linkage output for
	 * the door carries a CAPTURE video action; 223 is passed to both the store and the linkage
	 * check.
	 */
	private boolean checkBackgroundPersonVerify(int readerId, int doorId,
			String pin, Date eventTime) throws Exception {
		boolean isVidLinkage = false;
		if (vidChannel2EntityBiz.getBindChannels(Integer.toString(readerId),
				AccReader.class.getSimpleName()).size() > 0) {
			AccGlobalLinkageStore.AccGlink accGlink = accGlobalLinkageStore.getAccGlink(doorId,
					AccDoor.class.getSimpleName(),
					223);
			List<AccGLinkOutInfo> linkageArray = new ArrayList<AccGLinkOutInfo>();
			if (accGlink.linkIsNotEmpty()) {
				Set<String> linkIdSet = accGlink.getSet();
				for (String linkIdKey : linkIdSet) {
					if (accGlobalLinkageStore.existGlink(linkIdKey)) {
						// Each matching link replaces linkageArray, so only the outputs of the
						// last existing link are examined below.
						linkageArray = accGlobalLinkageBiz
								.judgeGlobalLinkage(linkIdKey, pin, eventTime,
										223);
					}
				}
			}
			for (AccGLinkOutInfo accGLinkOutInfo : linkageArray) {
				for (AccGlobalLinkageVid vid : accGLinkOutInfo.getVidList()) {
					if (AccConstUtil.CAPTURE == vid.getActionType()) {
						isVidLinkage = true;
					}
				}
			}
		}
		return isVidLinkage;
	}
	
	/**
	 * Returns -1 when this thread has no event number set.
	 */
	public static int getLocalEventNo() {
		return localEventNo.get() == null ? -1 : localEventNo.get();
	}
	
	public static void setLocalEventNo(int eventNo) {
		localEventNo.set(eventNo);
	}
}
