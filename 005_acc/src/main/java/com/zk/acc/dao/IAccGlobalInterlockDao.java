/*
 * Extends IBaseDao for AccGlobalInterlock with door, group and lock id lookups and a scope delete.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccGlobalInterlock;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccGlobalInterlockDao extends IBaseDao<AccGlobalInterlock> {

    List<String> getGInterlockNameByDoorId(List<Integer> doorIds);

    /**
     * Takes its id as Object and returns an untyped list, so the caller decides how to read each
     * element.
     */
    List<?> getGlobalInterlockDoorByLockId(Object id);

    void delDoorByLockIdScope(String ids);

    List<AccGlobalInterlock> getByDoorId(List<Integer> doorIds);

    List<Integer> getDoorIdByGroupId(String groupId);

    List<Integer> getDoorIdByLockId(String id);
}
