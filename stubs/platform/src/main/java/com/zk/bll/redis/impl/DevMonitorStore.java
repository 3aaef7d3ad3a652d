/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.redis.impl;

import com.zk.bll.redis.IDevMonitorStore;
import com.zk.common.util.Redis;

import org.codehaus.jettison.json.JSONObject;

/**
 * 设备监控状态存于 Redis(设置 redis.host、redis.port, 默认 127.0.0.1:6379), 键 DEV_RTMONITOR_STATE_序列号, 值为状态JSON(connect 等)
 */
public class DevMonitorStore implements IDevMonitorStore {

	public static final String STATE_KEY = "DEV_RTMONITOR_STATE_";

	@Override
	public JSONObject getDevState(String sn) {
		return Redis.getInstance().getJson(STATE_KEY + sn);
	}
}
