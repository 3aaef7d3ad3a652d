/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: only what the acc module calls. */
package com.zk.pers.biz.impl;

import com.zk.base.util.BaseStringUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.IBaseDao;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.entity.PersCard;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class PersCardBiz extends BaseBiz<PersCard, IBaseDao<PersCard>> implements IPersCardBiz {

	@SuppressWarnings("unchecked")
	@Override
	public List<String> getLossCardByPersonIdScope(short cardState, String personIds) {
		List<Integer> ids = BaseStringUtil.stringToList(personIds.replace("'", ""));
		if (ids.isEmpty()) {
			return new ArrayList<String>();
		}
		return dao.find("select e.cardNo from PersCard e where e.cardState = ? and e.person.id in (" + BaseStringUtil.join(ids, ",") + ")", cardState);
	}
}
