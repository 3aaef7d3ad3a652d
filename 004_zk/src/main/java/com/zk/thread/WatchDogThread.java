/*
 * Runs an endless polling loop that checks each configured service and tries to bring back those
 * that are stopped or unstable. Both sleep intervals are read once in the constructor from the
 * watchdog section of services.ini. The service list is re-read on every pass, so edits to it
 * apply on the next scan. Each state string from ServiceUtil is matched against ConstantUtil
 * labels: stopped services are started, unstable ones restarted, and running or uninstalled ones
 * have their attempt counter cleared through emptyCounter.
 */
package com.zk.thread;

import com.zk.common.ConstantUtil;
import com.zk.util.ConfigFile;
import com.zk.util.ServiceUtil;
import com.zk.util.Validator;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class WatchDogThread implements Runnable {
	
	private Logger logger = Logger.getLogger(WatchDogThread.class);
	
	private long sleepTime = 0; // 服务状态下次扫描时间
	private long optionOleepTime = 0; // 操作服务休眠时间
	
	private int restartNum_Tomcat = 0;	// Tomcat 服务循环次数
	private int restartNum_ISSOnline = 0; // ISSOnline 服务循环次数
	private int restartNum_Finger = 0; // Finger 服务循环次数
	private int restartNum_PostgreSQL = 0; // PostgreSQL 服务循环次数
	private int restartNum_Redis = 0; // Redis 服务循环次数
	private int restartNum_micro = 0; // MICRO 服务循环次数
	
	/**
	 * Converts the slash-separated config path to the platform separator, e.g.
	 * ..\conf\services.ini on Windows. A value that is not a whole number makes Long.parseLong
	 * throw NumberFormatException, so construction fails before any scan.
	 */
	public WatchDogThread() {
		// 轮询时间
		sleepTime = Long.parseLong(ConfigFile.getValue(ConstantUtil.SERVICE_CONFIG_PATH.replace("/", File.separator), "watchdog", "sleeptime"));
		optionOleepTime = Long.parseLong(ConfigFile.getValue(ConstantUtil.SERVICE_CONFIG_PATH.replace("/", File.separator), "watchdog", "optionsleeptime"));
	}

	@Override
	public void run() {
		while (true) {
			try {
				// 1、状态扫描
				logger.info(sleepTime);
				// Sleeps before scanning, so the first check happens one interval after start. The
				// 30-second fallback is used only when Validator.isNotNull rejects the configured
				// value.
				Thread.sleep(Validator.isNotNull(sleepTime) ? sleepTime : (30 * 1000));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			String services = ConfigFile.getValue(ConstantUtil.SERVICE_CONFIG_PATH.replace("/", File.separator), "watchdog", "services");
			// Entries are not trimmed, so names must be listed without spaces after the commas to
			// match a service exactly.
			List<String> serviceList = Arrays.asList(services.split(","));
			
			for(String serviceName : serviceList) {
				String serviceState = ServiceUtil.getServiceState(serviceName);
				// 2、状态为STOPPED, 调用startService来拉起服务
				if(serviceState.equals(ConstantUtil.SERVICE_STATE_STOPPED)) {
					try {
						executeCounter(serviceName);
						logger.error("*****" + serviceName + " is Stopped!!!*****");
						ServiceUtil.startService(serviceName);
						// Queries the state again right after the start call. Any result other
						// than STOPPED, including UNSTABLE, is logged as a success.
						if (ServiceUtil.getServiceState(serviceName).equals(ConstantUtil.SERVICE_STATE_STOPPED)) {
							logger.error("*****" + serviceName + " Restart Failed!!!*****");
						} else {
							logger.info("*****" + serviceName + " Restart Success!!!*****");
						}
						
						// Each start attempt is followed by the option interval (fallback 5 × 60 ×
						// 1000 = 300000 ms) before the next service is checked. Several stopped
						// services are therefore handled one per interval.
						Thread.sleep(Validator.isNotNull(optionOleepTime) ? optionOleepTime : (5 * 60 * 1000));
					} catch (InterruptedException e) {
						logger.error("*****" + serviceName + " Restart Failed!!!*****", e);
					}
					continue;
				}
				
				// STATE 为UNSTABLE，并且循环次数少于最大循环次数
				if(serviceState.equals(ConstantUtil.SERVICE_STATE_UNSTABLE) && restartNum_Tomcat < ConstantUtil.SECURITY_TOMCAT_RESTARTNUM) {
					try {
						executeCounter(serviceName);
						logger.error("*****" + serviceName + " is UnStable!!!*****");
						ServiceUtil.reStartService(serviceName);
						
						Thread.sleep(Validator.isNotNull(optionOleepTime) ? optionOleepTime : (5 * 60 * 1000));
					} catch (InterruptedException e) {
						logger.error("*****" + serviceName + " Restart Failed!!!*****", e);
					}
					continue;
				} 
				
				// STATE 为RUNNING
				if(serviceState.equals(ConstantUtil.SERVICE_STATE_RUNNING)) {
					emptyCounter(serviceName);
					continue;
				}
				
				// STATE 为UNINSTALL
				if(serviceState.equals(ConstantUtil.SERVICE_STATE_UNINSTALL)) {
					emptyCounter(serviceName);
					logger.error("*****" + serviceName + " is UnInstall!!!*****");
					continue;
				}
			}
			
			logger.info("==================================================");
		}
	}
	
	/**
	 * Increments the counter for the matching name but holds it at SECURITY_TOMCAT_RESTARTNUM:
	 * with the cap of 3, successive calls give 1, 2, 3, 3. Names outside the six constants change
	 * nothing.
	 */
	private void executeCounter(String serviceName) {
		if (serviceName.equals(ConstantUtil.SECURITY_SERVICE_ISSONLINE)) {
			restartNum_ISSOnline = (restartNum_ISSOnline == ConstantUtil.SECURITY_TOMCAT_RESTARTNUM) ? restartNum_ISSOnline : (restartNum_ISSOnline + 1);
		} else if (serviceName.equals(ConstantUtil.SECURITY_SERVICE_FINGER)) {
			restartNum_Finger = (restartNum_Finger == ConstantUtil.SECURITY_TOMCAT_RESTARTNUM) ? restartNum_Finger : (restartNum_Finger + 1);
		} else if (serviceName.equals(ConstantUtil.SECURITY_SERVICE_REDIS)) {
			restartNum_Redis = (restartNum_Redis == ConstantUtil.SECURITY_TOMCAT_RESTARTNUM) ? restartNum_Redis : (restartNum_Redis + 1);
		} else if (serviceName.equals(ConstantUtil.SECURITY_SERVICE_POSTGRESL)) {
			restartNum_PostgreSQL = (restartNum_PostgreSQL == ConstantUtil.SECURITY_TOMCAT_RESTARTNUM) ? restartNum_PostgreSQL : (restartNum_PostgreSQL + 1);
		} else if (serviceName.equals(ConstantUtil.SECURITY_SERVICE_TOMCAT)) {
			restartNum_Tomcat = (restartNum_Tomcat == ConstantUtil.SECURITY_TOMCAT_RESTARTNUM) ? restartNum_Tomcat : (restartNum_Tomcat + 1);
		} else if (serviceName.equals(ConstantUtil.SECURITY_SERVICE_MICRO)) {
			restartNum_micro = (restartNum_micro == ConstantUtil.SECURITY_TOMCAT_RESTARTNUM) ? restartNum_micro : (restartNum_micro + 1);
		}
	}
	
	/**
	 * Sets the matching counter back to zero so a recovered service gets a fresh set of attempts.
	 * Unknown names are ignored.
	 */
	private void emptyCounter(String serviceName) {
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

}
