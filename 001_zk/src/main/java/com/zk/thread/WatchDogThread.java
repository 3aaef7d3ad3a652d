/*
 * A Runnable loops forever as a service watchdog, reading its three wait times from services.ini
 * once at construction. Each pass sleeps, asks ServiceUtil to restore the Redis service's registry
 * entries, and runs a restart batch file if that fails. It then sleeps again and restores a
 * missing web.xml, and finally checks each configured service, starting or restarting it as
 * needed. Per-service counters are raised by executeCounter before a start or restart and reset by
 * emptyCounter when a service is seen RUNNING or UNINSTALL.
 */
package com.zk.thread;

import com.zk.common.ConstantUtil;
import com.zk.util.ConfigFile;
import com.zk.util.CopyFileUtil;
import com.zk.util.ServiceUtil;
import com.zk.util.Validator;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class WatchDogThread implements Runnable {
	private Logger logger = Logger.getLogger(WatchDogThread.class);
	/**
	 * All three waits are in milliseconds, as passed to Thread.sleep, and are fixed after
	 * construction.
	 */
	private long sleepTime = 0L;
	private long optionSleepTime = 0L;
	private int restartNum_Tomcat = 0;// Tomcat重启计数器
	private int restartNum_ISSOnline = 0;
	private int restartNum_Finger = 0;
	private int restartNum_PostgreSQL = 0;
	private int restartNum_Redis = 0;
	private int restartNum_micro = 0;
	private long websleepTime =0L;

	public WatchDogThread() {
		// A setting that Long.parseLong cannot read makes construction throw
		// NumberFormatException.
		sleepTime = Long.parseLong(ConfigFile.getValue(ConstantUtil.SERVICE_CONFIG_PATH.replace("/", File.separator), "watchdog",
				"sleeptime")); // 获取配置文件中设置的定时启动任务的时间间隔
		optionSleepTime = Long.parseLong(ConfigFile.getValue(ConstantUtil.SERVICE_CONFIG_PATH.replace("/", File.separator),
				"watchdog", "optionsleeptime")); // 启动服务的时间间隔
		websleepTime = Long.parseLong(ConfigFile.getValue(ConstantUtil.SERVICE_CONFIG_PATH.replace("/", File.separator),
				"watchdog", "websleeptime"));
	}

	@Override
	public void run() {
		// The loop never exits; an InterruptedException in any sleep is printed or logged and the
		// loop goes on.
		while (true) {
			try {
				logger.info(sleepTime);
				// 30000 ms, thirty seconds, is the wait used when Validator.isNotNull rejects the
				// configured value.
				Thread.sleep(Validator.isNotNull(sleepTime) ? sleepTime : 30000L);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			//执行redis注册表的恢复
			logger.info("*****started *****");
			boolean regRedis = ServiceUtil.executeCmdReg(ConstantUtil.SECURITY_SERVICE_REDIS);
			logger.error("*****"+regRedis+"*****");
			if (!regRedis) { //注册表恢复失败执行脚本文件
				String s = System.getProperty("user.dir");
				// This is the parent of the working directory, so the batch file is looked for in
				// a bin folder beside it; exec returns once the process starts and its result is
				// not checked.
				String s1 = s.substring(0, s.lastIndexOf(File.separator));
				try {
					String command = s1+File.separator+"bin"+File.separator+"redisServiceReStart.bat";
					Runtime.getRuntime().exec(command);
					logger.info("*****"+command+" *****");
				} catch (IOException e) {
					logger.error("*****"+s1+" *****");
					e.printStackTrace();
				}
			}
			//web文件是否丢失
			try {
				// isLostFile runs only after this wait, so an interrupt skips the web file check
				// for this pass.
				Thread.sleep(Validator.isNotNull(websleepTime) ? websleepTime : 60000L);
				isLostFile();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			String services = ConfigFile.getValue(ConstantUtil.SERVICE_CONFIG_PATH.replace("/", File.separator), "watchdog",
					"services");
			List<String> serviceList = Arrays.asList(services.split(","));
			// Services are handled in list order, and each start or restart is followed by an
			// optionSleepTime wait (300000 ms, five minutes, by fallback), so one pass can include
			// several such waits.
			for (String serviceName : serviceList) {
				String serviceState = ServiceUtil.getServiceState(serviceName);
				if (serviceState.equals(ConstantUtil.SERVICE_STATE_STOPPED)) {
					logger.error("*****" + serviceName + ":" + serviceState + " is UnInstall!!!" + "*****");
					try {
						executeCounter(serviceName);
						logger.error("*****" + serviceName + " is Stopped!!!" + "*****");
						ServiceUtil.startService(serviceName);
						if (ServiceUtil.getServiceState(serviceName).equals(ConstantUtil.SERVICE_STATE_STOPPED))
							logger.error("*****" + serviceName + " Restart Failed!!!" + "*****");
						else {
							logger.info("*****" + serviceName + " Restart Success!!!" + "*****");
						}
						Thread.sleep(Validator.isNotNull(optionSleepTime) ? optionSleepTime : 300000L);
					} catch (InterruptedException e) {
						logger.error("*****" + serviceName + " Restart Failed!!!" + "*****", e);
					}
				} else if (serviceState.equals(ConstantUtil.SERVICE_STATE_UNSTABLE) && restartNum_Tomcat < 1) {
					try {
						executeCounter(serviceName);
						logger.error("*****" + serviceName + " is UnStable!!!" + "*****");
						ServiceUtil.reStartService(serviceName);
						Thread.sleep(Validator.isNotNull(optionSleepTime) ? optionSleepTime : 300000L);
					} catch (InterruptedException e) {
						logger.error("*****" + serviceName + " Restart Failed!!!" + "*****", e);
					}
				} else if (serviceState.equals(ConstantUtil.SERVICE_STATE_RUNNING)) {
					emptyCounter(serviceName);
				} else if (serviceState.equals(ConstantUtil.SERVICE_STATE_UNINSTALL)) {
					emptyCounter(serviceName);
					logger.error("*****" + serviceName + " is UnInstall!!!" + "*****");
				}
			}
			logger.info("=======================5 minutes end===========================");
		}
	}

	/**
	 * 重启计数器
	 *
	 * @param serviceName
	 */
	private void executeCounter(String serviceName) {

		// Each counter rises by one until it equals SECURITY_TOMCAT_RESTARTNUM and then stays
		// there, so with a cap of 1 it goes from 0 to 1 and stops; names not listed, including the
		// micro server, change nothing.
		if (serviceName.equals(ConstantUtil.SECURITY_SERVICE_ISSONLINE)) {
			restartNum_ISSOnline = restartNum_ISSOnline == ConstantUtil.SECURITY_TOMCAT_RESTARTNUM ? restartNum_ISSOnline
					: restartNum_ISSOnline + 1;
		} else if (serviceName.equals(ConstantUtil.SECURITY_SERVICE_FINGER)) {
			restartNum_Finger = restartNum_Finger == ConstantUtil.SECURITY_TOMCAT_RESTARTNUM ? restartNum_Finger
					: restartNum_Finger + 1;
		} else if (serviceName.equals(ConstantUtil.SECURITY_SERVICE_REDIS)) {
			restartNum_Redis = restartNum_Redis == ConstantUtil.SECURITY_TOMCAT_RESTARTNUM ? restartNum_Redis
					: restartNum_Redis + 1;
		} else if (serviceName.equals(ConstantUtil.SECURITY_SERVICE_POSTGRESL)) {
			restartNum_PostgreSQL = restartNum_PostgreSQL == ConstantUtil.SECURITY_TOMCAT_RESTARTNUM
					? restartNum_PostgreSQL
					: restartNum_PostgreSQL + 1;
		} else if (serviceName.equals(ConstantUtil.SECURITY_SERVICE_TOMCAT)) {
			restartNum_Tomcat = restartNum_Tomcat == ConstantUtil.SECURITY_TOMCAT_RESTARTNUM ? restartNum_Tomcat
					: restartNum_Tomcat + 1;
		}
	}

	/**
	 * 归零服务计数器
	 *
	 * @param serviceName
	 */
	private void emptyCounter(String serviceName) {

		// Unlike executeCounter, this method also resets the micro server counter.
		if (serviceName.equals(ConstantUtil.SECURITY_SERVICE_ISSONLINE)) {
			restartNum_ISSOnline = 0;
		} else if (serviceName.equals(ConstantUtil.SECURITY_SERVICE_FINGER)) {
			restartNum_Finger = 0;
		} else if (serviceName.equals(ConstantUtil.SECURITY_SERVICE_REDIS)) {
			restartNum_Redis = 0;
		} else if (serviceName.equals(ConstantUtil.SECURITY_SERVICE_POSTGRESL)) {
			restartNum_PostgreSQL = 0;
		} else if (serviceName.equals(ConstantUtil.SECURITY_SERVICE_TOMCAT)) {
			restartNum_Tomcat = 0;
		} else if (serviceName.equals(ConstantUtil.SECURITY_SERVICE_MICRO)) {
			restartNum_micro = 0;
		}

	}

	public void isLostFile(){
		// The path is relative to the working directory; a missing file is copied back from
		// WEB_BAT_PATH, and Tomcat is restarted only if CopyFileUtil reports success.
		File webFile = new File(ConstantUtil.WEB_CONFIG_PATH);
		if(!webFile.exists()){
			System.out.println("web文件不存在");
			logger.error("*****web文件不存在!*****");
			boolean isRestore = CopyFileUtil.copyFile(ConstantUtil.WEB_BAT_PATH, webFile);
			if(isRestore){
				ServiceUtil.reStartService(ConstantUtil.SECURITY_SERVICE_TOMCAT);
				logger.error("*****web文件已还原!*****");
			}
		}
	}
}
