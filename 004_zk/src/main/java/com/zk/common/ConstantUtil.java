/*
 * Shared constants for watching a set of operating-system services: the state labels that service
 * queries are compared against, six service display names, local HTTP and HTTPS URL prefixes with
 * a default port, the cap on counted restart attempts, and the relative path of the services.ini
 * file. SERVICES gathers the six names in declaration order.
 */
package com.zk.common;

import java.util.ArrayList;

public class ConstantUtil {
	public static final String SERVICE_STATE = "STATE";
	public static final String SERVICE_STATE_RUNNING = "RUNNING";	// 开启状态
	public static final String SERVICE_STATE_STOPPED = "STOPPED";	// 停止状态
	public static final String SERVICE_STATE_UNINSTALL = "UNINSTALL";	// 卸载状态
	public static final String SERVICE_STATE_UNINSTALL_INFO = "EnumQueryServicesStatus:OpenService";	// 卸载返回信息
	public static final String SERVICE_STATE_UNSTABLE = "UNSTABLE"; // 服务未知状态
	public static final String SECURITY_SERVICE_ISSONLINE = "BioSecurity ISSOnline Service";
	public static final String SECURITY_SERVICE_FINGER = "BioSecurity Finger Service";
	public static final String SECURITY_SERVICE_POSTGRESL = "BioSecurity PostgreSQL Service";
	public static final String SECURITY_SERVICE_REDIS = "BioSecurity Redis Service";
	public static final String SECURITY_SERVICE_TOMCAT = "BioSecurityTomcat";
	public static final String SECURITY_SERVICE_MICRO = "Biosecurity MicroServer";
	// URL
	public static final String SECURITY_SERVICE_URL = "http://127.0.0.1:";
	// URL
	public static final String SECURITY_SERVICE_HTTPSURL = "https://127.0.0.1:";
	// Port
	public static final String SECURITY_SERVICE_DEFAULTPORTL = "8088";

	// Tomcat 重试次数
	public static final int SECURITY_TOMCAT_RESTARTNUM = 3;
	
	// services配置路径
	public static final String SERVICE_CONFIG_PATH = "../conf/services.ini";

	/**
	 * Built with a double-brace initializer, which makes an anonymous ArrayList subclass; that
	 * subclass is serializable through ArrayList and so declares its own serialVersionUID.
	 * Declaring it final fixes only the reference, not the list contents.
	 */
	public static final ArrayList<String> SERVICES = new ArrayList<String>() {
		private static final long serialVersionUID = 7566662094337607991L;
		{
			add(SECURITY_SERVICE_ISSONLINE);
			add(SECURITY_SERVICE_FINGER);
			add(SECURITY_SERVICE_POSTGRESL);
			add(SECURITY_SERVICE_REDIS);
			add(SECURITY_SERVICE_TOMCAT);
			add(SECURITY_SERVICE_MICRO);
		}
	};
	
}
