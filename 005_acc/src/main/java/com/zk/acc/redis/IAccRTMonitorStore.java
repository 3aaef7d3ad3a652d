/*
 * Adds no operations; every member comes from IDevMonitorStore.
 */
package com.zk.acc.redis;

import com.zk.bll.redis.IDevMonitorStore;

public interface IAccRTMonitorStore extends IDevMonitorStore {
}
