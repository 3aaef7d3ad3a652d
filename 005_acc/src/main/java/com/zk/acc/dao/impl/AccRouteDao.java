/*
 * Reads and deletes route data by formatting named SQL or HQL from SQLUtil with the given ids.
 * Reader id lists are joined with a comma through ConverterUtil, and arrays of route ids are
 * joined with String.join.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccRouteDao;
import com.zk.acc.entity.AccRoute;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.SQLUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AccRouteDao extends BaseDao<AccRoute> implements IAccRouteDao {

	@Override
	public List<Integer> getPersonIdByRouteId(int routeId){
		return findBySQL(String.format(SQLUtil.getSQL("acc.routeAction.getPersonIdByRouteId"), routeId));
	}
	
	@Override
	public List<String> getRuteNameByReaderId(List<Integer> readerIdList){
		return findBySQL(String.format(SQLUtil.getSQL("acc.deviceBiz.getRuteNameByReaderId"), ConverterUtil.getSqlParamFromList(readerIdList, ",")));
	}
	
	@Override
	public List<?> getPersonCountByRoute(Object value) {
		return this.find(String.format(SQLUtil.getHQL("acc.dataUtil.getPersonCountByRoute"), value));
	}
	
	@Override
	public void delRoutePersonByRouteIds(String[] ids){
		// ids are joined with commas, so {"2","9"} becomes "2,9". An empty array gives an empty
		// string.
		excuteSQL(String.format(SQLUtil.getSQL("acc.routeAction.delRoutePersonByRouteIds"), String.join(",", ids)));
	}

	@Override
	public void delRoutePerson(String routeId, String personIds) {
		// personIds is inserted as given, so it must already be in the list form the query
		// expects.
		excuteSQL(String.format(SQLUtil.getSQL("acc.routeAction.delRoutePersonByRouteIdAndPersonId"), routeId, personIds));
	}
}
