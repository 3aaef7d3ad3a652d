/*
 * Formats the current time and parses strings in one fixed pattern; a new SimpleDateFormat is made
 * per call because that class is not thread-safe.
 */
package com.zk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式工具类（yyyy-MM-dd HH:mm:ss）
 */
public class DateFormatUtil {

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 获取当前时间字符串
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat(DATE_FORMAT).format(new Date());
	}

	/**
	 * 时间字符串转换为毫秒数，格式不正确时返回0
	 */
	public static long fromDateStringToLong(String dateStr) {
		try {
			return new SimpleDateFormat(DATE_FORMAT).parse(dateStr).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			// 0 is returned for unparseable input, so callers cannot tell it apart from the epoch
			// itself.
			return 0;
		}
	}
}
