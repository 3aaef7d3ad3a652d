/* Stand-in for the product's web platform (com.zk.auth), which is not in this repository: only what the acc module calls. */
package com.zk.auth.util;

/**
 * 系统模块
 */
public class AuthOperateUtil {

	/**
	 * 系统中是否装有某模块(如"att"、"park"、"patrol")：看类路径上有没有该模块的包com.zk.&lt;模块&gt;
	 */
	public static boolean isExistInSystemModule(String module) {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = AuthOperateUtil.class.getClassLoader();
		}
		return loader.getResource("com/zk/" + module + "/") != null;
	}
}
