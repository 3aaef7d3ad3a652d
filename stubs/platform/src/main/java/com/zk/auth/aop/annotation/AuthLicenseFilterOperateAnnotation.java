/* Stand-in for the product's web platform (com.zk.auth), which is not in this repository: only what the acc module calls. */
package com.zk.auth.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 受许可限制的操作：只有许可中含licenseCode时才可执行动作方法opName
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AuthLicenseFilterOperateAnnotation {
	/** 动作方法名 */
	String opName();

	/** 所需许可的功能代码 */
	String licenseCode();
}
