/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls. */
package com.zk.base.util;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * JSON工具：把Jettison的受检异常转为运行时异常
 */
public class JSONObjectUtil {

	/**
	 * 由JSON文本建对象
	 */
	public static JSONObject createJSONObject(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			throw new IllegalArgumentException("not a JSON object: " + json, e);
		}
	}

	/**
	 * 取键值，没有该键时返回null
	 */
	public static Object getFromJson(JSONObject json, String key) {
		return json.opt(key);
	}

	/**
	 * 设置键值
	 */
	public static JSONObject setToJson(JSONObject json, String key, Object value) {
		try {
			return json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
