/*
 * Keeps alarm events in a shared in-memory list, in a JSON record in Redis and in one queue per
 * monitoring client, and serves them to clients by long polling. addAlarmEventToClient appends a
 * new event to every registered client queue, to the shared list and to the Redis record, then
 * mails a notice. ackAlarm removes acknowledged events by unique key, cancels the alarm on the
 * device or door and mails a cancel notice. getEventData puts the caller's user in a thread-local,
 * drains up to 100 area-filtered events for the client through getAlarmEventList, and turns them
 * into grid rows.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.bean.AccMonitorClientAbstract;
import com.zk.acc.biz.IAccAlarmMonitorBiz;
import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDevOpBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceEventBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccSendNoticeBiz;
import com.zk.acc.biz.IAccTransactionBiz;
import com.zk.acc.dao.IAccAlarmMonitorDao;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccTransaction;
import com.zk.acc.util.AccConstUtil;
import com.zk.acc.util.AccEnumUtil;
import com.zk.acc.util.AccMonitorUtil;
import com.zk.acc.util.AccRedisUtil;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.biz.IBaseAreaExtBiz;
import com.zk.base.util.BaseBeanOperateUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.Validator;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 对象名称: 门禁报警业务层实现类
 * </p>
 */
@Service
public class AccAlarmMonitorBiz extends BaseBiz<AccTransaction, IAccAlarmMonitorDao> implements IAccAlarmMonitorBiz {
	
	private static Logger logger = Logger.getLogger(AccAlarmMonitorBiz.class);

	@Autowired
	private IAccSendNoticeBiz accSendNoticeBiz;
	@Autowired
	private IAccDevOpBiz accDevOpBiz;
	@Autowired
	private IAccTransactionBiz accTransactionBiz;
	@Autowired
	private IAccDoorBiz accDoorBiz;
	@Autowired
	private IAccDeviceEventBiz accDeviceEventBiz;
	@Autowired
	private IAccDeviceBiz accDeviceBiz;
	@Autowired
	private IBaseAreaExtBiz baseAreaExtBiz;
	@Autowired
	private IPersPersonBiz persPersonBiz;
	@Autowired
	private IAccDevCmdBiz accDevCmdBiz;
	/**
	 * 客户端ID与数据的映射
	 */
	private static Map<String, AccAlarmMonitorBiz.AlarmEventClient> alarmEventClientMap = new ConcurrentHashMap<String, AccAlarmMonitorBiz.AlarmEventClient>();
	
	/**
	 * 所有报警事件列表
	 */
	public static List<AccTransaction> allAlarmEventList = Collections.synchronizedList(new ArrayList<AccTransaction>());

	/**
	 * Captured once, when the bean instance is built; cutMonitorDataBeanList falls back to it when
	 * no request user is set on the current thread.
	 */
	AuthUser user = AuthPermUtil.getCurrentUser();

	/**
	 * 当前请求线程的用户
	 */
	private final ThreadLocal<AuthUser> requestUser = new ThreadLocal<AuthUser>();
	
	static {
		// Runs once at class load, so the static client map is listed in
		// AccMonitorUtil.clientMapList before any client registers.
		AccMonitorUtil.clientMapList.add(alarmEventClientMap);
	}
	/**
	 * 门禁报警监控客户端推送重复的报警，实现报警信息手动停止功能
	 */
	@Override
	public synchronized void ackAlarm(String ids) {
		// ids is a comma-separated list of unique keys, e.g. "k1,k2" gives two keys; the same list
		// is reused below to clean the Redis record.
		String[] idArr = ids.split(",");
		List<String> uniqueKeys = new ArrayList<String>(Arrays.asList(idArr));
		for (String uniqueKey : uniqueKeys) {
			AccTransaction trans = new AccTransaction();
			trans.setUniqueKey(uniqueKey);
			// The probe object carries only the unique key, so finding the stored event depends on
			// AccTransaction.equals.
			int index = allAlarmEventList.indexOf(trans);
			if (index > -1) {
				trans = allAlarmEventList.get(index);
				// An event point id of 0 is handled at device level: the alarm is cancelled on the
				// event's device with door number 0; otherwise the door is loaded and its own
				// device and door number are used.
				if (trans.getEventPointId() == 0) {
					AccDevice dev = (AccDevice) accDeviceBiz.get(trans.getDevId());
					if (Validator.isNotNull(dev)) {
						accDevCmdBiz.cancelAlarm("acc", dev, 0);
					}
				} else {
					AccDoor door = (AccDoor) accDoorBiz.get(trans.getEventPointId());
					if (Validator.isNotNull(door)) {
						accDevCmdBiz.cancelAlarm("acc", door.getDevice(), door.getDoorNo().shortValue());
					}
				}

				// Uses the stored event rather than the probe, so the mail carries full event
				// details; the event is removed from the shared list only afterwards.
				accSendNoticeBiz.sendMail(ApplicationContextUtil.getValue("acc_rtMonitor_ackAlarm"), getAlarmContent(trans, "cancelAlarm"));
				allAlarmEventList.remove(trans);
			}
		}
		// 确认的报警事件从Redis中移除
		JSONObject alarmEventJson = AccRedisUtil.getJson(AccConstUtil.ACC_ALARM_EVENT_RTMONITOR);
		// The Redis record keeps events under keys "0" up to alarmLogId inclusive, e.g. alarmLogId
		// 4 means keys 0 to 4; removed keys leave gaps, and alarmLogId is left as is, so numbering
		// continues from it.
		for (int i = 0; alarmEventJson != null && i <= alarmEventJson.optInt("alarmLogId", -1); i++) {
			JSONObject eventJson = alarmEventJson.optJSONObject(i + "");
			if (eventJson != null && uniqueKeys.contains(eventJson.optString("uniqueKey"))) {
				alarmEventJson.remove(i + "");
			}
		}
		// Written back only when a record existed; with no record nothing is created.
		if (alarmEventJson != null) {
			AccRedisUtil.set(AccConstUtil.ACC_ALARM_EVENT_RTMONITOR, alarmEventJson.toString());
		}
	}
	
	/**
	 * 从事件对象Transaction中获取要发送的邮件内容
	 * 
	 * @param trans
	 * @param type
	 * @return String 返回要发送的邮件内容
	 */
	private String getAlarmContent(AccTransaction trans, String type) {
		StringBuffer strBuf = new StringBuffer();
		// Times are printed in the system's long date format.
		SimpleDateFormat longDateFormat = new SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt());
		try {
			if ("cancelAlarm".equals(type)) {
				// Cancel notices start with the operator, the acknowledgement time and a header
				// line before the event details.
				strBuf.append(ApplicationContextUtil.getValue("common_opUser") + ": " + AuthPermUtil.getUsername() + "<br/>");
				strBuf.append(ApplicationContextUtil.getValue("acc_rtMonitor_ackAlarmTime") + ": " + longDateFormat.format(new Date()) + "<br/>");
				strBuf.append(ApplicationContextUtil.getValue("acc_rtMonitor_alarmEvent") + ": " + "<br/>");
			}
			strBuf.append(ApplicationContextUtil.getValue("common_time") + ": " + longDateFormat.format(trans.getEventTime()) + "<br/>");
			strBuf.append(ApplicationContextUtil.getValue("common_dev_name") + ": " + trans.getDevAlias() + "<br/>");
			strBuf.append(ApplicationContextUtil.getValue("common_eventPoint") + ": " + trans.getEventPointName() + "<br/>");
			strBuf.append(ApplicationContextUtil.getValue("common_eventDescription") + ": " + trans.getEventName() + "<br/>");
			// The person line appears only when a pin is present, with the name in parentheses
			// when known, e.g. "1001(Ann)".
			if (Validator.isNotNull(trans.getPin())) {
				strBuf.append(ApplicationContextUtil.getValue("pers_leftMenu_person") + ": " + trans.getPin() + (Validator.isNotNull(trans.getName()) ? "(" + trans.getName() + ")" : "") + "<br/>");
			}
			if (Validator.isNotNull(trans.getCardNo())) {
				strBuf.append(ApplicationContextUtil.getValue("pers_card_cardNo") + ": " + trans.getCardNo() + "<br/>");
			}
		} catch (Exception e) {
			logger.error("getAlarmContent exception", e);
		}

		return strBuf.toString().substring(0, strBuf.length() - 2);
	}

	/**
	 * 当产生报警事件时将其添加到客户端缓存
	 * 
	 * @param trans 事件
	 */
	@Override
	public void addAlarmEventToClient(AccTransaction trans) {
		// Every registered client gets the event in its own queue; the shared list is what new
		// clients are seeded with.
		for (AccAlarmMonitorBiz.AlarmEventClient client : alarmEventClientMap.values()) {
			client.getAccTransactionList().add(trans);
		}
		allAlarmEventList.add(trans);
		// 报警事件存入Redis：alarmLogId为最后的编号，每个编号一条事件
		synchronized (this) {
			// Synchronized on the same bean monitor as ackAlarm, so the read-modify-write of the
			// Redis record does not interleave with an acknowledgement in this bean.
			try {
				JSONObject alarmEventJson = AccRedisUtil.getJson(AccConstUtil.ACC_ALARM_EVENT_RTMONITOR);
				alarmEventJson = alarmEventJson == null ? new JSONObject() : alarmEventJson;
				// Next number is the previous alarmLogId plus one, so the first event ever stored
				// gets key 0.
				int alarmLogId = alarmEventJson.optInt("alarmLogId", -1) + 1;
				alarmEventJson.put("alarmLogId", alarmLogId);
				alarmEventJson.put(alarmLogId + "", BaseBeanOperateUtil.beanToJson(trans));
				AccRedisUtil.set(AccConstUtil.ACC_ALARM_EVENT_RTMONITOR, alarmEventJson.toString());
			} catch (JSONException e) {
				logger.error("addAlarmEventToClient exception", e);
			}
		}

		accSendNoticeBiz.sendMail(ApplicationContextUtil.getValue("acc_rtMonitor_alarmEvent"), getAlarmContent(trans, "alarmEvent"));
		
		// Bounds the shared list: once it holds more than 10000 events the oldest 500 are dropped,
		// e.g. 10001 becomes 9501.
		if (allAlarmEventList.size() > 10000) {
			for (int i = 0; i < 500; i++) {
				allAlarmEventList.remove(0);
			}
		}
	}

	/**
	 * 获取报警事件列表
	 * 
	 * @return List<AccTransaction> 用户没有读取到的新事件列表
	 */
	@Override
	public List<AccTransaction> getAlarmEventList(String clientId) {
		try {
			AccAlarmMonitorBiz.AlarmEventClient client = null;

			// An unknown client is created, registered by its constructor, and seeded with a copy
			// of every event currently in the shared list.
			if (!alarmEventClientMap.containsKey(clientId)) {
				client = new AccAlarmMonitorBiz.AlarmEventClient(clientId);
				client.getAccTransactionList().addAll(allAlarmEventList);
			} else {
				client = alarmEventClientMap.get(clientId);
				// A known client long-polls: while its queue is empty it sleeps in 300 ms steps
				// for up to 9000 ms (30 sleeps), then returns whatever is there, possibly nothing.
				int onceTime = 300;
				int blockTime = 9000;
				while (blockTime > 0 && client.getAccTransactionList().size() <= 0) {
					Thread.sleep(onceTime);
					blockTime -= onceTime;
				}
			}
			AccMonitorUtil.updateClientState(client);
			return client.cutMonitorDataBeanList();
		} catch (Exception e) {
			// Checked exceptions, including an interrupt during the sleep, surface as
			// RuntimeException.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 门禁报警监控客户端类
	 */
	private class AlarmEventClient extends AccMonitorClientAbstract {
		/**
		 * Largest batch handed to the client per call.
		 */
		private final int INDEX = 100;

		private List<AccTransaction> accTransactionList = Collections.synchronizedList(new ArrayList<AccTransaction>());

		/**
		 * Registering in the static map and raising the shared client count happen on
		 * construction, so creating a client is enough to subscribe it.
		 */
		public AlarmEventClient(String id) {
			super(id);
			alarmEventClientMap.put(id, this);
			AccMonitorUtil.clientCount++;
		}

		public List<AccTransaction> getAccTransactionList() {
			return accTransactionList;
		}

		//重构父类方法，处理报警监控事件的自动过滤功能
		public List<AccTransaction> cutMonitorDataBeanList(){
			List<AccTransaction> monitorBeanList = null;
			List<AccTransaction> retMonitorBeanList = new ArrayList<AccTransaction>();
			try {
				// Takes the oldest events up to INDEX, e.g. a queue of 250 yields 100 now and
				// keeps 150 for later calls.
				if (accTransactionList.size() > INDEX) {
					monitorBeanList = new ArrayList<AccTransaction>(accTransactionList.subList(0, INDEX));
				} else {
					monitorBeanList = new ArrayList<AccTransaction>(accTransactionList);
				}
				// Taken events leave the queue before filtering, so events the user may not see
				// are discarded, not kept.
				accTransactionList.removeAll(monitorBeanList);
				// Prefers the user set by getEventData on this thread, otherwise the user captured
				// when the bean was built.
				AuthUser currentUser = requestUser.get() != null ? requestUser.get() : user;
				if(Validator.isNotNull(monitorBeanList)){
					for (AccTransaction accTransaction : monitorBeanList) {
						//判断是否有该用户访问该门禁点下流水事件的权限 否是并集的方式
						if(baseAreaExtBiz.hasAreaAuthByAreaName(accTransaction.getAreaName(), currentUser)){
							retMonitorBeanList.add(accTransaction);
						}
					}
				}
			} catch (Exception e) {
				logger.error("cutMonitorDataBeanList exception", e);
			}
			return retMonitorBeanList;
		}
		

		public String getServerMonitorKey() {
			return null;
		}
	}

	@Override
	public JSONObject getEventData(String clientId, String userImage, AuthUser authUser) {
		JSONArray rowArray;
		try {
			// The user is set just for the polling call and removed in finally, so a reused thread
			// does not keep it for a later request.
			requestUser.set(authUser);
			List<AccTransaction> alarmEvents;
			try {
				alarmEvents = getAlarmEventList(clientId);
			} finally {
				requestUser.remove();
			}
			JSONObject dataJson;
			rowArray = new JSONArray();
			for (AccTransaction trans : alarmEvents) {
				// The door is looked up by the event point name; rows are built only when no such
				// door exists or its audio is not disabled.
				AccDoor accDoor = (AccDoor)accDoorBiz.findUniqueBy("name", trans.getEventPointName());					
				if(Validator.isNull(accDoor) || (Validator.isNotNull(accDoor)&&!accDoor.getIsDisableAudio())) {
					JSONObject rowJson;
					rowJson = new JSONObject();
					String id =  trans.getUniqueKey();
					rowJson.put("id", trans.getUniqueKey());
					JSONObject userdataJosn = new JSONObject();
					boolean isExistPerson = Validator.isNotNull(trans.getPin());
					PersPerson person = new PersPerson();
					if (isExistPerson) {
						person = (PersPerson)persPersonBiz.findUniqueBy("pin", trans.getPin());
						if (person == null) {
							isExistPerson = false;
						}
					}
					// Photo path: an empty stored path falls back to userImage, and an unknown or
					// missing person gives an empty string.
					userdataJosn.put("photoPath", isExistPerson ? ("".equals(person.getPhotoPath()) ? userImage : person.getPhotoPath()) : "");
					userdataJosn.put("status", "alarm");
					rowJson.put("userdata", userdataJosn);
					rowJson.put("style", "color:" + AccEnumUtil.EventLevelColor.getValue(2));
					JSONArray cellArray = new JSONArray();
					// The first cell is a checkbox whose value is the event's unique key.
					cellArray.put(
							"&nbsp;&nbsp;<input type='checkbox' onclick=isCheckedAll('ids','headCheckBox') name='ids' class='checkClass' value='"
									+ id + "'/>");
					cellArray.put(EnvironmentUtil.fmtLongDate(trans.getEventTime()));
					cellArray.put(trans.getDevAlias() == null ? "" : trans.getDevAlias());
					cellArray.put(trans.getEventPointName());
					cellArray.put(trans.getEventName());
					// 姓名
					String name = "";
					String nameTemp = "";
					// With language pack 1 the first and last names are joined without a space;
					// otherwise with one, e.g. "Ann" and "Lee" give "(Ann Lee)".
					if (Validator.isNotNull(trans.getName()) || Validator.isNotNull(trans.getLastName())) {
						// 语言包为1时名字显示中间不加空格
						nameTemp = (trans.getName()
								+ ((LicenseCheckUtil.getLanguagePack() == 1) ? "" : (" " + trans.getLastName()))).trim();
						name = "(" + nameTemp + ")";
					}
					cellArray.put(trans.getPin() + name);
					// 读头门禁状态
					cellArray.put(AccEnumUtil.ReaderState.getValue(trans.getReaderState().shortValue()));
					cellArray.put(trans.getAreaName());
					cellArray.put(trans.getCardNo());
					cellArray.put(trans.getReaderName());
					cellArray.put(trans.getVerifyModeName());
					// The last three cells repeat the event number, pin and bare name as raw
					// values next to the formatted columns.
					cellArray.put(trans.getEventNo());
					cellArray.put(trans.getPin());
					cellArray.put(nameTemp);

					rowJson.put("data", cellArray);
					rowArray.put(rowJson);
					
				}

			}
			dataJson = new JSONObject();
			dataJson.put("rows", rowArray);
			return dataJson;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	

}
