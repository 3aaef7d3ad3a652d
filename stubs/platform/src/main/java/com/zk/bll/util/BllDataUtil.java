/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 数据与时间的转换
 */
public class BllDataUtil {

	public static List<Object> arrayToList(String[] values) {
		return new ArrayList<Object>(Arrays.asList((Object[]) values));
	}

	/** 比较两时间: 前者晚于后者为1, 相同为0, 早于为-1 */
	public static int compareTime(Date time1, Date time2) {
		long diff = time1.getTime() - time2.getTime();
		return diff > 0 ? 1 : (diff == 0 ? 0 : -1);
	}

	/**
	 * 设备的时间编码(DateTime 选项): 秒数, 以2000年起每月按31天计;
	 * time 为 null 时取当前时间
	 */
	public static int encodeTime(Date time) {
		Calendar cal = Calendar.getInstance();
		if (time != null) {
			cal.setTime(time);
		}
		int days = ((cal.get(Calendar.YEAR) - 2000) * 12 + cal.get(Calendar.MONTH)) * 31 + cal.get(Calendar.DAY_OF_MONTH) - 1;
		return ((days * 24 + cal.get(Calendar.HOUR_OF_DAY)) * 60 + cal.get(Calendar.MINUTE)) * 60 + cal.get(Calendar.SECOND);
	}
}
