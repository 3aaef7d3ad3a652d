/*
 * Spring repository for global-linkage media records; it adds nothing, so all of its data access
 * comes from the generic base DAO.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccGlobalLinkageMediaDao;
import com.zk.acc.entity.AccGlobalLinkageMedia;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class AccGlobalLinkageMediaDao extends BaseDao<AccGlobalLinkageMedia> implements IAccGlobalLinkageMediaDao {
}
