/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls. */
package com.zk.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具
 */
public class BaseTimeUtil {

	/**
	 * 今天零点
	 */
	public static Date getTodayBeginTime() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/**
	 * 今天最后一毫秒(23:59:59.999)
	 */
	public static Date getTodayEndTime() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(getTodayBeginTime());
		cal.add(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.MILLISECOND, -1);
		return cal.getTime();
	}

	/**
	 * 字符串转时间：按长度取"yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm"或"yyyy-MM-dd"，不能解析时返回null
	 */
	public static Date strToDate(String str) {
		if (str == null) {
			return null;
		}
		String value = str.trim();
		String pattern = value.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : (value.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd");
		try {
			return new SimpleDateFormat(pattern).parse(value);
		} catch (ParseException e) {
			return null;
		}
	}
}
