/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * 页面文字与列表条件：i18n把文字中的"${key}"换成模块语言包中的文字。
 * 语言包为类路径上所有i18n/*_{语言}.properties（UTF-8），语言取设置system.language，默认zh_CN；没有文字的键原样返回键名。
 */
public class PageUtil {
	private static final Pattern KEY = Pattern.compile("\\$\\{([^}]+)\\}");
	private static final Map<String, Properties> BUNDLES = new HashMap<String, Properties>();

	public static String getLanguage() {
		String language = PropertiesUtil.getValue("system.language");
		return language.isEmpty() ? "zh_CN" : language;
	}

	/** 键key的文字，没有时为key本身 */
	public static String getText(String key) {
		Properties bundle;
		String language = getLanguage();
		synchronized (BUNDLES) {
			bundle = BUNDLES.get(language);
			if (bundle == null) {
				bundle = SQLUtil.load("classpath*:i18n/*_" + language + ".properties");
				BUNDLES.put(language, bundle);
			}
		}
		return bundle.getProperty(key, key);
	}

	public static String i18n(String text) {
		if (text == null) {
			return null;
		}
		Matcher m = KEY.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(getText(m.group(1))));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	public static String i18n(HttpServletRequest request, String text) {
		return i18n(text);
	}

	/**
	 * 生成" field in (1,2,3)"或" field not in (…)"条件：值为逗号分隔的编号，非数字的值按字符串常量转义
	 */
	public static String processInConnectHql(String operator, String field, String values) {
		if (StringUtil.split(values).isEmpty()) {
			return "in".equalsIgnoreCase(operator.trim()) ? " 1=0" : " 1=1";
		}
		return " " + field + " " + operator + " (" + ConverterUtil.getSqlParamFromList(StringUtil.split(values), ",") + ")";
	}
}
