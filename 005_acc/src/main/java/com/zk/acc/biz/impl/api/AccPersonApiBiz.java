/*
 * Maps pins to person ids and forwards level grants and removals to accLevelBiz, returning its
 * count unchanged.
 */
package com.zk.acc.biz.impl.api;

import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.api.IAccPersonApiBiz;
import com.zk.acc.dao.api.IAccPersonApiDao;
import com.zk.acc.entity.AccPerson;
import com.zk.acc.util.api.AccCommonApiUtil;
import com.zk.common.biz.generic.BaseBiz;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccPersonApiBiz extends BaseBiz<AccPerson, IAccPersonApiDao> implements IAccPersonApiBiz {
	
	@Autowired
	private IAccLevelBiz accLevelBiz;
	
	

	@Override
	public String getPersonId(String pins) throws Exception {
		String personIds = "";
		// The DAO's id list is flattened to text with brackets and spaces removed, e.g. [12, 15]
		// becomes "12,15", the comma form that the personIds parameters take.
		personIds = dao.getPersonId(AccCommonApiUtil.strToList(pins)).toString()
				.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
		return personIds;
	}

	@Override
	public int addPersonLevel(String levelIds, String personIds)
			throws Exception {
		
		return accLevelBiz.addPersonLevel(levelIds, personIds);
	}

	@Override
	public int immeDelPersonLevel(String levelIds, String personIds)
			throws Exception {
		
		return accLevelBiz.immeDelPersonLevel(levelIds, personIds);
	}


}
