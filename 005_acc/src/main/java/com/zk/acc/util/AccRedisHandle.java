/*
 * Uses Redis lists as work queues for access-control records. Transactions and zone-person records
 * are appended as Gson JSON at the tail, then read from the head in batches of up to 50. Consumed
 * transactions are trimmed off after each batch. Exception records are wrapped with a failure
 * counter and popped one at a time from the head. The class also reads a device's monitor state
 * and deletes a device's cached lookup keys.
 */
package com.zk.acc.util;

import com.zk.acc.biz.impl.AccZonePersonBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccTransaction;
import com.zk.acc.entity.AccZonePerson;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.GsonUtil;
import com.zk.common.util.Validator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;

/*
 * redis 存储消息Redis keys (list of redis)
 * 1)ACC_PERSON_LAST_ADDR
 * 2)ACC_TRANSACTIONS_TO_DB 存储的是整个交易记录
 * 3)ACC_ZONE_PERSON_TO_DB
 * 4)ACC_TRANSACTIONS_TO_DB_EXCEPTION 存储入库失败的交易记录
 */
public class AccRedisHandle {
	private static Logger logger = Logger.getLogger(AccRedisHandle.class);
	public static final String ACC_PERSON_LAST_ADDR = "ACC_PERSON_LAST_ADDR";
	public static String ACC_TRANSACTIONS_TO_DB = "ACC_TRANSACTIONS_TO_DB";
	public static String ACC_ZONE_PERSON_TO_DB = "ACC_ZONE_PERSON_TO_DB";
	public static String ACC_TRANSACTIONS_TO_DB_EXCEPTION = "ACC_TRANSACTIONS_TO_DB_EXCEPTION";
	public static int ACC_TRANSACTIONS_TO_DB_SEND_COUNT = 3;
	
	//put trans to redis
	public static void putAccTransactions(List<AccTransaction> accTransactions) {
		if(Validator.isNotNull(accTransactions)){
			for (AccTransaction accTransaction : accTransactions) {
				AccRedisUtil.rpush(ACC_TRANSACTIONS_TO_DB, GsonUtil.toJson(accTransaction));
				if (Validator.isNotNull(accTransaction.getPin())) {
					AccRedisUtil.rpush(ACC_PERSON_LAST_ADDR, GsonUtil.toJson(accTransaction));
					if(accTransaction.getEventPointType().shortValue() == AccConstUtil.EVENT_POINT_TYPE_DOOR && AccConstUtil.TRANSACTION_VERIFY_SUCCESS.contains(accTransaction.getEventNo())){
						AccZonePersonBiz accZonePersonBiz =  (AccZonePersonBiz)ApplicationContextUtil.getBean("accZonePersonBiz");
						accZonePersonBiz.rtUpdatePersonInsideData(accTransaction);
					}
				}
			}
		}
	}
	
	public static void putAccZonePerson(List<AccZonePerson> accZonePersonList) {
		if(Validator.isNotNull(accZonePersonList)){
			for (AccZonePerson accZonePerson : accZonePersonList) {
				AccRedisUtil.rpush(ACC_ZONE_PERSON_TO_DB, GsonUtil.toJson(accZonePerson));
			}
		}
	}
	
	/**
	 * LRANGE end indexes are inclusive, so reading 0 to 49 takes at most the first 50 entries.
	 */
	private static int GET_TRANSACTIONS_TO_DB_INDEX = 49;
	//get trans from redis
	public static List<AccTransaction> getAccTransactions(String transKey){
		List<AccTransaction> accTransactions = new ArrayList<AccTransaction>();
		List<String> transList = AccRedisUtil.lrange(transKey, 0L, GET_TRANSACTIONS_TO_DB_INDEX);
		// except counts the one record that failed to parse, so it is trimmed together with the
		// parsed ones. Parsing stops at the first failure, which leaves later entries of the batch
		// in Redis for the next call. Example: 50 are read and the 10th fails, giving 9
		// transactions and a trim of 10.
		short except = 0;
		try{

			AccTransaction tempTran = null;
			if(Validator.isNotNull(transList)){
				for (String tran : transList) {
					tempTran = GsonUtil.fromJson(tran, AccTransaction.class);
					// A longer description becomes its first 96 characters plus "...", 99
					// characters in all.
					if(tempTran.getDescription().length()>100){
						tempTran.setDescription(tempTran.getDescription().substring(0, 96) + "...");
					}
					accTransactions.add(tempTran);
				}
			}
		}catch(Exception e){
			logger.info("---------------------json to acctransaction error---------------key:" + transKey + "--------valu:"+ transList);
			logger.info("-----------------------------------get acctransaction error message:" + e.getMessage());
			// 跳过解析失败的那条记录
			except = 1;
		}
		// Trimming runs after parsing, so it removes only the entries that were read plus at most
		// one bad one.
		if(Validator.isNotNull(transList)){
			removeTransactionRecord(transKey,accTransactions.size()+except);
		}
		return accTransactions;
	}
	
	//get zone person data from redis
	public static List<AccZonePerson> getAccZonePersonData(){
		List<AccZonePerson> accZonePersonList = new ArrayList<AccZonePerson>();
		// Reads without trimming, so the entries stay in ACC_ZONE_PERSON_TO_DB after this call. If
		// a record fails to parse, the records parsed before it are still returned.
		List<String> transList = AccRedisUtil.lrange(ACC_ZONE_PERSON_TO_DB, 0L, GET_TRANSACTIONS_TO_DB_INDEX);
		try{	
			if(Validator.isNotNull(transList)){
				for (String tran : transList) {
					accZonePersonList.add(GsonUtil.fromJson(tran,AccZonePerson.class));
				}
			}
		}catch(Exception e){
			logger.info("---------------------json to accZonePersonData error---------------key:" + ACC_ZONE_PERSON_TO_DB + "--------valu:"+ transList);
			logger.info("-----------------------------------get accZonePersonData error message:" + e.getMessage());
		}
		return accZonePersonList;
	}
	
	public static void removeTransactionRecord(String transKey,int index){
		// LTRIM keeps the range from index to the last element, so the first index entries are
		// dropped; index 0 keeps the whole list.
		AccRedisUtil.ltrim(transKey, index, -1L);
	}
	/**
	 * 获取当前sn设备开门监控状态(JSONObject)
	 * @param sn
	 * @return
	 */
	public static JSONObject getDevRtMonitorState(String sn) {
		return AccRedisUtil.getJson("DEV_RTMONITOR_STATE_" + sn);
	}

	public static void delDevLinkInfo(AccDevice dev){
		// A set gathers the exact and pattern-matched key names so each is deleted once. The
		// patterns use the device id, while the exact keys use the serial number.
		Set<String> keys = new HashSet<String>();
		keys.add(String.format("ACC_EVENT_%s", dev.getSn()));
		keys.add(String.format("ACC_VERIFY_MODE_%s", dev.getSn()));
		keys.addAll(AccRedisUtil.keys(String.format("DETAIL_DOOR_NO_*_DEV_%s", dev.getId())));
		keys.addAll(AccRedisUtil.keys(String.format("DOOR_BY_READER_%s_*_*", dev.getId())));
		
		for(String key : keys){
			AccRedisUtil.del(key);
		}
	}
	
	public static void putExceptionTransToRedis(List<AccTransaction> accTransactions){
		try{
			for(AccTransaction tran:accTransactions){
				putOneExceptionTransToRedis(tran);
			}
		}catch(Exception e){
			logger.error("-----------------putExceptionTransToRedis=", e);
		}
	}
	
	public static void putOneExceptionTransToRedis(AccTransaction accTransaction){
		try{
			// The wrapper keeps the transaction JSON as a string under "data" and starts
			// "failedTimes" at 0; getExceptionTransFromRedis returns this wrapper.
			JSONObject json = new JSONObject();
			String data = GsonUtil.toJson(accTransaction);
			json.put("data", data);
			json.put("failedTimes", 0);
			AccRedisUtil.rpush(ACC_TRANSACTIONS_TO_DB_EXCEPTION, json.toString());
		}catch(Exception e){
			logger.error("-----------------putExceptionTransToRedis=", e);
		}
	}
	
	public static void putExceptionTransToRedis(JSONObject accTransaction){
		// Appends an already wrapped record unchanged at the tail, behind any records still
		// waiting.
		AccRedisUtil.rpush(ACC_TRANSACTIONS_TO_DB_EXCEPTION, accTransaction.toString());
	}

	public static JSONObject getExceptionTransFromRedis(){
		try{
			// LPOP takes the oldest record, so with RPUSH the list is first-in first-out. Null is
			// returned when the list is empty or the text is not valid JSON.
			String data = AccRedisUtil.lpop(ACC_TRANSACTIONS_TO_DB_EXCEPTION);
			if(!Validator.isNotNull(data)){
				return null;
			}
			
			return new JSONObject(data);
		}catch(Exception e){
			logger.error("-----------------getExceptionTransFromRedis=", e);
			return null;
		}
	}
}
