/*
 * Extends the shared time-segment DAO with access-control queries. Two native SQL lookups take
 * door ids, join them with a comma separator, format them into the query and return raw row
 * arrays. A Criteria query returns the segments whose ids fall outside a given set.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccTimeSegDao;
import com.zk.acc.entity.AccTimeSeg;
import com.zk.bll.dao.impl.TimeSegDao;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.SQLUtil;

import java.util.Collection;
import java.util.List;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AccTimeSegDao extends TimeSegDao<AccTimeSeg> implements IAccTimeSegDao {

	@Override
	public List<Object[]> getActiveTimeSegByDoorId(List<Integer> doorIdList) {
		return findBySQL(String.format(SQLUtil.getSQL("acc.deviceBiz.getActiveTimeSegByDoorId"), ConverterUtil.getSqlParamFromList(doorIdList, ",")));
	}
	
	@Override
	public List<Object[]> getPassmodeTimeSegByDoorId(List<Integer> doorIdList) {
		return findBySQL(String.format(SQLUtil.getSQL("acc.deviceBiz.getPassmodeTimeSegByDoorId"), ConverterUtil.getSqlParamFromList(doorIdList, ",")));
	}

	@Override
	public List<AccTimeSeg> getTimeSegByFilterId(Collection<Integer> ids) {
		// Returns every time segment whose id is not in ids; for example, {1} yields all segments
		// except segment 1.
		return this.createCriteria()
						.add(Restrictions.not(Restrictions.in("id", ids)))
						.list();
	}
}
