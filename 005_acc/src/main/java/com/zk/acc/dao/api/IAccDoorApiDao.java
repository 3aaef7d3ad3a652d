/*
 * Adds to the generic AccDoor DAO a lookup of doors by a single id String.
 */
package com.zk.acc.dao.api;

import com.zk.acc.entity.AccDoor;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccDoorApiDao extends IBaseDao<AccDoor> {
    List<AccDoor> getDoorByDoorId(String ids);

}
