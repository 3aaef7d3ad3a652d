package com.zk.acc.web;

import static org.junit.Assert.assertEquals;

import com.zk.host.PlatformHost;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.codehaus.jettison.json.JSONObject;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.Test;

/**
 * acc's Struts actions through the platform stand-in host, on a fresh PostgreSQL database of this machine.
 */
public class AccActionHostTest {

	private static final String DB = "jdbc:postgresql://127.0.0.1:5432/";

	@Test
	public void devicesAndDefaultTimeSegmentAreListed() throws Exception {
		try (Connection admin = DriverManager.getConnection(DB + "postgres", "postgres", "");
				Statement statement = admin.createStatement()) {
			statement.execute("drop database if exists acc_host_test");
			statement.execute("create database acc_host_test");
		}
		System.setProperty("jdbc.url", DB + "acc_host_test");
		Server server = PlatformHost.start(0, "src/main/webapp");
		try {
			String base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
			assertEquals(0, get(base + "accDeviceAction!getAll.action").getInt("total"));
			try (Connection db = DriverManager.getConnection(DB + "acc_host_test", "postgres", "");
					Statement statement = db.createStatement()) {
				statement.execute("insert into acc_device (sn, alias) values ('TEST0001', 'front')");
			}
			JSONObject devices = get(base + "accDeviceAction!getAll.action");
			assertEquals(1, devices.getInt("total"));
			assertEquals("TEST0001", devices.getJSONArray("rows").getJSONObject(0).getString("sn"));
			JSONObject timeSegs = get(base + "accTimeSegAction!getAll.action");
			assertEquals(1, timeSegs.getInt("total"));
			assertEquals("INIT_CODE_24HOURS_ACCESS", timeSegs.getJSONArray("rows").getJSONObject(0).getString("initCode"));
		} finally {
			server.stop();
		}
	}

	private JSONObject get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
