/*
 * Spring repository for global-linkage input records; besides the inherited generic data access,
 * it finds records by formatting the given door ids into a stored HQL query.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccGlobalLinkageInDao;
import com.zk.acc.entity.AccGlobalLinkageIn;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AccGlobalLinkageInDao extends BaseDao<AccGlobalLinkageIn> implements IAccGlobalLinkageInDao {

    @Override
    public List<AccGlobalLinkageIn> getByDoorId(String doorIds) {
        return this.find(String.format(SQLUtil.getHQL("acc.globalLinkageInDao.getByDoorId"), doorIds));
    }

}
