/*
 * Types the IBaseDao contract to AccOccupancyInOut entities, adding nothing.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccOccupancyInOut;
import com.zk.common.dao.generic.IBaseDao;

public interface IAccOccupancyInOutDao extends IBaseDao<AccOccupancyInOut> {

}
