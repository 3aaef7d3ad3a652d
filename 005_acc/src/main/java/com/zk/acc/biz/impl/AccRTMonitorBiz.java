/*
 * Spring service behind the access-control live monitor. It reads each device's cached state JSON
 * from accRTMonitorStore and turns it into per-door beans and into door and aux JSON for the page.
 * It sends door and aux-output commands and waits once for all their results. It also fans
 * incoming events out to polling clients: events enter through addRTEventToClient into the bounded
 * queue of every registered RTEventClient, and leave through getRTEventList, which creates a
 * client on its first call and then long-polls. The client map is static, so all instances and
 * requests share it.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.bean.AccDevRTMonitorDataBean;
import com.zk.acc.bean.AccMonitorClientAbstract;
import com.zk.acc.biz.IAccAlarmMonitorBiz;
import com.zk.acc.biz.IAccAuxOutBiz;
import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDevOpBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceEventBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccRTMonitorBiz;
import com.zk.acc.dao.IAccRTMonitorDao;
import com.zk.acc.entity.AccAuxIn;
import com.zk.acc.entity.AccAuxOut;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDeviceEvent;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccTransaction;
import com.zk.acc.redis.IAccRTMonitorStore;
import com.zk.acc.util.AccConstUtil;
import com.zk.acc.util.AccDeviceUtil;
import com.zk.acc.util.AccEnumUtil;
import com.zk.acc.util.AccMonitorUtil;
import com.zk.auth.entity.AuthUser;
import com.zk.base.biz.IBaseAreaExtBiz;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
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
 * 对象名称: 门禁实时监控业务层实现类
 * </p>
 * 门/辅助输出的远程操作、设备与门的实时状态、实时事件的客户端推送。
 * 设备状态取自Redis DEV_RTMONITOR_STATE_序列号:
 * connect(0 离线，1 在线，2 禁用)，按门号依次以逗号分隔的 sensor(门磁 0 无，1 关，2 开)、relay(继电器 0 关，1 开)、
 * alarm(报警位)、door(门状态，3 锁定)，以及 alarmLevel(报警位的解读方式 0 旧，1 新；没有时为1)。
 */
@Service
public class AccRTMonitorBiz extends BaseBiz<AccTransaction, IAccRTMonitorDao> implements IAccRTMonitorBiz {

	private static Logger logger = Logger.getLogger(AccRTMonitorBiz.class);

	/** 等待命令结果的时长(秒) */
	private static final int CMD_RET_TIMEOUT = 80;

	/** 未给开门时长时的默认值(秒) */
	private static final int DEFAULT_OPEN_INTERVAL = 5;

	/** 每个客户端最多缓存的事件数 */
	private static final int MAX_CLIENT_EVENT = 10000;

	@Autowired
	private IAccDoorBiz accDoorBiz;
	@Autowired
	private IAccAuxOutBiz accAuxOutBiz;
	@Autowired
	private IAccDeviceBiz accDeviceBiz;
	@Autowired
	private IAccDevCmdBiz accDevCmdBiz;
	@Autowired
	private IAccDevOpBiz accDevOpBiz;
	@Autowired
	private IAccDeviceEventBiz accDeviceEventBiz;
	@Autowired
	private IAccAlarmMonitorBiz accAlarmMonitorBiz;
	@Autowired
	private IBaseAreaExtBiz baseAreaExtBiz;
	@Autowired
	private IPersPersonBiz persPersonBiz;
	/**
	 * Supplies each device's state JSON by serial number; the helpers below read a missing state
	 * as offline, with default door values.
	 */
	@Autowired
	private IAccRTMonitorStore accRTMonitorStore;

	/**
	 * Used only by getErrorCodeMsg, which maps a command result code to its commStatus text.
	 */
	private DictionaryMemoryUtils dictionary = DictionaryMemoryUtils.getInstance();

	/**
	 * 客户端ID与实时事件的映射
	 */
	private static Map<String, AccRTMonitorBiz.RTEventClient> rtEventClientMap = new ConcurrentHashMap<String, AccRTMonitorBiz.RTEventClient>();

	static {
		// Runs once at class load and hands the shared static map to AccMonitorUtil; clients that
		// RTEventClient's constructor adds later are visible through the same map object.
		AccMonitorUtil.clientMapList.add(rtEventClientMap);
	}

	/**
	 * 所有设备及其各门的当前状态(每次都是全部设备)
	 */
	@Override
	public List<AccDevRTMonitorDataBean> getDevRTMonitorDataBeanList(String clientId) {
		// Builds one bean per device with one DoorStateBean per door, reading the state once per
		// device.
		List<AccDevRTMonitorDataBean> beanList = new ArrayList<AccDevRTMonitorDataBean>();
		for (AccDevice dev : accDeviceBiz.getAll()) {
			JSONObject state = accRTMonitorStore.getDevState(dev.getSn());
			AccDevRTMonitorDataBean bean = new AccDevRTMonitorDataBean(dev);
			for (AccDoor door : getSortedDoors(dev)) {
				bean.getDoorStateBeanList().add(getDoorStateBean(door, state));
			}
			beanList.add(bean);
		}
		return beanList;
	}

	/**
	 * 实时事件推送到各客户端；报警事件同时交给报警监控
	 * 
	 * @param transaction 事件
	 * @param module 模块(调用处传"acc")
	 */
	@Override
	public void addRTEventToClient(AccTransaction transaction, String module) {
		// The level is set on the shared transaction before fan-out, so every client queue and the
		// alarm monitor see the same value; every queue holds this same instance.
		transaction.setEventLevel((short) getEventLevel(transaction));
		// Only clients registered at this moment receive the event.
		for (AccRTMonitorBiz.RTEventClient client : rtEventClientMap.values()) {
			client.addTransaction(transaction);
		}
		if (transaction.getEventLevel() == AccConstUtil.EVENT_ALARM) {
			accAlarmMonitorBiz.addAlarmEventToClient(transaction);
		}
	}

	/**
	 * 获取实时事件列表：新客户端从此刻起接收事件；已有的客户端没有新事件时最多等待9秒
	 * 
	 * @return List<AccTransaction> 客户端没有读取到的新事件列表
	 */
	@Override
	public List<AccTransaction> getRTEventList(String clientId) {
		try {
			AccRTMonitorBiz.RTEventClient client = null;
			// An unknown id creates and registers a client and returns at once, normally with
			// nothing, so a new client sees only events from this point on.
			if (!rtEventClientMap.containsKey(clientId)) {
				client = new AccRTMonitorBiz.RTEventClient(clientId);
			} else {
				client = rtEventClientMap.get(clientId);
				// Long poll: the queue is checked every 300 ms for up to 9000 ms (30 sleeps), and
				// the method returns as soon as an event is queued; an event arriving after 1 s is
				// picked up at the 1200 ms check.
				int onceTime = 300;
				int blockTime = 9000;
				while (blockTime > 0 && client.getAccTransactionList().size() <= 0) {
					Thread.sleep(onceTime);
					blockTime -= onceTime;
				}
			}
			AccMonitorUtil.updateClientState(client);
			// Removes and returns at most 100 of the oldest events; the rest wait for the next
			// poll.
			return client.cutMonitorDataBeanList();
		} catch (InterruptedException e) {
			// An interrupted wait reaches the caller as an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 实时监控页面的状态数据：{"doorState":[门], "auxInState":[辅助输入], "auxOutState":[辅助输出]}
	 */
	@Override
	public JSONObject getDevStateData(String clientId) {
		try {
			JSONArray doorArray = new JSONArray();
			JSONArray auxInArray = new JSONArray();
			JSONArray auxOutArray = new JSONArray();
			for (AccDevice dev : accDeviceBiz.getAll()) {
				JSONObject state = accRTMonitorStore.getDevState(dev.getSn());
				// connect is read once per device and used for all its aux inputs and outputs;
				// doors use getDoorConnect instead, which reports 2 for a disabled door.
				int connect = getConnect(state);
				for (AccDoor door : getSortedDoors(dev)) {
					doorArray.put(getDoorStateJson(door, state));
				}
				for (AccAuxIn auxIn : dev.getAuxInSet()) {
					JSONObject auxInJson = new JSONObject();
					auxInJson.put("id", auxIn.getId());
					auxInJson.put("connect", connect);
					auxInJson.put("image", AccEnumUtil.AuxInImage.getValue(connect));
					auxInArray.put(auxInJson);
				}
				for (AccAuxOut auxOut : dev.getAccAuxOutSet()) {
					JSONObject auxOutJson = new JSONObject();
					auxOutJson.put("id", auxOut.getId());
					auxOutJson.put("connect", connect);
					auxOutJson.put("image", AccEnumUtil.AuxOutImage.getValue(connect));
					auxOutArray.put(auxOutJson);
				}
			}
			JSONObject dataJson = new JSONObject();
			dataJson.put("doorState", doorArray);
			dataJson.put("auxInState", auxInArray);
			dataJson.put("auxOutState", auxOutArray);
			return dataJson;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 门操作：向各门所在设备发命令并等待结果
	 * 
	 * @param opType openDoor、normalOpenDoor、enableNormalOpenDoor、closeDoor、disableNormalOpenDoor、cancelAlarm、lockDoor、unLockDoor
	 * @param openInterval 开门时长(秒)，仅openDoor使用
	 * @param doorIds 门ID，逗号分隔
	 * @return 提示信息：全部成功为操作成功，否则为各门失败的原因
	 */
	@Override
	public String operateDoor(String opType, String openInterval, String doorIds) {
		// Blank or non-numeric text gives 5 s: " 10 " gives 10, and "abc" gives 5.
		int interval = getInterval(openInterval);
		StringBuffer failedMsg = new StringBuffer();
		Map<String, String> cmdIdNameMap = new LinkedHashMap<String, String>();
		// IDs that match no door are simply absent from the loop.
		for (AccDoor door : accDoorBiz.findIn("id", AccDeviceUtil.strToIntegerArray(doorIds))) {
			AccDevice dev = door.getDevice();
			// A device whose connect state is anything other than 1 gets no command; the door is
			// listed as failed with the offline placeholder.
			if (AccDeviceUtil.getDevConnectState(dev.getSn()) != 1) {
				failedMsg.append(door.getName() + ",${common_dev_offlinePrompt}<br/>");
				continue;
			}
			int doorNo = door.getDoorNo();
			Integer cmdId = null;
			if ("openDoor".equals(opType)) {
				cmdId = accDevCmdBiz.open("acc", dev, doorNo, interval);
			} else if ("normalOpenDoor".equals(opType)) {
				cmdId = accDevCmdBiz.normalOpen("acc", dev, doorNo);
			} else if ("enableNormalOpenDoor".equals(opType)) {
				cmdId = accDevCmdBiz.enableNormalOpenTimeZone("acc", dev, doorNo);
			} else if ("closeDoor".equals(opType)) {
				cmdId = accDevCmdBiz.close("acc", dev, doorNo);
			} else if ("disableNormalOpenDoor".equals(opType)) {
				cmdId = accDevCmdBiz.disableNormalOpenTimeZone("acc", dev, doorNo);
			} else if ("cancelAlarm".equals(opType)) {
				cmdId = accDevCmdBiz.cancelAlarm("acc", dev, doorNo);
			} else if ("lockDoor".equals(opType)) {
				cmdId = accDevCmdBiz.lock("acc", dev, doorNo);
			} else if ("unLockDoor".equals(opType)) {
				cmdId = accDevCmdBiz.unLock("acc", dev, doorNo);
			} else {
				// opType is the same for every door, so an unknown value throws at the first
				// online door, before any command is sent, and the messages gathered so far are
				// discarded.
				throw new IllegalArgumentException("unknown door operation: " + opType);
			}
			addCmdId(cmdId, door.getName(), cmdIdNameMap, failedMsg);
		}
		// All commands sent above are waited for together, in one call.
		return getOperateMsg(cmdIdNameMap, failedMsg);
	}

	/**
	 * 辅助输出操作：向各辅助输出所在设备发命令并等待结果
	 * 
	 * @param opType openAuxOut、closeAuxOut、auxOutNormalOpen
	 * @param openInterval 打开时长(秒)，仅openAuxOut使用
	 * @param auxOutIds 辅助输出ID，逗号分隔
	 * @return 提示信息
	 */
	@Override
	public String operateAuxOut(String opType, String openInterval, String auxOutIds) {
		// Same flow as operateDoor, for outputs addressed by auxNo; these command calls take no
		// module argument.
		int interval = getInterval(openInterval);
		StringBuffer failedMsg = new StringBuffer();
		Map<String, String> cmdIdNameMap = new LinkedHashMap<String, String>();
		for (AccAuxOut auxOut : accAuxOutBiz.findIn("id", AccDeviceUtil.strToIntegerArray(auxOutIds))) {
			AccDevice dev = auxOut.getDevice();
			if (AccDeviceUtil.getDevConnectState(dev.getSn()) != 1) {
				failedMsg.append(auxOut.getName() + ",${common_dev_offlinePrompt}<br/>");
				continue;
			}
			int auxNo = auxOut.getAuxNo();
			Integer cmdId = null;
			if ("openAuxOut".equals(opType)) {
				cmdId = accDevCmdBiz.openAuxOut(dev, auxNo, interval);
			} else if ("closeAuxOut".equals(opType)) {
				cmdId = accDevCmdBiz.closeAuxOut(dev, auxNo);
			} else if ("auxOutNormalOpen".equals(opType)) {
				cmdId = accDevCmdBiz.auxOutNormalOpen(dev, auxNo);
			} else {
				throw new IllegalArgumentException("unknown auxOut operation: " + opType);
			}
			addCmdId(cmdId, auxOut.getName(), cmdIdNameMap, failedMsg);
		}
		return getOperateMsg(cmdIdNameMap, failedMsg);
	}

	/**
	 * 实时事件表格数据：{"rows":[{"id","userdata","style","data":[单元格...]}]}，只含用户有权限区域的事件
	 */
	@Override
	public JSONObject getEventData(String clientId, String userImage, AuthUser authUser) {
		try {
			JSONArray rowArray = new JSONArray();
			// Events are taken from the client's queue before the area check, so events the user
			// may not see are still consumed; this call can block for up to 9 s.
			for (AccTransaction trans : getRTEventList(clientId)) {
				if (baseAreaExtBiz.hasAreaAuthByAreaName(trans.getAreaName(), authUser)) {
					rowArray.put(getEventRow(trans, userImage));
				}
			}
			JSONObject dataJson = new JSONObject();
			dataJson.put("rows", rowArray);
			return dataJson;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 设备下各门的当前状态
	 * 
	 * @param parent 设备ID；为空时为全部设备
	 */
	@Override
	public JSONArray getRTMonitorData(String parent) {
		try {
			// A blank parent means all devices; otherwise parent is parsed as comma-separated
			// device IDs.
			List<AccDevice> devList = Validator.isNull(parent) || "".equals(parent.trim()) ? accDeviceBiz.getAll()
					: accDeviceBiz.findIn("id", AccDeviceUtil.strToIntegerArray(parent.trim()));
			JSONArray doorArray = new JSONArray();
			for (AccDevice dev : devList) {
				JSONObject state = accRTMonitorStore.getDevState(dev.getSn());
				for (AccDoor door : getSortedDoors(dev)) {
					doorArray.put(getDoorStateJson(door, state));
				}
			}
			return doorArray;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	private List<AccDoor> getSortedDoors(AccDevice dev) {
		// Sorts a copy in AccDoor's natural order, leaving the device's own collection untouched.
		List<AccDoor> doorList = new ArrayList<AccDoor>(dev.getDoorList());
		Collections.sort(doorList);
		return doorList;
	}

	// 设备连接状态，无状态为离线
	private int getConnect(JSONObject state) {
		// A state that is present but has no connect key also reads as offline (0).
		return Validator.isNull(state) ? 0 : state.optInt("connect", 0);
	}

	// 门的连接状态：门禁用时为禁用
	private int getDoorConnect(AccDoor door, JSONObject state) {
		return Boolean.FALSE.equals(door.getEnabled()) ? 2 : getConnect(state);
	}

	// 报警位的解读方式(0 旧，1 新)，没有时为1
	private int getAlarmLevel(JSONObject state) {
		return Validator.isNull(state) ? 1 : state.optInt("alarmLevel", 1);
	}

	// 状态中按门号逗号分隔的值，没有时为defaultValue
	private int getDoorValue(JSONObject state, String key, int doorNo, int defaultValue) {
		// Values are 1-based by door number: with sensor "1,2,0,1", door 2 gives 2, door 5 gives
		// the default, and a non-numeric entry also gives the default.
		if (Validator.isNull(state) || !state.has(key)) {
			return defaultValue;
		}
		String[] values = state.optString(key).split(",");
		try {
			return doorNo >= 1 && doorNo <= values.length ? Integer.parseInt(values[doorNo - 1].trim()) : defaultValue;
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	private AccDevRTMonitorDataBean.DoorStateBean getDoorStateBean(AccDoor door, JSONObject state) {
		int connect = getDoorConnect(door, state);
		int doorNo = door.getDoorNo();
		int alarmLevel = getAlarmLevel(state);
		int sensor = getDoorValue(state, "sensor", doorNo, 0);
		int relay = getDoorValue(state, "relay", doorNo, 0);
		int alarm = getDoorValue(state, "alarm", doorNo, 0);
		AccDevRTMonitorDataBean.DoorStateBean bean = new AccDevRTMonitorDataBean.DoorStateBean(door.getId(), door.getName(), door.getDoorNo());
		bean.setConnect((short) connect);
		// Sensor values outside 0..2 are shown as 0, and any relay value other than 1 as 0. alarm
		// is passed raw, so an out-of-range value can make the enum lookup throw; that exception
		// is caught below.
		bean.setSensor(PageUtil.i18n(AccEnumUtil.Sensor.getValue(connect, sensor >= 0 && sensor <= 2 ? sensor : 0)));
		bean.setRelay(PageUtil.i18n(AccEnumUtil.Relay.getValue(connect, relay == 1 ? 1 : 0)));
		String alarmText = null;
		try {
			alarmText = AccEnumUtil.Alarm.getValue(connect, alarmLevel, alarm);
		} catch (ArrayIndexOutOfBoundsException e) {
			logger.error("alarm state " + alarm + " of door " + door.getId(), e);
		}
		// A failed or null alarm lookup shows the unknown-state placeholder instead of breaking
		// the whole list.
		bean.setAlarm(PageUtil.i18n(alarmText == null ? "${acc_rtMonitor_unknown}" : alarmText));
		return bean;
	}

	// 门状态JSON：门状态与门图标
	private JSONObject getDoorStateJson(AccDoor door, JSONObject state) throws JSONException {
		// The bean holds translated text, so the raw numbers for the image are read from state
		// again; door defaults to 1 here.
		AccDevRTMonitorDataBean.DoorStateBean bean = getDoorStateBean(door, state);
		int doorNo = door.getDoorNo();
		int sensor = getDoorValue(state, "sensor", doorNo, 0);
		String image = null;
		try {
			image = AccEnumUtil.DoorImage.getValue(getDoorValue(state, "door", doorNo, 1), bean.getConnect(),
					getAlarmLevel(state), getDoorValue(state, "alarm", doorNo, 0),
					getDoorValue(state, "relay", doorNo, 0) == 1 ? 1 : 0, sensor >= 0 && sensor <= 2 ? sensor : 0);
		} catch (ArrayIndexOutOfBoundsException e) {
			logger.error("door image state of door " + door.getId(), e);
		}
		JSONObject doorJson = new JSONObject();
		doorJson.put("id", bean.getId());
		doorJson.put("devSn", door.getDevice().getSn());
		doorJson.put("no", bean.getDoorNo());
		doorJson.put("connect", bean.getConnect());
		doorJson.put("sensor", bean.getSensor());
		doorJson.put("relay", bean.getRelay());
		doorJson.put("alarm", bean.getAlarm());
		// If the image lookup threw, the page receives "default".
		doorJson.put("image", image == null ? "default" : image);
		return doorJson;
	}

	private int getInterval(String openInterval) {
		try {
			return Validator.isNull(openInterval) ? DEFAULT_OPEN_INTERVAL : Integer.parseInt(openInterval.trim());
		} catch (NumberFormatException e) {
			return DEFAULT_OPEN_INTERVAL;
		}
	}

	// 记下已发出的命令；发送失败时记下原因
	private void addCmdId(Integer cmdId, String name, Map<String, String> cmdIdNameMap, StringBuffer failedMsg) {
		// A null or non-positive cmdId means the command was not queued; the failure line then
		// carries the code through getErrorCodeMsg, or no code when it is null.
		if (Validator.isNotNull(cmdId) && cmdId > 0) {
			cmdIdNameMap.put(String.valueOf(cmdId), name);
		} else {
			failedMsg.append(name + ",${common_op_failed}" + getErrorCodeMsg(cmdId) + "<br/>");
		}
	}

	// 等待命令结果，拼出提示信息
	private String getOperateMsg(Map<String, String> cmdIdNameMap, StringBuffer failedMsg) {
		if (cmdIdNameMap.size() > 0) {
			// Turns the key set's text "[12, 15]" into "12,15"; LinkedHashMap keeps the order in
			// which commands were sent.
			String cmdIds = cmdIdNameMap.keySet().toString().replace("[", "").replace("]", "").replace(" ", "");
			JSONObject retJson = accDevOpBiz.getCmdRet(cmdIds, CMD_RET_TIMEOUT);
			for (Map.Entry<String, String> entry : cmdIdNameMap.entrySet()) {
				Integer result = null;
				try {
					// A command absent from retJson, for example one still unanswered after 80 s,
					// gives null and fails without a code; a negative result fails with its code;
					// zero or a positive value counts as success.
					result = retJson.has(entry.getKey()) ? Integer.valueOf(retJson.getJSONObject(entry.getKey()).getInt("result")) : null;
				} catch (JSONException e) {
					logger.error("cmd result " + entry.getKey(), e);
				}
				if (Validator.isNull(result) || result < 0) {
					failedMsg.append(entry.getValue() + ",${common_op_failed}" + getErrorCodeMsg(result) + "<br/>");
				}
			}
		}
		// Any failure replaces the success text entirely, and doors that succeeded are not listed.
		return failedMsg.length() > 0 ? failedMsg.toString() : "${common_op_succeed}";
	}

	// 错误码及其通讯状态说明
	private String getErrorCodeMsg(Integer result) {
		if (Validator.isNull(result)) {
			return "";
		}
		// For result -2 this gives ",${common_dev_errorCode}:" followed by the commStatus text for
		// "-2", or by "-2" itself when the dictionary has no entry.
		String failedInfo = dictionary.getDictionarysMap().get("commStatus").get(result.toString());
		return ",${common_dev_errorCode}:" + (Validator.isNotNull(failedInfo) ? failedInfo : result.toString());
	}

	/**
	 * 事件等级：设备设定了该事件的等级时取之；否则报警事件、自定义报警事件为报警，其余按事件号
	 */
	private int getEventLevel(AccTransaction trans) {
		short eventNo = trans.getEventNo().shortValue();
		AccDeviceEvent devEvent = null;
		// The device-specific event row is looked up only for a positive device id; otherwise
		// devEvent stays null.
		if (Validator.isNotNull(trans.getDevId()) && trans.getDevId() > 0) {
			devEvent = (AccDeviceEvent) accDeviceEventBiz.findUniqueByProperties(new String[] { "eventNo", "device.id" },
					new Object[] { trans.getEventNo(), trans.getDevId() });
		}
		// A level set on the device event wins. Without one, events in ALARM_EVENT or CUSTOM_ALARM
		// become alarms, and the rest are left to AccMonitorUtil, which may then receive a null
		// devEvent.
		if ((Validator.isNull(devEvent) || Validator.isNull(devEvent.getEventLevel()))
				&& (AccConstUtil.ALARM_EVENT.contains((int) eventNo) || AccConstUtil.CUSTOM_ALARM.containsKey(eventNo))) {
			return AccConstUtil.EVENT_ALARM;
		}
		return AccMonitorUtil.getEventLevel(devEvent, eventNo);
	}

	// 实时事件表格的一行
	private JSONObject getEventRow(AccTransaction trans, String userImage) throws JSONException {
		// Level 0 maps to normal, 1 to warning and any other value to alarm; the level also picks
		// the row colour.
		int eventLevel = Validator.isNull(trans.getEventLevel()) ? 0 : trans.getEventLevel();
		JSONObject rowJson = new JSONObject();
		// Without a unique key, the id is built from the event number, the event point and
		// nanoTime, so the same event gets a different id on each call.
		rowJson.put("id", Validator.isNotNull(trans.getUniqueKey()) ? trans.getUniqueKey()
				: trans.getEventNo() + "_" + trans.getEventPointId() + "_" + System.nanoTime());
		String photoPath = "";
		if (Validator.isNotNull(trans.getPin())) {
			PersPerson person = (PersPerson) persPersonBiz.findUniqueBy("pin", trans.getPin());
			if (Validator.isNotNull(person)) {
				// A found person without a photo gets the caller's default image; with no pin or
				// no matching person the path stays empty.
				photoPath = Validator.isNull(person.getPhotoPath()) || "".equals(person.getPhotoPath()) ? userImage : person.getPhotoPath();
			}
		}
		JSONObject userdataJson = new JSONObject();
		userdataJson.put("photoPath", photoPath);
		userdataJson.put("status", eventLevel == 0 ? "normal" : eventLevel == 1 ? "warning" : "alarm");
		userdataJson.put("eventPointType", trans.getEventPointType());
		userdataJson.put("eventPointId", trans.getEventPointId());
		userdataJson.put("vidLinkageHandle", trans.getVidLinkageHandle());
		userdataJson.put("audioFilePath", trans.getAudioFilePath());
		rowJson.put("userdata", userdataJson);
		rowJson.put("style", "color:" + AccEnumUtil.EventLevelColor.getValue(eventLevel));
		JSONArray cellArray = new JSONArray();
		cellArray.put(EnvironmentUtil.fmtLongDate(trans.getEventTime()));
		cellArray.put(trans.getDevAlias() == null ? "" : trans.getDevAlias());
		cellArray.put(trans.getEventPointName());
		cellArray.put(trans.getEventName());
		// 姓名
		String pin = trans.getPin() == null ? "" : trans.getPin();
		String name = "";
		String nameTemp = "";
		// For pin 1001, name Ann and last name Lee, the cell is 1001(Ann Lee). With language pack
		// 1 the last name is left out entirely, giving 1001(Ann), and with only a last name the
		// cell ends in ().
		if (Validator.isNotNull(trans.getName()) || Validator.isNotNull(trans.getLastName())) {
			// 语言包为1时名字显示中间不加空格
			nameTemp = ((trans.getName() == null ? "" : trans.getName())
					+ ((LicenseCheckUtil.getLanguagePack() == 1) ? "" : (" " + (trans.getLastName() == null ? "" : trans.getLastName())))).trim();
			name = "(" + nameTemp + ")";
		}
		cellArray.put(pin + name);
		// 读头门禁状态
		cellArray.put(Validator.isNull(trans.getReaderState()) ? "" : AccEnumUtil.ReaderState.getValue(trans.getReaderState().shortValue()));
		cellArray.put(trans.getAreaName());
		cellArray.put(trans.getCardNo());
		cellArray.put(trans.getReaderName());
		cellArray.put(trans.getVerifyModeName());
		// The last three cells repeat the event number, the pin and the bare name without
		// parentheses.
		cellArray.put(trans.getEventNo());
		cellArray.put(pin);
		cellArray.put(nameTemp);
		rowJson.put("data", cellArray);
		return rowJson;
	}

	/**
	 * 门禁实时监控客户端类
	 */
	private class RTEventClient extends AccMonitorClientAbstract {
		/**
		 * Batch size: at most this many events leave the queue per poll.
		 */
		private final int INDEX = 100;

		/**
		 * The synchronized wrapper guards single calls. Add-then-trim and cut-then-clear also lock
		 * on the list itself, which is the wrapper's own lock, so each of them runs as one step
		 * against other calls.
		 */
		private List<AccTransaction> accTransactionList = Collections.synchronizedList(new ArrayList<AccTransaction>());

		public RTEventClient(String id) {
			super(id);
			// Registering in the constructor is what makes a new client visible to
			// addRTEventToClient; nothing in this class removes it again.
			rtEventClientMap.put(id, this);
			AccMonitorUtil.clientCount++;
		}

		public List<AccTransaction> getAccTransactionList() {
			return accTransactionList;
		}

		// 加入事件，超过上限时丢弃最早的
		public void addTransaction(AccTransaction trans) {
			synchronized (accTransactionList) {
				accTransactionList.add(trans);
				if (accTransactionList.size() > MAX_CLIENT_EVENT) {
					// Keeps the newest 10000 events: at 10001 entries, the first one is removed.
					accTransactionList.subList(0, accTransactionList.size() - MAX_CLIENT_EVENT).clear();
				}
			}
		}

		// 取出最早的INDEX条事件
		public List<AccTransaction> cutMonitorDataBeanList() {
			synchronized (accTransactionList) {
				List<AccTransaction> cutList = accTransactionList.subList(0, Math.min(INDEX, accTransactionList.size()));
				List<AccTransaction> monitorBeanList = new ArrayList<AccTransaction>(cutList);
				// Clearing the subList view removes those entries from the queue: with 250 queued,
				// 100 are returned and 150 remain.
				cutList.clear();
				return monitorBeanList;
			}
		}
	}
}
