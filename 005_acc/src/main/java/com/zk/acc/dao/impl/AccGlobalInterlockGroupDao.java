/*
 * Resolves interlock group data. It maps a group id to its lock ids, and a lock id to its door
 * ids, each through a named HQL template filled by String.format.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccGlobalInterlockGroupDao;
import com.zk.acc.entity.AccGlobalInterlockGroup;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AccGlobalInterlockGroupDao extends BaseDao<AccGlobalInterlockGroup> implements
        IAccGlobalInterlockGroupDao {

    public List<String> getLockIdByGroupId(String groupId) {
        // groupId is inserted as text, so it may hold a list if the template accepts one.
        return find(String.format(SQLUtil
                .getHQL("acc.globalInterlockGroupDao.getLockIdByGroupId"), groupId));
    }

    public List<Integer> getDoorIdByLockId(String lockId) {
        // Returns door ids; lockId is formatted into the template as text.
        return find(String.format(SQLUtil
                .getHQL("acc.globalInterlockGroupDao.getDoorIdByLockId"), lockId));
    }
}
