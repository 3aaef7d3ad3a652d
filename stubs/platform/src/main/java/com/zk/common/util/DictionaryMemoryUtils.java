/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * 内存中的数据字典：字典名为类路径上dictionary/{字典名}.properties的文件名，其中"值=文字"（文字可含${key}）
 */
public class DictionaryMemoryUtils {
	private static DictionaryMemoryUtils instance;

	/** 没有的字典取出为空字典 */
	@SuppressWarnings("serial")
	private final Map<String, Map<String, String>> dictionarys = new HashMap<String, Map<String, String>>() {
		@Override
		public Map<String, String> get(Object key) {
			Map<String, String> dictionary = super.get(key);
			return dictionary != null ? dictionary : new HashMap<String, String>();
		}
	};

	private DictionaryMemoryUtils() {
		try {
			for (Resource resource : new PathMatchingResourcePatternResolver(DictionaryMemoryUtils.class.getClassLoader())
					.getResources("classpath*:dictionary/*.properties")) {
				String name = resource.getFilename().substring(0, resource.getFilename().length() - ".properties".length());
				Properties props = new Properties();
				java.io.Reader reader = new java.io.InputStreamReader(resource.getInputStream(), java.nio.charset.StandardCharsets.UTF_8);
				try {
					props.load(reader);
				} finally {
					reader.close();
				}
				Map<String, String> dictionary = dictionarys.containsKey(name) ? dictionarys.get(name) : null;
				if (dictionary == null) {
					dictionary = new LinkedHashMap<String, String>();
					dictionarys.put(name, dictionary);
				}
				for (String key : props.stringPropertyNames()) {
					dictionary.put(key, PageUtil.i18n(props.getProperty(key)));
				}
			}
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static synchronized DictionaryMemoryUtils getInstance() {
		if (instance == null) {
			instance = new DictionaryMemoryUtils();
		}
		return instance;
	}

	public Map<String, Map<String, String>> getDictionarysMap() {
		return dictionarys;
	}
}
