/*
 * Adds one query taking an Object id and returning raw Object[] rows.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccInterlock;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccInterlockDao extends IBaseDao<AccInterlock> {

    List<Object[]> getInterlockById(Object devId);
}
