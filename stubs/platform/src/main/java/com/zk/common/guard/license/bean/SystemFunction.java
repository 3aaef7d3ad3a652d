/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.guard.license.bean;

/**
 * 许可中的功能项
 */
public enum SystemFunction {
	ADVANCDACC, C3
}