/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.util;

import java.lang.reflect.Field;

import org.springframework.util.ReflectionUtils;

/**
 * 反射工具
 */
public class BeanUtils {

	/** 直接给字段赋值（含私有字段与父类字段） */
	public static void forceSetProperty(Object obj, String name, Object value) {
		Field field = ReflectionUtils.findField(obj.getClass(), name);
		if (field == null) {
			throw new IllegalArgumentException("no field " + name + " in " + obj.getClass().getName());
		}
		ReflectionUtils.makeAccessible(field);
		ReflectionUtils.setField(field, obj, value);
	}
}
