/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串工具
 */
public class StringUtil {

	/** 逗号分隔的编号转为整数列表（空项略过） */
	public static List<Integer> stringToList(String str) {
		List<Integer> list = new ArrayList<Integer>();
		for (String part : split(str)) {
			list.add(Integer.valueOf(part));
		}
		return list;
	}

	/** 按逗号拆分并去掉空白与空项 */
	public static List<String> split(String str) {
		List<String> list = new ArrayList<String>();
		if (str != null) {
			for (String part : str.split(",")) {
				if (part.trim().length() > 0) {
					list.add(part.trim());
				}
			}
		}
		return list;
	}
}
