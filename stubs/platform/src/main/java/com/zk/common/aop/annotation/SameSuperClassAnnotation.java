/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记：同一抽象父类的各模块实现都要被调用（模块间内部调用）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SameSuperClassAnnotation {
}