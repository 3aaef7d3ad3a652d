/*
 * Spring repository for global-linkage output records, relying entirely on the inherited generic
 * base DAO for its data access.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccGlobalLinkageOutDao;
import com.zk.acc.entity.AccGlobalLinkageOut;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class AccGlobalLinkageOutDao extends BaseDao<AccGlobalLinkageOut> implements IAccGlobalLinkageOutDao {

}
