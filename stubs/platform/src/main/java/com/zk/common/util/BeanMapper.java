/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.util;

/**
 * 同名属性复制
 */
public class BeanMapper {

	public static void copy(Object source, Object target) {
		org.springframework.beans.BeanUtils.copyProperties(source, target);
	}
}
