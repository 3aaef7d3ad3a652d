/*
 * Blank test for any object: null, or a toString() that is empty after trim (for example "  "),
 * counts as null.
 */
package com.zk.util;

/**
 * 判断值是否为空
 */
public class Validator {

	public static boolean isNull(Object value) {
		return value == null || value.toString().trim().isEmpty();
	}

	public static boolean isNotNull(Object value) {
		return !isNull(value);
	}
}
