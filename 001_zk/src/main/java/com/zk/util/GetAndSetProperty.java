/*
 * Reads one key from a properties file, loading the whole file anew on every call.
 */
package com.zk.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 读properties文件(Tomcat的init.properties)
 */
public class GetAndSetProperty {

	private static Logger logger = Logger.getLogger(GetAndSetProperty.class);

	/**
	 * 取properties文件中key的值,文件或key不存在时返回""
	 */
	public static String getPropertyValue(String path, String key) {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			// A missing or unreadable file is only logged and leaves the Properties empty, so the
			// lookup below returns "" just as it does for an absent key.
			properties.load(in);
		} catch (IOException e) {
			logger.error(e);
		}
		return properties.getProperty(key, "");
	}
}
