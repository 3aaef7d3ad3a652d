/*
 * Runs the endless polling loop that keeps configured Windows services running. Each pass sleeps,
 * rereads the service list from the ini file and asks ServiceUtil for each service's state. It
 * then starts a stopped service, restarts an unstable one, or clears its counter when the service
 * is running or uninstalled. The restart counters live in this instance, so the single thread that
 * runs it owns them.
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
	/** SleepTime */
	private long sleepTime = 0L;
	/** Sleep then do option */
	private long optionOleepTime = 0L;

	/** Tomcat was Restart Number */
	private int restartNum_Tomcat = 0;
	/** ISSOnline Service was Restart Number */
	private int restartNum_ISSOnline = 0;
	/** Finger Service was Restart Number */
	private int restartNum_Finger = 0;
	/** PostgreSQL Service was Restart Number */
	private int restartNum_PostgreSQL = 0;
	/** Redis Service was Restart Number */
	private int restartNum_Redis = 0;

	/**
	 * Reads both intervals once, in milliseconds. A non-numeric value makes Long.parseLong throw
	 * NumberFormatException, so construction fails.
	 */
	public WatchDogThread(){
		sleepTime = Long.parseLong(ConfigFile.getValue(ConstantUtil.SERVICE_CONFIG_PATH.replace("/", File.separator) ,"watchdog", "sleeptime"));
		optionOleepTime = Long.parseLong(ConfigFile.getValue(ConstantUtil.SERVICE_CONFIG_PATH.replace("/", File.separator) ,"watchdog", "optionsleeptime"));
	}

	@Override
	public void run() {
		while (true) {
			try {
				//while not set sleepTime, set 30000
				logger.info(sleepTime);
				// Falls back to 30000 ms when Validator rejects the configured value.
				Thread.sleep(Validator.isNotNull(sleepTime) ? sleepTime : 30000L);
			} catch (InterruptedException e1) {
				// An interrupt is only printed and the loop carries on, so interrupting does not
				// end the thread.
				e1.printStackTrace();
			}

			// get all the services can be checked
			String services = ConfigFile.getValue(ConstantUtil.SERVICE_CONFIG_PATH.replace("/", File.separator) ,"watchdog", "services");
			List<String> serviceList = Arrays.asList(services.split(","));

			// traversing the services
			for (String serviceName : serviceList) {
				// executeCmd returns an empty string when no STATE line matches. No branch handles
				// that, so the service is skipped for this pass.
				String serviceState = ServiceUtil.getServiceState(serviceName);
				if(serviceState.equals(ConstantUtil.SERVICE_STATE_STOPPED)) {
					try {
						// The counter is bumped before starting. The state is then queried again
						// only to choose the log message.
						executeCounter(serviceName);
						logger.error("*****" + serviceName + " is Stopped!!!*****");
						ServiceUtil.startService(serviceName);
						// Only STOPPED counts as failure here, so any other state, including an
						// empty one, is logged as success.
						if(ServiceUtil.getServiceState(serviceName).equals(ConstantUtil.SERVICE_STATE_STOPPED)){
							logger.error("*****"+ serviceName + " Restart Failed!!!*****");
						} else {
							logger.info("*****"+ serviceName + " Restart Success!!!*****");
						}
						//Sleep and then to do the next option
						Thread.sleep(Validator.isNotNull(optionOleepTime) ? optionOleepTime : 300000L);
					} catch (InterruptedException e) {
						logger.error("*****"+ serviceName + " Restart Failed!!!*****", e);
					}

				} else if (serviceState.equals(ConstantUtil.SERVICE_STATE_UNSTABLE) && restartNum_Tomcat < ConstantUtil.SECURITY_TOMCAT_RESTARTNUM) {
					// This branch is reached only for UNSTABLE, which getServiceState produces
					// only for Tomcat, and only while restartNum_Tomcat is below 3. Example: three
					// failed probes give counts 1, 2 and 3. The fourth is ignored until a RUNNING
					// reading resets the count.
					try {
						executeCounter(serviceName);
						logger.error("*****" + serviceName + " is UnStable!!!*****");
						ServiceUtil.reStartService(serviceName);
						// Sleep and then to do the next option
						Thread.sleep(Validator.isNotNull(optionOleepTime) ? optionOleepTime : 300000L);
					} catch (InterruptedException e) {
						logger.error("*****"+ serviceName + " Restart Failed!!!*****", e);
					}
				} else if(serviceState.equals(ConstantUtil.SERVICE_STATE_RUNNING)) {
					// clear the counter
					emptyCounter(serviceName);
				} else if(serviceState.equals(ConstantUtil.SERVICE_STATE_UNINSTALL)) {
					// clear the counter
					emptyCounter(serviceName);
					// note log
					logger.error("*****" + serviceName + " is UnInstall!!!*****");
				}
			}
			// Separator written after each full pass.
			logger.info("==================================================");
		}
	}

	/**
	 * 
	 * executeCounter(execute counter)
	 * @param serviceName 
	 */
	private void executeCounter(String serviceName){
		// Increments the matching counter but holds it at SECURITY_TOMCAT_RESTARTNUM, so each
		// count stays within 0..3. Names outside the five constants change nothing.
		if(serviceName.equals(ConstantUtil.SECURITY_SERVICE_ISSONLINE)) {
			restartNum_ISSOnline = restartNum_ISSOnline == ConstantUtil.SECURITY_TOMCAT_RESTARTNUM ? restartNum_ISSOnline : restartNum_ISSOnline + 1;
		} else if (serviceName.equals(ConstantUtil.SECURITY_SERVICE_FINGER)) {
			restartNum_Finger = restartNum_Finger == ConstantUtil.SECURITY_TOMCAT_RESTARTNUM ? restartNum_Finger : restartNum_Finger + 1;
		} else if (serviceName.equals(ConstantUtil.SECURITY_SERVICE_REDIS)) {
			restartNum_Redis = restartNum_Redis == ConstantUtil.SECURITY_TOMCAT_RESTARTNUM ? restartNum_Redis : restartNum_Redis + 1;
		} else if (serviceName.equals(ConstantUtil.SECURITY_SERVICE_POSTGRESL)) {
			restartNum_PostgreSQL = restartNum_PostgreSQL == ConstantUtil.SECURITY_TOMCAT_RESTARTNUM ? restartNum_PostgreSQL : restartNum_PostgreSQL + 1;
		} else if (serviceName.equals(ConstantUtil.SECURITY_SERVICE_TOMCAT)) {
			restartNum_Tomcat = restartNum_Tomcat == ConstantUtil.SECURITY_TOMCAT_RESTARTNUM ? restartNum_Tomcat : restartNum_Tomcat + 1;
		}
	}

	/**
	 * 
	 * emptyCounter(clear the counter)
	 * @param serviceName 
	 */
	private void emptyCounter(String serviceName){
		// Resets the matching counter to 0. Unknown names are ignored.
		if(serviceName.equals(ConstantUtil.SECURITY_SERVICE_ISSONLINE)) {
			restartNum_ISSOnline = 0;
		} else if (serviceName.equals(ConstantUtil.SECURITY_SERVICE_FINGER)) {
			restartNum_Finger = 0;
		} else if (serviceName.equals(ConstantUtil.SECURITY_SERVICE_REDIS)) {
			restartNum_Redis = 0;
		} else if (serviceName.equals(ConstantUtil.SECURITY_SERVICE_POSTGRESL)) {
			restartNum_PostgreSQL = 0;
		} else if (serviceName.equals(ConstantUtil.SECURITY_SERVICE_TOMCAT)) {
			restartNum_Tomcat = 0;
		}

	}
}
