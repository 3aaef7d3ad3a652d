/*
 * Adds to the AccOccupancy DAO an Integer count for a String zone id and name lookups for reader
 * ids.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccOccupancy;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccOccupancyDao extends IBaseDao<AccOccupancy> {

    Integer getOccupancyCountByZoneId(String zoneId);

    List<String> getOccupancyNameByReaderId(List<Integer> readerIdList);
}
