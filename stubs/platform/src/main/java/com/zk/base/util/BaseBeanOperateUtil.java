/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls. */
package com.zk.base.util;

import java.beans.PropertyDescriptor;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONObject;

/**
 * 实体转JSON：取实体的可读属性
 */
public class BaseBeanOperateUtil {

	/**
	 * 实体的全部简单属性(数字、字符串、布尔、时间)转为JSON
	 */
	public static JSONObject beanToJson(Object bean) {
		return beanToJson(bean, null);
	}

	/**
	 * 实体转JSON
	 * @param attribute 要序列化的属性，多个以逗号分隔，可写嵌套属性(如"device.sn")；为空时取全部简单属性
	 */
	public static JSONObject beanToJson(Object bean, String attribute) {
		JSONObject json = new JSONObject();
		if (bean == null) {
			return json;
		}
		try {
			if (StringUtils.isBlank(attribute)) {
				for (PropertyDescriptor pd : PropertyUtils.getPropertyDescriptors(bean)) {
					if (pd.getReadMethod() != null && isSimple(pd.getPropertyType())) {
						putValue(json, pd.getName(), PropertyUtils.getProperty(bean, pd.getName()));
					}
				}
			} else {
				for (String name : StringUtils.split(attribute, ",")) {
					name = name.trim();
					Object value = null;
					try {
						value = PropertyUtils.getNestedProperty(bean, name);
					} catch (org.apache.commons.beanutils.NestedNullException e) {
						// 中间属性为空
					}
					putValue(json, name, value);
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot serialize " + bean.getClass().getName(), e);
		}
		return json;
	}

	private static boolean isSimple(Class<?> type) {
		type = ClassUtils.wrapperToPrimitive(type) != null ? ClassUtils.wrapperToPrimitive(type) : type;
		return type.isPrimitive() || type.isEnum() || CharSequence.class.isAssignableFrom(type)
				|| Number.class.isAssignableFrom(type) || Date.class.isAssignableFrom(type);
	}

	private static void putValue(JSONObject json, String name, Object value) throws Exception {
		if (value instanceof Date) {
			value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
		}
		json.put(name, value == null ? "" : value);
	}
}
