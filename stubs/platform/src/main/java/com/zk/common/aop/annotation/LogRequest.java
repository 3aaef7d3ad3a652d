/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 操作日志：记录请求中requestParams所列参数（"a/b"为多个参数）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LogRequest {
	String[] requestParams();
}