/*
 * Runs two one-shot jobs of SeverTest and checks what they leave under CMD_STUB_HOME. getProcess
 * must return true and bring a listed STOPPED service to the running state, even though
 * services.ini also lists a service that has no file. regTest2 must write the Redis registry
 * values taken from services.ini. Each test rewrites ../conf/services.ini, relative to the working
 * folder, just before the call, so each job reads the watchdog section set up for it.
 */
package com.zk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.common.ConstantUtil;
import com.zk.thread.WatchDogThreadTest;
import com.zk.util.ServiceUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * The one-shot helpers of SeverTest against the cmd stand-in, from the working folder target/server/watchdog/bin.
 */
public class SeverTestJobsTest {

	private File home = new File(System.getenv("CMD_STUB_HOME"));

	/**
	 * Wipes the whole CMD_STUB_HOME tree before every test, so service files or registry values
	 * left by another test can't make an assertion pass.
	 */
	@Before
	public void clean() {
		WatchDogThreadTest.deleteTree(home);
	}

	@Test
	public void getProcessStartsStoppedServices() throws Exception {
		WatchDogThreadTest.write(new File(home, "services/Svc Stopped"), "STOPPED");
		WatchDogThreadTest.write(new File("../conf/services.ini"), "[watchdog]\nservices=Svc Stopped,Svc Missing\n");
		assertTrue(SeverTest.getProcess());
		assertEquals(ConstantUtil.SERVICE_STATE_RUNNING, ServiceUtil.getServiceState("Svc Stopped"));
	}

	@Test
	public void regTest2WritesRedisRegistryValues() throws Exception {
		WatchDogThreadTest.write(new File("../conf/services.ini"),
				"[watchdog]\nBioSecurityRedisReg=Appdirectory:/redis,AppParameters:redis.conf\n");
		SeverTest.regTest2();
		WatchDogThreadTest.waitFor(() -> ServiceUtil.executeCmdReg(ConstantUtil.SECURITY_SERVICE_REDIS));
		File values = new File(home, "registry/HKEY_LOCAL_MACHINE/SYSTEM/CurrentControlSet/Services/"
				+ ConstantUtil.SECURITY_SERVICE_REDIS + "/Parameters/values");
		WatchDogThreadTest.waitFor(() -> values.exists() && Files.readAllLines(values.toPath()).size() == 2);
		// Two steps up from the working folder give the root that the value /redis is expected to
		// be joined onto; e.g. a working folder /a/b/c gives /a, so the expected line is
		// Appdirectory, REG_SZ and /a/redis separated by tabs.
		String root = new File(System.getProperty("user.dir")).getParentFile().getParent();
		assertTrue(Files.readAllLines(values.toPath()).containsAll(Arrays.asList(
				"Appdirectory\tREG_SZ\t" + root + "/redis", "AppParameters\tREG_SZ\tredis.conf")));
	}
}
