/*
 * Spring repository for linkage triggers, relying entirely on the inherited generic base DAO for
 * its data access.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccLinkageTriggerDao;
import com.zk.acc.entity.AccLinkageTrigger;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class AccLinkageTriggerDao extends BaseDao<AccLinkageTrigger> implements IAccLinkageTriggerDao {

}
