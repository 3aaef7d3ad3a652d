/*
 * Spring repository that reuses the shared DevMonitorDao for AccDevMonitor under IAccDevMonitorDao
 * and adds nothing.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccDevMonitorDao;
import com.zk.acc.entity.AccDevMonitor;
import com.zk.bll.dao.impl.DevMonitorDao;

import org.springframework.stereotype.Repository;

@Repository
public class AccDevMonitorDao  extends DevMonitorDao<AccDevMonitor> implements IAccDevMonitorDao {
}
