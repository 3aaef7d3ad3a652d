/*
 * Declares route queries beside the generic AccRoute DAO: person ids for a route, route names for
 * reader ids, person counts per route, and bulk removal of route-person links.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccRoute;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccRouteDao extends IBaseDao<AccRoute> {
	public List<Integer> getPersonIdByRouteId(int routeId);
    public List<String> getRuteNameByReaderId(List<Integer> readerId);
    public List<?> getPersonCountByRoute(Object routeId);
	/**
	 * 批量删除路线人员
	 * @param routeIds
	 */
	void delRoutePersonByRouteIds(String[] routeIds);
	/**
	 * 删除与路线相关的人员
	 * @param routeIds
	 * @param personIds
	 */
	void delRoutePerson(String routeIds,String personIds);
	
}
