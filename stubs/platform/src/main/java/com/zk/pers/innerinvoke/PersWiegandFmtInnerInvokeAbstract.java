/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: only what the acc module implements. */
package com.zk.pers.innerinvoke;

import com.zk.pers.entity.PersWiegandFmt;

/**
 * 韦根格式变动时人事模块对其他模块的内部调用：由各模块实现
 */
public abstract class PersWiegandFmtInnerInvokeAbstract {

	/** 韦根格式已编辑 */
	public abstract void edit(PersWiegandFmt wiegandFmt);
}
