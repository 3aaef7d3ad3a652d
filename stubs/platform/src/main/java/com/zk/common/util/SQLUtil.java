/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * 模块的具名查询：HQL取自类路径上所有sql/*-hql.properties，SQL取自所有sql/*-sql.properties（UTF-8，键为查询名）
 */
public class SQLUtil {
	private static Properties hql;
	private static Properties sql;

	public static String getHQL(String key) {
		if (hql == null) {
			hql = load("classpath*:sql/*-hql.properties");
		}
		return get(hql, key, "HQL");
	}

	public static String getSQL(String key) {
		if (sql == null) {
			sql = load("classpath*:sql/*-sql.properties");
		}
		return get(sql, key, "SQL");
	}

	private static String get(Properties queries, String key, String kind) {
		String value = queries.getProperty(key);
		if (value == null) {
			throw new IllegalArgumentException("no " + kind + " named " + key);
		}
		return value.trim();
	}

	/** 读出与pattern匹配的全部类路径资源 */
	static Properties load(String pattern) {
		Properties props = new Properties();
		try {
			for (Resource resource : new PathMatchingResourcePatternResolver(SQLUtil.class.getClassLoader()).getResources(pattern)) {
				Reader reader = new InputStreamReader(resource.getInputStream(), StandardCharsets.UTF_8);
				try {
					props.load(reader);
				} finally {
					reader.close();
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return props;
	}
}
