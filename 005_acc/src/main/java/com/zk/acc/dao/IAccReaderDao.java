/*
 * Extends IBaseDao for AccReader with reader id, comm type and device lookups and a highest reader
 * number query.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccReader;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccReaderDao extends IBaseDao<AccReader> {

    List<Integer> getReaderIdByParams(Short fp, String accDevIds, int commDevId);

    List<AccReader> getReaderByDevCommTypeAndAuth(Short typeJsonStr);

    /**
     * Returns a primitive int, in the same form as getMaxDoorNo and getMaxAuxOutNo.
     */
    int getMaxReaderNo(int devId);

    List<AccReader> getOtherReaderByDevId(Integer id, Integer devId);

    List<Integer> getDoorIdWith485Reader();

    List<AccReader> getReaderByCommTye(AccReader obj, int commType);
}
