/*
 * Declares a repository over AccTransaction records that adds nothing to the inherited BaseDao
 * operations.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccRTMonitorDao;
import com.zk.acc.entity.AccTransaction;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class AccRTMonitorDao extends BaseDao<AccTransaction> implements IAccRTMonitorDao {

}
