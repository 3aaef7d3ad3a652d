/*
 * Manual test routines for the service watchdog read the watchdog section of services.ini. They
 * query or rewrite the Windows registry parameters of the Redis service through cmd and reg, and
 * check or restart each configured service through ServiceUtil. Each method is static and
 * independent, sharing only the SERVICE_CONFIG_PATH constant. main only prints the working
 * directory that every relative path here resolves against.
 */
package com.zk;

import com.zk.common.ConstantUtil;
import com.zk.util.ConfigFile;
import com.zk.util.ServiceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

public class SeverTest {
    /**
     * This is a relative path, so it resolves against user.dir; callers swap '/' for
     * File.separator before passing it to ConfigFile.
     */
    public final static String SERVICE_CONFIG_PATH = ConstantUtil.SERVICE_CONFIG_PATH;

    public static void regTest() {
        String result = "";
        String s = "\"HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\BioSecurity Redis Service\\Parameters\" /s";
        // cmd /c runs reg query and exits, and /s makes reg list every value and subkey under the
        // Parameters key.
        String command = "cmd /c " + "reg query " + s;

        Runtime rt = Runtime.getRuntime();
        BufferedReader inputBufferedReader = null;
        try {
            Process proc = rt.exec(command);
            InputStream inputStream = proc.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(
                    inputStream);
            inputBufferedReader = new BufferedReader(
                    inputStreamReader);
            String line = null;
            // Reads reg's output line by line, prints the first line that contains Appdirectory,
            // then stops reading.
            while ((line = inputBufferedReader.readLine()) != null) {
                if (line.contains("Appdirectory")) {
                    System.out.println(line);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        String regKey = ConfigFile.getValue(SERVICE_CONFIG_PATH.replace("/", File.separator), "watchdog", "BioSecurityRedisService");
        List<String> regKeyList = Arrays.asList(regKey.split(","));
        for (String s1 : regKeyList) {

        }


    }

    /**
     * Checks each service named in the comma-separated services setting once, and returns true on
     * every path. A STOPPED service is started and its state read again to report success or
     * failure, while an UNSTABLE one is restarted without a recheck. RUNNING is left alone and
     * UNINSTALL is only reported.
     */
    public static boolean getProcess() throws InterruptedException {
        String services = ConfigFile.getValue(SERVICE_CONFIG_PATH.replace("/", File.separator), "watchdog", "services");
        List<String> serviceList = Arrays.asList(services.split(","));
        for (String serviceName : serviceList) {
            String serviceState = ServiceUtil.getServiceState(serviceName);
            if (serviceState.equals(ConstantUtil.SERVICE_STATE_STOPPED)) {
                System.out.println("*****" + serviceName + " is Stopped!!!" + "*****");
                ServiceUtil.startService(serviceName);
                if (ServiceUtil.getServiceState(serviceName).equals(ConstantUtil.SERVICE_STATE_STOPPED))
                    System.out.println("*****" + serviceName + " Restart Failed!!!" + "*****");
                else
                    System.out.println("*****" + serviceName + " Restart Success!!!" + "*****");

            } else if (serviceState.equals(ConstantUtil.SERVICE_STATE_UNSTABLE)) {
                System.out.println("*****" + serviceName + " is UnStable!!!" + "*****");
                ServiceUtil.reStartService(serviceName);
            } else if (serviceState.equals(ConstantUtil.SERVICE_STATE_RUNNING)) {

            } else if (serviceState.equals(ConstantUtil.SERVICE_STATE_UNINSTALL)) {
                System.out.println("*****" + serviceName + " is UnInstall!!!" + "*****");
            }
        }
        return true;
    }


    public static void regTest2() {
        // When ServiceUtil reports that the registry entries for the Redis service are already
        // restored, nothing is written.
        boolean regRedis = ServiceUtil.executeCmdReg(ConstantUtil.SECURITY_SERVICE_REDIS);
        if (regRedis) {
            return;
        }
        String s = System.getProperty("user.dir");
        // Strips the last two path segments from the working directory, so C:\app\watchdog\bin
        // gives C:\app, which becomes the prefix for the written values. A directory with fewer
        // than two separators makes substring throw StringIndexOutOfBoundsException.
        String s1 = s.substring(0, s.lastIndexOf(File.separator));
        String s2 = s1.substring(0, s1.lastIndexOf(File.separator));
        String regString = ConfigFile.getValue(SERVICE_CONFIG_PATH.replace("/", File.separator), "watchdog", "BioSecurityRedisReg");
        List<String> regList = Arrays.asList(regString.split(","));
        String regValue = ConfigFile.getValue(SERVICE_CONFIG_PATH.replace("/", File.separator), "watchdog", "BioSecurityRedisRegValue");
        List<String> regValueList = Arrays.asList(regString.split(","));

        for (String regName : regList) {
            // Each entry is key:value and only the first two parts are used, so an entry without a
            // colon throws IndexOutOfBoundsException; the regValue read from the config above is
            // overwritten here.
            List<String> regKeyValueList = Arrays.asList(regName.split(":"));
            String regKey = regKeyValueList.get(0);
            regValue = regKeyValueList.get(1);

            // AppParameters is the only key written without the s2 prefix.
            if (!regKey.equals("AppParameters")) {
                regValue = s2 + regValue;
            }
            System.out.println("regkey:" + regKey + "regvalue:" + regValue);

            String s3 = "\"HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\BioSecurity Redis Service\\Parameters\" /v ";
            // /t REG_SZ stores a string, the quotes keep spaces in the value intact, and /f
            // overwrites an existing value without prompting.
            String regAdd = s3 + regKey + " /t REG_SZ /d \"" + regValue + "\" /f";
            try {
                // exec starts reg add without waiting for it or reading its output, so a failure
                // inside reg is not seen here.
                Runtime.getRuntime().exec("cmd /c " + "reg add " + regAdd);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }


    public static void main(String[] args) throws InterruptedException {
        String property = System.getProperty("user.dir");
        System.out.println(property);
    }
}
