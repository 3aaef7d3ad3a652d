/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.dao;

import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IPersonDao<T> extends IBaseDao<T> {

	/** 卡号与持卡人编号 {cardNo, pin}, cardNos 为 'a','b' 形式的卡号串 */
	List<Object[]> getCardPinByCardNo(String cardNos);
}
