/*
 * Performs a blocking HTTP GET and returns the body as UTF-8 text, whatever the response declares;
 * for status 400 and above it reads the error stream, so error bodies come back as text instead of
 * exceptions.
 */
package com.zk.util.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HTTP请求
 */
public class HttpUtil {

	/**
	 * Used for both the connect and the read timeout, in milliseconds; an expired timeout surfaces
	 * as an IOException.
	 */
	private static final int TIMEOUT = 5000;

	/**
	 * GET请求,返回服务器应答的内容;服务器没有应答时抛出异常
	 */
	public static String get(String url) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(TIMEOUT);
		con.setReadTimeout(TIMEOUT);
		try {
			InputStream in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// The error stream can be null when there is no body, and the method then returns an
			// empty string.
			if (in != null) {
				in.transferTo(body);
				in.close();
			}
			return body.toString(StandardCharsets.UTF_8.name());
		} finally {
			con.disconnect();
		}
	}
}
