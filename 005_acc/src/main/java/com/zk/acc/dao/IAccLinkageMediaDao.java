/*
 * Types the IBaseDao contract to AccLinkageMedia entities, adding nothing.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccLinkageMedia;
import com.zk.common.dao.generic.IBaseDao;

public interface IAccLinkageMediaDao extends IBaseDao<AccLinkageMedia> {
}
