/*
 * Probes a URL through HttpUtil.get to decide whether the web server answers.
 */
package com.zk.util;

import com.zk.util.http.HttpUtil;

import java.io.BufferedReader;
import java.net.HttpURLConnection;

import org.apache.log4j.Logger;

public class CheckTomcat {

	public static boolean checkAlive(String url) {
		Logger logger = Logger.getLogger(CheckTomcat.class);
		boolean isTomcatAlive = false;
		BufferedReader in = null;
		HttpURLConnection con = null;
		try {
			String response = HttpUtil.get(url);
			// A non-null response counts as alive. A null response, or any exception (which is
			// logged), reports not alive.
			if (response != null) {
				isTomcatAlive = true;
			}
		} catch (Exception ex) {
			logger.info("Tomcat server status checked exception:", ex);
		}

		return isTomcatAlive;
	}
}
