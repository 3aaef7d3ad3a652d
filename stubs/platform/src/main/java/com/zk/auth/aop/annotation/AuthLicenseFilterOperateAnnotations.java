/* Stand-in for the product's web platform (com.zk.auth), which is not in this repository: only what the acc module calls. */
package com.zk.auth.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 一个动作类中多个受许可限制的操作
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AuthLicenseFilterOperateAnnotations {
	AuthLicenseFilterOperateAnnotation[] value();
}
