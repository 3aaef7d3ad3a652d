/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: only what the acc module implements. */
package com.zk.pers.innerinvoke;

import java.util.List;

/**
 * 人事模块向门禁模块取门禁信息的内部调用：由门禁模块实现
 */
public abstract class PersForAccInnerInvokeAbstract {

	/** 门禁人员已使用的胁迫密码 */
	public abstract List<String> getForcePwds();
}
