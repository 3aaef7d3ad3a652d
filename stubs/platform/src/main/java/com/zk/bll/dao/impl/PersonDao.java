/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.dao.impl;

import com.zk.bll.dao.IPersonDao;
import com.zk.common.dao.generic.BaseDao;
import com.zk.pers.entity.PersCard;

import java.util.List;

public class PersonDao<T> extends BaseDao<T> implements IPersonDao<T> {

	@Override
	public List<Object[]> getCardPinByCardNo(String cardNos) {
		return find("select e.cardNo, e.person.pin from " + PersCard.class.getName() + " e where e.cardNo in (" + cardNos + ")");
	}
}
