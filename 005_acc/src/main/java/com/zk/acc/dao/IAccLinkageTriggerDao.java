/*
 * Types the IBaseDao contract to AccLinkageTrigger entities, adding nothing.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccLinkageTrigger;
import com.zk.common.dao.generic.IBaseDao;

public interface IAccLinkageTriggerDao extends IBaseDao<AccLinkageTrigger> {
}
