/*
 * Spring repository for linkage media records, relying entirely on the inherited generic base DAO
 * for its data access.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccLinkageMediaDao;
import com.zk.acc.entity.AccLinkageMedia;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class AccLinkageMediaDao extends BaseDao<AccLinkageMedia> implements
		IAccLinkageMediaDao {

}
