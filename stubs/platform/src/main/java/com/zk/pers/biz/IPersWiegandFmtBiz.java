/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: only what the acc module calls. */
package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersWiegandFmt;

import java.util.List;

/**
 * 韦根格式
 */
public interface IPersWiegandFmtBiz extends IBaseBiz<PersWiegandFmt> {

	/** 除id外位数为wiegandCount的默认格式 */
	List<PersWiegandFmt> getWGFmtByCountAndIdAndDefault(short wiegandCount, Integer id);

	/** 保存韦根格式，再通知各模块 */
	Integer editFmt(PersWiegandFmt wiegandFmt);
}
