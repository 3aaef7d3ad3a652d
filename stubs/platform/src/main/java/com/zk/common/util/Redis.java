/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.util;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.Transaction;

/**
 * Redis访问（Jedis连接池），地址取设置redis.host、redis.port，默认127.0.0.1:6379
 */
public class Redis {
	private static Redis instance;

	private final JedisPool pool;
	private final String host;
	private final int port;

	private Redis() {
		String h = PropertiesUtil.getValue("redis.host");
		String p = PropertiesUtil.getValue("redis.port");
		host = h.isEmpty() ? "127.0.0.1" : h;
		port = p.isEmpty() ? 6379 : Integer.parseInt(p);
		pool = new JedisPool(new JedisPoolConfig(), host, port);
	}

	public static synchronized Redis getInstance() {
		if (instance == null) {
			instance = new Redis();
		}
		return instance;
	}

	/** 以keys为监视键开始的事务：exec()提交并归还连接 */
	public class RedisTransaction {
		private final Jedis jedis;
		private final Transaction transaction;

		RedisTransaction(String... keys) {
			jedis = pool.getResource();
			if (keys.length > 0) {
				jedis.watch(keys);
			}
			transaction = jedis.multi();
		}

		public Transaction getTransaction() {
			return transaction;
		}

		/** 提交；监视键被改动时返回null */
		public List<Object> exec() {
			try {
				return transaction.exec();
			} finally {
				jedis.close();
			}
		}
	}

	public String get(String key) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.get(key);
		}
	}

	public JSONObject getJson(String key) {
		String value = get(key);
		try {
			return value == null ? null : new JSONObject(value);
		} catch (JSONException e) {
			throw new IllegalStateException("value of " + key + " is not JSON", e);
		}
	}

	public boolean set(String key, String value) {
		try (Jedis jedis = pool.getResource()) {
			return "OK".equals(jedis.set(key, value));
		}
	}

	/** JSON的每个键作为Redis键，值为其文本 */
	public boolean setJson(JSONObject value) {
		try (Jedis jedis = pool.getResource()) {
			Iterator<?> keys = value.keys();
			while (keys.hasNext()) {
				String key = String.valueOf(keys.next());
				jedis.set(key, String.valueOf(value.opt(key)));
			}
			return true;
		}
	}

	public boolean setJson(String key, JSONObject value) {
		return set(key, value.toString());
	}

	/** 独立连接上的管道（不占连接池），用完即弃 */
	public Pipeline pipelined() {
		return new Jedis(host, port).pipelined();
	}

	public RedisTransaction getTrans(String... keys) {
		return new RedisTransaction(keys);
	}

	public boolean exists(String key) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.exists(key);
		}
	}

	public void expire(String key, int seconds) {
		try (Jedis jedis = pool.getResource()) {
			jedis.expire(key, seconds);
		}
	}

	public Long del(String... keys) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.del(keys);
		}
	}

	public Set<String> keys(String pattern) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.keys(pattern);
		}
	}

	public Set<String> smembers(String key) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.smembers(key);
		}
	}

	public boolean sadd(String key, String... members) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.sadd(key, members) >= 0;
		}
	}

	public void saddSet(String key, Set<String> members) {
		if (!members.isEmpty()) {
			sadd(key, members.toArray(new String[0]));
		}
	}

	public void srem(String key, String... members) {
		try (Jedis jedis = pool.getResource()) {
			jedis.srem(key, members);
		}
	}

	public boolean rpush(String key, String value) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.rpush(key, value) > 0;
		}
	}

	public String lpop(String key) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.lpop(key);
		}
	}

	public List<String> lrange(String key, long start, long end) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.lrange(key, start, end);
		}
	}

	public void ltrim(String key, long start, long end) {
		try (Jedis jedis = pool.getResource()) {
			jedis.ltrim(key, start, end);
		}
	}

	public void hmset(String key, Map<String, String> hash) {
		try (Jedis jedis = pool.getResource()) {
			jedis.hmset(key, hash);
		}
	}

	public Map<String, String> hgetAll(String key) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.hgetAll(key);
		}
	}

	public List<String> hmget(String key, String... fields) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.hmget(key, fields);
		}
	}

	public Set<String> hkeys(String key) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.hkeys(key);
		}
	}

	public boolean setValueToHash(String key, String field, String value) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.hset(key, field, value) >= 0;
		}
	}

	public Long delFromHash(String key, String field) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.hdel(key, field);
		}
	}
}
