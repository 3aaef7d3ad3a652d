/*
 * Static wrapper that passes Redis reads and writes to the one Redis instance held in a field, and
 * adds helpers that build this module's own keys. Device authorization uses a marker key
 * acc_AUTHORIZE_<sn> and a hash ACC_PUSH_DEVICE_TEMP<sn>, both written with a ten-minute expiry,
 * and existsAuth, delAuth and getAuthDeviceTempInfoBySn read or remove them by the same serial.
 * Command data is popped from the head of a list and parsed to JSON. Per-command counts are kept
 * as JSON under DataCount<cmdId> for twelve hours. Pipeline helpers act on a Pipeline the caller
 * supplies and owns.
 */
package com.zk.acc.util;

import com.zk.base.util.JSONObjectUtil;
import com.zk.common.util.Redis;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import redis.clients.jedis.Pipeline;
import redis.clients.jedis.Response;

public class AccRedisUtil {

	/**
	 * Obtained once at class load, and every wrapper method below goes through this shared
	 * instance.
	 */
	private static Redis redis = Redis.getInstance();

	public static String get(String key) {

		return redis.get(key);
	}

	public static JSONObject getJson(String key) {

		return redis.getJson(key);
	}

	public static boolean set(String key, String value) {

		return redis.set(key, value);
	}

	public static Pipeline pipelined() {
		return redis.pipelined();
	}

	public static boolean exists(String key) {

		return redis.exists(key);
	}

	public static void expire(String key, int time) {

		redis.expire(key, time);
	}

	public static Set<String> smembers(String key) {

		return redis.smembers(key);
	}

	public static boolean rpush(String key, String data) {

		return redis.rpush(key, data);
	}

	public static Long del(String... keys) {
		return redis.del(keys);
	}

	public static boolean sadd(String key, String... members) {

		return redis.sadd(key, members);
	}

	public static void hmset(String key, Map<String, String> hashMap) {

		redis.hmset(key, hashMap);
	}

	public static Set<String> keys(String key) {

		return redis.keys(key);
	}

	public static Map<String, String> hgetAll(String key) {

		return redis.hgetAll(key);
	}

	public static void srem(String key, String... value) {

		redis.srem(key, value);
	}

	public static boolean setJson(JSONObject value) {
		return redis.setJson(value);
	}

	public static boolean setJson(String key, JSONObject value) {
		return redis.setJson(key, value);
	}

	public static void saddSet(String key, Set<String> strSet) {

		redis.saddSet(key, strSet);
	}

	public static Redis.RedisTransaction getTrans(String... keys) {
		return redis.getTrans(keys);
	}

	/**
	 * The pipeline is dereferenced directly, so the caller must pass a non-null one, unlike
	 * syncAndReturnAll and discard below.
	 */
	public static Response<String> multi(Pipeline pipeline) {

		return pipeline.multi();
	}

	/**
	 * Sends the queued pipeline commands and waits for their replies, which are not returned; a
	 * null pipeline is ignored.
	 */
	public static void syncAndReturnAll(Pipeline pipeline) {

		if (pipeline != null)
			pipeline.syncAndReturnAll();
	}

	public static void discard(Pipeline pipeline) {

		if (pipeline != null)
			pipeline.discard();
	}

	public static Long hdel(String key, String field) {

		return redis.delFromHash(key, field);
	}
	public static boolean hset(String key, String field, String value) {
		return redis.setValueToHash(key, field, value);
	}

	public static List<String> hmget(String key, String... fields) {

		return redis.hmget(key, fields);
	}

	public static Set<String> hkeys(String key) {
		return redis.hkeys(key);
	}

	public static List<String> lrange(String key, long startIndex, long endIndex) {
		return redis.lrange(key, startIndex, endIndex);
	}

	public static String lpop(String key) {
		return redis.lpop(key);
	}

	public static void ltrim(String key, long start, long end) {
		redis.ltrim(key, start, end);
	}


	/**
	 * Marks a device serial as authorized for 600 seconds (10 * 60); the key is written first and
	 * gets its expiry in a second call.
	 */
	public static void setAuthAccDevice(String sn) {
		AccRedisUtil.set("acc_AUTHORIZE_" + sn, sn);
		AccRedisUtil.expire("acc_AUTHORIZE_" + sn, 10 * 60);
	}

	/**
	 * Stores the push parameters for a serial as a hash: blank optional fields are left out,
	 * clearAllData becomes a flag and door4ToDoor2 defaults to "0". For example, clearAllData "1"
	 * with door4ToDoor2 null stores clearAllData=true and door4ToDoor2=0.
	 */
	public static void setAuthDeviceTempInfo(String sn, String areaId, String clearAllData, String accLevelId, String devName, String door4ToDoor2) throws JSONException {
		String key = "ACC_PUSH_DEVICE_TEMP" + sn;

		Map<String, String> tempData = new HashMap<String, String>();
		if (StringUtils.isNotBlank(areaId)) {
			tempData.put("areaId", areaId);
		}

		// Any non-blank value, even "false", is stored as "true"; only null or blank gives
		// "false".
		tempData.put("clearAllData", StringUtils.isNotBlank(clearAllData) ? "true" : "false");

		if (StringUtils.isNotBlank(accLevelId)) {
			tempData.put("accLevelId", accLevelId);
		}
		if (StringUtils.isNotBlank(devName)) {
			tempData.put("devName", devName);
		}

		if (StringUtils.isNotBlank(door4ToDoor2)) {
			tempData.put("door4ToDoor2", door4ToDoor2);
		} else {
			tempData.put("door4ToDoor2", "0");
		}
		if (!tempData.isEmpty()) {
			hmset(key, tempData);
			// The hash expires 600 seconds after this write, the same span as the marker set by
			// setAuthAccDevice.
			expire(key, 10 * 60);
		}
	}

	public static boolean existsAuth(String sn) {
		return exists("acc_AUTHORIZE_" + sn);
	}

	public static void delAuth(String sn) {
		del("acc_AUTHORIZE_" + sn);
	}

	/**
	 * Removes and returns the head element of the list at the key, so each entry is consumed once.
	 * A null pop returns null; otherwise the popped text is parsed as JSON.
	 */
	public static JSONObject getAccountCmdData(String key) {
		String jsonStr = redis.lpop(key);
		if (null == jsonStr) {
			return null;
		} else {
			return JSONObjectUtil.createJSONObject(jsonStr);
		}
	}

	/**
	 * Expiry is 43200 seconds (60 * 60 * 12). The int cmdId forms the same key as the String cmdId
	 * used by the getter and delete below, e.g. 7 and "7" both give DataCount7.
	 */
	public static void setDataCountJson(int cmdId, String data) {
		setJson("DataCount" + cmdId, JSONObjectUtil.createJSONObject(data));
		expire("DataCount" + cmdId, 60 * 60 * 12);
	}

	public static JSONObject getDataCountJson(String cmdId) {
		return getJson("DataCount" + cmdId);
	}

	public static void delDataCount(String cmdId) {
		del("DataCount" + cmdId);
	}

	/**
	 * Reads back the hash written by setAuthDeviceTempInfo for the same serial, which lives only
	 * until its ten-minute expiry.
	 */
	public static Map<String, String> getAuthDeviceTempInfoBySn(String sn) {
		return hgetAll("ACC_PUSH_DEVICE_TEMP" + sn);
	}
}
