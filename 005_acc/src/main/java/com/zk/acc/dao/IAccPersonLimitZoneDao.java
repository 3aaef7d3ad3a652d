/*
 * Adds one Integer count of AccPersonLimitZone records for a String zone id.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccPersonLimitZone;
import com.zk.common.dao.generic.IBaseDao;

public interface IAccPersonLimitZoneDao extends IBaseDao<AccPersonLimitZone> {

    Integer getPersonLimitZoneCountByZoneId(String zoneId);
}
