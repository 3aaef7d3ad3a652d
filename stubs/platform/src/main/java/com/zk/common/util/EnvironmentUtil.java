/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 系统环境：时间格式、事件查询范围（设置system.eventTimeScope，往前的月数，默认3）、开发模式（设置system.devMode）
 */
public class EnvironmentUtil {
	private static final String LONG_DATE_FMT = "yyyy-MM-dd HH:mm:ss";

	public static String getSysLongDataFmt() {
		return LONG_DATE_FMT;
	}

	/** yyyy-MM-dd HH:mm:ss，null为"" */
	public static String fmtLongDate(Date date) {
		return date == null ? "" : new SimpleDateFormat(LONG_DATE_FMT).format(date);
	}

	/** 今天，yyyy-MM-dd */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** 事件查询起点相对今天的月数（负数） */
	public static int eventTimeScope() {
		String scope = PropertiesUtil.getValue("system.eventTimeScope");
		return -Math.abs(scope.isEmpty() ? 3 : Integer.parseInt(scope));
	}

	public static boolean isDevMode() {
		return "true".equals(PropertiesUtil.getValue("system.devMode"));
	}
}
