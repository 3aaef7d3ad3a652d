/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls. */
package com.zk.base.util;

import com.zk.common.util.ApplicationContextUtil;

/**
 * 调用其他模块对象的方法(经反射，模块之间不直接依赖)
 */
public class InvokeUtil {

	/**
	 * @param name Spring bean名(isBean为true)或类全名
	 * @param methodName 方法名
	 * @param paramTypes 参数类型
	 * @param params 参数
	 * @param isBean 对象是否为Spring bean
	 * @return 方法返回值
	 */
	public static Object invokeObjMethod(String name, String methodName, Class<?>[] paramTypes, Object[] params, boolean isBean) {
		try {
			Object target = isBean ? ApplicationContextUtil.getContext().getBean(name) : Class.forName(name).getConstructor().newInstance();
			return target.getClass().getMethod(methodName, paramTypes).invoke(target, params);
		} catch (Exception e) {
			throw new RuntimeException("invoke " + name + "." + methodName + " failed", e);
		}
	}
}
