/*
 * Tracks which zone each person, keyed by pin, was last seen entering. The two update methods
 * build AccZonePerson rows from a reader event and queue them in Redis through
 * AccRedisHandle.putAccZonePerson. saveAccZonePersonToDB reads that data back, merges it into the
 * database, pushes the list to the LED service and removes the processed entries. A move to a zone
 * whose code is "1" deletes the pin's row at once instead of queuing it. The other methods query,
 * count or delete rows, and delPerson also resets global APB state for each pin it deletes.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccReaderBiz;
import com.zk.acc.biz.IAccZoneBiz;
import com.zk.acc.biz.IAccZonePersonBiz;
import com.zk.acc.dao.IAccZonePersonDao;
import com.zk.acc.entity.AccReader;
import com.zk.acc.entity.AccTransaction;
import com.zk.acc.entity.AccZone;
import com.zk.acc.entity.AccZonePerson;
import com.zk.acc.innerinvoke.AccLedInnerInvokeAbstract;
import com.zk.acc.redis.IAccGlobalApbStore;
import com.zk.acc.util.AccRedisHandle;
import com.zk.acc.util.AccRedisUtil;
import com.zk.base.util.JSONObjectUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.Validator;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccZonePersonBiz extends BaseBiz<AccZonePerson, IAccZonePersonDao> implements IAccZonePersonBiz{
	
	private static Logger logger = org.apache.log4j.Logger.getLogger(AccZonePersonBiz.class);
	
	@Autowired
	private IAccZoneBiz accZoneBiz;
	
	@Autowired
	private IPersPersonBiz persPersonBiz;
	
	@Autowired
	private IAccReaderBiz accReaderBiz;
	
	@Autowired
	private AccLedInnerInvokeAbstract accLedInnerInvoke;
	
	@Autowired
	private IAccGlobalApbStore  accGlobalApbStore;
	
	/**
	 * 查询区域下的人员
	 */
	@Override
	public List<?> getZonePersonByZoneId(int zoneId) {
		return dao.getZonePersonByZoneId(zoneId);
	}

	/**
	 * Rows with no last access time are not merged, but they are still sent to the LED and removed
	 * from the queue.
	 */
	@Override
	public void saveAccZonePersonToDB() {
		List<AccZonePerson> accZonePersonList = AccRedisHandle.getAccZonePersonData();
		if(Validator.isNotNull(accZonePersonList)) {
			try {
				for(AccZonePerson accZonePerson : accZonePersonList) {
					if(null != accZonePerson.getLastAccessTime()) {
						merge(accZonePerson);
					}
				}
				// The LED is told once per batch, after all merges, and only if none of them
				// threw.
				accLedInnerInvoke.sendDataToLed(accZonePersonList);
			} catch (Exception e) {
				logger.error("Save accZonePerson failed", e);
			}
			// This runs after the catch, so the batch is removed from ACC_ZONE_PERSON_TO_DB
			// whether or not the save worked; the count is the batch size, e.g. 5 for a list of 5.
			AccRedisHandle.removeTransactionRecord(AccRedisHandle.ACC_ZONE_PERSON_TO_DB, accZonePersonList.size());
		}
	}
	
	/**
	 * toZone is parsed as a zone id, and the READER_ID in readerDetailJson names the reader
	 * recorded as last used.
	 */
	@Override
	public void updatePersonInsideData(String fromZoneCode, String toZoneCode,
			String fromZone, String toZone, String[] pinArray, JSONObject readerDetailJson, String cardNo) throws Exception {
		if("1".equals(toZoneCode)) { //目标区域为外部
			AccZonePerson zonePerson;
			for(String pin : pinArray) {
				// A move to the outside zone deletes the row directly in the database; pins with
				// no row are skipped.
				zonePerson = findUniqueByProperty("pin", pin);
				if(Validator.isNotNull(zonePerson)) {
					delete(zonePerson);	
				}
			}
		}else {
			List<AccZonePerson> accZonePersonList = new ArrayList<AccZonePerson>();
			// With no reader detail, nothing changes for any pin.
			if(readerDetailJson != null) {
				AccZonePerson accZonePerson;
				AccZone accZone = accZoneBiz.get(Integer.parseInt(toZone));
				for(String pin : pinArray) {
					// The existing row for the pin is reused, so a person keeps one row that moves
					// between zones instead of gaining one row per zone.
					accZonePerson = findUniqueByProperty("pin", pin);
					if(accZonePerson == null) {
						accZonePerson = new AccZonePerson();
					}
					PersPerson person = persPersonBiz.findUniqueBy("pin", pin);
					AccReader accReader = accReaderBiz.get(Integer.parseInt(readerDetailJson.getString("READER_ID")));
					accZonePerson.setLastAccessReader(accReader.getName());
					// The stored time is the server's current time, not the event time that
					// rtUpdatePersonInsideData uses.
					accZonePerson.setLastAccessTime(new Timestamp(new Date().getTime()));
					accZonePerson.setCardNo(cardNo);
					accZonePerson.setPersonName(StringUtils.isNotBlank(person.getName()) ? person.getName() : "");
					accZonePerson.setLastName(StringUtils.isNotBlank(person.getLastName()) ? person.getLastName() : "");
					accZonePerson.setPin(pin);
					accZonePerson.setDeptId(person.getDept().getId());
					accZonePerson.setDeptName(person.getDept().getName());
					accZonePerson.setZoneId(accZone.getId());
					accZonePerson.setZoneName(accZone.getName());
					
					accZonePersonList.add(accZonePerson);
				}
				// These rows are only queued; they reach the database the next time
				// saveAccZonePersonToDB runs.
				AccRedisHandle.putAccZonePerson(accZonePersonList);
			}
		}
	}

	/**
	 * Each DAO row is [zoneId, count] and becomes {"zoneId", "personCount"}; with no rows the
	 * result is null rather than an empty array, and a JSON error is rethrown unchecked.
	 */
	@Override
	public JSONArray getAllZonePersonCount() {
		JSONArray personCountArray = new JSONArray();
		try {
			List<Object[]> countList = dao.getAllZonePersonCount();
			if (countList.size() == 0) {
				personCountArray = null;
			} else {
				for (Object[] personCount : countList) {
					JSONObject tempObj = new JSONObject();
					tempObj.put("zoneId", personCount[0]);
					tempObj.put("personCount", personCount[1]);
					personCountArray.put(tempObj);
				}
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return personCountArray;
	}

	@Override
	public Integer getPersonCountByZoneId(String zoneIds) {
		return dao.getPersonCountByZoneId(zoneIds);
	}
	
	/**
	 * A null pin, or a pin with no row, does nothing.
	 */
	@Override
	public void delZonePersonByPin(String pin) {
		if(Validator.isNotNull(pin)){
			AccZonePerson accZonePerson = findUniqueBy("pin", pin);
			if(Validator.isNotNull(accZonePerson)){
				delete(accZonePerson);
			}
		}
	}

	@Override
	public Integer getDeptPersonCountByZoneId(String zoneIds, String deptIds) {
		return dao.getDeptPersonCountByZoneId(zoneIds, deptIds);
	}

	/**
	 * pins is comma-separated, e.g. "1001,1002" loads both rows in one query; the LED is refreshed
	 * with a null list after the delete, and resetPersonGAPB runs only for pins that had a row.
	 */
	@Override
	public void delPerson(String pins) {
		List<AccZonePerson> personList=this.dao.findIn("pin",pins.split(","));
		this.delete(personList);
		accLedInnerInvoke.sendDataToLed(null);
		//删除全局反潜记录
		for(AccZonePerson person:personList){
			accGlobalApbStore.resetPersonGAPB(person.getPin());
		}
	}

	@Override
	public List<Object[]> getZonePersons() {
		// The left join keeps empty zones, where the count of pin is 0. The code '1' zone is left
		// out, and grouping by id as well as name keeps two zones with the same name as separate
		// [name, count] rows.
		String sql="select acc_zone.name, count(acc_zone_person.pin) from acc_zone "
				+ "left join acc_zone_person on acc_zone.id = acc_zone_person.zone_id "
				+ "where acc_zone.code != '1' "
				+ "group by acc_zone.name,acc_zone.id";
		List<Object[]> list=dao.findBySQL(sql);
		return  list;
	}

	/**
	 * The reader is the one on the event's door with the event's reader state, and its cached
	 * detail gives the target zone in TO.
	 */
	@Override
	public void rtUpdatePersonInsideData(AccTransaction accTransaction) {
		AccReader accReader  = accReaderBiz.findUniqueByProperties(new String[]{"door.id","readerState"}, new Object[]{accTransaction.getEventPointId(),accTransaction.getReaderState()});
		if(accReader!=null){
			// The key is built from the reader id, e.g. reader 7 reads READER_7_DETAIL.
			JSONObject readerDetailJson = AccRedisUtil.getJson(String.format("READER_%s_DETAIL", accReader.getId()));
			if(readerDetailJson!=null&&readerDetailJson.length()>0){
				Integer toZone = Integer.parseInt(JSONObjectUtil.getFromJson(readerDetailJson, "TO").toString());
				if(Validator.isNotNull(toZone)) {
					List<AccZonePerson> accZonePersonList = new ArrayList<AccZonePerson>();
					AccZone accZone = accZoneBiz.get(toZone);
					AccZonePerson accZonePerson = dao.findUniqueBy("pin", accTransaction.getPin());
					if(accZonePerson!=null){
						// An event older than the stored time is ignored, so events that arrive
						// out of order cannot move a person back to an earlier zone.
						if(accTransaction.getEventTime().before(accZonePerson.getLastAccessTime())) return;
					}else{
						accZonePerson = new AccZonePerson();
					}
					PersPerson person = persPersonBiz.findUniqueBy("pin", accTransaction.getPin());
					accZonePerson.setLastAccessReader(accReader.getName());
					accZonePerson.setLastAccessTime(accTransaction.getEventTime());
					accZonePerson.setCardNo(accTransaction.getCardNo());
					accZonePerson.setPersonName(StringUtils.isNotBlank(person.getName()) ? person.getName() : "");
					accZonePerson.setLastName(StringUtils.isNotBlank(person.getLastName()) ? person.getLastName() : "");
					accZonePerson.setPin(accTransaction.getPin());
					accZonePerson.setDeptId(person.getDept().getId());
					accZonePerson.setDeptName(person.getDept().getName());
					accZonePerson.setZoneId(accZone.getId());
					accZonePerson.setZoneName(accZone.getName());
					accZonePersonList.add(accZonePerson);
					if(accZonePersonList.size()>0){
						AccRedisHandle.putAccZonePerson(accZonePersonList);
					}
				}
			}
		}
	}
}
