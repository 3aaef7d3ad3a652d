/*
 * Fetches the reader links of one route by formatting the route id into a named HQL query and
 * returning the matching entities through findEntity.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccRouteReaderDao;
import com.zk.acc.entity.AccRouteReader;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AccRouteReaderDao extends BaseDao<AccRouteReader> implements IAccRouteReaderDao {

	@Override
	public List<AccRouteReader> getRouteReaderByRouteId(int routeId){
		return findEntity(String.format(SQLUtil.getHQL("acc.routeAction.getRouteReaderByRouteId"), routeId));
	}
	
}
