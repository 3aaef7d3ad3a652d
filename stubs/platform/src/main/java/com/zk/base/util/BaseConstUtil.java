/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls. */
package com.zk.base.util;

/**
 * 基础模块常量
 */
public class BaseConstUtil {
	/** 操作结果：成功 */
	public static final short SUCCESS = 0;
	/** 操作结果：失败 */
	public static final short FAILED = -1;
	/** 邮件状态：等待发送 */
	public static final short SEND_WAIT = 0;
}
