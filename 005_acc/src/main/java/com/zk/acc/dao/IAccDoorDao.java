/*
 * Extends IBaseDao for AccDoor with lookups by Wiegand format, device, area and filter scope,
 * sensor info rows, and the highest door number for a device.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccDoor;
import com.zk.common.dao.generic.IBaseDao;
import com.zk.pers.entity.PersWiegandFmt;

import java.util.Collection;
import java.util.List;

public interface IAccDoorDao extends IBaseDao<AccDoor> {

    List<AccDoor> getDoorByWGId(int fmtId);

    /**
     * The Class<?> argument names the entity type queried, so the caller must cast each returned
     * Object to that type; the area variant below follows the same pattern.
     */
    List<Object> getDoorOrAuxInOutByDevId(Class<?> clazz, String devices);

    List<Object> getDoorOrAuxInOutByAreaId(Class<?> clazz, String areaIds);

    List<PersWiegandFmt> getDefaultWG();

    List<Object[]> getSensorInfoByDoorId(List<Integer> doorIds);

    List<Integer> getIdByDoorId(String doors);

    List<AccDoor> getDoorByParam();

    List<Integer> getIdByDevId(Integer devId);

    List<AccDoor> getByFileterIdAndUser(String stringBuffer);

    List<AccDoor> getDoorByIdAndDevId(Integer curDeviceid, List<Object> doc);

    List<AccDoor> getOtherDoorByDevId(Integer id, Integer devId);

    List<AccDoor> getOtherDoorByMacType(Integer id, Short machineType);

    /**
     * Returns a primitive int, in the same form as getMaxAuxOutNo and getMaxReaderNo.
     */
    int getMaxDoorNo(int devId);

    List<Integer> getDevIdByDoorId(Collection<Integer> doorIds);

    List<Integer> getFilterIdByArea(String areaId);
}
