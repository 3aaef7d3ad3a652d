package com.zk.host;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.eclipse.jetty.server.ServerConnector;

/**
 * The host (PlatformHost) started once for all test classes of this module, on a fresh PostgreSQL database of this
 * machine (acc_host_test, or the setting host.test.db); requests as the platform's pages and the devices send them. Tests use serial numbers and names of their own.
 */
public abstract class HostTestSupport {

	private static final String DB = "jdbc:postgresql://127.0.0.1:5432/";
	private static final String NAME = System.getProperty("host.test.db", "acc_host_test");
	protected static String base;

	protected static synchronized void startHost() throws Exception {
		if (base != null) {
			return;
		}
		try (Connection admin = DriverManager.getConnection(DB + "postgres", "postgres", "");
				Statement statement = admin.createStatement()) {
			statement.execute("drop database if exists " + NAME);
			statement.execute("create database " + NAME);
		}
		System.setProperty("jdbc.url", DB + NAME);
		int port = ((ServerConnector) PlatformHost.start(0, "src/main/webapp").getConnectors()[0]).getLocalPort();
		base = "http://127.0.0.1:" + port + "/";
		System.setProperty("esb.url", base);
	}

	/** GET (query in the path) or POST of a form / JSON body (JSON when it starts with "{"); the answer's text */
	protected static String request(String path, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream()) {
			return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	protected static JSONObject json(String path, String body) throws Exception {
		return new JSONObject(request(path, body));
	}

	/** the command lines queued for the device at the communication server's stand-in */
	protected static List<String> commands(String sn) throws Exception {
		JSONArray cmds = new JSONArray(request("adms/getCmdList?sn=" + sn, null));
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < cmds.length(); i++) {
			list.add(cmds.getString(i));
		}
		return list;
	}

	/** a two-door TCP/IP panel as it announces itself */
	protected static String pullPanel(String sn) {
		return "{\"SN\":\"" + sn + "\",\"MachineType\":\"0\",\"CommType\":\"1\",\"IPAddress\":\"192.168.1.201\",\"IpPort\":\"4370\","
				+ "\"LockCount\":\"2\",\"ReaderCount\":\"4\",\"AuxInCount\":\"2\",\"AuxOutCount\":\"2\",\"~DeviceName\":\"C3-200\","
				+ "\"GATEIPAddress\":\"192.168.1.1\",\"NetMask\":\"255.255.255.0\",\"FirmVer\":\"AC Ver 5.7.8.3033\","
				+ "\"AccSupportFunList\":\"000000000000000000000000000000000000000000000000\"}";
	}

	/** registers the panel: it announces itself, is granted on the device page, and announces itself again; the second answer */
	protected static String register(String sn) throws Exception {
		return register(sn, pullPanel(sn));
	}

	/** registers a panel that announces itself as given (a changed pullPanel) */
	protected static String register(String sn, String panel) throws Exception {
		request("api/acc/setDevInfo", panel);
		request("accDeviceAuthorizeAction!grantAuthority.action", "sn=" + sn + "&areaId=1&devName=" + sn);
		return json("api/acc/setDevInfo", panel).getString("retValue");
	}

	/** the first column of the rows of a query on the host's database */
	protected static List<String> rows(String sql) throws SQLException {
		List<String> list = new ArrayList<String>();
		try (Connection db = DriverManager.getConnection(DB + NAME, "postgres", "");
				Statement statement = db.createStatement(); ResultSet rs = statement.executeQuery(sql)) {
			while (rs.next()) {
				list.add(rs.getString(1));
			}
		}
		return list;
	}

	protected static void execute(String sql) throws SQLException {
		try (Connection db = DriverManager.getConnection(DB + NAME, "postgres", "");
				Statement statement = db.createStatement()) {
			statement.execute(sql);
		}
	}
}
