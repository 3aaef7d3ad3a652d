/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 平台常量
 */
public class ConstUtil {

	/** 未定义的验证方式 */
	public static final String VERIFY_MODE_UNDEFINED = PageUtil.i18n("${common_verifyMode_undefined}");

	/** 由系统监测的设备事件：事件号到事件名（700为设备断开连接） */
	public static final Map<Integer, String> SYS_MONITOR_DEV_EVENT = new LinkedHashMap<Integer, String>();
	static {
		SYS_MONITOR_DEV_EVENT.put(700, PageUtil.i18n("${acc_eventNo_700}"));
	}
}
