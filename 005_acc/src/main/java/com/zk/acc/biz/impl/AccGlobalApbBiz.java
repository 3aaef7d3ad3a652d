/*
 * Decides whether a card swipe may open a door under a global anti-passback rule bound to a zone,
 * and keeps the rule records and their cache entries in step. checkGapb looks up the zone stored
 * for the reader, loads that zone's rule and checks whether the person is covered. It then hands
 * off to the logic, timed or timed-logic check, and each of these reads and writes per-zone,
 * per-person state in IAccGlobalApbStore. edit and del rewrite the reader-to-zone mapping that
 * checkGapb depends on, and polling clears state at a configured hour. When a check refuses a
 * swipe, it records an event number through AccGlobalVerifyBiz.setLocalEventNo before returning
 * false.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccAntiPassbackBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccGlobalApbBiz;
import com.zk.acc.biz.IAccPersonBiz;
import com.zk.acc.biz.IAccReaderBiz;
import com.zk.acc.biz.IAccReaderZoneBiz;
import com.zk.acc.biz.IAccZoneBiz;
import com.zk.acc.dao.IAccGlobalApbDao;
import com.zk.acc.entity.AccAntiPassback;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccGlobalApb;
import com.zk.acc.entity.AccReader;
import com.zk.acc.entity.AccReaderZone;
import com.zk.acc.redis.IAccGlobalApbStore;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.pers.biz.IPersDepartmentBiz;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 功能描述：全局反潜逻辑实现类
 * 
 */
@Service
public class AccGlobalApbBiz extends BaseBiz<AccGlobalApb, IAccGlobalApbDao> implements IAccGlobalApbBiz {
	// 日志变量
    private static Logger logger = Logger.getLogger(AccGlobalApbBiz.class);
    
    @Autowired
	private IAccReaderBiz accReaderBiz;
    
    @Autowired
    private IAccReaderZoneBiz accReaderZoneBiz;
    
    @Autowired
    private IAccZoneBiz accZoneBiz;
    
    @Autowired
    private IAccDeviceBiz accDeviceBiz;
    
    @Autowired
    private IAccAntiPassbackBiz accAntiPassbackBiz;
    
    /**
     * The shared state for every check lives here: the reader-to-zone mapping plus the last
     * reader, last time and lock time per zone and pin.
     */
    @Autowired
    private IAccGlobalApbStore accGlobalApbStore;
    
    /**
     * Used only by addPerson to expand department ids into person ids.
     */
    @Autowired
    private IPersDepartmentBiz persDepartmentBiz;
    
    /**
     * Used only by resetPersonGAPBRule to turn a person id into the pin that keys the stored
     * state.
     */
    @Autowired
    private IAccPersonBiz accPersonBiz;
    
  	/**
  	 * 根据读卡器id获取该读卡器关联的区域id列表
  	 */
    public List<Integer> getReaderZoneIdByReaderId(int readerId){
    	return dao.getReaderZoneIdByReaderId(readerId);
    }
    
    /**
     * 功能描述：校验全局反潜
     * 
     * @param readerId :读卡器id
     * @param eventTime :事件时间
     * @param pin :人员pin
     * @param fromZone :读卡器的来源区域
     */
	public boolean checkGapb(int readerId, Date eventTime, String pin, String fromZone) {
		/** 
		 * 标识是否开门 
		 */
		boolean openDoor = true;
		// The stored value is the zone id as a string, written by setApbToCache; null or empty
		// means the reader is in no rule's zone and the door opens.
		String gapbZone = accGlobalApbStore.getGapbZone(readerId);
		logger.info("----------------------------------------" + "pin=" + pin + "-----" + "reader name=(" + ((AccReader) accReaderBiz.get(readerId)).getName() + ")" + "-----" + "readerId:"+readerId);
		if(gapbZone != null && !gapbZone.equals("")){
			// The stored value must be a decimal integer, or parseInt throws.
			int zoneId = Integer.parseInt(gapbZone);
			
			/** 
			 * 设置离开区域的读卡器
			 */
			List<Integer> zoneOutList = getReaderIdByFromZoneId(zoneId);
			
			/** 
			 * 设置进入区域的读卡器
			 */
			List<Integer> zoneInList = getReaderIdByToZoneId(zoneId);
			logger.info("---zoneOutList=" + zoneOutList);
			logger.info("---zoneInList=" + zoneInList);
			
			// At most one rule per zone is expected here, which judge enforces when rules are
			// created.
			AccGlobalApb globalApb = (AccGlobalApb) dao.findUniqueByProperty("accZone.id", zoneId);
			// If no rule exists or the person is exempt, openDoor keeps its default of true.
			if (Validator.isNotNull(globalApb) && isObeyApb(globalApb, pin)) {
				int apbType =  globalApb.getApbType();
				int openDoorRule = globalApb.getOpenDoorRule();
				
				// A null duration counts as 0 minutes; the callers below multiply by 60 because
				// checkLockoutDuration compares seconds, so a stored 5 becomes 300.
				int lockoutDuration = 0;
				if(Validator.isNotNull(globalApb.getLockoutDuration())){
					lockoutDuration = globalApb.getLockoutDuration();
				}
				// An apbType other than 1, 2 or 3 leaves the door open.
				switch (apbType) {
					/** 
					 * 逻辑反潜
					 */
					case 1:
						openDoor = logicGapb(readerId, zoneId, pin, zoneOutList, zoneInList, openDoorRule, fromZone);
						break;
					/** 
					 * 定时反潜
					 */
					case 2:
						openDoor = timedGapb(readerId, zoneId, pin, zoneOutList, zoneInList, openDoorRule, eventTime, lockoutDuration*60);
						break;
					/** 
					 * 定时逻辑反潜
					 */
					case 3:
						openDoor = timedLogicGapb(readerId, zoneId, pin, zoneOutList, zoneInList, openDoorRule, eventTime, lockoutDuration*60);
						break;
					default:
						break;
				}
			} else {
				logger.info("--- search no gapb object.not set gapb. open the door");
			}
		}else{
			logger.info("---not set gapb. open the door");
		}
		logger.info("====checkGapb:" + openDoor);
		return openDoor;
	}
	
	/**
	 *  判断该人员是否需要遵守gapb规则
	 * @param globalApb 全局反潜属性
	 * @param pin 人员pin
	 * @return true：表示遵守规则 false：不遵守 规则
	 */
	private boolean isObeyApb(AccGlobalApb globalApb, String pin) {
		boolean isObey = false;
		// applyTo 0 binds everyone; otherwise the XOR below gives two cases: with applyTo 2 a
		// listed person is exempt (true ^ true) and an unlisted one obeys, while with any other
		// non-zero value only listed persons obey.
		if (globalApb.getApplyTo() == 0){
			isObey = true;
		} else {
			List<AccGlobalApb> tempApb = dao.findByIdAndPersonPin(globalApb.getId(), pin);
			if((Validator.isNotNull(tempApb)) ^ (globalApb.getApplyTo() == 2)){
				isObey = true;
			}
		}
		return isObey;
	}

	
	/**
	 * 功能描述：轮询,每到整点小时重置GAPB
	 * 
	 */
	public void polling() {
		try{
			// Only the hour, 0 to 23, is compared, so a reset fires on every call made during the
			// matching hour, and the caller's schedule decides how many times that is.
			int curHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			List<AccGlobalApb> gapbObjList = this.findBy("isResetApb", Boolean.TRUE);
			for(AccGlobalApb gapbObj : gapbObjList){
				if((gapbObj.getIsResetApb()) && (gapbObj.getResetTime().getHours() == curHour)){
					accGlobalApbStore.resetApb(gapbObj.getApbType(), gapbObj.getAccZone().getId());
				}
			}
		}catch(Exception e){
			// One failing record ends the loop for the remaining records; the exception is only
			// logged.
			logger.error("exception", e);
		}
	}
	
	/**
	 * For each zone the person is tied to through a rule, clears that person's stored state under
	 * the zone's rule type, keyed by the person's pin.
	 */
	public void resetPersonGAPBRule(int personId) {
		List<Integer> zoneList = dao.getZoneIdByPersonId(personId);
		for(int zoneId : zoneList) {
			AccGlobalApb AccGlobalApb = (AccGlobalApb) findUniqueBy("accZone.id", zoneId);
			accGlobalApbStore.resetPersonGAPB(AccGlobalApb.getApbType(), AccGlobalApb.getAccZone().getId(), accPersonBiz.get(personId).getPerson().getPin());
		}
	}
	
	/**
	 * 功能描述：获取离开区域的读卡器ID
	 * 
	 * @param zoneId :区域ID
	 */
	private List<Integer> getReaderIdByFromZoneId(int zoneId){
		// The returned reader ids are used only as a membership set for readers that leave the
		// zone.
		List<Integer> readerIdList = accReaderZoneBiz.getReaderZoneIdByFromZoneId(zoneId);
		return  readerIdList;
	}
	
	/**
	 * 功能描述：获取进入区域的读卡器ID
	 * 
	 * @param zoneId :区域ID
	 */
	private List<Integer> getReaderIdByToZoneId(int zoneId) {
		// The returned reader ids are used only as a membership set for readers that enter the
		// zone.
		List<Integer> readerIdList = accReaderZoneBiz.getReaderZoneIdByToZoneId(zoneId);
		return  readerIdList;
	}
	
	/**
	 * 功能描述：逻辑反潜校验
	 * 
	 * @param readerId :当前读卡器ID
	 * @param zoneId :当前反潜区域id
	 * @param pin :人员pin
	 * @param zoneOutList :离开区域的读卡器
	 * @param zoneInList :进入区域的读卡器
	 * @param openDoorRule :开门规则
	 * @param fromZone :读卡器的来源区域
	 */
	private boolean logicGapb(int readerId, int zoneId, String pin, List<Integer> zoneOutList, List<Integer> zoneInList, int openDoorRule, String fromZone) {
		boolean openDoor = true;
		// A stored state means an earlier accepted swipe in this zone; its second
		// underscore-separated field holds the reader id of that swipe.
		String apbState = accGlobalApbStore.getLogicApbState(zoneId, pin);
		/**
		 * 已经设置过逻辑反潜 
		 */
		if(apbState != null){
			int lastReaderId = Integer.valueOf(apbState.split("_")[1]);
			logger.info("---lastReaderId=" + lastReaderId + "--readerId=" + readerId);
			logger.info(zoneOutList.contains(lastReaderId) + "---" + zoneOutList.contains(readerId));
			logger.info("---zoneOut=" + zoneOutList.contains(lastReaderId) + "---" + zoneOutList.contains(readerId) + "---zoneIn=" + zoneInList.contains(lastReaderId) + "---" + zoneInList.contains(readerId));
			// A true result is a violation. For example, if the last reader 3 and the current
			// reader 4 are both in zoneInList, this is two entries in a row.
			if(checkLogicApbRule(zoneOutList, zoneInList, readerId, lastReaderId)){
				logger.info("--logical apb. in out error. not open");
				/**
				 * 开门规则为1：只记录报警；否则不开门
				 */
				if(openDoorRule == 1){
					logger.info("-----------------------------------create logicGapb alarm event------------------------------------");
				}else{
					openDoor = false;
					// Event number 500 marks a logic anti-passback refusal for the caller to pick
					// up.
					AccGlobalVerifyBiz.setLocalEventNo(500);
				}
			}else{
				logger.info("--logical apb. in out sccess. open");
				/**
				 * 保存刷卡信息
				 */
				accGlobalApbStore.setLogicApbState(zoneId, pin, readerId);
			}
		}else{
			/** 
			 * 首次验证就需要检测首次刷卡的状态
			 */
			if("true".equals(PropertiesUtil.getValue("acc.logicGapbFirstStatus"))){
				// When the acc.logicGapbFirstStatus property is "true", a first swipe that leaves
				// the zone must pass checkFirstState.
				if(!checkFirstState(zoneId +"", fromZone, pin)){
					openDoor = false;
					AccGlobalVerifyBiz.setLocalEventNo(500);
					// Returning before saving state means the next swipe is also treated as a
					// first swipe.
					return openDoor;
				}else{
					logger.info("--logical apb. first time open");
					/**
					 * 保存刷卡信息
					 */
					accGlobalApbStore.setLogicApbState(zoneId, pin, readerId);
				}
			}else{
				// Without the property, any first swipe opens and becomes the reference reader.
				logger.info("--logical apb. first time open");
				/**
				 * 保存刷卡信息
				 */
				accGlobalApbStore.setLogicApbState(zoneId, pin, readerId);
			}
		}
		return openDoor;
	}
	
	/**
	 * if a (in-->out) order for the 2 swipes of card or 
	 * if a (out-->in) order for the 2 swipes of card, 
	 * return false
	 * @param zoneOutList
	 * @param zoneInList
	 * @param readerId
	 * @param lastReaderId
	 * @return
	 */
	private boolean checkLogicApbRule(List<Integer> zoneOutList, List<Integer> zoneInList, int readerId, int lastReaderId) {
		logger.info("-----" + "zoneOutList:" + (zoneOutList.contains(lastReaderId) && zoneOutList.contains(readerId)) + "-----" + "zoneInList:" + (zoneInList.contains(lastReaderId) && zoneInList.contains(readerId)));
		// Only two outs or two ins in a row count as a violation; an in followed by an out, or a
		// reader in neither list, passes.
		return (zoneOutList.contains(lastReaderId) && zoneOutList.contains(readerId)) || (zoneInList.contains(lastReaderId) && zoneInList.contains(readerId));
	}
	
	/**
	 * 功能描述：定时反潜校验
	 * 
	 * @param readerId :当前读卡器ID
	 * @param zoneId :当前反潜区域id 
	 * @param pin :人员pin
	 * @param zoneOutList :离开区域的读卡器
	 * @param zoneInList :进入区域的读卡器
	 * @param openDoorRule :开门规则
	 * @param eventTime :事件时间
	 * @param lockoutDuration :反潜时间间隔
	 */
	private boolean timedGapb(int readerId, int zoneId, String pin, List<Integer> zoneOutList, List<Integer> zoneInList, int openDoorRule, Date eventTime, int lockoutDuration)  {
		boolean openDoor = true;
		/**
		 * 当前刷卡读卡器在进入区域的读卡器列表中
		 */
		if(zoneInList.contains(readerId)){
			// Only in-readers are time-checked; the stored value is the epoch milliseconds of the
			// last accepted entry.
			String lastLogTimeStr = accGlobalApbStore.getTimedApbState(zoneId, pin);
			if(lastLogTimeStr != null){
				logger.info("--delta=" + (eventTime.getTime()) + "-" + "lastLogTimeStr--" + Long.valueOf(lastLogTimeStr) + "---lockoutDuration=" + lockoutDuration);
				logger.info("--delta=" + ((eventTime.getTime() - Long.valueOf(lastLogTimeStr)) / 1000) + "---lockoutDuration=" + lockoutDuration);
				/**
				 * 在反潜时间间隔内
				 */
				if(checkLockoutDuration(eventTime, lastLogTimeStr, lockoutDuration)){
					logger.info("--control of lockoutDuration--please wait ");
					/**
					 * 开门规则
					 */
					if(openDoorRule == 1){
						logger.info("-----------------------------------create timedGapb alarm event------------------------------------");
					}else{
						// Refused swipes and alarm-only swipes leave the stored time unchanged, so
						// the lockout is measured from the last accepted entry.
						openDoor = false;
						AccGlobalVerifyBiz.setLocalEventNo(505);
					}
				}else{
					/**
					 * 保存刷卡信息
					 */
					accGlobalApbStore.setTimedApbState(zoneId, pin, String.valueOf(eventTime.getTime()));
					logger.info("--out of the timed duration. open the door and reset gapb");
				}
			}else{
				/**
				 * 保存刷卡信息-系统启动后首次刷卡
				 */
				logger.info("=======String.valueOf(date.getTime())=" + String.valueOf(eventTime.getTime()));
				// The first entry since the state was last cleared is always accepted and starts
				// the lockout window.
				accGlobalApbStore.setTimedApbState(zoneId, pin, String.valueOf(eventTime.getTime()));
			}
		}else{
			/**
			 * 当前刷卡读卡器不在进入区域的读卡器列表中，则不用校验反潜，直接开门
			 */
			logger.info("------this is a out reader.so allow go out-----");
		}
		return openDoor;
	}
	
	/**
	 * check the timed apb state. return true if in lockoutDuration
	 * 
	 * @param eventTime
	 * @param lastLogTimeStr
	 * @param lockoutDuration
	 * @return
	 */
	private boolean checkLockoutDuration(Date eventTime, String lastLogTimeStr, int lockoutDuration) {
		logger.info("-----" + "eventTime:" + new Timestamp(eventTime.getTime()) + "-----" + "lastLogTimeStr:" + new Timestamp(Long.valueOf(lastLogTimeStr)));
		// Elapsed time is truncated to whole seconds and the bound is inclusive. With 300 seconds,
		// a stored 1000000 and an event 1300999 give 300 and stay locked, while 1301000 gives 301
		// and opens. An event earlier than the stored time gives a negative value and is also
		// locked.
		return (((eventTime.getTime() - Long.valueOf(lastLogTimeStr)) / 1000) <= lockoutDuration);
	}

	/**
	 * 功能描述：定时逻辑反潜校验
	 * 
	 * @param readerId :当前读卡器ID
	 * @param zoneId :当前反潜区域id
	 * @param pin :人员pin
	 * @param zoneOutList :离开区域的读卡器
	 * @param zoneInList :进入区域的读卡器
	 * @param openDoorRule :开门规则
	 * @param eventTime :事件时间
	 * @param lockoutDuration :反潜时间间隔
	 */
	private boolean timedLogicGapb(int readerId, int zoneId, String pin, List<Integer> zoneOutList, List<Integer> zoneInList, int openDoorRule, Date eventTime, int lockoutDuration) {
		boolean openDoor = true;
		/**
		 * 已经设置过定时逻辑反潜 
		 */
		if(accGlobalApbStore.existTimedLogicGapbLogic(zoneId, pin)){
			// The stored last reader must parse as an integer.
			int lastReaderId = Integer.valueOf(accGlobalApbStore.getTimedLogicApbReader(zoneId, pin));
			logger.info("-----not the first time-----GAPB_TIMED_LOGIC_LAST_READER_ZONE_%s_PERSON_%s=" + lastReaderId);
			/** 
			 * 判断读卡器是否符和逻辑规则
			 */
			if(checkLogicApbRule(zoneOutList, zoneInList, readerId, lastReaderId)){
				logger.info("-----------------------------------do not conform to the logical apb rules");
				/**
				 * 判断是否处于锁定状态
				 */
				if(accGlobalApbStore.existTimedLogicGapbTimed(zoneId, pin)){
					String lastLogTimeStr  = accGlobalApbStore.getTimedLogicApbTime(zoneId, pin);
					
					// The lock is measured from the current system time, not from eventTime.
					if(checkLockoutDuration(new Date(), lastLogTimeStr, lockoutDuration)){
						logger.info("-----------------------------------lockoutDuration-cannot open the door");
						/**
						 * 开/关门规则
						 */
						if(openDoorRule == 1){
							logger.info("-----------------------------------create timedLogicGapb alarm event------------------------------------");
						}else{
							openDoor = false;
							// Event number 506 marks a timed-logic refusal.
							AccGlobalVerifyBiz.setLocalEventNo(506);
						}
					}else{
						logger.info("--TIMED_LOGIC_APB---over time, open the door");
						/**
						 * 删除原来锁定的刷卡时间
						 */
						accGlobalApbStore.delTimedLogicApbTime(zoneId, pin);
						/**
						 * 不满足反潜的读卡器，超过时间仍被允许通过
						 */
						accGlobalApbStore.setTimedLogicApbReader(zoneId, pin, String.valueOf(readerId));
					}
				}else {
					/**
					 * 第一次触发反潜，同时触发多次，会修改缓存中的当前人员的刷卡读卡器，在首次执行触发后修改缓存中的刷卡信息，后面二次触发不会执行这段代码
					 */
					openDoor = false;
					AccGlobalVerifyBiz.setLocalEventNo(506);
					logger.info("--------------------------not open the door at the first lockoutDuration");
					/**
					 * 保存上一次刷卡时间
					 */
					accGlobalApbStore.setTimedLogicApbTime(zoneId, pin, String.valueOf(new Date().getTime()));
				}
			}else{
				logger.info("-----------------------------------conform to the logical apb rules-open the door");
				/**
				 * 保存读卡器
				 */
				accGlobalApbStore.setTimedLogicApbReader(zoneId, pin, String.valueOf(readerId));
				/**
				 * （刷卡满足反潜规则后）删除原来存在的锁定时间
				 */
				accGlobalApbStore.delTimedLogicApbTime(zoneId, pin);
			}
		}else{
			logger.info("--------------------------open the door at the first time(TIMED_LOGIC_APB)");
			/**
			 * 保存刷卡信息-系统启动后首次刷卡
			 */
			accGlobalApbStore.setTimedLogicApbReader(zoneId, pin, String.valueOf(readerId));
		}
		return openDoor;
	}
	
	/**
	 * 检测首次刷卡的状态
	 * @param zoneId
	 * @param fromZone
	 * @param pin
	 * @return false：检测首次刷卡不通过
	 */
	private boolean checkFirstState(String zoneId, String fromZone, String pin) {
		boolean flag = true; 
		/**
		 * 如果zoneId和fromZone相同，表示是离开该区域
		 */
		if(zoneId.equals(fromZone)){
			/** 
			 * 如果是离开，且首次刷卡未通过，拒绝离开
			 */
			if(accGlobalApbStore.notExistFromZone(fromZone, pin)){
				flag = false;
			}
		}
		return flag;
	}

	public Integer getGlobalApbCountByZoneId(String ids) {
		return dao.getGlobalApbCountByZoneId(ids);
	}

	/**
	 * 根据读卡器区域id获取反潜名称
	 */
	public List<String> getGapbNameByReaderZoneId(List<Integer> readerIdList) {
		return dao.getGapbNameByReaderZoneId(readerIdList);
	}
	
	/**
	 * 根据读卡器区域id获取反潜id
	 */
	public List<String> getGapbIdByReaderZoneId(List<Integer> readerIdList) {
		return dao.getGapbIdByReaderZoneId(readerIdList);
	}
	
	/**
	 * A non-null id marks an edit of an existing rule; otherwise a new record is merged.
	 */
	public void edit(AccGlobalApb accGlobalApb) {
		boolean editFlag = false;
		AccGlobalApb oldGlobalApb = null;
		if (Validator.isNotNull(accGlobalApb.getId())) {
			oldGlobalApb = dao.get(accGlobalApb.getId());
			editFlag = true;
		}
		// A missing open-door rule becomes 0, the setting that refuses rather than only alarming.
		if (accGlobalApb.getOpenDoorRule() == null) {
			accGlobalApb.setOpenDoorRule((short) 0);
		}
		
		if(editFlag){
			if(Validator.isNotNull(oldGlobalApb)){
				// The old zone's reader mappings are removed before the merge, so a rule moved to
				// another zone leaves no readers pointing at the old zone.
				delApbFromCache(oldGlobalApb.getAccZone().getId());
				// The stored person set is copied onto the incoming object so the merge keeps it.
				accGlobalApb.setGlobalApbPersonSet(oldGlobalApb.getGlobalApbPersonSet());
			}
		}
		dao.merge(accGlobalApb);
		
		//当属性为全部时，删除其使用人员
		if (accGlobalApb.getApplyTo() == 0) {
			// With applyTo 0 everyone is bound, so the explicit person rows for this rule are
			// removed.
			dao.delPersonByApbId(accGlobalApb.getId());			
		}
		
		// Every reader of the zone is then mapped to this zone id in the store, which is the value
		// checkGapb reads first. When the zone is unchanged, the delete above followed by this
		// step rewrites the same mappings.
		Integer accZoneId = accGlobalApb.getAccZone().getId();
		//在Redis中增加反潜属性映射表
		setApbToCache(accZoneId);
	}
	private void delApbFromCache(Integer zoneId){
		// The reader-zone link records of the zone decide which reader entries are removed.
		List<AccReaderZone> oldReaderZoneList = accReaderZoneBiz.getReaderZoneByZoneId(zoneId);
		for(AccReaderZone readerZone: oldReaderZoneList){
			accGlobalApbStore.delReaderZone(readerZone.getAccReader().getId());
		}
	}
	/**
	 * 获取该区域的所有读卡器，并将其更新到Redis中
	 * @param zoneId
	 */
	private void setApbToCache(Integer zoneId){
		List<AccReaderZone> accReaderZoneList = accReaderZoneBiz.getReaderZoneByZoneId(zoneId);
		for (AccReaderZone readerZone : accReaderZoneList) {
			// The zone id is stored as a string, matching the parseInt in checkGapb.
			accGlobalApbStore.setReaderZone(readerZone.getAccReader().getId(), String.valueOf(zoneId));
		}
	}

	/**
	 * 根据zoneIds批量删除
	 */
	public void del(String[] idsArr) {
		// Each rule's cache entries are cleared before any rows are deleted; an id that is not
		// numeric, or that matches no record, fails here.
		for(String id: idsArr){
			AccGlobalApb accGlobalApb = dao.get(Integer.parseInt(id));
			int zoneId = accGlobalApb.getAccZone().getId();
			//清除Redis区域与读卡器映射表
			delApbFromCache(zoneId);
			//清除区域反潜人员数据
			delApbStatusFromCache(zoneId);
		}
		// Rows are deleted only after the whole loop has run.
		deleteByIds(idsArr);
	}
	/**
	 * 清除区域状态数据(记录刷卡区域和刷卡时间)
	 */
	private void delApbStatusFromCache(Integer zoneId){
		// Removes the stored swipe reader and time state kept for this zone.
		accGlobalApbStore.delApbStatus(zoneId);
	}
	
	/**
	 * 判断是否可以指定区域建立全局反潜属性
	 * 
	 * @param accZoneId :区域ID
	 * @param oldAccZoneId :原区域ID
	 * @return true 可以 false 不可以
	 */
	public boolean judge(String accZoneId, String oldAccZoneId) {
		// Returns true when a rule may be placed on the zone.
		boolean ret = true;
		if(accZoneId != null){
			Integer count = dao.countByProperties(new String[]{"accZone.id"}, new Object[]{Integer.parseInt(accZoneId)});
			// The zone already has a rule of its own.
			if(count > 0){
				ret = false;
			}else{
				int zoneId = 0;
				if (Validator.isNotNull(accZoneId)){
					zoneId = Integer.parseInt(accZoneId);
				}
				List<Integer> zoneIdList = new ArrayList<>();
				// Every zone linked to this one through a reader, on either side, is collected
				// once. For example, zone 5 with readers leading from 5 to 6 gives [5, 6], and a
				// rule on 6 then blocks zone 5.
				List<AccReaderZone> readerZoneList = accReaderZoneBiz.getReaderZoneByZoneId(zoneId);
				for(AccReaderZone readerZone : readerZoneList){
					if(!zoneIdList.contains(readerZone.getAccZoneFrom().getId())){
						zoneIdList.add(readerZone.getAccZoneFrom().getId());
					}
					if(!zoneIdList.contains(readerZone.getAccZoneTo().getId())){
						zoneIdList.add(readerZone.getAccZoneTo().getId());
					}
				}
				if(Validator.isNotNull(oldAccZoneId)){
					// The zone being edited away from is left out, so the rule being changed does
					// not block itself.
					zoneIdList = filterZone(zoneIdList, Integer.parseInt(oldAccZoneId));
				}
				if(zoneIdList.size() > 0){
					List<AccGlobalApb> globalAPBList = dao.findIn("accZone.id", zoneIdList);
					if(globalAPBList.size() > 0){
						ret = false;
					}
				}
			}
		}
		// Keeping the same zone during an edit always passes, whatever the checks above found.
		if(Validator.isNotNull(oldAccZoneId) && oldAccZoneId.equals(accZoneId)){
			ret = true;
		}
		return ret;
	}
	
	/**
	 * 功能描述：过滤区域列表
	 * 
	 * @param zoneIdList :区域列表
	 * @param filterZoneId :需要过滤的区域ID
	 */
	private List<Integer> filterZone(List<Integer> zoneIdList,int filterZoneId) {
		// Removes only the first match, by index: i is an int, so List.remove(int) is chosen, not
		// remove(Object).
		for(int i=0; i< zoneIdList.size(); i++){
			int zoneId = zoneIdList.get(i);
			if(zoneId == filterZoneId){
				zoneIdList.remove(i);
				break;
			}
		}
		return zoneIdList;
	}

	/**
	 * 获取所有已选的区域
	 * @return
	 */
	public String getAllSelectedZoneId() {
		List<AccGlobalApb> accGlobalApbList = dao.getAll(); 
		String idsStr = "";
		for(AccGlobalApb accGlobalApb : accGlobalApbList){
			// Produces a comma-joined id list, for example "3,8" for zones 3 and 8, and an empty
			// string when no rules exist.
			idsStr += accGlobalApb.getAccZone().getId() + ",";
		}
		idsStr = idsStr.equals("")?idsStr:idsStr.substring(0, idsStr.length()-1);
		return idsStr;
	}
	
	/**
	 * 功能描述：判断区域下设备是否启用反潜功能
	 * 
	 * @param zoneId :区域id
	 * @return true/false
	 */
	public boolean validApb(String zoneId) {
		boolean setApb = true;
		List<Integer> readerIdList = accZoneBiz.getReaderZoneIdListByZoneId(Integer.parseInt(zoneId));
		if(Validator.isNotNull(readerIdList)){
			List<Integer> devIdList = accDeviceBiz.getDevIdListByReaderIdList(readerIdList);
			// Any device-level anti-passback record on a device behind the zone's readers makes
			// the result false.
			List<AccAntiPassback> apbList = accAntiPassbackBiz.findIn("accDevice.id", devIdList);
			if(apbList.size() > 0){
				setApb = false;
			}
		}
		return setApb;
	}
	
	/**
	 * 功能描述：判断区域下设备是否启用入口反潜功能
	 * 
	 * @param zoneId :区域id
	 * @return true/false
	 */
	public boolean validEntranceApb(String zoneId){
		boolean setEntranceApb = true;
		List<Integer> readerIdList = accZoneBiz.getReaderZoneIdListByZoneId(Integer.parseInt(zoneId));
		if(Validator.isNotNull(readerIdList)){
			List<Integer> devIdList = accDeviceBiz.getDevIdListByReaderIdList(readerIdList);
			if(Validator.isNotNull(devIdList)){
				for(int deviceId:devIdList){
					AccDevice device = (AccDevice) accDeviceBiz.get(deviceId);
					for(AccDoor door : device.getDoorList()){
						// A single door with a positive entrance duration makes the result false;
						// the break leaves only the door loop, but the flag cannot turn back to
						// true.
						if(door.getInApbDuration() > 0){
							setEntranceApb = false;
							break;
						}
					}
				}
			}
		}
		return setEntranceApb;
	}

	public List<Integer> getPersonIdByApbId(String apbId) {
		return dao.getPersonIdByApbId(apbId);
	}

	public void addPerson(String apbId, String personIds, String deptIds) {
		// A null personIds means the caller selected departments, so their persons are looked up
		// as a comma-joined string.
		if (personIds == null) {
			//人员id字符串为空，查询部门包含的所有人员，拼接字符串
			personIds = persDepartmentBiz.getPersonByDept(deptIds, "accPerson");
		}
		
		if (Validator.isNotNull(apbId) && Validator.isNotNull(personIds)) {
			String[] personIdsArray = personIds.split(",");
			//保存人员信息到数据库
			List<String> fieldList = new ArrayList<>();
			String tableName = "acc_globalapb_person";
			fieldList.add("apb_id");
			fieldList.add("person_id");
			
			List<List<?>> fieldValList = new ArrayList<>();
			// Persons already bound to the rule are skipped; ids repeated within personIds itself
			// are not checked against each other, and a non-numeric id makes parseInt throw.
			List<Integer> personIdList = dao.getPersonIdByApbId(apbId);
			for (String personId : personIdsArray) {
				List<String> tempFieldVal = new ArrayList<>();
				if (!personIdList.contains(Integer.parseInt(personId))) {
					tempFieldVal.add(apbId);
					tempFieldVal.add(personId);
					fieldValList.add(tempFieldVal);
				}
			}
			// Each row is an (apb_id, person_id) pair for the link table, written in one batch.
			dao.addBatchSQL(tableName, fieldList, fieldValList, null, null);
		}
	}
	/**
	 *删除全局反潜人员 
	 */
	public void delPerson(String apbId, String personIds){
		// personIds is passed through unchanged to the data layer.
		dao.delPersonByApbIdAndPersId(apbId, personIds);
	}

}
