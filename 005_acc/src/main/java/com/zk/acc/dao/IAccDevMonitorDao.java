/*
 * Binds the IDevMonitorDao contract to AccDevMonitor entities with no extra members.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccDevMonitor;
import com.zk.bll.dao.IDevMonitorDao;

public interface IAccDevMonitorDao extends IDevMonitorDao<AccDevMonitor> {
}
