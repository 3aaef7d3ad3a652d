/*
 * Binds the ILevelDeptDao contract to AccLevelDept entities without additions.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccLevelDept;
import com.zk.bll.dao.ILevelDeptDao;

public interface IAccLevelDeptDao extends ILevelDeptDao<AccLevelDept> {
}
