/*
 * Builds the activation request and reads its reply. webUrlRequest returns the connection without
 * opening it, so the request goes out only when its stream is read, and readLine then collects the
 * reply lines.
 */
package com.zk.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 联机授权：向授权服务器（attsite.ini的activation_url）发送注册码（UPK），读取返回的授权编号
 */
public class WebUrlRequestBuilder {

	public static URLConnection webUrlRequest(String upk) throws IOException {
		String url = ConfigFile.getValue(0, "options", "activation_url");
		// The upk is URL-encoded and appended after ?, so activation_url must not already contain
		// a query string.
		URLConnection conn = new URL(url + "?upk=" + URLEncoder.encode(upk, "UTF-8")).openConnection();
		conn.setConnectTimeout(5000);
		// Connecting may take up to 5 s, and each read up to 10 s, before an exception is thrown.
		conn.setReadTimeout(10000);
		return conn;
	}

	/**
	 * 按行读取返回内容
	 */
	public static List<String> readLine(InputStream in) throws IOException {
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			String line = null;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} finally {
			// Closing the reader also closes the stream that was passed in.
			reader.close();
		}
		return lines;
	}
}
