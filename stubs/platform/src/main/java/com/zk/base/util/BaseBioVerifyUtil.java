/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls.
 * Background fingerprint comparison needs the maker's biometric algorithm library, which cannot be had:
 * this stand-in compares nothing and finds no match. */
package com.zk.base.util;

/**
 * 后台比对指纹
 */
public class BaseBioVerifyUtil {

	/**
	 * 用指纹模板比对已登记的指纹
	 * @return 比对上的人员编号；没有比对算法，总为空串(无匹配)
	 */
	public static String comparison(String fpTemplate) {
		return "";
	}
}
