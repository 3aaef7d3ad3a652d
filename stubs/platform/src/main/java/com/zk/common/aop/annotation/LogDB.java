/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 操作日志：记录动作所涉及实体（由items说明从请求取编号、记哪些字段）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LogDB {
	LogDBItem[] items();
}