/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 编号串与列表的转换
 */
public class BllCommonUtil {

	/** 一条 in(...) 语句里最多的值数 */
	public static final int IN_SIZE = 1000;

	/** "1,2,3" 转为整数列表, 空项跳过 */
	public static List<Integer> stringToList(String ids) {
		List<Integer> list = new ArrayList<Integer>();
		if (ids != null) {
			for (String id : ids.split(",")) {
				if (id.trim().length() > 0) {
					list.add(Integer.valueOf(id.trim()));
				}
			}
		}
		return list;
	}

	public static Integer[] strToIntegerArray(String ids) {
		return stringToList(ids).toArray(new Integer[0]);
	}

	/** 把值列表切成每段至多 IN_SIZE 个、以逗号连接的串, 用于 in(...) 查询 */
	public static List<String> getPersonPropertyList(List<?> values) {
		return getPersonPropertyList(values, "");
	}

	/** 同上, 每个值两边加 quote (如 "'") */
	public static List<String> getPersonPropertyList(List<?> values, String quote) {
		List<String> list = new ArrayList<String>();
		StringBuilder buf = new StringBuilder();
		int count = 0;
		for (Object value : values) {
			if (value == null) {
				continue;
			}
			if (count > 0) {
				buf.append(',');
			}
			buf.append(quote).append(value).append(quote);
			if (++count == IN_SIZE) {
				list.add(buf.toString());
				buf.setLength(0);
				count = 0;
			}
		}
		if (count > 0) {
			list.add(buf.toString());
		}
		return list;
	}
}
