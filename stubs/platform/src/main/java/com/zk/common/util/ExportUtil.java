/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * 导出：把页面的查询条件拼进HQL
 */
public class ExportUtil {

	/**
	 * queryConditions为"属性路径=值&…"，另有sortName、sortOrder指定排序；带"filter:"前缀的条件由调用方自己处理，略过；
	 * 每个条件成为" and str(e.属性路径) like '%值%'"（值按字符串常量转义），空值与非属性路径的键略过。
	 * params仅为调用方的兼容参数，不使用。
	 */
	public static String packageHQL(String queryConditions, List<?> params, String hql) {
		StringBuilder sb = new StringBuilder(hql);
		String sortName = null;
		String sortOrder = "asc";
		if (queryConditions != null) {
			for (String pair : queryConditions.split("&")) {
				int eq = pair.indexOf('=');
				if (eq <= 0) {
					continue;
				}
				String key = pair.substring(0, eq).trim();
				String value = decode(pair.substring(eq + 1)).trim();
				if (key.startsWith("filter:")) {
					continue;
				}
				if ("sortName".equals(key)) {
					sortName = value;
				} else if ("sortOrder".equals(key)) {
					sortOrder = "desc".equalsIgnoreCase(value) ? "desc" : "asc";
				} else if (value.length() > 0 && key.matches("[A-Za-z_][\\w.]*")) {
					sb.append(" and str(e.").append(key).append(") like '%").append(value.replace("'", "''")).append("%'");
				}
			}
		}
		if (sortName != null && sortName.matches("[A-Za-z_][\\w.]*")) {
			sb.append(" order by e.").append(sortName).append(' ').append(sortOrder);
		}
		return sb.toString();
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return value;
		}
	}
}
