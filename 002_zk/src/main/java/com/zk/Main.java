/*
 * Entry point run under the Tanuki Java Service Wrapper. The wrapper calls start, which launches
 * the watchdog thread, and stop, which only logs through the watchdog. controlEvent decides
 * whether a console or system event keeps the process running.
 */
package com.zk;

import org.apache.log4j.Logger;
import org.tanukisoftware.wrapper.WrapperListener;
import org.tanukisoftware.wrapper.WrapperManager;

public class Main implements WrapperListener {

	private WatchDog watchDog;
	private Logger logger = Logger.getLogger(Main.class);
	private Main() {
	}
	
	@Override
	public Integer start(String[] args) {
		watchDog = new WatchDog(args);
		watchDog.start();
		// Returning null tells the wrapper that startup succeeded and the process should keep
		// running.
		return null;
	}

	@Override
	public int stop(int exitCode) {
		watchDog.stop();
		return exitCode;
	}

	@Override
	public void controlEvent(int event) {
		// The process keeps running only for event code 202 while it runs as a service or ignores
		// user logoffs. Every other event stops the wrapper with exit code 0.
		if (event == 202
				&& (WrapperManager.isLaunchedAsService() || WrapperManager
						.isIgnoreUserLogoffs())) {
			logger.info("Service is Running");
		} else {
			WrapperManager.stop(0);
		}
	}
	
	public static void main(String[] args){
		WrapperManager.start(new Main(), args);
	}
}
