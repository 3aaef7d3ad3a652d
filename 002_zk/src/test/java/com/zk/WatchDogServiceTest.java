/*
 * Runs the watchdog two ways. Under the wrapper binary with the shipped wrapper.conf, the test
 * reads the merged output until the thread's start line, sends the stop, and reads on until the
 * stop message. Through com.zk.Test.main, a stopped ISSONLINE service must end up running.
 */
package com.zk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.common.ConstantUtil;
import com.zk.util.ServiceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class WatchDogServiceTest {

	/** com.zk.Main under the real wrapper with the shipped conf/wrapper.conf: started, then stopped by TERM. */
	@Test
	public void wrapperStartsAndStopsWatchDog() throws Exception {
		File conf = new File(System.getProperty("basedir"), "conf/wrapper.conf");
		// Entry 2 carries this JVM's classpath and entry 3 is given an empty value; both are
		// passed after the conf path.
		Process wrapper = new ProcessBuilder("/usr/sbin/wrapper", conf.getAbsolutePath(),
				"wrapper.java.classpath.2=" + System.getProperty("java.class.path"), "wrapper.java.classpath.3=")
				.redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(wrapper.getInputStream(), "UTF-8"));
		String line;
		// Reads until the thread's start line or the end of output; a null line means the wrapper
		// ended first, which the next assertion reports.
		while ((line = out.readLine()) != null && !line.contains("[WatchDogThread]")) {
		}
		assertTrue("watchdog thread started", line != null);
		wrapper.toHandle().destroy();
		while ((line = out.readLine()) != null && !line.contains("*****WatchDog is Stoped!!!*****")) {
		}
		assertTrue("watchdog stopped", line != null);
		assertTrue(wrapper.waitFor(20, TimeUnit.SECONDS));
	}

	@Test
	public void testRestartsIssOnline() throws Exception {
		File service = new File(System.getenv("CMD_STUB_HOME"), "services/" + ConstantUtil.SECURITY_SERVICE_ISSONLINE);
		service.getParentFile().mkdirs();
		Files.write(service.toPath(), "STOPPED".getBytes());
		com.zk.Test.main(new String[0]);
		assertEquals(ConstantUtil.SERVICE_STATE_RUNNING, ServiceUtil.getServiceState(ConstantUtil.SECURITY_SERVICE_ISSONLINE));
	}
}
