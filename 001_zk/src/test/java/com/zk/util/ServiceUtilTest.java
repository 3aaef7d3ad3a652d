/*
 * Checks the states getServiceState reports for service files under CMD_STUB_HOME. A STOPPED or
 * RUNNING file gives that state, and a missing file gives the uninstalled state. A Tomcat service
 * whose file says RUNNING turns unstable once the web port set in attsite.ini stops answering.
 */
package com.zk.util;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.zk.common.ConstantUtil;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;

public class ServiceUtilTest {

	@Test
	public void stateIsReadFromScOutput() throws Exception {
		File services = new File(System.getenv("CMD_STUB_HOME"), "services");
		services.mkdirs();
		Files.write(new File(services, "Svc A").toPath(), "STOPPED".getBytes());
		Files.write(new File(services, "Svc B").toPath(), "RUNNING".getBytes());
		// Deleted rather than simply left unwritten, because the services folder persists between
		// tests and runs.
		new File(services, "Svc C").delete();
		assertEquals(ConstantUtil.SERVICE_STATE_STOPPED, ServiceUtil.getServiceState("Svc A"));
		assertEquals(ConstantUtil.SERVICE_STATE_RUNNING, ServiceUtil.getServiceState("Svc B"));
		assertEquals(ConstantUtil.SERVICE_STATE_UNINSTALL, ServiceUtil.getServiceState("Svc C"));
	}

	@Test
	public void runningTomcatIsUnstableWhileItsPortDoesNotAnswer() throws Exception {
		File services = new File(System.getenv("CMD_STUB_HOME"), "services");
		services.mkdirs();
		Files.write(new File(services, ConstantUtil.SECURITY_SERVICE_TOMCAT).toPath(), "RUNNING".getBytes());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// A length of -1 sends only the headers, with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		File attsite = new File("../../../Config/attsite.ini");
		attsite.getParentFile().mkdirs();
		// Points the port option at the live server, so the RUNNING result below depends on the
		// server answering.
		Files.write(attsite.toPath(), ("[options]\nport=" + server.getAddress().getPort() + "\n").getBytes());
		assertEquals(ConstantUtil.SERVICE_STATE_RUNNING, ServiceUtil.getServiceState(ConstantUtil.SECURITY_SERVICE_TOMCAT));
		server.stop(0);
		assertEquals(ConstantUtil.SERVICE_STATE_UNSTABLE, ServiceUtil.getServiceState(ConstantUtil.SECURITY_SERVICE_TOMCAT));
	}
}
