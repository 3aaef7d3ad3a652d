package com.zk.util;

import static org.junit.Assert.assertEquals;

import com.zk.common.ConstantUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ServiceUtilTest {

	@Test
	public void stateIsReadFromScOutput() throws Exception {
		File services = new File(System.getenv("CMD_STUB_HOME"), "services");
		services.mkdirs();
		Files.write(new File(services, "Svc A").toPath(), "STOPPED".getBytes());
		Files.write(new File(services, "Svc B").toPath(), "RUNNING".getBytes());
		new File(services, "Svc C").delete();
		assertEquals(ConstantUtil.SERVICE_STATE_STOPPED, ServiceUtil.getServiceState("Svc A"));
		assertEquals(ConstantUtil.SERVICE_STATE_RUNNING, ServiceUtil.getServiceState("Svc B"));
		assertEquals(ConstantUtil.SERVICE_STATE_UNINSTALL, ServiceUtil.getServiceState("Svc C"));
	}
}
