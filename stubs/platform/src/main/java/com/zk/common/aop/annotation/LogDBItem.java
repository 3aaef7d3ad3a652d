/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.aop.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 操作日志的一项：请求参数idsNameInReq中的编号、实体类名entityClass、要记录的字段entityFields
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface LogDBItem {
	String idsNameInReq();

	String entityClass();

	String[] entityFields();
}