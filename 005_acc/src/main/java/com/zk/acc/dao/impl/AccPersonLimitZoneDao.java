/*
 * Counts limit-zone records by formatting the given id text into a named HQL count query.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccPersonLimitZoneDao;
import com.zk.acc.entity.AccPersonLimitZone;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;

import org.springframework.stereotype.Repository;

@Repository
public class AccPersonLimitZoneDao extends BaseDao<AccPersonLimitZone> implements IAccPersonLimitZoneDao {

	@Override
	public Integer getPersonLimitZoneCountByZoneId(String ids) {
		// ids is inserted as raw text, so it must already have the form the query expects.
		return this.countByHql(String.format(SQLUtil.getHQL("acc.personLimitZoneDao.getPersonLimitZoneCountByZoneId"), ids));
	}

}
