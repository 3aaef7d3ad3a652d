/*
 * Adds two String-keyed lookups to the AccGlobalInterlockGroup DAO, one returning Integer door ids
 * and one String lock ids.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccGlobalInterlockGroup;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccGlobalInterlockGroupDao extends IBaseDao<AccGlobalInterlockGroup> {

    List<Integer> getDoorIdByLockId(String groupId);

    List<String> getLockIdByGroupId(String groupId);
}
