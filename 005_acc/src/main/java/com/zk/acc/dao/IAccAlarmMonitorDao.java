/*
 * Exposes the IBaseDao operations typed to AccTransaction and declares no methods of its own.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccTransaction;
import com.zk.common.dao.generic.IBaseDao;

public interface IAccAlarmMonitorDao extends IBaseDao<AccTransaction> {

}
