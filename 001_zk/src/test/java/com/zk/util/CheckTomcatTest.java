/*
 * Checks CheckTomcat.checkAlive against a real HTTP server on a free loopback port: true while the
 * server answers 200 with a two-byte body, false once the server has been stopped with no delay.
 */
package com.zk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;

public class CheckTomcatTest {

	@Test
	public void aliveOnlyWhileTheServerAnswers() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("ok".getBytes());
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		assertTrue(CheckTomcat.checkAlive(url));
		server.stop(0);
		assertFalse(CheckTomcat.checkAlive(url));
	}
}
