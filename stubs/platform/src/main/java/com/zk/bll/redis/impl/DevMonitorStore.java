/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.redis.impl;

import com.zk.bll.redis.IDevMonitorStore;
import com.zk.common.util.PropertiesUtil;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * 设备监控状态存于 Redis(设置 redis.host、redis.port, 默认 127.0.0.1:6379), 键 DEV_RTMONITOR_STATE_序列号, 值为状态JSON(connect 等)
 */
public class DevMonitorStore implements IDevMonitorStore {

	public static final String STATE_KEY = "DEV_RTMONITOR_STATE_";

	private static StringRedisTemplate template;

	protected static synchronized StringRedisTemplate getTemplate() {
		if (template == null) {
			String host = PropertiesUtil.getValue("redis.host");
			String port = PropertiesUtil.getValue("redis.port");
			JedisConnectionFactory factory = new JedisConnectionFactory(new RedisStandaloneConfiguration(host.isEmpty() ? "127.0.0.1" : host,
					port.isEmpty() ? 6379 : Integer.parseInt(port)));
			factory.afterPropertiesSet();
			template = new StringRedisTemplate(factory);
		}
		return template;
	}

	@Override
	public JSONObject getDevState(String sn) {
		String value = getTemplate().opsForValue().get(STATE_KEY + sn);
		try {
			return value == null ? null : new JSONObject(value);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
