/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls. */
package com.zk.base.i18n;

import org.springframework.context.i18n.LocaleContextHolder;

/**
 * 当前语言
 */
public class BaseLanguageUtil {

	/**
	 * 当前请求(或系统)的语言，形如"zh_CN"、"en_US"
	 */
	public static String getCurrentLanguage() {
		return LocaleContextHolder.getLocale().toString();
	}
}
