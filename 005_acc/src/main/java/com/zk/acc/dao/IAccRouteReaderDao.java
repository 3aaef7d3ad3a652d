/*
 * Adds one lookup to the generic AccRouteReader DAO: the route-reader rows for a route id.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccRouteReader;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccRouteReaderDao  extends IBaseDao<AccRouteReader> {
    public List<AccRouteReader> getRouteReaderByRouteId(int routeId);
}
