/*
 * Turns access-control device event logs into AccTransaction records and hands them to storage,
 * live displays and other modules. The live path, handleRTLog, parses tab-separated key=value
 * lines per device serial and resolves the event name, person, event point and reader. It builds a
 * dedup key, pushes each record to monitor clients, the panel-board websocket, global linkage,
 * mail and other modules, and finally queues the batch through AccRedisHandle. Two scheduled
 * handlers later move those queued records into the database and retry single failed records. The
 * pull and upload paths build field maps keyed the same way, plus a "minTimestamp" entry that
 * insertTransRecord uses to drop rows already stored before a batch insert. lastRtLogMap keeps the
 * newest record per device, so a later linkage-control event can borrow its person and reader
 * fields.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccAuxInBiz;
import com.zk.acc.biz.IAccAuxOutBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceEventBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccDeviceVerifyModeBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccGlobalLinkageBiz;
import com.zk.acc.biz.IAccLinkageBiz;
import com.zk.acc.biz.IAccLinkageTriggerBiz;
import com.zk.acc.biz.IAccRTMonitorBiz;
import com.zk.acc.biz.IAccReaderBiz;
import com.zk.acc.biz.IAccReaderZoneBiz;
import com.zk.acc.biz.IAccTransactionBiz;
import com.zk.acc.dao.IAccTransactionDao;
import com.zk.acc.entity.AccAuxIn;
import com.zk.acc.entity.AccAuxOut;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDeviceEvent;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccLinkageTrigger;
import com.zk.acc.entity.AccReader;
import com.zk.acc.entity.AccTransaction;
import com.zk.acc.innerinvoke.AccIvideoInnerInvokeAbstract;
import com.zk.acc.util.AccConstUtil;
import com.zk.acc.util.AccDataUtil;
import com.zk.acc.util.AccMonitorUtil;
import com.zk.acc.util.AccRedisHandle;
import com.zk.acc.util.AccRedisUtil;
import com.zk.acc.util.AccTransactionUtil;
import com.zk.auth.util.AuthOperateUtil;
import com.zk.base.biz.IBaseMailBiz;
import com.zk.base.entity.BaseMail;
import com.zk.base.util.BaseConstUtil;
import com.zk.base.util.BaseTimeUtil;
import com.zk.base.util.InvokeUtil;
import com.zk.base.util.JSONObjectUtil;
import com.zk.base.web.BaseWebSocket;
import com.zk.bll.biz.impl.TransactionBiz;
import com.zk.bll.util.BllDataUtil;
import com.zk.common.dao.generic.support.Page;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.ConstUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.GsonUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.pers.util.PersPersonUtil;

import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.hibernate.exception.ConstraintViolationException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.stereotype.Service;

@Service
public class AccTransactionBiz extends TransactionBiz<AccTransaction, IAccTransactionDao> implements IAccTransactionBiz {
	private static Logger logger = Logger.getLogger(AccTransactionBiz.class);

	@Autowired
	private IAccGlobalLinkageBiz accGlobalLinkageBiz;

	@Autowired
	private IAccRTMonitorBiz accRTMonitorBiz;
	@Autowired
	private IAccLinkageBiz accLinkageBiz;
	@Autowired
	private IBaseMailBiz baseMailBiz;
	@Autowired
	private IAccReaderBiz accReaderBiz;
	@Autowired
	private IAccDoorBiz accDoorBiz;
	@Autowired
	private IAccAuxInBiz accAuxInBiz;
	@Autowired
	private IAccAuxOutBiz accAuxOutBiz;
	@Autowired
	private IAccLinkageTriggerBiz accLinkageTriggerBiz;
	@Autowired
	private IAccDeviceBiz accDeviceBiz;
	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;
	@Autowired
	private IAccDeviceVerifyModeBiz accDeviceVerifyModeBiz;
	@Autowired
	private IAccDeviceEventBiz accDeviceEventBiz;
	@Autowired
	private IAccReaderZoneBiz accReaderZoneBiz;

	/**
	 * Receives every record from sendDataToThird, whatever its event number or module settings.
	 */
	@Autowired
	private AccIvideoInnerInvokeAbstract accIvideoInnerInvoke;

	/**
	 * Keyed by device serial and overwritten by each record handleRTLog builds for that device,
	 * linkage-control records included. Nothing in this class removes entries, so a device's last
	 * record stays here for the life of the service bean.
	 */
	private Map<String, AccTransaction> lastRtLogMap = new ConcurrentHashMap<String, AccTransaction>();
	
	/**
	 * Starts from the device's own event-number-to-name map and then adds every ACC_ADVANCE_VALID
	 * entry under its number as a string, so an advanced entry replaces a device entry with the
	 * same number. Any exception is only logged. The caller then gets whatever the object held at
	 * that point, which is the empty object created first if the device lookup itself threw.
	 */
	@Override
	public JSONObject getAllEvent(String devSn) {
		JSONObject devEvent = new JSONObject();
		try {
			devEvent = accDeviceBiz.getDevEvent(devSn);
			Map<Integer, String> advancedValidEventNoMap = AccConstUtil.ACC_ADVANCE_VALID;
			for (int key : advancedValidEventNoMap.keySet()) {
				String value = advancedValidEventNoMap.get(key);
				devEvent.put(key + "", value);
			}
		} catch (Exception e) {
			logger.error("exception", e);
		}
		return devEvent;
	}

	/**
	 * rtLogs maps a device serial to a block of CRLF-separated log lines. Each non-blank line
	 * becomes one AccTransaction, and all devices in one call share a single accLogList. An
	 * exception on any line is logged and rethrown. The batch is then never handed to
	 * AccRedisHandle, but websocket pushes, mails and module calls already made for earlier lines
	 * stay done.
	 */
	@Override
	public void handleRTLog(JSONObject rtLogs) throws Exception {
		List<AccTransaction> accLogList = new ArrayList<AccTransaction>();
		Iterator<String> logKeys = rtLogs.keys();
		try {
			while (logKeys.hasNext()) {
				String devSn = logKeys.next();

				// A serial with no device details skips its whole block silently.
				JSONObject detailDevInfo = accDeviceBiz.getDetailDevSn(devSn);
				if (detailDevInfo != null) {

					// Log-id support is on only when LogIDFunOn holds the string "1". If the key
					// is absent the flag stays false, and a non-string value such as the number 1
					// also fails the equals check.
					JSONObject devFunOpts = accDeviceOptionBiz.getDevExtendOption(devSn);
					JSONObject devEvent = getAllEvent(devSn);
					int devId = detailDevInfo.getInt("id");
					boolean isSuportLogId = false;
					if (devFunOpts.has("LogIDFunOn")) {
						isSuportLogId = "1".equals(devFunOpts.get("LogIDFunOn")) ? true : false;
					}

					// trim removes a trailing CRLF before the split; empty pieces that remain are
					// skipped by the isNotEmpty check below.
					String[] logsStrArray = rtLogs.getString(devSn).trim().split("\r\n");
					// This flag, read from entry 7 of the device's function list, decides whether
					// card numbers and link ids from the log are run through
					// PersPersonUtil.convertCardNo with the arguments 16 and 10 before use.
					boolean isMultiCard = (accDeviceOptionBiz.getAccSupportFunListVal(devFunOpts, 7));
					for (String log : logsStrArray) {
						if (StringUtils.isNotEmpty(log)) {
							AccTransaction accTransaction = new AccTransaction();
							accTransaction.setAreaName(detailDevInfo.has("areaName") ? detailDevInfo.getString("areaName") : "");
							accTransaction.setDevId(detailDevInfo.getInt("id"));
							accTransaction.setDevSn(devSn);
							accTransaction.setDevAlias(detailDevInfo.getString("alias"));

							// The map keys are the raw field names as the device sent them, such
							// as time, event, pin, cardno, verifytype, eventaddr and inoutstatus.
							Map<String, String> fieldMap = getFieldMap(log);
							String logTime = fieldMap.get("time");
							// The time field must match yyyy-MM-dd HH:mm:ss exactly. A
							// ParseException escapes and aborts the whole call, as described
							// above. A new formatter is made per line because SimpleDateFormat is
							// not thread-safe.
							Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.parse(logTime);

							accTransaction.setEventTime(new Timestamp(date.getTime()));
							accTransaction.setCreateTime(new Timestamp(new Date().getTime()));
							// An empty event field becomes -1. A line with no event key at all
							// reaches Short.parseShort(null), which throws NumberFormatException.
							short eventNo = !"".equals(fieldMap.get("event")) ? Short.parseShort(fieldMap.get("event"))
									: (short) -1;
									accTransaction.setEventName(getEventNameByEventNo(devEvent, eventNo));
									accTransaction.setEventNo(eventNo);
									String verifyModeNo = fieldMap.get("verifytype");
									// The device sends "0" for a missing pin or card; both become
									// empty strings here so later checks can test for emptiness.
									String pin = !"0".equals(fieldMap.get("pin")) ? fieldMap.get("pin") : "";
									String cardNo = "";
									if (fieldMap.containsKey("cardno")) {
										cardNo = !"0".equals(fieldMap.get("cardno")) ? fieldMap.get("cardno") : "";
										cardNo = isMultiCard && StringUtils.isNotBlank(cardNo)
												? PersPersonUtil.convertCardNo(cardNo, 16, 10) : cardNo;
									}
									// Without a linkid field, linkId keeps FUNCTION_UNSUPPORT, and
									// getEventTypeDataRT and linkageOperate then fall back to the
									// card number as the linkage index.
									int linkId = AccConstUtil.FUNCTION_UNSUPPORT;
									if (fieldMap.containsKey("linkid")) {
										String linkIdStr = fieldMap.get("linkid");
										linkIdStr = isMultiCard && StringUtils.isNotBlank(linkIdStr)
												? PersPersonUtil.convertCardNo(linkIdStr, 16, 10) : linkIdStr;
										// Integer.valueOf throws on an empty linkid value, which
										// aborts the call.
										linkId = Integer.valueOf(linkIdStr);
									}
									// The trigger event comes from linkevent when present,
									// otherwise from verifytype. A line lacking verifytype fails
									// here, and it would fail again at parseShort further down.
									int linkEvent = fieldMap.containsKey("linkevent")
											? Integer.valueOf(fieldMap.get("linkevent"))
													: Integer.valueOf(fieldMap.get("verifytype"));
											// Only linkage-control records carry a trigger
											// condition. It also forms the last part of the dedup
											// key.
											if (eventNo == AccConstUtil.EVENT_LINKCONTROL) {
												accTransaction.setTriggerCond((short) linkEvent);
											}

											int alarmType = fieldMap.containsKey("alarmtype")
													? Integer.valueOf(fieldMap.get("alarmtype"))
															: AccConstUtil.FUNCTION_UNSUPPORT;

															// The returned map always holds eventPointType,
															// description, verifyModeNo, verifyModeName and
															// linkIndex. Person keys such as name, pin, cardNo
															// and email are present only for door events that go
															// through the person branch.
															Map<String, Object> dataMap = getEventTypeDataRT(devSn, devId, eventNo, verifyModeNo,
																	pin, cardNo, linkId, linkEvent, alarmType);

															String deptName = dataMap.containsKey("deptName") ? dataMap.get("deptName").toString()
																	: "";
															// This replaces the card number parsed above. Aux,
															// linkage-control and cancel-alarm events put no
															// cardNo in dataMap, so their records are stored
															// with an empty card.
															cardNo = dataMap.containsKey("cardNo") ? dataMap.get("cardNo").toString() : "";
															int eventPointType = dataMap.containsKey("eventPointType")
																	? (Integer) dataMap.get("eventPointType") : AccConstUtil.EVENT_POINT_TYPE_NONE;
																	String description = dataMap.containsKey("description")
																			? dataMap.get("description").toString() : "";
																	verifyModeNo = dataMap.containsKey("verifyModeNo") ? dataMap.get("verifyModeNo").toString()
																			: verifyModeNo;
																	// When no name comes back, the label is
																	// ConstUtil.VERIFY_MODE_UNDEFINED followed by the
																	// number in angle brackets, for example the constant
																	// plus "<3>" for mode 3.
																	String verifyModeName = dataMap.containsKey("verifyModeName")
																			? dataMap.get("verifyModeName").toString()
																					: ConstUtil.VERIFY_MODE_UNDEFINED + "<" + verifyModeNo + ">";

																			accTransaction.setName(dataMap.containsKey("name") ? dataMap.get("name").toString() : "");
																			accTransaction
																			.setLastName(dataMap.containsKey("lastName") ? dataMap.get("lastName").toString()
																					: "");
																			accTransaction.setPin(dataMap.containsKey("pin") ? dataMap.get("pin").toString() : "");
																			accTransaction.setCardNo(cardNo);
																			accTransaction.setDeptName(deptName);
																			// For linkage-control and cancel-alarm events this
																			// is the VERIFY_MODE_OTHERS value substituted by
																			// getEventTypeDataRT, not the device's verifytype.
																			accTransaction.setVerifyModeNo(Short.parseShort((verifyModeNo)));
																			accTransaction.setVerifyModeName(verifyModeName);
																			accTransaction.setDescription(description);

																			// A missing eventaddr gives -1, which
																			// getEventPointInfo treats as a door number (-1 /
																			// 100 is 0) and so finds no door.
																			int eventAddr = fieldMap.containsKey("eventaddr")
																					? Integer.parseInt(fieldMap.get("eventaddr")) : -1;
																					// When no matching door, reader or aux point is
																					// found, the id is EVENT_POINT_TYPE_NONE and the
																					// name is empty; parseInt below relies on the id
																					// always being present as a string.
																					Map<String, String> eventPointMap = getEventPointInfo(devId, eventPointType, eventAddr);
																					int eventPointId = Integer.parseInt(eventPointMap.get("eventPointId"));
																					String eventPointName = eventPointMap.get("eventPointName");

																					accTransaction.setEventPointType((short) eventPointType);
																					accTransaction.setEventPointId(eventPointId);
																					accTransaction.setEventPointName(eventPointName);
																					// The reader name and zone are looked up by device,
																					// door number (eventAddr) and in/out state. Records
																					// without inoutstatus keep a null reader state,
																					// which appears as "null" in the dedup key.
																					if (fieldMap.containsKey("inoutstatus")) {
																						short state = Short.parseShort(fieldMap.get("inoutstatus"));
																						accTransaction.setReaderState(state);
																						accTransaction.setReaderName(getReaderName(devId, (short) eventAddr, state));
																						accTransaction.setAccZone(
																								accReaderZoneBiz.getZoneNameByReaderId(devId, (short) eventAddr, state));
																					}

																					// The log index is kept only when the device
																					// supports log ids and the line carries an index;
																					// otherwise -1 is stored as the log id.
																					int index = getIndex(fieldMap, isSuportLogId);

																					// The key is built before linkageOperate runs, so it
																					// reflects this record's own values rather than the
																					// fields later borrowed from the previous record.
																					String uniqueKey = getUniqueKey(accTransaction, devSn, eventNo, logTime,
																							dataMap.get("linkIndex").toString(), isSuportLogId, index);

																					accTransaction.setLogId(index);
																					accTransaction.setUniqueKey(uniqueKey);

																					// linkageOperate returns either this object, changed
																					// in place, or, if the linkage step failed, a clone
																					// taken before any change. The reassignment is
																					// needed to pick up that clone.
																					if (eventNo == AccConstUtil.EVENT_LINKCONTROL) {
																						accTransaction = linkageOperate(accTransaction, fieldMap, devId, linkId);
																					} else {

																						// The camera path is derived from the log time and
																						// pin. The IPC linkage check below may overwrite it
																						// when both options apply.
																						if (accDeviceOptionBiz.isSupportFun(accTransaction.getDevSn(),
																								"CameraOpen")) {
																							accTransaction.setVidLinkageHandle(getAttPhoto(devSn, logTime, pin));
																						}

																						// Events in LINKAGE_TRIGGER_FILTER never get the
																						// linkage photo path. Others get it only when
																						// IPCLinkFunOn is supported and a linkage trigger
																						// exists for this device id and event number.
																						if (!AccConstUtil.LINKAGE_TRIGGER_FILTER.contains(Integer.parseInt(accTransaction
																								.getEventNo() + "")) && accDeviceOptionBiz.isSupportFun(
																										accTransaction.getDevSn(), "IPCLinkFunOn")) {
																							AccLinkageTrigger accLinkageTrigger = (AccLinkageTrigger) accLinkageTriggerBiz.findUniqueByProperties(
																									new String[] { "linkage.device.id", "triggerCond" },
																									new Object[] { accTransaction.getDevId(), accTransaction.getEventNo() });
																							if (Validator.isNotNull(accLinkageTrigger)) {
																								accTransaction.setVidLinkageHandle(
																										AccDataUtil.getAccTransactionPhotoPath(accTransaction));
																							}
																						}
																					}
																					// This is stored before the 44/223 filter below, so
																					// those events also become the device's last record
																					// for the next linkage-control event.
																					lastRtLogMap.put(accTransaction.getDevSn(), accTransaction);
																					// 实时事件推送到前台
																					if (eventNo != 44 && eventNo != 223) {
																						// Events 44 and 223 skip the list, the monitor push
																						// and the panel board. They still run through global
																						// linkage, mail and sendDataToThird, and
																						// buildGLinkageRecord may still add records to the
																						// list.
																						accLogList.add(accTransaction);
																						accRTMonitorBiz.addRTEventToClient(accTransaction, "acc");
																						sendDataToPanelBoard(accTransaction);
																					}

																					// 全局联动
																					Map<String, String> retMap = accGlobalLinkageBiz.globalLinkage(eventPointId,
																							eventPointType, Integer.parseInt(eventNo + ""), accTransaction);
																					// The flag is compared as the string "true".
																					// buildGLinkageRecord returns the list to use from
																					// then on, so its result must replace accLogList.
																					if ("true".equals(retMap.get("triggerGlobalLinkage"))) {
																						accLogList = AccTransactionUtil.buildGLinkageRecord(accTransaction, retMap,
																								accLogList);
																					}

																					// Mail goes out only when the raw pin is not blank,
																					// the person has an email and isSendEmail is "true".
																					// Both email keys are set only by the person branch
																					// of getEventTypeDataRT.
																					if (null != pin && !"".equals(pin.trim())) {
																						if (Validator.isNotNull(dataMap.get("email"))) {
																							if (dataMap.get("isSendEmail").equals("true")) {
																								// 推送邮件
																								sendMail(accTransaction, dataMap, logTime);
																							}
																						}
																					}
																					// This runs for every parsed line, whether or not it
																					// was pushed to the monitor.
																					sendDataToThird(accTransaction, log, devSn);
						}
					}
				}
			}

			// One call queues every record from all devices in this payload, and it is reached
			// only if no line threw.
			AccRedisHandle.putAccTransactions(accLogList);

		} catch (Exception e) {
			logger.error("acc deal with event error", e);
			throw e;
		}

	}

	/**
	 * Builds the camera photo path from the log time with '-', ':' and spaces removed. For
	 * example, a time of yyyy-MM-dd HH:mm:ss with pin "12" on device SN1 gives
	 * event/photo/SN1/yyyyMMddHHmmss-12.jpg; without a pin the "-12" part is left out.
	 */
	private String getAttPhoto(String devSn, String logTime, String pin) {
		String photoName = logTime.replace("-", "").replace(":", "").replace(" ", "");
		if (Validator.isNotNull(pin)) {
			photoName = photoName + "-" + pin + ".jpg";
		} else {
			photoName = photoName + ".jpg";
		}
		return "event/photo/" + devSn + "/" + photoName;
	}

	/**
	 * Splits one trimmed log line on tabs, then each field on its first '='. For example,
	 * "pin=12\tevent=0" gives {pin=12, event=0}, and "a=b=c" keeps "b=c" as the value. A field
	 * without '=' makes tempFieldStr one element long and throws ArrayIndexOutOfBoundsException. A
	 * repeated key keeps its last value.
	 */
	private Map<String, String> getFieldMap(String log) {
		Map<String, String> fieldMap = new HashMap<String, String>();
		String[] tempLogStrArray = log.trim().split("\t");
		String[] tempFieldStr = null;
		for (String fieldStr : tempLogStrArray) {
			tempFieldStr = fieldStr.split("=", 2);
			fieldMap.put(tempFieldStr[0], tempFieldStr[1]);
		}
		return fieldMap;
	}

	/**
	 * A number missing from devEvent makes getString throw, and the name falls back to
	 * EVENT_NO_UNDEFINED followed by the number in angle brackets. For example, an event number of
	 * -1 gives the constant plus "<-1>".
	 */
	private String getEventNameByEventNo(JSONObject devEvent, short eventNo) {
		String eventName = "";
		try {
			eventName = devEvent.getString(eventNo + "");
		} catch (Exception e) {
			eventName = AccConstUtil.EVENT_NO_UNDEFINED + "<" + eventNo + ">";
		}
		return eventName;
	}

	/**
	 * State 2 returns the translated label for common_reader_state_2 without a database query.
	 * Other states take the first reader matching state, door number and device. When none
	 * matches, the untranslated placeholder, such as "${common_reader_state_0}", is returned as
	 * is.
	 */
	private String getReaderName(int devId, short eventAddr, short state) {
		String readerName = String.format("${common_reader_state_%s}", state);
		if (state != 2) {
			List<String> readerNameList = accReaderBiz.find(
					"select e.name from AccReader e join e.door door join door.device device where e.readerState=? and door.doorNo=? and device.id=?",
					new Object[] { state, eventAddr, devId });
			if (Validator.isNotNull(readerNameList)) {
				readerName = readerNameList.get(0);
			}
		} else {
			readerName = PageUtil.i18n(readerName);
		}
		return readerName;
	}

	/**
	 * Returns -1 unless log ids are supported and the line has an index field; a non-numeric index
	 * throws NumberFormatException.
	 */
	private int getIndex(Map<String, String> fieldMap, boolean isSuportLogId) {
		int index = -1;

		if (isSuportLogId && fieldMap.containsKey("index")) {
			index = Integer.parseInt(fieldMap.get("index"));
		}
		return index;
	}

	// 生成用于记录去重的唯一键
	private String getUniqueKey(AccTransaction accTransaction, String devSn, short eventNo, String logTime,
			String linkIndex, boolean isSuportLogId, int index) {
		// There are three key forms. With log ids it is serial_index_time, for example "SN1_57_"
		// plus the time. Events in CARD_PERSON_REPEATED_EVENT_FILTER use device, time, event,
		// verify mode, card, point type, point id, reader state, link index and trigger condition,
		// leaving the pin out. All other events add the pin after the verify mode. StringBuffer
		// writes null values as "null". The same field order is used when getDataMapByPull and
		// getTransactionDataMap build keys.
		StringBuffer uniqueKey = new StringBuffer();

		if (isSuportLogId && index >= 0) {
			uniqueKey.append(devSn).append("_").append(index).append("_").append(logTime);
		} else if (AccConstUtil.CARD_PERSON_REPEATED_EVENT_FILTER.contains((int) eventNo)) {
			uniqueKey.append(accTransaction.getDevSn()).append("_").append(logTime).append("_").append(eventNo)
			.append("_").append(accTransaction.getVerifyModeNo()).append("_")
			.append(accTransaction.getCardNo()).append("_")
			.append(accTransaction.getEventPointType()).append("_")
			.append(accTransaction.getEventPointId()).append("_")
			.append(accTransaction.getReaderState()).append("_").append(linkIndex).append("_")
			.append(accTransaction.getTriggerCond() == null ? "" : accTransaction.getTriggerCond());

		} else {
			uniqueKey.append(accTransaction.getDevSn()).append("_").append(logTime).append("_").append(eventNo)
			.append("_").append(accTransaction.getVerifyModeNo()).append("_")
			.append(accTransaction.getPin()).append("_").append(accTransaction.getCardNo()).append("_")
			.append(accTransaction.getEventPointType()).append("_")
			.append(accTransaction.getEventPointId()).append("_")
			.append(accTransaction.getReaderState()).append("_").append(linkIndex).append("_")
			.append(accTransaction.getTriggerCond() == null ? "" : accTransaction.getTriggerCond());

		}

		return uniqueKey.toString();
	}


	/**
	 * The clone is taken before any field is changed, so when a later step throws, the caller gets
	 * an unmodified copy instead of a half-merged record. With no earlier record for the device,
	 * the record is returned unchanged.
	 */
	private AccTransaction linkageOperate(AccTransaction accTransaction, Map<String, String> fieldMap, int devId,
			int linkId) {
		AccTransaction accLinkageLog = null;
		try {
			accLinkageLog = (AccTransaction) BeanUtils.cloneBean(accTransaction);
			AccTransaction lastRtlog = lastRtLogMap.get(accTransaction.getDevSn());

			if (lastRtlog != null) {
				// Person, card, reader and verify-mode fields are copied from the device's
				// previous record, so the linkage record shows who triggered it.
				accTransaction.setDeptName(lastRtlog.getDeptName());
				accTransaction.setName(lastRtlog.getName());
				accTransaction.setLastName(lastRtlog.getLastName());
				accTransaction.setCardNo(lastRtlog.getCardNo());
				accTransaction.setPin(lastRtlog.getPin());
				accTransaction.setReaderName(lastRtlog.getReaderName());
				accTransaction.setVerifyModeName(lastRtlog.getVerifyModeName());
				accTransaction.setReaderState(lastRtlog.getReaderState());

				// Without a linkid field, the raw cardno field is parsed as the linkage index,
				// without the multi-card conversion. A line missing both throws here, and the
				// catch returns the clone.
				int linkIndex = linkId == AccConstUtil.FUNCTION_UNSUPPORT ? Integer.parseInt(fieldMap.get("cardno"))
						: linkId;
				Integer linkageId = accLinkageBiz.getLinkageIdByIndexAndDevId(linkIndex, devId);
				if (linkageId != null) {
					// Runs the extended linkage with both the triggering record and this one. A
					// vidLinkageHandle in the result also brings over the previous record's
					// capture time.
					Map<String, String> retMap = accLinkageBiz.executeExtendLinkage(linkageId, lastRtlog,
							accTransaction);
					accTransaction.setVidDevices(lastRtlog.getVidDevices());
					if (retMap.containsKey("vidLinkageHandle")) {
						accTransaction.setVidLinkageHandle(retMap.get("vidLinkageHandle"));
						accTransaction.setCaptureTime(lastRtlog.getCaptureTime());
					}
				}
			}
		} catch (Exception e) {
			// Only the exception's text is logged, not its stack trace.
			logger.error("--------------linkageOperate error:" + e);
			if (Validator.isNotNull(accLinkageLog)) {
				accTransaction = accLinkageLog;
			}

		}
		return accTransaction;
	}

	/**
	 * Errors are logged and swallowed, so a mail failure never stops handleRTLog. The mail row is
	 * saved with SEND_WAIT status before queueing, because the JSON pushed to the MAIL_QUEUE Redis
	 * list carries the id read from the saved mail.
	 */
	private void sendMail(AccTransaction accTransaction, Map<String, Object> dataMap, String logTime) {
		try {

			String attachments = "";
			// MAIL_CONTENT_FORMAT receives nine values in this order: time, area, device alias,
			// event point, event name, card, name, reader and verify mode. The format must have
			// matching placeholders.
			String content = String.format(AccConstUtil.MAIL_CONTENT_FORMAT, logTime, accTransaction.getAreaName(),
					accTransaction.getDevAlias(), accTransaction.getEventPointName(), accTransaction.getEventName(),
					accTransaction.getCardNo(), accTransaction.getName(), accTransaction.getReaderName(),
					accTransaction.getVerifyModeName());
			String subject = accTransaction.getEventName();

			JSONObject tempJson = new JSONObject();
			tempJson.put("MEDIA_RECEIVER", dataMap.get("email"));
			tempJson.put("MEDIA_SUBJECT", subject);
			tempJson.put("MEDIA_ATTATCHMENTS", attachments);
			tempJson.put("MEDIA_CONTENT", content);
			tempJson.put("MEDIA_SEND_COUNT", 0);

			BaseMail mail = new BaseMail(dataMap.get("email").toString(), subject, content, attachments,
					new Timestamp(System.currentTimeMillis()), null, BaseConstUtil.SEND_WAIT);

			baseMailBiz.save(mail);

			tempJson.put("MEDIA_ID", mail.getId());

			AccRedisUtil.rpush("MAIL_QUEUE", tempJson.toString());

		} catch (Exception e) {
			logger.error("--------------sendMail error:" + e);
		}

	}

	/**
	 * Classifies the event in a fixed order: aux output, aux input, linkage control, cancel alarm,
	 * then everything else as a door event with person details. The sets are checked first, so an
	 * event number in AUXOUT_EVENT or AUXIN_EVENT never reaches the linkage or alarm branches.
	 */
	public Map<String, Object> getEventTypeDataRT(String devSn, int devId, int eventNo, String verifyModeNo, String pin,
			String cardNo, int linkId, int linkEvent, int alarmType) throws Exception {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		int eventPointType = AccConstUtil.EVENT_POINT_TYPE_NONE;
		String description = "";
		String linkIndex = "";

		if (AccConstUtil.AUXOUT_EVENT.contains(eventNo)) {
			eventPointType = AccConstUtil.EVENT_POINT_TYPE_AUX_OUT;
		} else if (AccConstUtil.AUXIN_EVENT.contains(eventNo)) {
			eventPointType = AccConstUtil.EVENT_POINT_TYPE_AUX_IN;
		} else if (eventNo == AccConstUtil.EVENT_LINKCONTROL) {

			// handleRTLog already falls back from linkevent to verifytype, so this only applies
			// when a caller passes FUNCTION_UNSUPPORT. A trigger in AUXIN_EVENT marks an aux-in
			// point; any other trigger marks a door.
			linkEvent = linkEvent == AccConstUtil.FUNCTION_UNSUPPORT ? Integer.valueOf(verifyModeNo) : linkEvent;
			if (AccConstUtil.AUXIN_EVENT.contains(linkEvent)) {
				eventPointType = AccConstUtil.EVENT_POINT_TYPE_AUX_IN;
			} else {
				eventPointType = AccConstUtil.EVENT_POINT_TYPE_DOOR;
			}
			verifyModeNo = AccConstUtil.VERIFY_MODE_OTHERS.toString();

			// Without a link id, the card number is used as the linkage index, and an empty card
			// becomes 0. The same number becomes linkIndex, which feeds the dedup key.
			linkId = linkId == AccConstUtil.FUNCTION_UNSUPPORT ? Integer.valueOf(cardNo.equals("") ? "0" : cardNo)
					: linkId;
			Map<String, String> retMap = accLinkageBiz.getLinkageAction(linkId + "", devId);
			if (retMap.containsKey("description")) {
				description = retMap.get("description");
			}
			linkIndex = String.valueOf(linkId);
		} else if (eventNo == AccConstUtil.CANCEL_ALARM) {
			eventPointType = AccConstUtil.EVENT_POINT_TYPE_DOOR;

			// Without an alarmtype field, the alarm type is taken from the verify mode number.
			// Only types in CANCEL_ALARM_VALUE get a description and have their verify mode
			// replaced.
			alarmType = alarmType == AccConstUtil.FUNCTION_UNSUPPORT ? Integer.valueOf(verifyModeNo) : alarmType;
			if (AccConstUtil.CANCEL_ALARM_VALUE.contains(alarmType)) {
				description = AccConstUtil.CANCEL_ALARM_TYPE.get(alarmType);
				verifyModeNo = AccConstUtil.VERIFY_MODE_OTHERS.toString();
			}

		} else {
			eventPointType = AccConstUtil.EVENT_POINT_TYPE_DOOR;
			dataMap.put("personInfo", true);
			// When the pers.cardHex property is "1", a non-empty card is converted with the
			// arguments 10 and 16 before the person lookup. A pin is looked up by card only when
			// the log had no pin.
			if (!"".equals(cardNo) && PropertiesUtil.getValue("pers.cardHex").equals("1")) {
				cardNo = PersPersonUtil.convertCardNo(cardNo, 10, 16);
			}
			if ("".equals(pin) && !"".equals(cardNo)) {
				pin = getPersonByCardNo(cardNo);
			}

			Map<String, String> personInfoMap = getPersonInfo(pin);
			dataMap.put("pin", pin);
			dataMap.put("cardNo", cardNo);
			dataMap.put("name", personInfoMap.containsKey("name") ? personInfoMap.get("name") : "");
			dataMap.put("lastName", personInfoMap.containsKey("lastName") ? personInfoMap.get("lastName") : "");
			dataMap.put("photoPath", personInfoMap.containsKey("photoPath") ? personInfoMap.get("photoPath") : "");
			dataMap.put("deptName", personInfoMap.containsKey("deptName") ? personInfoMap.get("deptName") : "");
			dataMap.put("pinName", personInfoMap.containsKey("pinName") ? personInfoMap.get("pinName") : "");

			// Email and isSendEmail are stored as returned, possibly null, and handleRTLog checks
			// them before sending mail.
			dataMap.put("email", personInfoMap.get("email"));
			dataMap.put("isSendEmail", personInfoMap.get("isSendEmail"));
		}

		dataMap.put("eventPointType", eventPointType);
		dataMap.put("description", description);

		dataMap.put("verifyModeNo", verifyModeNo);
		dataMap.put("verifyModeName", accDeviceVerifyModeBiz.getVerifyMode(devSn, verifyModeNo));
		dataMap.put("linkIndex", linkIndex);
		return dataMap;
	}

	/**
	 * Each target is guarded by its own module check, but all share one try block. An exception in
	 * the patrol call therefore skips the att and ivideo pushes for that record. The log and devSn
	 * parameters are not read here.
	 */
	public void sendDataToThird(AccTransaction accTransaction, String log, String devSn) {
		try {
			//patrol
			if (AuthOperateUtil.isExistInSystemModule("patrol")) {
				short eventNo = accTransaction.getEventNo();
				if (eventNo != 44 && eventNo != 223
						&& eventNo != AccConstUtil.EVENT_LINKCONTROL) {
					// The patrol bean is called by reflection, so a missing bean or a missing
					// getAccRTLog(AccTransaction) method throws and lands in the catch below.
					ApplicationContext ac = ApplicationContextUtil.getContext();
					Object object = ac.getBean("patrolTransactionBiz");
					if (object != null) {
						Method method = object.getClass().getMethod("getAccRTLog", AccTransaction.class);
						method.invoke(object, accTransaction);
					}
				}
			}
			//att
			if (AuthOperateUtil.isExistInSystemModule("att")) {
				// Attendance gets only records with a pin, and never linkage-control records. The
				// relevant id is the event point id, and the time is the Timestamp's toString
				// form.
				if (StringUtils.isNotBlank(accTransaction.getPin()) && accTransaction.getEventNo().shortValue() != AccConstUtil.EVENT_LINKCONTROL) {
					Map<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("pin", accTransaction.getPin());
					dataMap.put("relevantId", accTransaction.getEventPointId().toString());
					dataMap.put("time", accTransaction.getEventTime().toString());
					dataMap.put("devSn", accTransaction.getDevSn());
					dataMap.put("module", "acc");
					dataMap.put("areaName", accTransaction.getAreaName());
					//接口方式调用
					InvokeUtil.invokeObjMethod("attTransactionBiz", "dataPush", new Class[] { Map.class }, new Object[] { dataMap }, true );
				}
			}
			//ivideo
			accIvideoInnerInvoke.pushEvent(accTransaction);
		} catch (Exception e) {
			logger.error("acc transaction send to other module exception", e);
		}
	}

	/**
	 * The person label depends on the record. Event 27 shows the card number. A record with a pin
	 * shows the pin followed by the name in parentheses, for example pin "12", name "Ann" and last
	 * name "Lee" give "12(Ann Lee)", or "12(Ann)" when the language pack is 1. Anything else shows
	 * the device alias. Event level 0 maps to normal, 1 to warning and any other value to alarm.
	 * The JSON is broadcast to every websocket session, and errors are only logged.
	 */
	@Override
	public void sendDataToPanelBoard(AccTransaction accTransaction) {
		try{
			JSONObject retJson = new JSONObject();
			if(accTransaction.getEventNo().shortValue() == 27){
				retJson.put("personName", accTransaction.getCardNo());
			}else if(StringUtils.isNotBlank(accTransaction.getPin())){
				String name = "";
				if (Validator.isNotNull(accTransaction.getName()) || Validator.isNotNull(accTransaction.getLastName())) {
					name = (accTransaction.getName() + (LicenseCheckUtil.getLanguagePack() == 1 ? "" : " " + accTransaction.getLastName())).trim();
					name = "(" + name + ")";
				}
				retJson.put("personName", accTransaction.getPin() + name);
			}else{
				retJson.put("personName", accTransaction.getDevAlias());
			}
			retJson.put("eventPointName", accTransaction.getEventPointName());
			retJson.put("eventName", accTransaction.getEventName());
			retJson.put("status", accTransaction.getEventLevel() == 0?"normal":accTransaction.getEventLevel() == 1?"warning":"alarm");
			retJson.put("eventTime", accTransaction.getEventTime());
			retJson.put("pin", accTransaction.getPin());

			BaseWebSocket.sendAllMsg(retJson.toString());
		}catch(Exception e){
			logger.error("acc transaction send to panel board exception", e);
		}
	}
	/**
	 * 定时任务： 保存门禁记录实时实时数据
	 */
	@Override
	public void saveAccTransactionHandle(){
		// Reads everything queued under ACC_TRANSACTIONS_TO_DB and saves it in one batch. If the
		// batch fails, the whole list is logged, moved into the exception store that
		// saveExceptionTransactionHandle drains one record at a time, and the exception is
		// rethrown.
		List<AccTransaction> accTransactions = AccRedisHandle.getAccTransactions(AccRedisHandle.ACC_TRANSACTIONS_TO_DB);
		if (Validator.isNotNull(accTransactions)) {
			try {
				this.addBatchTransaction(accTransactions);
			} catch (Exception e) {
				logger.info("---------------------batch save accTransaction to DB error---------------key:" + AccRedisHandle.ACC_TRANSACTIONS_TO_DB
						+ "--------valu:" + accTransactions);
				logger.info("-----------------------------------get acctransaction error message:" + e.getMessage());
				AccRedisHandle.putExceptionTransToRedis(accTransactions);
				throw e;
			}
		}
	}
	/**
	 * 定时任务：执行门禁异常记录定时任务
	 */
	@Override
	public void saveExceptionTransactionHandle() {
		// Handles one stored record per call. The failedTimes counter decides retries: a record
		// stored with 1 is tried, and if it fails it is requeued with 2, then 3. A failure at 3
		// raises it to 4, and the record is dropped. A record read with failedTimes of 4 or more
		// is discarded without any attempt.
		JSONObject json = AccRedisHandle.getExceptionTransFromRedis();
		int failedTimes = 1;
		try {
			if (Validator.isNotNull(json)) {
				failedTimes = json.getInt("failedTimes");
				if (failedTimes < 4) {
					AccTransaction trans = (AccTransaction)GsonUtil.fromJson(json.getString("data"), AccTransaction.class);
					this.merge(trans);
					this.flush();
				}
			}
		} catch (ConstraintViolationException | DataIntegrityViolationException e) {
			//重复记录  不做处理
			logger.error("---------------saveExceptionTransactionHandle_ConstraintViolationException");
		} catch (Exception e1) {
			// If json is null, failedTimes stays at its initial 1 and becomes 2, but nothing is
			// requeued because of the null check. A record missing failedTimes also lands here,
			// since getInt throws, and it is requeued with 2.
			failedTimes ++;
			if(Validator.isNotNull(json) && failedTimes < 4){
				try {
					json.put("failedTimes", failedTimes);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				AccRedisHandle.putExceptionTransToRedis(json);
			}
			logger.error("---------------saveExceptionTransactionHandle", e1);
		}
		
		
	}

	/**
	 * Joins nine fields with underscores in a fixed order: card, pin, event number, reader state,
	 * event time, serial, verify mode, event name and event point name. For example, card "", pin
	 * "12" and event "0" start the tag "_12_0_". A missing field makes getString throw
	 * JSONException to the caller.
	 */
	@Override
	public String getTransactionLogTag(JSONObject transactionJson) throws Exception {
		StringBuffer key = new StringBuffer();
		key.append(transactionJson.getString("cardNo")).append("_").append(transactionJson.getString("pin")).append("_") 
				.append(transactionJson.getString("eventNo")).append("_").append(transactionJson.getString("readerState")).append("_")
				.append(transactionJson.getString("eventTime")).append("_").append(transactionJson.getString("sn")).append("_")
				.append(transactionJson.getString("verifyModeNo")).append("_").append(transactionJson.getString("eventName")).append("_")
				.append(transactionJson.getString("eventPointName"));
		return key.toString();
	}

	/**
	 * 通过设备id，事件点号码，事件点类型，获取事件点id，事件点名称
	 * @param devId 设备id
	 * @param eventPointType 事件点类型
	 * @param eventAddr 事件点号码
	 */
	@Override
	public Map<String, String> getEventPointInfo(int devId, int eventPointType, int eventAddr) {
		// For door events, an address of 100 or more names a reader: 203 means reader number 3 on
		// this device (203 % 100), while 3 means door number 3. Negative addresses fall into the
		// door lookup. Any type other than door, aux in and aux out skips the lookup, and an
		// unmatched lookup returns id EVENT_POINT_TYPE_NONE with an empty name. The id is returned
		// as a string.
		Map<String, String> dataMap = new HashMap<String, String>();

		String eventPointName = "";
		int eventPointId = AccConstUtil.EVENT_POINT_TYPE_NONE;

		if (eventPointType == AccConstUtil.EVENT_POINT_TYPE_DOOR) { // 事件发生在Door点
			if (eventAddr / 100 > 0) {
				AccReader accReader = (AccReader) accReaderBiz.findUniqueByProperties(
						new String[] { "readerNo", "door.device.id" },
						new Object[] { (short) (eventAddr % 100), devId });
				if (Validator.isNotNull(accReader)) {
					eventPointName = accReader.getName();
					eventPointId = accReader.getId();
				}
			} else {
				AccDoor accDoor = (AccDoor) accDoorBiz
						.findUniqueByProperties(new String[] { "doorNo", "device.id" }, new Object[]{(short)eventAddr, devId});
				if (Validator.isNotNull(accDoor)) {
					eventPointName = accDoor.getName();
					eventPointId = accDoor.getId();
				}
			}
		} else if (eventPointType == AccConstUtil.EVENT_POINT_TYPE_AUX_IN) {// 事件发生在AUXIN点
			AccAuxIn accAuxIn = (AccAuxIn) accAuxInBiz
					.findUniqueByProperties(new String[] { "auxNo", "device.id" }, new Object[] {(short) eventAddr, devId });
			if (Validator.isNotNull(accAuxIn)) {
				eventPointName = accAuxIn.getName();
				eventPointId = accAuxIn.getId();
			}
		} else if (eventPointType == AccConstUtil.EVENT_POINT_TYPE_AUX_OUT) {// 事件发生在AUXOUT点
			AccAuxOut accAuxOut = (AccAuxOut) accAuxOutBiz
					.findUniqueByProperties(new String[] { "auxNo", "device.id" }, new Object[] {(short) eventAddr, devId });
			if (Validator.isNotNull(accAuxOut)) {
				eventPointName = accAuxOut.getName();
				eventPointId = accAuxOut.getId();
			}
		}

		dataMap.put("eventPointId", String.valueOf(eventPointId));
		dataMap.put("eventPointName", eventPointName);
		return dataMap;
	}

	/**
	 * 批量保存门禁记录
	 * 
	 * @param transDataMap
	 *            记录对象Map
	 * @param dev
	 *            设备
	 * @throws Exception
	 */
	@Override
	public JSONObject insertTransRecord(Map<String, Map<String, String>> transDataMap, AccDevice dev) throws Exception {
		// Expects a "minTimestamp" entry, which the two map builders add. It holds the minimum log
		// index in log-id mode and the minimum event time otherwise. The entry is removed before
		// counting, so count is the number of real records.
		JSONObject retJson = new JSONObject();
		String minFmtDate = transDataMap.get("minTimestamp").get("minTimestamp");

		transDataMap.remove("minTimestamp");
		int count = transDataMap.size();
		retJson.put("count", count);
		List<String> transactionList = null;
		boolean isSuportLogId = accDeviceOptionBiz.isSupportFun(dev.getSn(), "LogIDFunOn");
		// Each key the DAO returns for this serial and minimum that is also a map key is dropped,
		// so already stored records are not inserted again. Log-id maps are keyed
		// serial_index_time, and the other maps use the longer unique key.
		if (isSuportLogId) {
			transactionList = dao.getUniqueBySnAndLogId(dev.getSn(), minFmtDate);
			for (String transLogId : transactionList) {
				if (transDataMap.containsKey(transLogId)) {
					transDataMap.remove(transLogId);
				}
			}
		} else {
			transactionList = dao.getUniqueBySnAndEventTime(dev.getSn(), minFmtDate);

			for (String transUniqueKey : transactionList) {
				if (transDataMap.containsKey(transUniqueKey)) {
					transDataMap.remove(transUniqueKey);
				}
			}
		}

		// "update" counts the dropped duplicates. For example, 10 records with 3 already stored
		// give insert 7 and update 3; nothing is actually updated.
		retJson.put("insert", transDataMap.size());
		retJson.put("update", count - transDataMap.size());

		// fields and getValFields are parallel: column i is filled from map key i. For example,
		// event_no takes "eventtype", log_id takes "index", unique_key takes "unique" and
		// event_time takes "time_second". Changing one array without the other misaligns every
		// column after that point.
		String[] fields = { "pin", "unique_key", "log_id", "card_no", "area_name", "dept_name", "name", "last_name",
				"dev_id", "dev_sn", "dev_alias", "event_no", "event_name", "event_point_id", "event_point_name",
				"event_point_type", "reader_state", "description", "verify_mode_no", "verify_mode_name", "event_time",
				"trigger_cond", "reader_name", "create_time" };

		String[] getValFields = { "pin", "unique", "index", "cardno", "area", "deptName", "name", "lastName", "devId",
				"devSn", "devAlias", "eventtype", "eventName", "eventPointId", "eventPointName", "eventPointType",
				"inoutstate", "description", "verifyModeNo", "verifyModeName", "time_second", "triggercond",
				"readerName", "createTime" };
		batchInsert("acc_transaction", fields, getValFields, transDataMap);

		getValFields = null;
		fields = null;
		return retJson;
	}

	/**
	 * 获取最后一条记录时间之后未在门禁数据表出现的记录
	 * 
	 * @param timeNow
	 *            最后一条记录时间
	 * @param id
	 *            设备ID字符串
	 * @return 门禁交易记录集合
	 */
	@Override
	public List<AccTransaction> getTransationData(String timeNow, String id) {

		return dao.getTransationData(timeNow, id);
	}

	/**
	 * 获取门禁交易数据
	 */
	@Override
	public List<AccTransaction> getAccTransactionByLimit(int count) {
		return dao.getAccTransactionByLimit(count);
	}

	/**
	 * Same classification as getEventTypeDataRT for pulled or uploaded records. The linkage
	 * trigger and cancel-alarm type come straight from verifyModeNo, the linkage index comes from
	 * the card number ("0" when Validator.isNull), and no isSendEmail key is produced. A
	 * non-numeric verifyModeNo throws NumberFormatException in those two branches.
	 */
	public Map<String, Object> getEventTypeData(int eventNo, String verifyModeNo, String pin, String cardNo,
			String devSn, int devId) throws Exception {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		int eventPointType = AccConstUtil.EVENT_POINT_TYPE_NONE;
		String description = "";
		String linkIndex = "";
		if (AccConstUtil.AUXOUT_EVENT.contains(eventNo)) {
			eventPointType = AccConstUtil.EVENT_POINT_TYPE_AUX_OUT;
		} else if (AccConstUtil.AUXIN_EVENT.contains(eventNo)) {
			eventPointType = AccConstUtil.EVENT_POINT_TYPE_AUX_IN;
		} else if (eventNo == AccConstUtil.EVENT_LINKCONTROL) {

			int auxLinkageType = Integer.parseInt(verifyModeNo);
			if (AccConstUtil.AUXIN_EVENT.contains(auxLinkageType)) {
				eventPointType = AccConstUtil.EVENT_POINT_TYPE_AUX_IN;
			} else {
				eventPointType = AccConstUtil.EVENT_POINT_TYPE_DOOR;
			}
			verifyModeNo = AccConstUtil.VERIFY_MODE_OTHERS.toString();

			String linkageId = Validator.isNull(cardNo) ? "0" : cardNo;
			Map<String, String> retMap = accLinkageBiz.getLinkageAction(linkageId, devId);

			if (retMap.containsKey("description")) {
				description = retMap.get("description");
			}
			linkIndex = linkageId;
		} else if (eventNo == AccConstUtil.CANCEL_ALARM) {

			eventPointType = AccConstUtil.EVENT_POINT_TYPE_DOOR;

			int cancelAlarmType = Integer.parseInt(verifyModeNo);
			if (AccConstUtil.CANCEL_ALARM_VALUE.contains(cancelAlarmType)) {
				description = AccConstUtil.CANCEL_ALARM_TYPE.get(Integer.parseInt(verifyModeNo));
				verifyModeNo = AccConstUtil.VERIFY_MODE_OTHERS.toString();
			}

		} else {
			eventPointType = AccConstUtil.EVENT_POINT_TYPE_DOOR;
			dataMap.put("personInfo", true);

			if (!"".equals(cardNo) && PropertiesUtil.getValue("pers.cardHex").equals("1")) {
				cardNo = PersPersonUtil.convertCardNo(cardNo, 10, 16);
			}

			if ("".equals(pin) && !"".equals(cardNo)) {
				pin = getPersonByCardNo(cardNo);
			}

			Map<String, String> personInfoMap = getPersonInfo(pin);
			dataMap.put("pin", pin);
			dataMap.put("cardNo", cardNo);
			dataMap.put("name", personInfoMap.containsKey("name") ? personInfoMap.get("name") : "");
			dataMap.put("lastName", personInfoMap.containsKey("lastName") ? personInfoMap.get("lastName") : "");
			dataMap.put("photoPath", personInfoMap.containsKey("photoPath") ? personInfoMap.get("photoPath") : "");
			dataMap.put("deptName", personInfoMap.containsKey("deptName") ? personInfoMap.get("deptName") : "");
			dataMap.put("pinName", personInfoMap.containsKey("pinName") ? personInfoMap.get("pinName") : "");

			dataMap.put("email", personInfoMap.get("email"));
		}

		dataMap.put("eventPointType", eventPointType);
		dataMap.put("description", description);

		dataMap.put("verifyModeNo", verifyModeNo);
		dataMap.put("verifyModeName", accDeviceVerifyModeBiz.getVerifyMode(devSn, verifyModeNo));
		dataMap.put("linkIndex", linkIndex);
		return dataMap;
	}

	/**
	 * tableData is CSV: the first line holds column names (lowercased here) and each further line
	 * is one record whose values are matched to columns by position. Empty tableData fails at
	 * recordArr[0]. A row with more values than headers throws IndexOutOfBoundsException, and a
	 * value containing a comma shifts every later column.
	 */
	@Override
	public Map<String, Map<String, String>> getDataMapByPull(String tableData, AccDevice dev, String areaName)
			throws Exception {
		Map<String, Map<String, String>> retMap = new HashMap<String, Map<String, String>>();
		String[] recordArr = StringUtils.split(tableData, "\r\n");
		Timestamp minTimestamp = null;
		String minLogId = null;
		List<String> headList = new ArrayList<String>();

		String[] headArray = recordArr[0].split(",");

		for (String head : headArray) {
			headList.add(head.toLowerCase());
		}

		int devId = dev.getId();
		boolean isSuportLogId = accDeviceOptionBiz.isSupportFun(dev.getSn(), "LogIDFunOn");
		String sn = dev.getSn();
		String[] infoArr = null;
		Map<String, String> tempMap = null;
		Map<String, Object> eventPersonMap = null;
		Map<String, String> eventPointMap = null;

		// One creation time is shared by every row of this pull.
		Timestamp currentTime = new Timestamp(System.currentTimeMillis());
		String createTime = EnvironmentUtil.fmtLongDate(currentTime);

		for (int i = 1, len = recordArr.length; i < len; i++) {

			tempMap = new HashMap<String, String>();
			infoArr = recordArr[i].split(",");

			for (int j = 0, innerLen = infoArr.length; j < innerLen; j++) {
				String headStr = headList.get(j);
				if (headStr.equals("time_second")) {
					Timestamp time = AccDataUtil.transformTime(infoArr[j]);
					tempMap.put(headStr, EnvironmentUtil.fmtLongDate(time));

					if (!isSuportLogId) {
						// Without log ids, the tracked minimum is replaced by the row's time
						// whenever BllDataUtil.compareTime(current, row) returns zero or a
						// positive number.
						minTimestamp = minTimestamp == null ? AccDataUtil.transformTime(infoArr[j]) : minTimestamp;
						minTimestamp = BllDataUtil.compareTime(minTimestamp,
								AccDataUtil.transformTime(infoArr[j])) >= 0 ? AccDataUtil.transformTime(infoArr[j])
										: minTimestamp;
					}
				} else if (headStr.equals("pin") || headStr.equals("cardno")) {
					tempMap.put(headStr, infoArr[j].equals("0") ? "" : infoArr[j]);
				} else {
					tempMap.put(headStr, infoArr[j]);
					if (isSuportLogId && headStr.equals("index")) {
						minLogId = minLogId == null ? infoArr[j] : minLogId;
						// Indexes are compared as integers, not strings. For example, minimum "9"
						// and row "10" keep "9".
						minLogId = Integer.parseInt(minLogId) > Integer.parseInt(infoArr[j]) ? infoArr[j] : minLogId;
					}
				}
				headStr = null;
			}
			int eventType = Integer.valueOf(tempMap.get("eventtype"));

			// The verified column supplies the verify mode, and doorid supplies the event address
			// for getEventPointInfo. Rows lacking eventtype or doorid throw NumberFormatException.
			eventPersonMap = getEventTypeData(Integer.parseInt(tempMap.get("eventtype")), tempMap.get("verified"),
					tempMap.get("pin"), tempMap.get("cardno"), dev.getSn(), devId);

			eventPointMap = getEventPointInfo(devId, Integer.parseInt(eventPersonMap.get("eventPointType") + ""),
					Integer.parseInt(tempMap.get("doorid")));

			tempMap.put("verifyModeNo", (String) eventPersonMap.get("verifyModeNo"));
			tempMap.put("verifyModeName", (String) eventPersonMap.get("verifyModeName"));
			tempMap.put("area", areaName);
			tempMap.put("devId", String.valueOf(devId));
			tempMap.put("devSn", sn);
			tempMap.put("devAlias", dev.getAlias());

			tempMap.put("eventPointType",
					eventPersonMap.containsKey("eventPointType") ? eventPersonMap.get("eventPointType").toString() : "");
			tempMap.put("description",
					eventPersonMap.containsKey("description") ? eventPersonMap.get("description").toString() : "");

			tempMap.put("name", eventPersonMap.containsKey("name") ? eventPersonMap.get("name").toString() : "");
			tempMap.put("lastName",
					eventPersonMap.containsKey("lastName") ? eventPersonMap.get("lastName").toString() : "");
			tempMap.put("deptName",
					eventPersonMap.containsKey("deptName") ? eventPersonMap.get("deptName").toString() : "");

			tempMap.put("eventPointId", eventPointMap.get("eventPointId"));
			tempMap.put("eventPointName", eventPointMap.get("eventPointName"));
			tempMap.put("eventName",
					accDeviceEventBiz.getEventName(dev.getSn(), String.valueOf(tempMap.get("eventtype"))));

			tempMap.put("createTime", createTime);
			// For event type "6", the verified value becomes the trigger condition and the card
			// number is blanked, even though getEventTypeData used that card as the linkage index.
			tempMap.put("triggercond", tempMap.get("eventtype").equals("6") ? tempMap.get("verified") : "");
			tempMap.put("cardno", tempMap.get("eventtype").equals("6") ? ""
					: (eventPersonMap.get("cardNo") != null ? eventPersonMap.get("cardNo").toString() : ""));

			if (tempMap.containsKey("inoutstate")) {
				short state = Short.parseShort(tempMap.get("inoutstate"));
				// Unlike getReaderName, the fallback label here is already translated, and the
				// reader lookup expects a single match.
				String readerName = PageUtil.i18n(String.format("${common_reader_state_%s}", state));
				if (state != 2) {
					AccReader accReader = (AccReader) accReaderBiz
							.findUniqueByProperties(
									new String[] { "readerState", "door.doorNo", "door.device.id" },
									new Object[] { state, Short.parseShort(tempMap.get("doorid")), dev.getId() });
					if (Validator.isNotNull(accReader)) {
						readerName = accReader.getName();
					}
				}
				tempMap.put("readerName", readerName);
			}

			StringBuffer keyStrBuf = new StringBuffer();

			// Rows stored without log-id support get log_id -1; the unique key formats match those
			// built in getUniqueKey.
			String index = "-1";
			if (isSuportLogId) {
				index = tempMap.get("index");
				keyStrBuf.append(sn).append("_").append(tempMap.get("index")).append("_").append(tempMap.get("time_second"));
			} else {

				if (AccConstUtil.CARD_PERSON_REPEATED_EVENT_FILTER.contains(eventType)) {
					keyStrBuf.append(tempMap.get("devSn")).append("_").append(tempMap.get("time_second")).append("_")
					.append(tempMap.get("eventtype")).append("_").append(tempMap.get("verifyModeNo"))
					.append("_").append(tempMap.get("cardno")).append("_")
					.append(tempMap.get("eventPointType")).append("_")
					.append(tempMap.get("eventPointId")).append("_").append(tempMap.get("inoutstate"))
					.append("_").append(eventPersonMap.get("linkIndex")).append("_")
					.append(tempMap.get("triggercond"));

				} else {
					keyStrBuf.append(tempMap.get("devSn")).append("_").append(tempMap.get("time_second")).append("_")
					.append(tempMap.get("eventtype")).append("_").append(tempMap.get("verifyModeNo"))
					.append("_").append(tempMap.get("pin")).append("_").append(tempMap.get("cardno"))
					.append("_").append(tempMap.get("eventPointType")).append("_")
					.append(tempMap.get("eventPointId")).append("_")
					.append(tempMap.get("inoutstate")).append("_")
					.append(eventPersonMap.get("linkIndex")).append("_")
					.append(tempMap.get("triggercond"));

				}
			}
			tempMap.put("unique", keyStrBuf.toString());
			tempMap.put("index", index);

			// Rows with equal keys collapse into one entry, and the later row wins.
			retMap.put(keyStrBuf.toString(), tempMap);

			eventPointMap = null;
			tempMap = null;
			keyStrBuf = null;
			eventPersonMap = null;

		}

		// This check cannot be false once recordArr[0] has been read above. With only a header
		// line, the entry holds the string "null".
		if (recordArr.length > 0) {
			Map<String, String> minDateTime = new HashMap<String, String>();
			if (!isSuportLogId) {
				minDateTime.put("minTimestamp", String.valueOf(minTimestamp));
				retMap.put("minTimestamp", minDateTime);
			} else {
				minDateTime.put("minTimestamp", minLogId);
				retMap.put("minTimestamp", minDateTime);
			}
			minDateTime = null;
		}

		return retMap;
	}

	/**
	 * Each CRLF line must contain "transaction " followed by tab-separated key=value fields; a
	 * line without that text throws ArrayIndexOutOfBoundsException. Apart from the field parsing,
	 * the multi-card card conversion and the final size check, the steps match getDataMapByPull.
	 */
	@Override
	public Map<String, Map<String, String>> getTransactionDataMap(String transData, AccDevice dev, String areaName)
			throws Exception {

		Map<String, Map<String, String>> retMap = new HashMap<String, Map<String, String>>();
		Timestamp minTimestamp = null;
		String minLogId = null;
		String[] dataArray = transData.split("\r\n");
		String[] fieldArr = null;
		Map<String, String> fieldMap = null;
		String[] keyValArr = null;
		boolean isSuportLogId = accDeviceOptionBiz.isSupportFun(dev.getSn(), "LogIDFunOn");
        // The same function-list entry 7 as in handleRTLog, looked up here by device id. It
        // decides whether the cardno field is passed through convertCardNo with 16 and 10 before
        // getEventTypeData.
        boolean isMultiCard = (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId().intValue(), 7));

		Timestamp currentTime = new Timestamp(System.currentTimeMillis());
		String createTime = EnvironmentUtil.fmtLongDate(currentTime);
		for (String tempRecord : dataArray) {
			fieldMap = new HashMap<String, String>();
			fieldArr = StringUtils.split(tempRecord.split("transaction ")[1], "\t");

			for (int i = 0, len = fieldArr.length; i < len; i++) {
				// Fields are trimmed and split on the first '=' only. A field with no '=' throws
				// ArrayIndexOutOfBoundsException.
				keyValArr = fieldArr[i].trim().split("=", 2);
				if (keyValArr[0].equals("time_second")) {
					Timestamp time = AccDataUtil.transformTime(keyValArr[1]);
					fieldMap.put("time_second", EnvironmentUtil.fmtLongDate(time));

					if (!isSuportLogId) {
						minTimestamp = minTimestamp == null ? time : minTimestamp;
						minTimestamp = BllDataUtil.compareTime(minTimestamp,
								AccDataUtil.transformTime(keyValArr[1])) >= 0 ? AccDataUtil
										.transformTime(keyValArr[1]) : minTimestamp;
					}
				} else if (keyValArr[0].equals("pin") || keyValArr[0].equals("cardno")) {
					fieldMap.put(keyValArr[0], keyValArr[1].equals("0") ? "" : keyValArr[1]);
				} else {
					fieldMap.put(keyValArr[0], keyValArr[1]);
					if (isSuportLogId && keyValArr[0].equals("index")) {
						minLogId = minLogId == null ? keyValArr[1] : minLogId;
						minLogId = Integer.parseInt(minLogId) > Integer.parseInt(keyValArr[1]) ? keyValArr[1]
								: minLogId;
					}
				}
			}
			int eventType = Integer.valueOf(fieldMap.get("eventtype"));
			String cardno = fieldMap.get("cardno") != null ? fieldMap.get("cardno").toString() : "";
			cardno = isMultiCard && StringUtils.isNotBlank(cardno)? PersPersonUtil.convertCardNo(cardno, 16, 10) : cardno;
			Map<String, Object> eventPersonMap = getEventTypeData(Integer.parseInt(fieldMap.get("eventtype")),
					fieldMap.get("verified"), fieldMap.get("pin"), cardno, dev.getSn(), dev.getId());

			Map<String, String> eventPointMap = getEventPointInfo(dev.getId(),
					Integer.parseInt(eventPersonMap.get("eventPointType") + ""),
					Integer.parseInt(fieldMap.get("doorid")));

			fieldMap.put("verifyModeNo",
					eventPersonMap.containsKey("verifyModeNo") ? eventPersonMap.get("verifyModeNo").toString() : "");
			fieldMap.put("verifyModeName",
					eventPersonMap.containsKey("verifyModeName") ? eventPersonMap.get("verifyModeName").toString() : "");
			fieldMap.put("devId", dev.getId().toString());
			fieldMap.put("devSn", dev.getSn());
			fieldMap.put("devAlias", dev.getAlias());
			fieldMap.put("area", areaName);
			fieldMap.put("eventPointType",
					eventPersonMap.containsKey("eventPointType") ? eventPersonMap.get("eventPointType").toString() : "");
			fieldMap.put("description",
					eventPersonMap.containsKey("description") ? eventPersonMap.get("description").toString() : "");

			fieldMap.put("name", eventPersonMap.containsKey("name") ? eventPersonMap.get("name").toString() : "");
			fieldMap.put("lastName",
					eventPersonMap.containsKey("lastName") ? eventPersonMap.get("lastName").toString() : "");
			fieldMap.put("deptName",
					eventPersonMap.containsKey("deptName") ? eventPersonMap.get("deptName").toString() : "");

			fieldMap.put("eventPointId", eventPointMap.get("eventPointId"));
			fieldMap.put("eventPointName", eventPointMap.get("eventPointName"));

			String eventName = accDeviceEventBiz.getEventName(dev.getSn(), String.valueOf(fieldMap.get("eventtype")));
			fieldMap.put("eventName", eventName);

			fieldMap.put("createTime", createTime);
			fieldMap.put("triggercond", fieldMap.get("eventtype").equals("6") ? fieldMap.get("verified") : "");
			fieldMap.put("cardno", fieldMap.get("eventtype").equals("6") ? ""
					: (eventPersonMap.get("cardNo") != null ? eventPersonMap.get("cardNo").toString() : ""));

			if (fieldMap.containsKey("inoutstate")) {
				short state = Short.parseShort(fieldMap.get("inoutstate"));
				String readerName = PageUtil.i18n(String.format("${common_reader_state_%s}", state));
				if (state != 2) {
					AccReader accReader = (AccReader) accReaderBiz
							.findUniqueByProperties(
									new String[] { "readerState", "door.doorNo", "door.device.id" },
									new Object[] { state, Short.parseShort(fieldMap.get("doorid")), dev.getId() });
					if (Validator.isNotNull(accReader)) {
						readerName = accReader.getName();
					}
				}
				fieldMap.put("readerName", readerName);
			}

			StringBuffer keyStrBuf = new StringBuffer();
			String index = "-1";
			if (isSuportLogId) {
				index = fieldMap.get("index");
				keyStrBuf.append(dev.getSn()).append("_").append(fieldMap.get("index")).append("_").append(fieldMap.get("time_second"));
			} else {
				if (AccConstUtil.CARD_PERSON_REPEATED_EVENT_FILTER.contains(eventType)) {
					keyStrBuf.append(fieldMap.get("devSn")).append("_").append(fieldMap.get("time_second")).append("_")
					.append(fieldMap.get("eventtype")).append("_").append(fieldMap.get("verifyModeNo"))
					.append("_").append(fieldMap.get("cardno")).append("_")
					.append(fieldMap.get("eventPointType")).append("_")
					.append(fieldMap.get("eventPointId")).append("_")
					.append(fieldMap.get("inoutstate")).append("_")
					.append(eventPersonMap.get("linkIndex")).append("_")
					.append(fieldMap.get("triggercond"));
				} else {
					keyStrBuf.append(fieldMap.get("devSn")).append("_").append(fieldMap.get("time_second")).append("_")
					.append(fieldMap.get("eventtype")).append("_").append(fieldMap.get("verifyModeNo"))
					.append("_").append(fieldMap.get("pin")).append("_").append(fieldMap.get("cardno")).append("_")
					.append(fieldMap.get("eventPointType")).append("_")
					.append(fieldMap.get("eventPointId")).append("_")
					.append(fieldMap.get("inoutstate")).append("_")
					.append(eventPersonMap.get("linkIndex")).append("_")
					.append(fieldMap.get("triggercond"));
				}
			}
			fieldMap.put("index", index);
			fieldMap.put("unique", keyStrBuf.toString());
			retMap.put(keyStrBuf.toString(), fieldMap);

			eventPointMap = null;
			fieldMap = null;
			keyStrBuf = null;
			eventPersonMap = null;
			tempRecord = null;
			fieldArr = null;
		}

		// The minimum entry is added only when at least one record was parsed, so
		// insertTransRecord would fail on an empty result from this method.
		if (retMap.size() > 0) {
			Map<String, String> minDateTime = new HashMap<String, String>();
			if (!isSuportLogId) {
				minDateTime.put("minTimestamp", String.valueOf(minTimestamp));
				retMap.put("minTimestamp", minDateTime);
			} else {
				minDateTime.put("minTimestamp", minLogId);
				retMap.put("minTimestamp", minDateTime);
			}
			minDateTime = null;
		}
		return retMap;
	}

	/**
	 * 删除acc_transaction表信息
	 */
	@Override
	public void delTransDataByParam(String connectHql) {
		// Passes the connecting HQL fragment straight to the DAO.
		super.dao.delTransDataByParam(connectHql);

	}

	/**
	 * 获取要导出的HQL语句
	 */
	@Override
	public String getTransDataHqlByParam(String queryConditions, String connectHql) {
		return super.dao.getTransDataHqlByParam(queryConditions, connectHql);
	}

	@Override
	public List<Object[]> getCurrIssueCardNoByReader(String timeNow, String readerIds) {
		return super.dao.getCurrIssueCardNoByReader(timeNow, readerIds);
	}

	@Override
	public List<?> getIssuedCardNo(Object[] obj) {
		return super.dao.getIssuedCardNo(obj);
	}

	/**
	 * 获取门禁最新的事件信息
	 */
	@Override
	public List<?> getTransaction(String eventPointId, String eventPointType) {
		return super.dao.getTransaction(eventPointId, eventPointType);
	}

	/**
	 * 通过门Id获取人员拼接字符串
	 */
	@Override
	public String getPersonHqlByDoorId(int doorId) {
		return super.dao.getPersonHqlByDoorId(doorId);
	}

	@Override
	public void delTransDataByParam(String connectHql, String currentDate) {
		super.dao.delTransDataByParam(connectHql, currentDate);

	}

	@Override
	public List<?> getTransactionTree(String filterField, String connectHql) {
		return super.dao.getTransactionTree(filterField, connectHql);
	}

	@Override
	public List<Object> findByEventTime(Date beginTime, Date endTime) {
		return super.dao.findByEventTime(beginTime, endTime);
	}

	@Override
	public List<Object[]> findByAreaName(Date beginTime, Date endTime) {
		return super.dao.findByAreaName(beginTime, endTime);
	}

	@Override
	public List<Object[]> findByEventType(Date beginTime, Date endTime) {
		return super.dao.findByEventType(beginTime, endTime);
	}

	@Override
	public List<Integer> getAllLogIds(String sn) {
		return super.dao.getAllLogIds(sn);
	}

	/**
	 * 获取门禁事件信息
	 */
	@Override
	public List<AccTransaction> getDoorEventByDoorId(int doorId, Timestamp eventTime, int pageNo, int pageSize) {
		return super.dao.getDoorEventByDoorId(doorId, eventTime, pageNo, pageSize);
	}

	/**
	 * 根据开始时间,结束时间,门名称,页码,页数获取门禁交易信息
	 */
	@Override
	public List<AccTransaction> getReportByfilterParams(Timestamp startTime, Timestamp endTime, String doorName,
			int pageNo, int pageSize) {
		return super.dao.getReportByfilterParams(startTime, endTime, doorName, pageNo, pageSize);
	}

	/**
	 * Only positive log ids count. An empty result or a null maximum gives 0.
	 */
	@Override
	public int getMaxLogId(String sn) {
		String sql = "select MAX(log_id) from acc_transaction where log_id>0 and dev_sn=?";
		List<?> rs = super.dao.findBySQL(sql, new Object[] { sn });
		if (Validator.isNull(rs)) {
			return 0;
		}
		return rs.get(0) == null ? 0 : Integer.valueOf(rs.get(0) + "");
	}

	/**
	 * Only positive log ids count. An empty result or a null minimum gives 0.
	 */
	@Override
	public int getMinLogId(String sn) {
		String sql = "select min(log_id) from acc_transaction where log_id>0 and dev_sn=?";
		List<?> rs = super.dao.findBySQL(sql, new Object[] { sn });
		if (Validator.isNull(rs)) {
			return 0;
		}
		return rs.get(0) == null ? 0 : Integer.valueOf(rs.get(0) + "");
	}

	/**
	 * Counts log ids strictly above index for the serial. index is an int concatenated into the
	 * SQL text, while sn is bound as a parameter.
	 */
	@Override
	public int getLogIdCount(String sn, int index) {
		String sql = "select count(log_id) from acc_transaction where log_id>" + index + " and dev_sn=?";
		List<?> rs = super.dao.findBySQL(sql, new Object[] { sn });
		if (Validator.isNull(rs)) {
			return 0;
		}
		return rs.get(0) == null ? 0 : Integer.valueOf(rs.get(0) + "");
	}

	/**
	 * 获取今天每个时间段的事件
	 */
	@Override
	public List<Integer> getDayEvent() {
		// Builds 24 hourly buckets for today. Each event time returned by findByEventTime, cast to
		// Timestamp, adds one to the bucket of its hour in the JVM's default time zone. For
		// example, three events in hour 8 leave 3 at position 8.
		Date beginTime = BaseTimeUtil.getTodayBeginTime();
		Date endTime = BaseTimeUtil.getTodayEndTime();

		List<Object> listTrans = findByEventTime(beginTime, endTime);
		List<Integer> todayEvent = new ArrayList<Integer>();
		for (int i = 0; i < 24; i++) {
			todayEvent.add(0);
		}
		for (Object trans : listTrans) {
			Timestamp time = (Timestamp) trans;
			todayEvent.set(time.getHours(), todayEvent.get(time.getHours()) + 1);
		}

		return todayEvent;
	}

	@Override
	public List<Object[]> getAlarmEvent(Integer count) {
		return super.dao.getAlarmEvent(count);
	}

	/**
	 * HQL paged query for one device, newest event first.
	 */
	@Override
	public Page getAccTransactionsBySn(String deviceSn, Integer pageNo, Integer pageSize) {
		return dao.pagedQuery("from AccTransaction where devSn=? order by eventTime desc", pageNo, pageSize, new Object[] { deviceSn });
	}
	
	@Override
	public Page getAccTransactionsByPin(String pin, Integer pageNo, Integer pageSize) {
		// HQL paged query for one pin, newest event first.
		return dao.pagedQuery("from AccTransaction where pin=? order by eventTime desc", pageNo, pageSize, new Object[] { pin });
	}
	
	@Override
	public List<JSONObject> getTransactionJsonList(Timestamp startTime, Timestamp endTime, Integer doorId, Integer pageNo, Integer pageSize) {
 		// Each record is serialised with Gson and then given a "doorId" equal to its event point
 		// id.
 		List<AccTransaction> accTransactions = dao.getReportByDoorId(startTime, endTime, doorId, pageNo, pageSize);
 		List<JSONObject> jsonObjects = new ArrayList<JSONObject>();
 		JSONObject json = null;
 		for (AccTransaction accTransaction : accTransactions) {
 			json = JSONObjectUtil.createJSONObject(GsonUtil.toJson(accTransaction));
 			JSONObjectUtil.setToJson(json, "doorId", accTransaction.getEventPointId());
 			jsonObjects.add(json);
		}
		return jsonObjects;
	}
	
	/**
	 * The person label follows the panel-board rules, except that names are trimmed and empty
	 * parentheses are never added. The status level comes from the device event matching this
	 * event number and device id, or from the event number alone when the record has no device id.
	 * Any exception is wrapped in a RuntimeException.
	 */
	@Override
	public JSONArray getTopEvent() {
		try {
			JSONArray jsonArray = new JSONArray();
			List<AccTransaction> accTransactionList = this.dao.getTopEvent();
			for (AccTransaction trans : accTransactionList) {
				JSONObject retJson = new JSONObject();
				retJson.put("eventTime", trans.getEventTime());
				retJson.put("areaName", trans.getAreaName());
				retJson.put("devAlias", trans.getDevAlias());
				retJson.put("eventPointName", trans.getEventPointName());
				retJson.put("eventName", trans.getEventName());
				retJson.put("cardNo", trans.getCardNo());
				
				if (trans.getEventNo().shortValue() == 27) {
					retJson.put("personName", trans.getCardNo());
				} else if (StringUtils.isNotBlank(trans.getPin())) {
					
					String name = "";
					String firstName = "";
					String lastName = "";
					if (StringUtils.isNotBlank(trans.getName())) {
						firstName = trans.getName().trim();
					}
					if (StringUtils.isNotBlank(trans.getLastName())) {
						lastName = trans.getLastName().trim();
					}
					
					if (LicenseCheckUtil.getLanguagePack() != 1) {
						String nameTmp = (firstName + " " + lastName).trim();
						name = StringUtils.isNotBlank(nameTmp) ? "(" + nameTmp + ")" : "";
					} else {
						if (StringUtils.isNotBlank(firstName)) {
							name = "(" + firstName + ")";
						}
					}
					retJson.put("personName", trans.getPin() == null ? "" : trans.getPin() + name);
				} else {
					retJson.put("personName", trans.getDevAlias());
				}
				retJson.put("readerName", trans.getReaderName());
				retJson.put("verifyModeName", trans.getVerifyModeName());
				int eventLevel = 0;
				if (Validator.isNotNull(trans.getDevId())) {
					AccDeviceEvent devEvent = (AccDeviceEvent) accDeviceEventBiz.findUniqueByProperties(
							new String[] { "eventNo", "device.id" },
							new Object[] { trans.getEventNo(), trans.getDevId() });
							eventLevel = AccMonitorUtil.getEventLevel(devEvent, trans.getEventNo().shortValue());
				} else {
					eventLevel = AccMonitorUtil.getEventLevel(null, trans.getEventNo().shortValue());
				}
				retJson.put("status", eventLevel == 0?"normal":eventLevel == 1?"warning":"alarm");
				retJson.put("pin", trans.getPin());
				jsonArray.put(retJson);
			}
			return jsonArray;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Long getTransactionCount(Timestamp startTime, Timestamp endTime, Integer doorId) {
		// Counts the records the report query would return for this door and time range.
		return dao.getReportCountByDoorId(startTime, endTime, doorId);
	}

    /**
     * 获取指定时间段内的门禁事件数量
     */
	@Override
	public Integer getBetweenEventCount(Date startDate, Date endDate) {
		// Delegates the range count to the DAO.
		return dao.getBetweenEventCount(startDate,endDate);
	}
}
