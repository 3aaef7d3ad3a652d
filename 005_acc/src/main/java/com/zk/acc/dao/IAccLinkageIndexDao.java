/*
 * Types the IBaseDao contract to AccLinkageIndex entities, adding nothing.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccLinkageIndex;
import com.zk.common.dao.generic.IBaseDao;

public interface IAccLinkageIndexDao extends IBaseDao<AccLinkageIndex> {
}
