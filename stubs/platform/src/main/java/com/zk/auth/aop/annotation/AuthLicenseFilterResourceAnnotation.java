/* Stand-in for the product's web platform (com.zk.auth), which is not in this repository: only what the acc module calls. */
package com.zk.auth.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 受许可限制的动作类：只有许可中含全部这些功能代码时，类中的动作才可执行
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AuthLicenseFilterResourceAnnotation {
	/** 所需许可的功能代码 */
	String[] value();
}
