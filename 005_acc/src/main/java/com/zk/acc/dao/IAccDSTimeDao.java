/*
 * Types the IBaseDao contract to AccDSTime entities and declares nothing further.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccDSTime;
import com.zk.common.dao.generic.IBaseDao;

public interface IAccDSTimeDao extends IBaseDao<AccDSTime> {
}
