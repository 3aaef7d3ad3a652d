/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 对象与JSON文本互转（时间为yyyy-MM-dd HH:mm:ss）
 */
public class GsonUtil {
	private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	public static String toJson(Object obj) {
		return GSON.toJson(obj);
	}

	public static <T> T fromJson(String json, Class<T> type) {
		return GSON.fromJson(json, type);
	}
}
