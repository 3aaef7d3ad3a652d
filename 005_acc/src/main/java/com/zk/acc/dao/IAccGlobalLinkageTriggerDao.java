/*
 * Adds a bulk update that takes a name, a String id scope and a Short trigger type.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccGlobalLinkageTrigger;
import com.zk.common.dao.generic.IBaseDao;

public interface IAccGlobalLinkageTriggerDao extends IBaseDao<AccGlobalLinkageTrigger> {

    void updateTriggerNameByParams(String name, String idScope, Short triggerType);
}
