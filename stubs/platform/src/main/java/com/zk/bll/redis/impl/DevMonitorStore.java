/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.redis.impl;

import com.zk.bll.redis.IDevMonitorStore;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * 设备监控状态存于本机 Redis(127.0.0.1:6379), 键 DEV_RTMONITOR_STATE_序列号, 值为状态JSON(connect 等)
 */
public class DevMonitorStore implements IDevMonitorStore {

	public static final String STATE_KEY = "DEV_RTMONITOR_STATE_";

	private static StringRedisTemplate template;

	protected static synchronized StringRedisTemplate getTemplate() {
		if (template == null) {
			JedisConnectionFactory factory = new JedisConnectionFactory(new RedisStandaloneConfiguration("127.0.0.1", 6379));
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
