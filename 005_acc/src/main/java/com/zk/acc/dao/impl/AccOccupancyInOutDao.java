/*
 * Spring repository for occupancy in/out records, relying entirely on the inherited generic base
 * DAO for its data access.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccOccupancyInOutDao;
import com.zk.acc.entity.AccOccupancyInOut;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class AccOccupancyInOutDao extends BaseDao<AccOccupancyInOut> implements IAccOccupancyInOutDao {

}
