/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls. */
package com.zk.base.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 字符串工具
 */
public class BaseStringUtil {

	/**
	 * 用分隔符连接集合中的元素
	 */
	public static String join(Collection<?> values, String separator) {
		StringBuilder buf = new StringBuilder();
		for (Iterator<?> it = values.iterator(); it.hasNext();) {
			buf.append(it.next());
			if (it.hasNext()) {
				buf.append(separator);
			}
		}
		return buf.toString();
	}

	/**
	 * 逗号分隔的数字串转为整数列表(空项略过)
	 */
	public static List<Integer> stringToList(String ids) {
		List<Integer> list = new ArrayList<Integer>();
		for (String id : StringUtils.split(StringUtils.defaultString(ids), ",")) {
			if (StringUtils.isNotBlank(id)) {
				list.add(Integer.valueOf(id.trim()));
			}
		}
		return list;
	}

	/**
	 * 逗号分隔的数字串转为整数数组
	 */
	public static Integer[] strToIntegerArray(String ids) {
		List<Integer> list = stringToList(ids);
		return list.toArray(new Integer[list.size()]);
	}

	/**
	 * 数字串数组转为整数列表
	 */
	public static List<Integer> toList(String[] ids) {
		List<Integer> list = new ArrayList<Integer>();
		if (ids != null) {
			for (String id : ids) {
				list.addAll(stringToList(id));
			}
		}
		return list;
	}

	/**
	 * 按UTF-8字节数截取字符串，不拆开多字节字符
	 * @param str 原字符串，null按空串
	 * @param byteLen 最多字节数
	 */
	public static String substring(String str, int byteLen) throws UnsupportedEncodingException {
		if (str == null) {
			return "";
		}
		if (str.getBytes("UTF-8").length <= byteLen) {
			return str;
		}
		int bytes = 0;
		int end = 0;
		while (end < str.length()) {
			int cp = str.codePointAt(end);
			int cpLen = new String(Character.toChars(cp)).getBytes("UTF-8").length;
			if (bytes + cpLen > byteLen) {
				break;
			}
			bytes += cpLen;
			end += Character.charCount(cp);
		}
		return str.substring(0, end);
	}
}
