/*
 * Lookups and deletes for AccGlobalInterlock records, resolving the links between locks, groups
 * and doors. Door-id lists are bound as the named parameter "list", while other ids are formatted
 * into SQLUtil templates as text.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccGlobalInterlockDao;
import com.zk.acc.entity.AccGlobalInterlock;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AccGlobalInterlockDao extends BaseDao<AccGlobalInterlock> implements
        IAccGlobalInterlockDao {

	public List<String> getGInterlockNameByDoorId(List<Integer> doorIdList){
		// The door id list is bound to the named parameter "list" in the HQL template.
		return findByNamedParams(SQLUtil.getHQL("acc.deviceBiz.getGInterlockNameByDoorId"),"list",doorIdList);
	};

    public List<?> getGlobalInterlockDoorByLockId(Object value) {
        // value is inserted through its string form, so it must be text the template accepts.
        return find(String.format(SQLUtil
                .getHQL("acc.dataUtil.getGInterlockDoorByLockId"), value));
    }

    public void delDoorByLockIdScope(String id) {
    	// Runs native SQL that deletes door rows for the given lock id scope.
    	excuteSQL(String.format(SQLUtil.getSQL("acc.globalInterlockAction.delDoorByLockIdScope"),
    			id));
    }

    public List<AccGlobalInterlock> getByDoorId(List<Integer> doorIdList) {
        // The door ids are bound to "list" rather than formatted into the text.
        return findByNamedParams(String
                .format(SQLUtil.getHQL("acc.deviceBiz.getGInterlockByDoorId")), "list", doorIdList);
    }

    public List<Integer> getDoorIdByGroupId(String groups) {
        return find(String.format(SQLUtil.getHQL("acc.globalInterlockDao.getDoorIdByGroupId"), groups));
    }

    public List<Integer> getDoorIdByLockId(String lockId) {
        return find(String.format(SQLUtil.getHQL("acc.globalInterlockDao.getDoorIdByLockId"), lockId));
    }

}
