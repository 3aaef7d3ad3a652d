/*
 * Extends IBaseDao for AccAuxOut with one query that returns a primitive int for a device id.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccAuxOut;
import com.zk.common.dao.generic.IBaseDao;

public interface IAccAuxOutDao extends IBaseDao<AccAuxOut> {

    int getMaxAuxOutNo(int devId);
}
