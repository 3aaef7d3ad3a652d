package com.zk.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.common.ConstantUtil;
import com.zk.util.ServiceUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One watchdog thread runs against the cmd stand-in (stubs/bin/cmd) from the working folder target/watchdog/bin.
 */
public class WatchDogThreadTest {

	private static final List<String> log = new CopyOnWriteArrayList<String>();
	private static File services;

	@BeforeClass
	public static void startWatchDog() throws Exception {
		File home = new File(System.getenv("CMD_STUB_HOME"));
		services = new File(home, "services");
		deleteTree(home);
		services.mkdirs();
		write(new File(services, "Svc Stopped"), "STOPPED");
		write(new File(services, "Svc Running"), "RUNNING");
		write(new File(services, ConstantUtil.SECURITY_SERVICE_TOMCAT), "STOPPED");
		write(new File("../conf/services.ini"), "[watchdog]\nsleeptime=100\nwebsleeptime=100\noptionsleeptime=100\n"
				+ "services=Svc Stopped,Svc Running,Svc Missing\n");
		// the Redis registry entry is missing: the script puts it back
		write(new File("redisServiceReStart.bat"), "cmd /c reg add \"HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\"
				+ ConstantUtil.SECURITY_SERVICE_REDIS + "\\Parameters\" /v Appdirectory /t REG_SZ /d redis /f\n");
		new File("redisServiceReStart.bat").setExecutable(true);
		// Tomcat's web.xml is lost, its copy is kept in ../batFile
		new File(ConstantUtil.WEB_CONFIG_PATH).delete();
		write(new File(ConstantUtil.WEB_BAT_PATH), "<web-app/>");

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
		watch.setDaemon(true);
		watch.start();
	}

	@Test
	public void stoppedServiceIsStartedRunningLeftAloneMissingLogged() throws Exception {
		waitFor(() -> log.contains("*****Svc Missing is UnInstall!!!*****"));
		assertEquals(ConstantUtil.SERVICE_STATE_RUNNING, ServiceUtil.getServiceState("Svc Stopped"));
		assertTrue(log.contains("*****Svc Stopped Restart Success!!!*****"));
		assertTrue(log.stream().noneMatch(m -> m.contains("Svc Running") || m.contains("Svc Missing Restart")));
	}

	@Test
	public void missingRedisRegistryEntryRunsRestartScript() throws Exception {
		waitFor(() -> ServiceUtil.executeCmdReg(ConstantUtil.SECURITY_SERVICE_REDIS));
	}

	@Test
	public void lostWebXmlIsRestoredAndTomcatRestarted() throws Exception {
		waitFor(() -> log.contains("*****web文件已还原!*****"));
		assertEquals("<web-app/>", new String(Files.readAllBytes(new File(ConstantUtil.WEB_CONFIG_PATH).toPath()), "UTF-8"));
		assertEquals(ConstantUtil.SERVICE_STATE_RUNNING, ServiceUtil.getServiceState(ConstantUtil.SECURITY_SERVICE_TOMCAT));
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	public static void write(File file, String text) throws Exception {
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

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
