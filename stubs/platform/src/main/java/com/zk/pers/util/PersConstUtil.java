/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: only what the acc module calls. */
package com.zk.pers.util;

/**
 * 人事模块常量
 */
public class PersConstUtil {
	/** 自动匹配的韦根格式的id(初始化数据中的第一个格式) */
	public static final Integer AUTO_WG_FORMAT = 1;
}
