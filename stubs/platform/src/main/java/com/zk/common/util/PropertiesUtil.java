/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * 系统设置：类路径上的acc.properties（acc模块的设置）、system.properties为默认值，系统属性zk.system.properties所指文件（UTF-8）覆盖之，
 * setProperty写回该文件；同名的Java系统属性优先。没有的键取值为""。
 * sendWebRequest向通讯服务器发请求：地址取设置esb.url，没有时为http://127.0.0.1:{esb.port，默认8088}/
 */
public class PropertiesUtil {
	private static Properties properties;

	public static synchronized Properties getProperties() {
		if (properties == null) {
			Properties props = new Properties();
			try {
				for (String name : new String[] { "acc.properties", "system.properties" }) {
					InputStream in = PropertiesUtil.class.getClassLoader().getResourceAsStream(name);
					if (in != null) {
						try {
							props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
						} finally {
							in.close();
						}
					}
				}
				File file = settingsFile();
				if (file != null && file.isFile()) {
					InputStream fin = new FileInputStream(file);
					try {
						props.load(new InputStreamReader(fin, StandardCharsets.UTF_8));
					} finally {
						fin.close();
					}
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			properties = props;
		}
		return properties;
	}

	public static String getValue(String key) {
		String value = System.getProperty(key);
		if (value == null) {
			value = getProperties().getProperty(key);
		}
		return value == null ? "" : value.trim();
	}

	public static synchronized void setProperty(String key, String value) {
		getProperties().setProperty(key, value == null ? "" : value);
		File file = settingsFile();
		if (file != null) {
			try {
				OutputStream out = new FileOutputStream(file);
				try {
					getProperties().store(new OutputStreamWriter(out, StandardCharsets.UTF_8), null);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static File settingsFile() {
		String path = System.getProperty("zk.system.properties");
		return path == null || path.isEmpty() ? null : new File(path);
	}

	/** 通讯服务器地址 */
	public static String getServerUrl() {
		String url = getValue("esb.url");
		if (url.isEmpty()) {
			String port = getValue("esb.port");
			url = "http://127.0.0.1:" + (port.isEmpty() ? "8088" : port) + "/";
		}
		return url.endsWith("/") ? url : url + "/";
	}

	/** 向通讯服务器GET地址url（相对于服务器地址），返回应答正文 */
	public static String sendWebRequest(String url) {
		return request(url, null, 30000);
	}

	/** 向通讯服务器POST JSON，返回应答的JSON（空应答为null） */
	public static JSONObject sendWebRequest(String url, JSONObject json) {
		return sendWebRequest(url, json, 30000);
	}

	/** 同上，timeout为读取超时（毫秒） */
	public static JSONObject sendWebRequest(String url, JSONObject json, int timeout) {
		String text = request(url, json, timeout).trim();
		try {
			return text.isEmpty() ? null : new JSONObject(text);
		} catch (JSONException e) {
			throw new RuntimeException("communication server answer is not JSON: " + text, e);
		}
	}

	private static String request(String url, JSONObject json, int timeout) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(getServerUrl() + (url.startsWith("/") ? url.substring(1) : url)).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(timeout);
			if (json != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				try {
					out.write(json.toString().getBytes(StandardCharsets.UTF_8));
				} finally {
					out.close();
				}
			}
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			try {
				return in == null ? "" : IOUtils.toString(in, StandardCharsets.UTF_8);
			} finally {
				if (in != null) {
					in.close();
				}
				conn.disconnect();
			}
		} catch (IOException e) {
			throw new RuntimeException("communication server request failed: " + url, e);
		}
	}
}
