/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: only what the acc module calls. */
package com.zk.pers.util;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 人员工具
 */
public class PersPersonUtil {
	/** cutToArray每批的人员数 */
	private static final int BATCH_SIZE = 500;

	/**
	 * 卡号进制转换(如十进制转十六进制)；空串或不是该进制的数时原样返回
	 */
	public static String convertCardNo(String cardNo, int fromRadix, int toRadix) {
		if (StringUtils.isBlank(cardNo)) {
			return cardNo;
		}
		try {
			return new BigInteger(cardNo.trim(), fromRadix).toString(toRadix);
		} catch (NumberFormatException e) {
			return cardNo;
		}
	}

	/**
	 * 人员编号是否合法：非空，只含字母和数字
	 */
	public static boolean isPersonPin(String pin) {
		return pin != null && pin.matches("[0-9A-Za-z]+");
	}

	/**
	 * 把逗号分隔的人员id分批，每批为逗号分隔的串
	 */
	public static List<String> cutToArray(String personIds) {
		List<String> batches = new ArrayList<String>();
		String[] ids = StringUtils.split(StringUtils.defaultString(personIds), ",");
		for (int i = 0; i < ids.length; i += BATCH_SIZE) {
			String[] batch = new String[Math.min(BATCH_SIZE, ids.length - i)];
			System.arraycopy(ids, i, batch, 0, batch.length);
			batches.add(StringUtils.join(batch, ","));
		}
		return batches;
	}

	/**
	 * 调用对象中名为method、参数为一个Map的方法
	 */
	public static void invokeMethod(Object target, String method, Map<String, Object> params) {
		try {
			Method m = target.getClass().getMethod(method, Map.class);
			m.invoke(target, params);
		} catch (Exception e) {
			throw new RuntimeException("invoke " + target.getClass().getSimpleName() + "." + method + " failed", e);
		}
	}
}
