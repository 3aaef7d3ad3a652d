/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.util;

import java.util.Collection;

/**
 * 集合转为查询用的字符串
 */
public class ConverterUtil {

	/** 集合元素以逗号连接 */
	public static String collConvertStr(Collection<?> coll) {
		StringBuilder sb = new StringBuilder();
		if (coll != null) {
			for (Object item : coll) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(item);
			}
		}
		return sb.toString();
	}

	/** 集合元素以separator连接，作SQL/HQL的in列表：数字原样，其它按字符串常量转义加引号 */
	public static String getSqlParamFromList(Collection<?> coll, String separator) {
		StringBuilder sb = new StringBuilder();
		if (coll != null) {
			for (Object item : coll) {
				if (sb.length() > 0) {
					sb.append(separator);
				}
				String s = String.valueOf(item).trim();
				sb.append(item instanceof Number || s.matches("-?\\d+") ? s : "'" + s.replace("'", "''") + "'");
			}
		}
		return sb.toString();
	}
}
