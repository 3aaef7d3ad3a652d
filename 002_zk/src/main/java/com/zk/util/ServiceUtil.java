/*
 * Queries and controls Windows services by running sc and net through cmd and scanning their
 * output for a STATE line. For the Tomcat service, getServiceState adds an HTTP probe. It reads
 * the port from the config file and the HTTPS switch from the web app's properties. Start and
 * restart return whatever state the output yields, which is empty when no line matches.
 */
package com.zk.util;

import com.zk.common.ConstantUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

public class ServiceUtil {

	private static Logger logger = Logger.getLogger(ServiceUtil.class);
	/**
	 * Windows-style relative path to the web app's init.properties, read only for the
	 * isSupportHttps flag.
	 */
	private static final String pathInit = "..\\..\\tomcat\\webapps\\ROOT\\WEB-INF\\classes\\init.properties";

	/**
	 * 
	 * getServiceState(get service state)
	 * @param serviceName
	 * @return state of service
	 */
	public static String getServiceState(String serviceName) {
		String result = ConstantUtil.SERVICE_STATE_RUNNING;
		String command = new StringBuilder("cmd /c sc query \"").append(serviceName).append("\"").toString();
		result = executeCmd(command);
		// Port and URL are built on every call, even for services other than Tomcat.
		String port = ConfigFile.getValue("options", "port");
		port = Validator.isNull(port) ? ConstantUtil.SECURITY_SERVICE_DEFAULTPORTL : port;
		String url = new StringBuilder(ConstantUtil.SECURITY_SERVICE_URL).append(port).toString();
		String isSupportHttps = GetAndSetProperty.getPropertyValue(pathInit, "isSupportHttps");
		// Only the exact string "true" switches to https. The property must be non-null, or equals
		// throws.
		if (isSupportHttps.equals("true")){
			url = new StringBuilder(ConstantUtil.SECURITY_SERVICE_HTTPSURL).append(port).toString();
		}
		// Only a Tomcat service that sc reports RUNNING is probed, and a failed probe downgrades
		// it to UNSTABLE.
		if(serviceName.equals(ConstantUtil.SECURITY_SERVICE_TOMCAT) && result.equals(ConstantUtil.SERVICE_STATE_RUNNING)){
			result = CheckTomcat.checkAlive(url) ? ConstantUtil.SERVICE_STATE_RUNNING : ConstantUtil.SERVICE_STATE_UNSTABLE;
		}
		return result;
	}

	/**
	 * 
	 * startService(start service)
	 * @param serviceName
	 * @return state parsed from the command output
	 */
	public static String startService(String serviceName) {
		String result = ConstantUtil.SERVICE_STATE_RUNNING;
		String command = new StringBuilder("cmd /c net start \"").append(serviceName).append("\"").toString();
		result = executeCmd(command);
		return result;
	}

	/**
	 * 
	 * reStartService(reStart service state)
	 * @param serviceName
	 * @return state parsed from the command output
	 */
	public static String reStartService(String serviceName) {
		String result = ConstantUtil.SERVICE_STATE_RUNNING;
		String command = new StringBuilder("cmd /c net stop \"").append(serviceName).append("\"").toString();
		result = executeCmd(command);
		// The stop command's result is discarded, so the returned state comes from start alone.
		// executeCmd reads output to its end, so start runs only after stop's output closes.
		command = new StringBuilder("cmd /c net start \"").append(serviceName).append("\"").toString();
		result = executeCmd(command);
		return result;
	}

	/**
	 * 
	 * executeCmd(Get cmd execution results)
	 * @param command
	 * @return String of Service State
	 */
	private static String executeCmd(String command) {
		// Stays empty when no output line matches.
		String result = "";
		try {
			Process proc = Runtime.getRuntime().exec(command);
			InputStream inputStream = proc.getInputStream();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader inputBufferedReader = new BufferedReader(
					inputStreamReader);

			String line = null;
			// A line must contain both STATE and the keyword. A later match overrides an earlier
			// one. Example: sc prints "STATE : 4 RUNNING", which gives RUNNING.
			while ((line = inputBufferedReader.readLine()) != null) {

				if(line.contains(ConstantUtil.SERVICE_STATE) && line.contains(ConstantUtil.SERVICE_STATE_STOPPED)){
					result = ConstantUtil.SERVICE_STATE_STOPPED;
				} else if(line.contains(ConstantUtil.SERVICE_STATE) && line.contains(ConstantUtil.SERVICE_STATE_RUNNING)) {
					result = ConstantUtil.SERVICE_STATE_RUNNING;
				} else if(line.contains(ConstantUtil.SERVICE_STATE) && line.contains(ConstantUtil.SERVICE_STATE_UNINSTALL_INFO)){
					result = ConstantUtil.SERVICE_STATE_UNINSTALL;
				}
			}
		} catch (IOException e) {
			// An IO error is logged and the result so far, possibly empty, is returned.
			logger.error(e);
		}
		return result;
	}
}
