/*
 * Spring repository that binds the generic BaseDao for AccTransaction to IAccAlarmMonitorDao and
 * adds no queries.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccAlarmMonitorDao;
import com.zk.acc.entity.AccTransaction;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class AccAlarmMonitorDao  extends BaseDao<AccTransaction> implements IAccAlarmMonitorDao{
}
