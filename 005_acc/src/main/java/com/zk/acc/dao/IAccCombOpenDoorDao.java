/*
 * Adds to the AccCombOpenDoor DAO one lookup returning raw Object[] rows for door ids, and two
 * deletes that take their id scope as a StringBuffer.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccCombOpenDoor;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccCombOpenDoorDao extends IBaseDao<AccCombOpenDoor> {

    List<Object[]> getCombOpenNameByDoorId(List<Integer> idList);

    void delCombByIdScope(StringBuffer ids);

    void delDoorCombByIdScope(StringBuffer ids);
}
