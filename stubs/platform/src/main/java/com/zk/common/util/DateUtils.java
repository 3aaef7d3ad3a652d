/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期计算
 */
public class DateUtils {

	/** 日期格式 */
	public enum DateStyle {
		YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss");

		private final String pattern;

		DateStyle(String pattern) {
			this.pattern = pattern;
		}

		public String getValue() {
			return pattern;
		}
	}

	public static Date stringToDate(String date, DateStyle style) {
		try {
			return new SimpleDateFormat(style.getValue()).parse(date);
		} catch (ParseException e) {
			throw new IllegalArgumentException(date, e);
		}
	}

	public static int getYear(Date date) {
		return field(date, Calendar.YEAR);
	}

	/** 月份，0为一月 */
	public static int getMonth(Date date) {
		return field(date, Calendar.MONTH);
	}

	/** month月（1-12）第一天0点 */
	public static Date getStartMonthDate(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getTime();
	}

	/** month月（1-12）最后一天23:59:59.999 */
	public static Date getEndMonthDate(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.setTime(getStartMonthDate(year, month));
		c.add(Calendar.MONTH, 1);
		c.add(Calendar.MILLISECOND, -1);
		return c.getTime();
	}

	/** date之后day天 */
	public static Date getDateAfter(Date date, int day) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DATE, day);
		return c.getTime();
	}

	private static int field(Date date, int field) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(field);
	}
}
