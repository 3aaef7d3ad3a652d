/*
 * Static helpers on the default calendar's current time: the length of the current month, the
 * Monday midnight that starts the current week, and a string form that maps null to an empty
 * string.
 */
package com.zk.acc.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 门禁通用方法：日期计算、空值处理
 */
public class AccCommonUtil {

	/**
	 * 当前月份的天数(即当月最后一天)
	 * @return int
	 */
	public static int getCurrentMonthLastDay() {
		Calendar calendar = Calendar.getInstance();
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 本周开始时间：本周星期一 00:00:00
	 * @return Date
	 */
	public static Date getWeekStartDate() {
		Calendar calendar = Calendar.getInstance();
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// 星期日算作一周的最后一天
		int offset = dayOfWeek == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dayOfWeek;
		// A Wednesday (4) moves by 2 − 4 = −2 days, and a Sunday moves back 6 days to the Monday
		// before it, so the week always runs Monday to Sunday.
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * 对象转字符串，null转为空字符串
	 * @param obj
	 * @return String
	 */
	public static String isNullToString(Object obj) {
		return obj == null ? "" : obj.toString();
	}
}
