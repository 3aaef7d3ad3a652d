/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: only what the acc module calls. */
package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersCard;

import java.util.List;

/**
 * 人员的卡
 */
public interface IPersCardBiz extends IBaseBiz<PersCard> {

	/**
	 * 这些人员某状态的卡号
	 * @param cardState 卡状态(3为挂失)
	 * @param personIds 人员id，逗号分隔
	 */
	List<String> getLossCardByPersonIdScope(short cardState, String personIds);

	/** 给人员发卡(已有主卡时为副卡)，再通知各模块 */
	void issueCard(Integer personId, String cardNo);

	/** 挂失(lose为true)或解挂卡，再通知各模块 */
	void loseCard(String cardNo, boolean lose);
}
