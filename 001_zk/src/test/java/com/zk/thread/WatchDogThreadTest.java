/*
 * Starts one WatchDogThread as a daemon for the whole class, after laying out the service state
 * files, watchdog settings with 100 ms sleep times, a web port nothing listens on, a Redis restart
 * script copied next to the working folder, and a deleted web.xml whose backup is in place. The
 * tests share that one thread and the log list its appender fills. Each test only waits, through
 * waitFor, for the log line or file state it expects, and never restarts anything, so the tests
 * don't depend on their order.
 */
package com.zk.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.common.ConstantUtil;
import com.zk.util.ServiceUtil;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One watchdog thread runs against the cmd stand-in (stubs/bin/cmd) from the working folder target/server/watchdog/bin,
 * with 002_zk's shipped redisServiceReStart.bat and batFile/web.xml.
 */
public class WatchDogThreadTest {

	/**
	 * Holds the rendered message of every WatchDogThread log event; it is copy-on-write because
	 * the watchdog thread appends while test threads read and stream it.
	 */
	private static final List<String> log = new CopyOnWriteArrayList<String>();
	private static File services;

	@BeforeClass
	public static void startWatchDog() throws Exception {
		File home = new File(System.getenv("CMD_STUB_HOME"));
		services = new File(home, "services");
		// Clears earlier service files and registry values under CMD_STUB_HOME before the fresh
		// service files are written.
		deleteTree(home);
		services.mkdirs();
		write(new File(services, "Svc Stopped"), "STOPPED");
		write(new File(services, "Svc Running"), "RUNNING");
		write(new File(services, ConstantUtil.SECURITY_SERVICE_TOMCAT), "STOPPED");
		write(new File(services, ConstantUtil.SECURITY_SERVICE_REDIS), "STOPPED");
		write(new File("../conf/services.ini"), "[watchdog]\nsleeptime=100\nwebsleeptime=100\noptionsleeptime=100\n"
				+ "services=Svc Stopped,Svc Running,Svc Missing," + ConstantUtil.SECURITY_SERVICE_TOMCAT + "\n");
		// Tomcat's web port, where nothing answers
		try (ServerSocket free = new ServerSocket(0)) {
			// The socket closes when the try block ends, so the port was free a moment ago but has
			// no listener by the time the watchdog checks it.
			write(new File("../../../Config/attsite.ini"), "[options]\nport=" + free.getLocalPort() + "\n");
		}
		// the Redis registry entry is missing: the shipped script puts it back; Tomcat's web.xml is lost, the shipped copy is in ../batFile
		File shipped = new File(System.getProperty("basedir"), "../002_zk");
		// REPLACE_EXISTING lets a rerun overwrite the copy left in the working folder;
		// COPY_ATTRIBUTES keeps the source file's attributes.
		Files.copy(new File(shipped, "bin/redisServiceReStart.bat").toPath(), new File("redisServiceReStart.bat").toPath(),
				StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
		new File(ConstantUtil.WEB_CONFIG_PATH).delete();
		write(new File(ConstantUtil.WEB_BAT_PATH), read(new File(shipped, "batFile/web.xml")));

		// The appender is attached to the WatchDogThread logger only, and getRenderedMessage
		// stores just the message text, without level or time, so the tests can compare whole
		// lines.
		Logger.getLogger(WatchDogThread.class).addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				log.add(event.getRenderedMessage());
			}
			public void close() {
			}
			public boolean requiresLayout() {
				return false;
			}
		});
		Thread watch = new Thread(new WatchDogThread());
		// As a daemon, this thread does not keep the JVM alive once the tests are done.
		watch.setDaemon(true);
		watch.start();
	}

	@Test
	public void stoppedServiceIsStartedRunningLeftAloneMissingLogged() throws Exception {
		// The other services are checked only after this line appears, so the restart of Svc
		// Stopped is expected to have been logged by then.
		waitFor(() -> log.contains("*****Svc Missing is UnInstall!!!*****"));
		assertEquals(ConstantUtil.SERVICE_STATE_RUNNING, ServiceUtil.getServiceState("Svc Stopped"));
		assertTrue(log.contains("*****Svc Stopped Restart Success!!!*****"));
		// No message may name Svc Running at all, and Svc Missing may only be reported, never
		// restarted.
		assertTrue(log.stream().noneMatch(m -> m.contains("Svc Running") || m.contains("Svc Missing Restart")));
	}

	@Test
	public void missingRedisRegistryEntryRunsRestartScript() throws Exception {
		waitFor(() -> ServiceUtil.executeCmdReg(ConstantUtil.SECURITY_SERVICE_REDIS));
		// The text is compared exactly, including the trailing newline, so a state file that holds
		// only RUNNING keeps the wait going until it times out.
		waitFor(() -> read(new File(services, ConstantUtil.SECURITY_SERVICE_REDIS)).equals("RUNNING\n"));
	}

	@Test
	public void lostWebXmlIsRestoredAndTomcatRestarted() throws Exception {
		waitFor(() -> log.contains("*****web文件已还原!*****"));
		assertEquals(read(new File(ConstantUtil.WEB_BAT_PATH)), read(new File(ConstantUtil.WEB_CONFIG_PATH)));
		assertEquals("RUNNING\n", read(new File(services, ConstantUtil.SECURITY_SERVICE_TOMCAT)));
	}

	@Test
	public void unstableTomcatIsRestartedOnce() throws Exception {
		String end = "=======================5 minutes end===========================";
		// Waits for at least three five-minute marker lines, then expects exactly one unstable
		// report for the Tomcat service across all of them.
		waitFor(() -> Collections.frequency(log, end) >= 3);
		assertEquals(1, Collections.frequency(log, "*****" + ConstantUtil.SECURITY_SERVICE_TOMCAT + " is UnStable!!!*****"));
	}

	/**
	 * Polls every 50 ms up to 200 times, about 10 s, then asserts the condition once more, so a
	 * condition that never held fails there. An exception thrown by the condition propagates at
	 * once.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	public static void write(File file, String text) throws Exception {
		// getAbsoluteFile comes first because a bare relative name has no parent, and
		// getParentFile would return null.
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	public static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/**
	 * Depth first: the children go before their folder, since File.delete removes only empty
	 * folders. A missing path lists null, and its delete just returns false.
	 */
	public static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
