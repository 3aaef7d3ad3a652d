/*
 * Types the IBaseDao contract to AccGlobalInterlockDoor entities, adding nothing.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccGlobalInterlockDoor;
import com.zk.common.dao.generic.IBaseDao;

public interface IAccGlobalInterlockDoorDao extends IBaseDao<AccGlobalInterlockDoor> {
}
