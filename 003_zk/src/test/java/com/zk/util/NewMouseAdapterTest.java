/*
 * Checks that a click on the tray icon sets the service menu item from whether the web port in the
 * settings answers HTTP. While a server answers, the item becomes stopServer with the stop label;
 * after the server stops, it goes back to startServer with the start label. The same adapter and
 * item serve both clicks, so the second click must undo what the first set.
 */
package com.zk.util;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.zk.action.SystemTrayControl;

import java.awt.MenuItem;
import java.awt.event.MouseEvent;
import java.net.InetSocketAddress;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.junit.BeforeClass;
import org.junit.Test;

public class NewMouseAdapterTest {

	@BeforeClass
	public static void setUp() throws Exception {
		TrayFixture.init();
	}

	@Test
	public void clickOnTheIconFollowsWhetherTheWebServerAnswers() throws Exception {
		ResourceBundle res = (ResourceBundle) SystemTrayControl.getRes();
		HttpServer server = HttpServer.create(new InetSocketAddress(0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("ok".getBytes());
			exchange.close();
		});
		server.start();
		ConfigFile.setValue(0, "options", "port", "" + server.getAddress().getPort());
		MenuItem item = new MenuItem(res.getString("menu.startServer"));
		NewMouseAdapter adapter = new NewMouseAdapter(res, item);
		// A single click with click count 1 and no popup trigger.
		MouseEvent click = new MouseEvent(new JPanel(), MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false);
		adapter.mouseClicked(click);
		assertEquals("stopServer", item.getName());
		assertEquals(res.getString("menu.stopServer"), item.getLabel());
		server.stop(0);
		adapter.mouseClicked(click);
		assertEquals("startServer", item.getName());
		assertEquals(res.getString("menu.startServer"), item.getLabel());
	}
}
