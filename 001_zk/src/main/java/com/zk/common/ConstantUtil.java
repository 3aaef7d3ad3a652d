/*
 * Shared constants for the watchdog: the state strings that ServiceUtil results are compared
 * against, the Windows service names it watches, local URL pieces, the restart cap, and the
 * relative paths of its config and web files.
 */
package com.zk.common;

import java.util.ArrayList;

public class ConstantUtil {

    public static final String SERVICE_STATE = "STATE";
    public static final String SERVICE_STATE_RUNNING = "RUNNING";
    public static final String SERVICE_STATE_STOPPED = "STOPPED";
    public static final String SERVICE_STATE_UNINSTALL = "UNINSTALL";
    public static final String SERVICE_STATE_UNINSTALL_INFO = "EnumQueryServicesStatus:OpenService";
    public static final String SERVICE_STATE_UNSTABLE = "UNSTABLE";

    public static final String SECURITY_SERVICE_ISSONLINE = "BioSecurity ISSOnline Service";
    public static final String SECURITY_SERVICE_FINGER = "BioSecurity Finger Service";
    public static final String SECURITY_SERVICE_POSTGRESL = "BioSecurity PostgreSQL Service";
    public static final String SECURITY_SERVICE_REDIS = "BioSecurity Redis Service";
    public static final String SECURITY_SERVICE_TOMCAT = "BioSecurityTomcat";
    public static final String SECURITY_SERVICE_MICRO = "Biosecurity MicroServer";
    /**
     * Both prefixes end with a colon so that a port, such as the default below, can be appended
     * directly.
     */
    public static final String SECURITY_SERVICE_URL = "http://127.0.0.1:";
    public static final String SECURITY_SERVICE_HTTPSURL = "https://127.0.0.1:";
    public static final String SECURITY_SERVICE_DEFAULTPORTL = "8088";

    /**
     * WatchDogThread uses this as the cap for every per-service restart counter, not only
     * Tomcat's.
     */
    public static final int SECURITY_TOMCAT_RESTARTNUM = 1;

    /**
     * These paths resolve against the process working directory; callers replace '/' with
     * File.separator before use.
     */
    public static final String SERVICE_CONFIG_PATH = "../conf/services.ini";
    public static final String WEB_CONFIG_PATH = "../../tomcat/webapps/ROOT/WEB-INF/web.xml";
    public static final String WEB_BAT_PATH = "../batFile/web.xml";


    /**
     * Filled by a double-brace initializer, which makes an anonymous ArrayList subclass and so
     * declares its own serialVersionUID; it holds five names and leaves out the micro server.
     */
    public static final ArrayList<String> SERVICES = new ArrayList<String>() {
        private static final long serialVersionUID = 7566662094337607991L;

        {
            add(SECURITY_SERVICE_ISSONLINE);
            add(SECURITY_SERVICE_FINGER);
            add(SECURITY_SERVICE_POSTGRESL);
            add(SECURITY_SERVICE_REDIS);
            add(SECURITY_SERVICE_TOMCAT);
        }
    };


}
