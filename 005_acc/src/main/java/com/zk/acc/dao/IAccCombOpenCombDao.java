/*
 * Types the IBaseDao contract to AccCombOpenComb entities with no extra operations.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccCombOpenComb;
import com.zk.common.dao.generic.IBaseDao;

public interface IAccCombOpenCombDao extends IBaseDao<AccCombOpenComb> {

}
