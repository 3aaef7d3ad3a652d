/*
 * Spring repository for global-linkage video records, relying entirely on the inherited generic
 * base DAO for its data access.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccGlobalLinkageVidDao;
import com.zk.acc.entity.AccGlobalLinkageVid;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class AccGlobalLinkageVidDao extends BaseDao<AccGlobalLinkageVid> implements IAccGlobalLinkageVidDao {

}
