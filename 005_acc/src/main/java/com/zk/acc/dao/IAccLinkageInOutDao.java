/*
 * Types the IBaseDao contract to AccLinkageInOut entities, adding nothing.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccLinkageInOut;
import com.zk.common.dao.generic.IBaseDao;

public interface IAccLinkageInOutDao extends IBaseDao<AccLinkageInOut> {
}
