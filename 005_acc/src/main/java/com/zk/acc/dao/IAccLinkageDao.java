/*
 * Extends IBaseDao for AccLinkage with entity, trigger and linkage info queries keyed by device
 * ids.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccLinkage;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccLinkageDao extends IBaseDao<AccLinkage> {

    List<Object[]> getEntityInfoByEntityNameAndDevId(String entityName, String devIds);

    List<?> getLinkageIdByIndexAndDevId(int linkageIndexId, int deviceId);

    /**
     * Near twin of the next method: this one takes the in/out value as a String, the next as an
     * int.
     */
    List<Object[]> getLinkageInfoByDevId(String devId, String inOutFun);

    List<Object[]> getLinkageInfoByParams(String devId, int inOutFun);

    String getEntityNameById(String readerId, int entityType);

    List<?> getTriggerCondByLinkId(Object linkId);
}
