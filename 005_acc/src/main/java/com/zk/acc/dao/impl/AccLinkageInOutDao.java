/*
 * Spring repository for linkage in/out records, relying entirely on the inherited generic base DAO
 * for its data access.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccLinkageInOutDao;
import com.zk.acc.entity.AccLinkageInOut;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class AccLinkageInOutDao extends BaseDao<AccLinkageInOut> implements
		IAccLinkageInOutDao {

}
