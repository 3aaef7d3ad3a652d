/*
 * Spring repository for linkage index records, relying entirely on the inherited generic base DAO
 * for its data access.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccLinkageIndexDao;
import com.zk.acc.entity.AccLinkageIndex;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class AccLinkageIndexDao extends BaseDao<AccLinkageIndex> implements
		IAccLinkageIndexDao {

}
