/*
 * Exposes the inherited DevMonitorStore behaviour as the Spring bean for IAccRTMonitorStore,
 * adding no members of its own.
 */
package com.zk.acc.redis.impl;

import com.zk.acc.redis.IAccRTMonitorStore;
import com.zk.bll.redis.impl.DevMonitorStore;

import org.springframework.stereotype.Component;

@Component
public class AccRTMonitorStore extends DevMonitorStore implements IAccRTMonitorStore {}
