/*
 * Starts the monitoring loop on a new thread running WatchDogThread. stop only writes a log entry.
 */
package com.zk;

import com.zk.thread.WatchDogThread;

import org.apache.log4j.Logger;

public class WatchDog{

	private Logger logger = Logger.getLogger(WatchDog.class);

	public WatchDog(String[] args) {
	}

	public void start(){
		WatchDogThread watchDogThread = new WatchDogThread();
		Thread watch = new Thread(watchDogThread);
		watch.start();
	}

	public void stop(){
		logger.info("*****WatchDog is Stoped!!!*****");
	}
}
