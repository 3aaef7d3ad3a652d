/*
 * Routes access-control events to global linkage rules and keeps the rule store in step with the
 * database. globalLinkage is the entry point for each event: it loads the store on first use, uses
 * checkGlobalLinkage and judgeGlobalLinkage to find the rules that apply, runs their door, video
 * and media actions in executeGlobalLinkage, and pushes a cloned log to the monitor and panel
 * board. The edit, del, enable, disable and device-removal paths change the persisted rows and
 * then unload or reload the matching store entries, so both views keep the same set of live rules.
 * The other methods build id filters, tree JSON and form beans for the UI, and manage the people
 * linked to a rule.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.bean.AccGlobalLinkageBean;
import com.zk.acc.biz.IAccAuxInBiz;
import com.zk.acc.biz.IAccAuxOutBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceEventBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccGlobalLinkageBiz;
import com.zk.acc.biz.IAccGlobalLinkageInBiz;
import com.zk.acc.biz.IAccGlobalLinkageMediaBiz;
import com.zk.acc.biz.IAccGlobalLinkageOutBiz;
import com.zk.acc.biz.IAccGlobalLinkageTriggerBiz;
import com.zk.acc.biz.IAccGlobalLinkageVidBiz;
import com.zk.acc.biz.IAccHolidayBiz;
import com.zk.acc.biz.IAccRTMonitorBiz;
import com.zk.acc.biz.IAccTransactionBiz;
import com.zk.acc.dao.IAccGlobalLinkageDao;
import com.zk.acc.dao.IAccTimeSegBiz;
import com.zk.acc.entity.AccAuxIn;
import com.zk.acc.entity.AccAuxOut;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccGLinkOutInfo;
import com.zk.acc.entity.AccGlobalLinkage;
import com.zk.acc.entity.AccGlobalLinkageIn;
import com.zk.acc.entity.AccGlobalLinkageMedia;
import com.zk.acc.entity.AccGlobalLinkageOut;
import com.zk.acc.entity.AccGlobalLinkageOutput;
import com.zk.acc.entity.AccGlobalLinkageTrigger;
import com.zk.acc.entity.AccGlobalLinkageVid;
import com.zk.acc.entity.AccHoliday;
import com.zk.acc.entity.AccTimeSeg;
import com.zk.acc.entity.AccTransaction;
import com.zk.acc.redis.IAccGlobalLinkageStore;
import com.zk.acc.redis.impl.AccGlobalLinkageStore;
import com.zk.acc.util.AccConstUtil;
import com.zk.acc.util.AccLinkageUtil;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.biz.IBaseMailBiz;
import com.zk.base.util.BasePromptUtil;
import com.zk.base.util.BaseStringUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;
import com.zk.vid.biz.IVidLinkageEventBiz;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccGlobalLinkageBiz extends BaseBiz<AccGlobalLinkage, IAccGlobalLinkageDao> implements IAccGlobalLinkageBiz {
	@Autowired
	private IAccRTMonitorBiz accRTMonitorBiz;
	@Autowired
	private IAccDeviceBiz accDeviceBiz;
	@Autowired
	private IAccDoorBiz accDoorBiz;
	@Autowired
	private IAccAuxInBiz accAuxInBiz;
	@Autowired
	private IAccAuxOutBiz accAuxOutBiz;
	@Autowired
	private IAccHolidayBiz accHolidayBiz;
	@Autowired
	private IAccTimeSegBiz accTimeSegBiz;
	@Autowired
	private IAccTransactionBiz accTransactionBiz;
	@Autowired
	private IAccGlobalLinkageInBiz accGlobalLinkageInBiz;
	@Autowired
	private IAccGlobalLinkageOutBiz accGlobalLinkageOutBiz;
	@Autowired
	private IAccGlobalLinkageMediaBiz accGlobalLinkageMediaBiz;
	@Autowired
	private IAccGlobalLinkageVidBiz accGlobalLinkageVidBiz;
	@Autowired
	private IAccGlobalLinkageTriggerBiz accGlobalLinkageTriggerBiz;
	@Autowired
	private IAccDeviceEventBiz accDeviceEventBiz;
	@Autowired
	private IVidLinkageEventBiz vidLinkageEventBiz;
	@Autowired
	private IBaseMailBiz baseMailBiz;
	@Autowired
	private IPersPersonBiz persPersonBiz;
	@Autowired
	private IPersDepartmentBiz persDepartmentBiz;
	/**
	 * Holds the event index and the cached rule data. Every trigger, load and unload path in this
	 * class reads or changes it, so rows saved without a matching load here have no effect on
	 * events.
	 */
	@Autowired
	private IAccGlobalLinkageStore accGlobalLinkageStore;
	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;

	/**
	 * 全局联动
	 * 
	 * @param eventPointId
	 * @param eventPointType
	 * @param eventNo
	 * @param accLog
	 */
	@Override
	public Map<String, String> globalLinkage(Integer eventPointId, Integer eventPointType, Integer eventNo,
			AccTransaction accLog) {
		// Stays an empty map when nothing triggers; the two status keys below are still added to
		// it.
		Map<String, String> retMap = new HashMap<String, String>();
		try {
			boolean triggerGlobalLinkage = false;
			String description = "";
			/* 如果没有加载过，重新加载全局联动事件 */
			if (accGlobalLinkageStore.notLoadGlink()) {
				loadGLinkToCache();
				accGlobalLinkageStore.loadGlink();
			}

			List<AccGLinkOutInfo> linksList = checkGlobalLinkage(new Date(), eventPointId, eventPointType, eventNo,
					accLog);
			if (!linksList.isEmpty()) {
				triggerGlobalLinkage = true;

				// The source log is cloned so that the linkage event number, name and description
				// set below do not change the caller's record.
				AccTransaction accGLinkageLog = (AccTransaction) BeanUtils.cloneBean(accLog);

				// Event number 300 is the same key used to look up the custom event name below, so
				// the two must stay in step.
				accGLinkageLog.setEventNo((short) 300);// 全局联动触发
				String linkageEvent = "";
				// The event label comes from the simple-event table first, then the
				// advanced-validation table, and otherwise a generic translated trigger text.
				if (AccConstUtil.SIMPLE_EVENT.get(eventNo) != null) {
					linkageEvent = AccConstUtil.SIMPLE_EVENT.get(eventNo);
				} else if (AccConstUtil.ACC_ADVANCE_VALID.get(eventNo) != null) {
					linkageEvent = AccConstUtil.ACC_ADVANCE_VALID.get(eventNo);
				} else {
					linkageEvent = PageUtil.i18n("${acc_globalLinkage_trigger}");
				}
				String linkageName = "";
				// Each non-null name replaces the one before, so when several rules fire, the
				// description uses the name of the last one in the list.
				for (AccGLinkOutInfo gLinkOutInfo : linksList) {
					if (gLinkOutInfo.getName() != null) {
						linkageName = gLinkOutInfo.getName();
					}
				}
				description = AccLinkageUtil.getLinkageDescription(linkageEvent, linkageName);
				accGLinkageLog
						.setEventName(AccConstUtil.CUSTOM_EVENT_NORMAL.get(300) + "(" + description + ")");
				accGLinkageLog.setDescription(description);
				accGLinkageLog.setTriggerCond(eventNo.shortValue());
				// The video handle and audio path that come back are copied onto the log, so the
				// monitor client gets the same references the actions produced.
				retMap = executeGlobalLinkage(linksList, accGLinkageLog);
				if (retMap.containsKey("vidLinkageHandle")) {
					accGLinkageLog.setVidLinkageHandle(retMap.get("vidLinkageHandle"));
				}
				if (retMap.containsKey("audioFilePath")) {
					accGLinkageLog.setAudioFilePath(retMap.get("audioFilePath"));
				}
				/* 发送联动到实时监控 */
				accRTMonitorBiz.addRTEventToClient(accGLinkageLog, "acc");
				/* 发送到实时刷新人员进出 */
				accTransactionBiz.sendDataToPanelBoard(accGLinkageLog);
			}
			// The caller gets "true" or "false" as text, and the description is an empty string
			// when no rule fired.
			retMap.put("triggerGlobalLinkage", String.valueOf(triggerGlobalLinkage));
			retMap.put("linkageDescription", description);
			return retMap;
		} catch (Exception e) {
			// Checked exceptions, such as clone failures, are rethrown unchecked so that the whole
			// call fails.
			throw new RuntimeException(e);
		}
	}

	/** 检查是否触发全局联动 */
	private List<AccGLinkOutInfo> checkGlobalLinkage(Date eventDate, Integer eventPointId, Integer eventPointType,
			Integer eventNo, AccTransaction accLog) {
		/* 不触发事件 */
		List<AccGLinkOutInfo> linksList = new ArrayList<AccGLinkOutInfo>();
		// The store is keyed by the simple class name ("AccDoor" or "AccAuxIn"), which is the same
		// string loadGLinkToCache reads from the stored input type.
		String inputType = null;
		/* GLOBAL_LINKAGE_TRIGGER_FILTER里的事件不触发联动 */
		if (!AccConstUtil.GLOBAL_LINKAGE_TRIGGER_FILTER.contains(eventNo)) {
			// Only door and auxiliary-input points can trigger a rule. Any other point type
			// returns the empty list at once.
			if (eventPointType == AccConstUtil.EVENT_POINT_TYPE_DOOR) {
				inputType = AccDoor.class.getSimpleName();
			} else if (eventPointType == AccConstUtil.EVENT_POINT_TYPE_AUX_IN) {
				inputType = AccAuxIn.class.getSimpleName();
			} else {
				return linksList;
			}

			// Looks up the set of rule keys indexed under this point id, point type and event
			// number.
			AccGlobalLinkageStore.AccGlink accGlink = accGlobalLinkageStore.getAccGlink(eventPointId, inputType,
					eventNo);
			if (accGlink.linkIsNotEmpty()) {
				Set<String> linkIdSet = accGlink.getSet();
				for (String linkIdKey : linkIdSet) {
					// A key whose rule data is gone from the store is dropped from this index
					// entry, so later events skip it without another lookup.
					if (accGlobalLinkageStore.existGlink(linkIdKey)) {
						linksList.addAll(judgeGlobalLinkage(linkIdKey, accLog.getPin(), eventDate, eventNo));
					} else {
						accGlink.remove(linkIdKey);
					}
				}
			} else if (accGlink.existLinkIsEmpty()) {
				// An index entry that exists but holds no keys is destroyed.
				accGlink.destroy();
			}
		}
		return linksList;
	}

	/** 判断是否满足全局联动条件 */
	@Override
	public List<AccGLinkOutInfo> judgeGlobalLinkage(String linkIdKey, String pin, Date eventDate, Integer eventNo) {
		List<AccGLinkOutInfo> linksList = new ArrayList<AccGLinkOutInfo>();
		long eventTime = eventDate.getTime();
		boolean isAssociatedPer = true;
		AccGlobalLinkage gLinkage = accGlobalLinkageStore.getGLinkage(linkIdKey);
		Integer linkId = gLinkage.getId();
		// A missing start time becomes 0, and a missing end time becomes eventTime + 1. So a rule
		// with neither bound always passes the date-range test below.
		long startTime = gLinkage.getStartTime() == null ? 0 : gLinkage.getStartTime().getTime();
		long endTime = gLinkage.getEndTime() == null ? eventTime + 1 : gLinkage.getEndTime().getTime();
		String timeSegId = gLinkage.getTimeSeg().getId().toString();
		// The person check runs only for event numbers in the per-person filter that came with a
		// pin. It reads isApplyToAll from the database, not from the cached rule, and runs
		// checkPers only when that flag is 1.
		if (AccConstUtil.GLOBAL_LINKAGE_TRIGGER_PER_FILTER.contains(eventNo) && Validator.isNotNull(pin)) {
			AccGlobalLinkage globalLinkage = dao.get(linkId);
			if (globalLinkage.getIsApplyToAll() == 1) {
				isAssociatedPer = checkPers(pin, linkId.toString());
			}
		}

		// All three tests must pass: the time segment (holidays included), the person link, and
		// the inclusive start/end range. Only then is the rule's cached output info added.
		if (checkTimeSeg(eventDate, timeSegId) && isAssociatedPer && eventTime >= startTime && eventTime <= endTime) {
			AccGLinkOutInfo linkOutInfo = accGlobalLinkageStore.getGLinkOutInfo(linkId);
			linksList.add(linkOutInfo);
		} else {
			// A rule whose end time has passed is unloaded, so it is never judged again. For
			// example, an end of Jan 31 23:59:59 and an event on Feb 1 unloads it. A failure only
			// on time segment or person leaves the rule in place.
			if (endTime < eventDate.getTime()) {
				unloadGLinkFromCache(linkId);
			}
		}
		return linksList;
	}

	/** 执行全局联动 */
	private Map<String, String> executeGlobalLinkage(List<AccGLinkOutInfo> linksList, AccTransaction accLog) {
		Map<String, String> retMap = new HashMap<String, String>();
		String handle;
		// Each matched rule runs its door and auxiliary outputs, then video, then voice and mail,
		// in that order.
		for (AccGLinkOutInfo linkOutInfo : linksList) {
			/* 门禁输出 */
			List<AccGlobalLinkageOutput> outputList = linkOutInfo.getOutputList();
			accGlobalLinkageOutBiz.ctrlOutput(outputList);

			/* 视频联动 */
			List<AccGlobalLinkageVid> vidList = linkOutInfo.getVidList();
			handle = accGlobalLinkageVidBiz.executeVideoLinkage(vidList, accLog);
			if (handle != null) {
				// Once set, the handle stays in the map for later rules. A rule that returns no
				// handle therefore still attaches the capture file of an earlier rule's video.
				retMap.put("vidLinkageHandle", handle);
			}

			/* 语音与邮件联动 */
			List<AccGlobalLinkageMedia> mediaList = linkOutInfo.getMediaList();
			String attachments = "";
			if (retMap.containsKey("vidLinkageHandle")) {
				attachments = vidLinkageEventBiz.getCaputureFilePath(retMap.get("vidLinkageHandle"));
			}
			// The mail body takes the log's event time in the system long date format, then area,
			// device, point, event, card, name, reader and verify mode, in the order
			// MAIL_CONTENT_FORMAT expects.
			SimpleDateFormat longDateFormat = new SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt());
			String content = String.format(AccConstUtil.MAIL_CONTENT_FORMAT,
					longDateFormat.format(accLog.getEventTime()), accLog.getAreaName(), accLog.getDevAlias(),
					accLog.getEventPointName(), accLog.getEventName(), accLog.getCardNo(), accLog.getName(),
					accLog.getReaderName(), accLog.getVerifyModeName());
			String ret = accGlobalLinkageMediaBiz.executeMediaLinkage(mediaList, content, attachments);
			// An empty result means no audio path. A non-empty one replaces any path from an
			// earlier rule, so the last one wins.
			if (!"".equals(ret)) {
				retMap.put("audioFilePath", ret);
			}
		}
		return retMap;
	}

	/** 加载全局联动数据到内存 */
	private void loadGLinkToCache(Integer... linkId) {
		List<AccGlobalLinkageIn> inputList = new ArrayList<AccGlobalLinkageIn>();
		// With an id, only the input rows of that rule are loaded, and only if it is enabled. With
		// no argument, the input rows of every enabled rule are loaded.
		if (linkId.length > 0) {
			inputList = accGlobalLinkageInBiz.findBy(new String[] { "globalLinkage.id", "globalLinkage.enabled" },
					new Object[] { linkId[0], true });
		} else {
			inputList = accGlobalLinkageInBiz.findBy("globalLinkage.enabled", true);
		}
		AccGlobalLinkage gLinkage = null;
		for (AccGlobalLinkageIn input : inputList) {
			gLinkage = input.getGlobalLinkage();
			Set<AccGlobalLinkageTrigger> triggerSet = gLinkage.getGlobalLinkageTriggerSet();
			for (AccGlobalLinkageTrigger trigger : triggerSet) {
				// Rules whose end time has already passed are not indexed at all. This matches the
				// unload in judgeGlobalLinkage.
				if ((gLinkage.getEndTime() != null) && (gLinkage.getEndTime().getTime() < new Date().getTime())) {
					continue;
				}
				// One index entry is made for each input and trigger condition. A rule with two
				// inputs and three triggers writes six keys, all pointing at the same rule id.
				AccGlobalLinkageStore.AccGlink accGlink = accGlobalLinkageStore.getAccGlink(input.getInputId(),
						input.getInputType(), Integer.valueOf(trigger.getTriggerCond()), gLinkage.getId());
				// The rule data and its outputs, media and video rows are fetched and stored only
				// when saveKey returns true for this entry.
				if (accGlink.saveKey()) {
					accGlink.set(gLinkage);
					/** 门禁联动数据集合 */
					List<AccGlobalLinkageOut> outputList = accGlobalLinkageOutBiz.findBy("globalLinkage.id",
							gLinkage.getId());
					for (AccGlobalLinkageOut output : outputList) {
						// Each output row is turned into a full output object that carries its
						// door or auxiliary-output entity before it is cached.
						AccGlobalLinkageOutput accGlobalLinkageOutput = getAccGLinkageOutPut(output);
						accGlink.set(accGlobalLinkageOutput);
					}
					/** 语音/邮件联动数据集合 */
					List<AccGlobalLinkageMedia> mediaList = accGlobalLinkageMediaBiz.findBy("globalLinkage.id",
							gLinkage.getId());
					for (AccGlobalLinkageMedia media : mediaList) {
						accGlink.set(media);
					}

					/** 视频联动数据集合 */
					List<AccGlobalLinkageVid> vidList = accGlobalLinkageVidBiz.findBy("globalLinkage.id",
							gLinkage.getId());
					for (AccGlobalLinkageVid vid : vidList) {
						accGlink.set(vid);
					}
				}
			}
		}
	}

	private AccGlobalLinkageOutput getAccGLinkageOutPut(AccGlobalLinkageOut output) {
		AccGlobalLinkageOutput accGlobalLinkageOutput = null;
		// Matches the stored type text against the simple class names. Any other type returns
		// null.
		if (AccDoor.class.getSimpleName().equals(output.getOutputType())) {
			AccDoor door = accDoorBiz.get(output.getOutputId());
			accGlobalLinkageOutput = new AccGlobalLinkageOutput(output, door);
		} else if (AccAuxOut.class.getSimpleName().equals(output.getOutputType())) {
			AccAuxOut auxOut = accAuxOutBiz.get(output.getOutputId());
			accGlobalLinkageOutput = new AccGlobalLinkageOutput(output, auxOut);
		}
		return accGlobalLinkageOutput;
	}

	/** 删除内存中的全局联动数据 */
	private void unloadGLinkFromCache(Integer linkId) {
		// The only place that removes a rule from the store. Edit, delete, disable and expiry in
		// judgeGlobalLinkage all come through here.
		accGlobalLinkageStore.unloadGLink(linkId);
	}

	/** 删除设备时清除设备相关全局联动数据 */
	@Override
	public void delDevOfGLinkFromCache(AccDevice dev) {
		Set<Integer> inputIdSet = new HashSet<Integer>();
		Set<Integer> outputIdSet = new HashSet<Integer>();
		// Doors, auxiliary inputs and auxiliary outputs can share numeric ids. The "type_id" key
		// keeps a door 12 apart from an auxiliary input 12 on another device.
		Set<String> pointSet = new HashSet<String>();// 类型_id：不同类型的点id可能相同
		for (AccDoor door : dev.getDoorList()) {
			inputIdSet.add(door.getId());
			// A door can be both a trigger input and an action output, so its id goes into both
			// sets.
			outputIdSet.add(door.getId());
			pointSet.add(AccDoor.class.getSimpleName() + "_" + door.getId());
			// The store's links for each point are cleared before the database rows are removed.
			accGlobalLinkageStore.delLink(door);
		}
		for (AccAuxIn auxIn : dev.getAuxInSet()) {
			inputIdSet.add(auxIn.getId());
			pointSet.add(AccAuxIn.class.getSimpleName() + "_" + auxIn.getId());
			accGlobalLinkageStore.delLink(auxIn);
		}
		for (AccAuxOut auxOut : dev.getAccAuxOutSet()) {
			outputIdSet.add(auxOut.getId());
			pointSet.add(AccAuxOut.class.getSimpleName() + "_" + auxOut.getId());
			accGlobalLinkageStore.delLink(auxOut);
		}

		/** 删除和设备相关的门禁联动数据 */
		if (inputIdSet.size() > 0) {
			List<AccGlobalLinkageIn> globalLinkageInList = new ArrayList<AccGlobalLinkageIn>();
			// The id query can return rows of other types with the same number. Only rows whose
			// type and id pair belongs to this device are kept for deletion.
			for (AccGlobalLinkageIn input : accGlobalLinkageInBiz.findIn("inputId", inputIdSet)) {
				if (pointSet.contains(input.getInputType() + "_" + input.getInputId())) {
					globalLinkageInList.add(input);
				}
			}
			accGlobalLinkageInBiz.delete(globalLinkageInList);
		}
		// Only doors and auxiliary outputs fill this set. A device with only auxiliary inputs
		// skips the output cleanup.
		if (outputIdSet.size() > 0) {
			List<AccGlobalLinkageOut> globalLinkageOutList = new ArrayList<AccGlobalLinkageOut>();
			for (AccGlobalLinkageOut output : accGlobalLinkageOutBiz.findIn("outputId", outputIdSet)) {
				if (pointSet.contains(output.getOutputType() + "_" + output.getOutputId())) {
					globalLinkageOutList.add(output);
				}
			}
			accGlobalLinkageOutBiz.delete(globalLinkageOutList);
		}
	}

	/** 相关数据的删除和合并 */
	private void delGLinkageDataAndMerge(AccGlobalLinkage globalLinkage) {
		AccGlobalLinkage oldLinkage = get(globalLinkage.getId());
		// The person links are copied from the stored record before the merge, so editing a rule
		// keeps its linked people. edit may then clear them when isApplyToAll is not 1.
		globalLinkage.setGlobalLinkagePersonSet(oldLinkage.getGlobalLinkagePersonSet());

		// All child rows (inputs, outputs, media, video, triggers) are deleted here. edit inserts
		// them again from the form bean after this returns.
		List<AccGlobalLinkageIn> globalLinkageInList = accGlobalLinkageInBiz.findBy("globalLinkage.id",
				globalLinkage.getId());
		accGlobalLinkageInBiz.delete(globalLinkageInList);
		List<AccGlobalLinkageOut> globalLinkageOutList = accGlobalLinkageOutBiz.findBy("globalLinkage.id",
				globalLinkage.getId());
		accGlobalLinkageOutBiz.delete(globalLinkageOutList);
		List<AccGlobalLinkageMedia> globalLinkageMediaList = accGlobalLinkageMediaBiz.findBy("globalLinkage.id",
				globalLinkage.getId());
		accGlobalLinkageMediaBiz.delete(globalLinkageMediaList);
		List<AccGlobalLinkageVid> globalLinkageVidList = accGlobalLinkageVidBiz.findBy("globalLinkage.id",
				globalLinkage.getId());
		accGlobalLinkageVidBiz.delete(globalLinkageVidList);

		List<AccGlobalLinkageTrigger> globalLinkageTriggerList = accGlobalLinkageTriggerBiz.findBy("globalLinkage.id",
				globalLinkage.getId());
		accGlobalLinkageTriggerBiz.delete(globalLinkageTriggerList);
		// The merge runs only after the old children are gone, so the stored rule never points at
		// both old and new child rows.
		dao.merge(globalLinkage);

	}

	/** 根据联动id返回人员id */
	@Override
	public List<Integer> getPersonIdByLinkId(String linkId) {
		return dao.getPersonIdByLinkId(linkId);
	}

	/** 检测时间段 */
	private boolean checkTimeSeg(Date eventDate, String timeSegId) {
		boolean isInTimeSeg = false;
		short holidayType = 0;
		// Holidays are checked in list order. The first one that gives a type greater than 0
		// decides the holiday type, and the rest are skipped.
		List<AccHoliday> holidaysList = accHolidayBiz.getAll();
		AccTimeSeg timeSeg = accTimeSegBiz.get(Integer.parseInt(timeSegId));

		for (AccHoliday holiday : holidaysList) {
			holidayType = accHolidayBiz.isInHoliday(eventDate, holiday);
			if (holidayType > 0) {
				break;
			}
		}
		if (holidayType > 0) {
			// Date.getDay gives 0–6 for Sunday to Saturday. Holiday types are shifted by 6 to keep
			// them apart, so holiday type 1 is checked as index 7, type 2 as 8, and so on.
			isInTimeSeg = accTimeSegBiz.checkTimeSeg(timeSeg, holidayType + 6, eventDate);
		} else {
			isInTimeSeg = accTimeSegBiz.checkTimeSeg(timeSeg, eventDate.getDay(), eventDate);
		}

		return isInTimeSeg;
	}

	@Override
	public List<AccGlobalLinkageTrigger> getLinkageTriggerById(int linkageId) {
		return accGlobalLinkageTriggerBiz.findBy("globalLinkage.id", linkageId);
	}

	private boolean checkPers(String pin, String linkId) {
		boolean isAssociatedPer = false;
		// Finds the person by pin. The link count is then taken from the rule-to-person table, and
		// any count above zero means the person belongs to this rule.
		PersPerson persPerson = persPersonBiz.findUniqueBy("pin", pin);
		String personId = persPerson.getId().toString();
		Integer personIdCount = dao.getPersonIdCountByLinkIdAndPersonId(linkId, personId);
		if (personIdCount > 0) {
			isAssociatedPer = true;
		}
		return isAssociatedPer;
	}

	@Override
	public void addLogAfterVidLinkage(AccTransaction accTransaction) {
		try {
			// A clone of the given transaction is saved as a new record, with the current user and
			// current time as both event and create time.
			AccTransaction addLog = (AccTransaction) BeanUtils.cloneBean(accTransaction);
			addLog.setCreateOperator(AuthPermUtil.getUsername());
			Timestamp timestamp = new Timestamp(System.currentTimeMillis());
			addLog.setEventTime(timestamp);
			addLog.setCreateTime(timestamp);
			addLog.setVerifyModeNo((short) 200);
			// The verify mode name and event name are looked up from the same numbers just set
			// (200 and 8), so changing either number also changes the displayed name.
			addLog.setVerifyModeName(AccConstUtil.VERIFY_MODE.get((int) addLog.getVerifyModeNo().shortValue()));
			addLog.setEventNo((short) 8);
			addLog.setEventName(AccConstUtil.PUBLIC_EVENT.get((int) addLog.getEventNo().shortValue()));
			// The unique key is the formatted event time, a random number from 0 to 100000000, and
			// the event number, joined by "_", for example "<time>_4821733_8". Two saves in the
			// same instant differ only by the random part.
			addLog.setUniqueKey(new StringBuffer().append(EnvironmentUtil.fmtLongDate(addLog.getEventTime()))
					.append("_").append(Math.round((Math.random() * 100000000))).append("_").append(addLog.getEventNo())
					.toString());
			accTransactionBiz.save(addLog);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 根据触发条件和授权的权限，筛选输入点 */
	@Override
	public String getInputFilterIds(List<Integer> triggerNoList, List<String> triggerNameList) {
		// Only devices that pass the authorisation and trigger filter give candidate inputs.
		List<AccDevice> devList = accDeviceBiz.filterDevByAuthAndTrigger(triggerNoList, triggerNameList);
		List<Integer> devIdList = new ArrayList<Integer>();
		for (AccDevice accDevice : devList) {
			devIdList.add(accDevice.getId());
		}
		String filterInputIds = "";
		// If the triggers are auxiliary-input events, the ids are auxiliary inputs on those
		// devices. Otherwise they are doors.
		if (accDeviceEventBiz.isAuxInEvent(triggerNoList)) {
			List<AccAuxIn> auxInList = new ArrayList<AccAuxIn>();
			if (devIdList.size() > 0) {
				auxInList = accAuxInBiz.findIn("device.id", devIdList);
			}
			if (auxInList.size() > 0) {
				for (AccAuxIn auxIn : auxInList) {
					filterInputIds += auxIn.getId() + ",";
				}
			}
		} else {
			List<AccDoor> doorList = new ArrayList<AccDoor>();
			if (devIdList.size() > 0) {
				doorList = accDoorBiz.findIn("device.id", devIdList);
			}
			if (doorList.size() > 0) {
				for (AccDoor door : doorList) {
					filterInputIds += door.getId() + ",";
				}
			}
		}
		// The ids are joined by commas with the trailing comma removed, so doors 5 and 9 give
		// "5,9". When there are none, "-1" is returned, which stands for no id in the filter.
		filterInputIds = "".equals(filterInputIds) ? "-1" : filterInputIds.substring(0, filterInputIds.length() - 1);
		return filterInputIds;
	}

	/** 根据输出的类型，筛选输出点的id */
	@Override
	public String getOutputFilterIds(String outputType) {
		String filterOutputIds = "";
		// Only devices whose commType is 1 or 2 are used as sources of output points.
		List<AccDevice> devList = accDeviceBiz.findIn("commType",
				new Short[] { Short.valueOf((short) 1), Short.valueOf((short) 2) });
		List<Integer> devIdList = new ArrayList<Integer>();
		for (AccDevice accDevice : devList) {
			devIdList.add(accDevice.getId());
		}
		if (devIdList.size() > 0) {
			// Only the exact text "door" selects doors. Any other value, null excepted, lists
			// auxiliary outputs.
			if (outputType.equals("door")) {
				List<AccDoor> doorList = accDoorBiz.findIn("device.id", devIdList);
				if (doorList.size() > 0) {
					for (AccDoor door : doorList) {
						filterOutputIds += door.getId() + ",";
					}
				}
			} else {
				List<AccAuxOut> auxOutList = accAuxOutBiz.findIn("device.id", devIdList);
				if (auxOutList.size() > 0) {
					for (AccAuxOut auxOut : auxOutList) {
						filterOutputIds += auxOut.getId() + ",";
					}
				}
			}
		}
		// Uses the same join as getInputFilterIds: comma list, or "-1" when empty.
		filterOutputIds = "".equals(filterOutputIds) ? "-1"
				: filterOutputIds.substring(0, filterOutputIds.length() - 1);
		return filterOutputIds;
	}

	@Override
	public boolean completeMailInfo() {
		return baseMailBiz.completeMailInfo();
	}

	@Override
	public String addPersonValidate(String linkageId) {
		boolean isHasPerTrigger = false;
		String msg = "";
		// Throws if the id is not numeric.
		AccGlobalLinkage accGlobalLinkage = dao.get(Integer.parseInt(linkageId));
		Set<AccGlobalLinkageTrigger> globalLinkageTriggerSet = accGlobalLinkage.getGlobalLinkageTriggerSet();
		short triggerCond = (short) 0;
		for (AccGlobalLinkageTrigger accGlobalLinkageTrigger : globalLinkageTriggerSet) {
			triggerCond = accGlobalLinkageTrigger.getTriggerCond();
			// People can be added only to a rule with at least one trigger in the per-person
			// filter. The empty string means allowed, and otherwise the text is the i18n message
			// key.
			if (AccConstUtil.GLOBAL_LINKAGE_TRIGGER_PER_FILTER.contains((int) triggerCond)) {
				isHasPerTrigger = true;
				break;
			}
		}
		if (!isHasPerTrigger) {
			msg = "${acc_globalLinkage_noAddPerson}";
		}
		return msg;
	}

	@Override
	public List<String> getGLinkageNameByParam(List<Integer> inputIdList, String inputType) {
		return dao.getGLinkageNameByParam(inputIdList, inputType);
	}

	@Override
	public void delPerson(String linkId, String personIds) {
		dao.delPersonByLinkIdAndPersId(linkId, personIds);
	}

	@Override
	public void edit(AccGlobalLinkageBean accGlobalLinkageBean, AccGlobalLinkage globalLinkage) {
		/** 如果结束时间有设置，则默认为最后一天的23点59分59秒 **/
		if (globalLinkage.getEndTime() != null) {
			// The same Timestamp object is changed in place. A chosen end date of Mar 5 becomes
			// Mar 5 23:59:59, so the whole last day is included in the range test in
			// judgeGlobalLinkage.
			Timestamp endTime = globalLinkage.getEndTime();
			endTime.setHours(23);
			endTime.setMinutes(59);
			endTime.setSeconds(59);
			globalLinkage.setEndTime(endTime);
		}
		globalLinkage.setIsApplyToAll(accGlobalLinkageBean.getIsApplyToAll());
		// A new rule is saved to get its id. An existing rule is first unloaded from the store,
		// then its child rows are cleared and the rule is merged.
		if (globalLinkage.getId() == null) {
			dao.save(globalLinkage);
		} else {
			unloadGLinkFromCache(globalLinkage.getId());
			delGLinkageDataAndMerge(globalLinkage);
		}
		// Children are inserted from the bean after save or merge, because each insert needs the
		// rule's id.
		accGlobalLinkageTriggerBiz.insertTrigger(accGlobalLinkageBean, globalLinkage);
		accGlobalLinkageInBiz.insertInput(accGlobalLinkageBean, globalLinkage);
		accGlobalLinkageOutBiz.insertOutput(accGlobalLinkageBean, globalLinkage);
		accGlobalLinkageMediaBiz.insertMedia(accGlobalLinkageBean, globalLinkage);
		accGlobalLinkageVidBiz.insertVidLinkage(accGlobalLinkageBean, globalLinkage);
		// Any flag value other than 1 removes all linked people from the rule.
		if (accGlobalLinkageBean.getIsApplyToAll() != 1) {
			dao.delPersonByLinkId(globalLinkage.getId());
		}
		// The rule is loaded into the store again only after all child rows exist. Loading earlier
		// would cache incomplete outputs.
		loadGLinkToCache(globalLinkage.getId());
	}

	@Override
	public void del(String[] ids) {
		// Database rows are deleted before the store entries are unloaded. Any id that is not
		// numeric throws after the delete.
		deleteByIds(ids);
		for (String id : ids) {
			unloadGLinkFromCache(Integer.parseInt(id));
		}
	}

	@Override
	public void enable(Integer[] idsArr) {
		List<AccGlobalLinkage> globalLinkageList = dao.findIn("id", idsArr);
		if (globalLinkageList.size() > 0) {
			for (AccGlobalLinkage accGlobalLinkage : globalLinkageList) {
				// Only disabled rules are changed. Enabling an enabled rule does nothing, so it is
				// not loaded into the store a second time.
				if (!accGlobalLinkage.getEnabled()) {
					accGlobalLinkage.setEnabled(true);
					dao.merge(accGlobalLinkage);
					loadGLinkToCache(accGlobalLinkage.getId());
				}
			}
		}
	}

	@Override
	public void disable(Integer[] idsArr) {
		List<AccGlobalLinkage> globalLinkageList = dao.findIn("id", idsArr);
		if (globalLinkageList.size() > 0) {
			for (AccGlobalLinkage accGlobalLinkage : globalLinkageList) {
				// Only enabled rules are changed and removed from the store.
				if (accGlobalLinkage.getEnabled()) {
					accGlobalLinkage.setEnabled(false);
					dao.merge(accGlobalLinkage);
					unloadGLinkFromCache(accGlobalLinkage.getId());
				}
			}
		}

	}

	@Override
	public AccGlobalLinkageBean getLinkageInfo(AccGlobalLinkage globalLinkage) {
		AccGlobalLinkageBean accGlobalLinkageBean = new AccGlobalLinkageBean();
		String triggerCond = "";
		String triggerCondName = "";
		String inputType = "";
		List<Integer> triggerNoList = new ArrayList<Integer>();
		for (AccGlobalLinkageTrigger accGlobalLinkageTrigger : globalLinkage.getGlobalLinkageTriggerSet()) {
			// Trigger numbers and names are gathered as comma lists. A rule with no triggers would
			// make the substring calls below throw.
			triggerCond += accGlobalLinkageTrigger.getTriggerCond() + ",";
			triggerCondName += accGlobalLinkageTrigger.getTriggerCondName() + ",";
			triggerNoList.add((int) accGlobalLinkageTrigger.getTriggerCond());
		}
		if (accDeviceEventBiz.isAuxInEvent(triggerNoList)) {
			inputType = AccAuxIn.class.getSimpleName();
		} else {
			inputType = AccDoor.class.getSimpleName();
		}
		accGlobalLinkageBean.setTriggerNo(triggerCond.substring(0, triggerCond.length() - 1));
		accGlobalLinkageBean.setTriggerName(triggerCondName.substring(0, triggerCondName.length() - 1));
		// The first letter is lowercased, so "AccDoor" becomes "accDoor".
		accGlobalLinkageBean.setInputTpye(inputType.equals("") ? inputType
				: inputType.replaceFirst(inputType.substring(0, 1), inputType.substring(0, 1).toLowerCase()));

		String inputAddr = "";
		String inputName = "";
		List<Integer> inputIdList = new ArrayList<Integer>();
		Set<AccGlobalLinkageIn> accGlobalLinkageInSet = globalLinkage.getGlobalLinkageInSet();
		if (accGlobalLinkageInSet != null && accGlobalLinkageInSet.size() > 0) {
			for (AccGlobalLinkageIn accGlobalLinkageIn : accGlobalLinkageInSet) {
				inputIdList.add(accGlobalLinkageIn.getInputId());
			}
			if (inputType.equals(AccDoor.class.getSimpleName())) {
				List<AccDoor> doorList = accDoorBiz.findIn("id", inputIdList);
				for (AccDoor accDoor : doorList) {
					inputAddr += accDoor.getId() + ",";
					inputName += accDoor.getName() + ",";
				}
			} else {
				List<AccAuxIn> auxInList = accAuxInBiz.findIn("id", inputIdList);
				for (AccAuxIn accAuxIn : auxInList) {
					inputAddr += accAuxIn.getId() + ",";
					inputName += accAuxIn.getName() + ",";
				}
			}
		}
		accGlobalLinkageBean.setInputsAddr(inputAddr.equals("") ? inputAddr : inputAddr.substring(0, inputAddr.length() - 1));
		accGlobalLinkageBean.setInputName(inputName.equals("") ? inputName : inputName.substring(0, inputName.length() - 1));

		String outputDoorAddr = "";
		String outputAuxOutAddr = "";
		String outputDoorName = "";
		String outputAuxOutName = "";
		Set<AccGlobalLinkageOut> accGlobalLinkageOutSet = globalLinkage.getGlobalLinkageOutSet();
		if (accGlobalLinkageOutSet != null && accGlobalLinkageOutSet.size() > 0) {
			List<Integer> outputDoorIdList = new ArrayList<Integer>();
			List<Integer> outputAuxOutIdList = new ArrayList<Integer>();
			for (AccGlobalLinkageOut accGlobalLinkageOut : accGlobalLinkageOutSet) {
				if (accGlobalLinkageOut.getOutputType().equals(AccDoor.class.getSimpleName())) {
					outputDoorIdList.add(accGlobalLinkageOut.getOutputId());
					// Action type and time are kept one value per output kind. When door outputs
					// differ, the last one seen wins, and the same holds for auxiliary outputs.
					accGlobalLinkageBean.setDoorActionType(accGlobalLinkageOut.getActionType());
					accGlobalLinkageBean.setDoorActionTime(accGlobalLinkageOut.getActionTime());
				} else {
					outputAuxOutIdList.add(accGlobalLinkageOut.getOutputId());
					accGlobalLinkageBean.setAuxoutActionType(accGlobalLinkageOut.getActionType());
					accGlobalLinkageBean.setAuxoutActionTime(accGlobalLinkageOut.getActionTime());
				}
			}
			if (outputDoorIdList.size() > 0) {
				List<AccDoor> doorList = accDoorBiz.findIn("id", outputDoorIdList);
				for (AccDoor accDoor : doorList) {
					outputDoorAddr += accDoor.getId() + ",";
					outputDoorName += accDoor.getName() + ",";
				}
				accGlobalLinkageBean.setOutputDoorsAddr(outputDoorAddr.substring(0, outputDoorAddr.length() - 1));
				accGlobalLinkageBean.setOutputDoorsName(outputDoorName.substring(0, outputDoorName.length() - 1));
			}
			if (outputAuxOutIdList.size() > 0) {
				List<AccAuxOut> auxOutList = accAuxOutBiz.findIn("id", outputAuxOutIdList);
				for (AccAuxOut accAuxOut : auxOutList) {
					outputAuxOutAddr += accAuxOut.getId() + ",";
					outputAuxOutName += accAuxOut.getName() + ",";
				}
				accGlobalLinkageBean.setOutputAuxOutsAddr(outputAuxOutAddr.substring(0, outputAuxOutAddr.length() - 1));
				accGlobalLinkageBean.setOutputAuxOutsName(outputAuxOutName.substring(0, outputAuxOutName.length() - 1));
			}
		}
		String mailAddrs = "";
		for (AccGlobalLinkageMedia media : globalLinkage.getGlobalLinkageMediaSet()) {
			if (media.getMediaType() == AccConstUtil.MAIL) {
				// Mail addresses are joined with a leading comma, which replaceFirst then removes.
				// For example, ",a@x,b@y" becomes "a@x,b@y".
				mailAddrs += "," + media.getMediaContent();
			} else {
				// Any media row that is not mail is taken as the voice file, and the last one seen
				// wins.
				accGlobalLinkageBean.setBaseMediaFile(media.getBaseMediaFile());
				accGlobalLinkageBean.setFileId(media.getBaseMediaFile().getId());
			}
		}
		if (!"".equals(mailAddrs)) {
			accGlobalLinkageBean.setMailAddr(mailAddrs.replaceFirst(",", ""));
		}
		for (AccGlobalLinkageVid vid : globalLinkage.getGlobalLinkageVidSet()) {
			// A video row with neither the pop-up nor the record action type is read as a capture
			// time.
			if (vid.getActionType() == AccConstUtil.POP_UP_VIDEO) {
				accGlobalLinkageBean.setPopUpTime(vid.getActionTime());
			} else if (vid.getActionType() == AccConstUtil.RECORD) {
				accGlobalLinkageBean.setRecordTime(vid.getActionTime());
			} else {
				accGlobalLinkageBean.setCaptureTime(vid.getActionTime());
			}
		}
		return accGlobalLinkageBean;
	}

	@Override
	public JSONObject getLinkTriggerOpt(Integer linkId) {
		JSONObject devsJson = new JSONObject();
		try {
			JSONArray auxInEvent = new JSONArray();
			JSONArray doorEvent = new JSONArray();
			devsJson.put("id", "globalTrigger");
			JSONArray devJsonArray = new JSONArray();
			List<Object[]> eventList = accDeviceEventBiz.getGlobalLinkTriggerEvent();
			// Maps each checked trigger number to its name, and records which parent groups have
			// any checked child (0 for door, 1 for auxiliary input).
			Map<Short, String> checkEventMap = new HashMap<Short, String>();
			Map<Integer, String> checkParentElement = new HashMap<Integer, String>();
			if (linkId != null) {
				AccGlobalLinkage globalLinkage = dao.get(linkId);
				Set<AccGlobalLinkageTrigger> globalLinkageTriggerSet = globalLinkage.getGlobalLinkageTriggerSet();
				for (AccGlobalLinkageTrigger globalLinkageTrigger : globalLinkageTriggerSet) {
					checkEventMap.put(globalLinkageTrigger.getTriggerCond(), globalLinkageTrigger.getTriggerCondName());
					if (AccConstUtil.AUXIN_EVENT.contains(new Integer(globalLinkageTrigger.getTriggerCond()))) {
						checkParentElement.put(1, "");
					} else {
						checkParentElement.put(0, "");
					}
				}
			}

			Map<String, String> tempMap = new HashMap<String, String>();
			String key = "";
			JSONObject eventJson = null;
			for (Object[] obj : eventList) {
				// Events are de-duplicated by "number_name", so the same event from several
				// devices shows only once.
				key = obj[0] + "_" + obj[1];
				if (!tempMap.containsKey(key)) {
					tempMap.put(key, "");
					eventJson = new JSONObject();
					eventJson.put("id", obj[0]);
					eventJson.put("text", obj[1]);
					// An event is checked only when both its number and its name match a stored
					// trigger.
					if (checkEventMap.containsKey(obj[0]) && checkEventMap.get(obj[0]).equals(obj[1])) {
						eventJson.put("checked", 1);
					}
					eventJson.put("open", 1);
					if (AccConstUtil.AUXIN_EVENT.contains(Integer.parseInt(obj[0].toString()))) {
						auxInEvent.put(eventJson);
					} else {
						doorEvent.put(eventJson);
					}
				}
			}

			String[] parentElement = { "${common_linkIO_doorEvent}", "${common_linkIO_auxInEvent}" };
			// When there are no events of either kind, the tree holds a single no-data node.
			if (doorEvent.length() <= 0 && auxInEvent.length() <= 0) {
				devsJson.put("item", BasePromptUtil.getTreeNoDataJosn("${acc_globalLinkage_addPushDevice}"));
			} else {
				for (int i = 0; i < 2; i++) {
					eventJson = new JSONObject();
					eventJson.put("id", i + "_parent");
					eventJson.put("text", parentElement[i]);
					eventJson.put("open", "1");
					if (checkParentElement.containsKey(i)) {
						if (i == 0) {
							// A parent is checked fully ("1") when its child count equals the
							// number of checked triggers, and partly ("-1") otherwise. For
							// example, 3 door events with 3 checked gives "1", and 2 checked gives
							// "-1". A parent with no checked child gets no flag.
							if (doorEvent.length() == checkEventMap.keySet().size()) {
								eventJson.put("checked", "1");
							} else {
								eventJson.put("checked", "-1");
							}
						} else {
							if (auxInEvent.length() == checkEventMap.keySet().size()) {
								eventJson.put("checked", "1");
							} else {
								eventJson.put("checked", "-1");
							}
						}
					}
					eventJson.put("item", i == 0 ? doorEvent : auxInEvent);
					devJsonArray.put(eventJson);
				}
				devsJson.put("item", devJsonArray);
			}
			return devsJson;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void addPerson(String linkId, String personIds, String deptIds) {
		if (personIds == null) {
			// When no person ids are given, the people of the given departments are used instead.
			personIds = persDepartmentBiz.getPersonByDept(deptIds, "accPerson");
		}
		if (Validator.isNotNull(linkId) && Validator.isNotNull(personIds)) {

			String[] personIdsArray = personIds.split(",");
			List<String> fieldList = new ArrayList<String>();
			String tableName = "acc_globallinkage_person";
			fieldList.add("linkage_id");
			fieldList.add("person_id");
			List<List<?>> fieldValList = new ArrayList<List<?>>();
			// People already linked to the rule are skipped, so running this twice does not double
			// the rows. Repeats inside personIds itself are not filtered.
			List<Integer> personIdList = getPersonIdByLinkId(linkId);
			for (String personId : personIdsArray) {
				List<String> tempFieldVal = new ArrayList<String>();
				if (!personIdList.contains(Integer.parseInt(personId))) {
					tempFieldVal.add(linkId);
					tempFieldVal.add(personId);
					fieldValList.add(tempFieldVal);
				}
			}
			// Rows are written to the link table in one batch, each with the rule id and the
			// person id as strings.
			dao.addBatchSQL(tableName, fieldList, fieldValList, null, null);
		}
	}

	@Override
	public void delPeronsByIds(String personIds) {
		dao.delPeronsByIds(personIds);
	}

	@Override
	public boolean isSupportLockDoor(String doorIds) {
		boolean isSupportLockDoor = true;
		// A blank door list counts as supported. Otherwise the result is false as soon as any
		// device of the given doors returns false for option 2.
		if (StringUtils.isNotBlank(doorIds)) {
			List<Integer> doorIdList = BaseStringUtil.stringToList(doorIds);
			List<Integer> devIdList = accDoorBiz.getDevIdByDoorId(doorIdList);
			if (Validator.isNotNull(devIdList)) {
				for (Integer devId : devIdList) {
					if (!accDeviceOptionBiz.getAccSupportFunListVal(devId, 2)) {
						isSupportLockDoor = false;
						break;
					}
				}
			}
		}
		return isSupportLockDoor;
	}

}
