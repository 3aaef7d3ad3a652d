/*
 * Extends the IDeviceDao contract for AccDevice with lookups filtered by machine type, area or
 * level, counts returned as Long or Integer, and id-list queries, with most scopes passed as a
 * single String.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccDevice;
import com.zk.bll.dao.IDeviceDao;

import java.util.List;

public interface IAccDeviceDao extends IDeviceDao<AccDevice> {

    /**
     * Takes the machine type as a boxed Short, so a null value can be passed here.
     */
    List<AccDevice> getDevByTypeAndAuth(Short machineType, String devIds);

    List<Integer> getDevIdListByReaderIdList(List<Integer> readerIdList);

    List<String> getLossCardByPersonIdScope(short cardType, String accPersonIds);

    List<AccDevice> getDevByAreaIdsAndAuth(String areaIds);

    List<AccDevice> getDevByAreaIds(String areaIds);

    Long getDoorCountByCommType(String devIds);

    Long getDevCountByCommType(String devIds);

    /**
     * Takes a primitive short, unlike the boxed Short filters in this interface, so a null machine
     * type cannot be passed.
     */
    Long getDevCountByMachineType(short machineType);

    List<AccDevice> getDevByLevel(String levelNameAndDoorName);

    Integer getCountByDSTimeId(String dsTimeId);

    List<Integer> getAccessControlIds();

    List<Integer> getDevIdsByMachineType(Short machineType);

    List<Integer> getControlIds();
}
