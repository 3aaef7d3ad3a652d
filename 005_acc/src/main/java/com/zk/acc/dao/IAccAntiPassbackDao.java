/*
 * Types the IBaseDao contract to AccAntiPassback entities without adding any operations.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccAntiPassback;
import com.zk.common.dao.generic.IBaseDao;

public interface IAccAntiPassbackDao extends IBaseDao<AccAntiPassback> {
}
