/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls.
 * The platform's licence check stays in force here and refuses: there is no licence file and no key, so every check
 * answers as an unlicensed system does (UNAUTH, no licensed devices). Nothing passes it. */
package com.zk.common.guard;

import com.zk.common.guard.license.bean.SystemFunction;
import com.zk.common.util.PageUtil;

import java.util.Map;

/**
 * 许可检查
 */
public class LicenseCheckUtil {

	/** 许可控制的设备类别 */
	public enum LicenseModule {
		PULL, PUSH
	}

	/** 检查结果 */
	public enum ResultCode {
		SUCCESS, OVER, EXPIRED, TRIALEXPIRED, UNAUTH, UNSUPPORT
	}

	/** 是否许可某功能：未授权系统一律UNAUTH */
	public static ResultCode isSupportFunction(SystemFunction function) {
		return ResultCode.UNAUTH;
	}

	/** 加入countMap中的数量后是否超出许可：未授权系统一律UNAUTH */
	public static ResultCode isCountOutRangeAcc(LicenseModule module, Map<String, Integer> countMap) {
		return ResultCode.UNAUTH;
	}

	/** 许可的设备数：未授权系统为0 */
	public static int getDeviceCount(LicenseModule module) {
		return 0;
	}

	/** 语言包：1为国内（中文），0为海外；取自系统语言设置 */
	public static int getLanguagePack() {
		return PageUtil.getLanguage().startsWith("zh") ? 1 : 0;
	}
}
