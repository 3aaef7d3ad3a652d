/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.util;

/**
 * 对象转JSON文本
 */
public class JsonUtil {

	public static String beanToJson(Object bean) {
		return GsonUtil.toJson(bean);
	}
}
