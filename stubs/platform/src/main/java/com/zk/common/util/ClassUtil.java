/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.util.ReflectionUtils;

/**
 * 请求参数填入对象
 */
public class ClassUtil {

	public static Object objectToBean(Object bean, Map<String, ?> params, String prefix) {
		return objectToBean(bean, params, prefix, ".");
	}

	/**
	 * 把params中"prefix{separator}属性路径"的值（字符串数组取第一个）按属性类型转换后写入bean；
	 * prefix为null时键本身即属性路径。bean中没有的属性略过。
	 */
	public static Object objectToBean(Object bean, Map<String, ?> params, String prefix, String separator) {
		BeanWrapper wrapper = new BeanWrapperImpl(bean);
		wrapper.setAutoGrowNestedPaths(true);
		wrapper.registerCustomEditor(Date.class, new CustomDateEditor(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), true));
		wrapper.registerCustomEditor(Timestamp.class, new java.beans.PropertyEditorSupport() {
			@Override
			public void setAsText(String text) {
				setValue(text == null || text.trim().isEmpty() ? null : Timestamp.valueOf(text.trim()));
			}
		});
		String head = prefix == null ? null : prefix + separator;
		for (Map.Entry<String, ?> entry : params.entrySet()) {
			String path = entry.getKey();
			if (head != null) {
				if (!path.startsWith(head)) {
					continue;
				}
				path = path.substring(head.length()).replace(separator, ".");
			}
			Object value = entry.getValue();
			if (value instanceof String[]) {
				value = ((String[]) value).length > 0 ? ((String[]) value)[0] : null;
			}
			try {
				if (wrapper.isWritableProperty(path)) {
					wrapper.setPropertyValue(path, "".equals(value) && !String.class.equals(wrapper.getPropertyType(path)) ? null : value);
				}
			} catch (org.springframework.beans.BeansException e) {
				// 值与属性类型不符时略过该参数
			}
		}
		return bean;
	}

	/** 类（含父类）是否有名为field的字段 */
	public static boolean fieldIsExist(Class<?> clazz, String field) {
		return field != null && ReflectionUtils.findField(clazz, field) != null;
	}
}
