/*
 * Drives the tray menu actions through NewActionListener on the event thread and checks the
 * dialogs, settings and files they leave. The actions are the web port test and save, the database
 * test and save, the backup folder choice, stopping and starting the service with its wait time,
 * and the refused activation. TrayFixture answers every message dialog with yes and queues its
 * text, which message() takes in order; clear() empties that queue first, so a leftover message
 * can't match.
 */
package com.zk.util;

import static com.zk.util.TrayFixture.SERVICE;
import static com.zk.util.TrayFixture.button;
import static com.zk.util.TrayFixture.edt;
import static com.zk.util.TrayFixture.find;
import static com.zk.util.TrayFixture.frame;
import static com.zk.util.TrayFixture.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zk.action.SystemTrayControl;
import com.zk.view.ActivationJFrame;
import com.zk.view.ConfigDBBackPathJFrame;
import com.zk.view.ConfigDBJFrame;
import com.zk.view.ConfigServerPortJFrame;

import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class NewActionListenerTest {
	/**
	 * Taken from SystemTrayControl, so the labels and the expected messages are in the same
	 * language the listener uses.
	 */
	private static ResourceBundle res;

	@BeforeClass
	public static void setUp() throws Exception {
		TrayFixture.init();
		res = (ResourceBundle) SystemTrayControl.getRes();
	}

	@Before
	public void clear() {
		TrayFixture.clearMessages();
	}

	/**
	 * Builds a menu item like the tray's: the given name, and the label from the bundle key.
	 */
	private static MenuItem item(String name, String label) {
		MenuItem item = new MenuItem(res.getString(label));
		item.setName(name);
		return item;
	}

	private static void click(MenuItem item) throws Exception {
		// Makes a new listener for each click and runs it on the event thread, waiting until it is
		// done; dialogs it opens are answered by the fixture in the meantime.
		edt(() -> new NewActionListener(res, item).actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, "")));
	}

	private static String text(String key) {
		return res.getString(key);
	}

	private static String state() throws Exception {
		// Trimmed because the fixture writes this file with echo, which adds a newline.
		return new String(Files.readAllBytes(SERVICE.toPath())).trim();
	}

	private static Properties initProperties() throws Exception {
		Properties init = new Properties();
		try (FileInputStream in = new FileInputStream("tomcat6/webapps/ROOT/WEB-INF/classes/init.properties")) {
			init.load(in);
		}
		return init;
	}

	@Test
	public void webPortIsTestedThenSaved() throws Exception {
		click(item("configWebPort", "menu.webport"));
		ConfigServerPortJFrame f = frame(ConfigServerPortJFrame.class);
		JTextField port = find(f, JTextField.class).get(0);
		AbstractButton test = button(f, text("frame1.textport"));
		AbstractButton save = button(f, text("frame1.save"));
		// Here assertEquals takes the refused value only as its failure label. Each value must
		// draw the same dialog5 message: six digits, one digit, 65536 above the port range, and
		// the ports 80, 21 and 17777.
		for (String refused : new String[] { "123456", "9", "65536", "80", "21", "17777" }) {
			edt(() -> port.setText(refused));
			edt(test::doClick);
			assertEquals(refused, text("frame1.dialog5.content"), message());
		}
		// A port this JVM holds open must draw the dialog2 message instead.
		try (ServerSocket busy = new ServerSocket(0)) {
			edt(() -> port.setText("" + busy.getLocalPort()));
			edt(test::doClick);
			assertEquals(text("frame1.dialog2.content"), message());
		}
		assertFalse(save.isEnabled());
		int free;
		// Binding port 0 and closing at once gives a port that is free at this moment, for the
		// test that should pass.
		try (ServerSocket s = new ServerSocket(0)) {
			free = s.getLocalPort();
		}
		edt(() -> port.setText("" + free));
		edt(test::doClick);
		assertEquals(text("frame1.dialog1.content"), message());
		assertTrue(save.isEnabled());
		// The service is set to STOPPED, so the RUNNING check below shows that saving started it.
		Files.write(SERVICE.toPath(), "STOPPED".getBytes());
		edt(save::doClick);
		assertEquals(text("frame1.dialog3.content"), message());
		// The new port must appear as the port setting, as init.properties' server.port and as a
		// port attribute in server.xml, while port_old holds 8098.
		assertEquals("" + free, ConfigFile.getValue(0, "options", "port"));
		assertEquals("8098", ConfigFile.getValue(0, "options", "port_old"));
		assertEquals("" + free, initProperties().getProperty("server.port"));
		assertTrue(new String(Files.readAllBytes(new File("tomcat6/conf/server.xml").toPath())).contains("port=\"" + free + "\""));
		assertEquals("RUNNING", state());
		assertTrue(new File(System.getProperty("user.home"), "ZKBioSecurity.lnk").exists());
	}

	@Test
	public void databaseSettingsAreTestedThenSaved() throws Exception {
		ConfigFile.setValue(0, "database_mysql", "name", "old");
		ConfigFile.setValue(0, "database_mysql", "host", "old");
		click(item("configDB", "menu.configDB"));
		ConfigDBJFrame f = frame(ConfigDBJFrame.class);
		List<JTextField> fields = find(f, JTextField.class);
		AbstractButton test = button(f, text("frame2.testconn"));
		AbstractButton save = button(f, text("frame1.save"));
		// Field 2 is the password and field 3 the host, going by the values saved below; the empty
		// password must make the first test fail with dialog3.
		String[] values = { "zktray", "zktray", "", "127.0.0.1", "3306" };
		edt(() -> {
			for (int i = 0; i < values.length; i++) {
				fields.get(i).setText(values[i]);
			}
		});
		edt(test::doClick);
		assertEquals(text("frame2.dialog3.content"), message());
		edt(() -> fields.get(2).setText("trayPass1"));
		edt(test::doClick);
		assertEquals(text("frame2.dialog1.content"), message());
		edt(save::doClick);
		assertEquals(text("frame1.dialog3.content"), message());
		assertEquals("zktray", ConfigFile.getValue(0, "database_mysql", "name"));
		assertEquals("127.0.0.1", ConfigFile.getValue(0, "database_mysql", "host"));
		assertEquals("trayPass1", ConfigFile.getValue(0, "database_mysql", "password"));
		assertEquals("mysql", ConfigFile.getValue(0, "options", "dbtype"));
		assertEquals("jdbc:mysql://127.0.0.1:3306/zktray", initProperties().getProperty("jdbc.url"));
	}

	@Test
	public void backupFolderIsChosenAndTheBackupLandsThere() throws Exception {
		// Made in the parent folder with a unique name, so only the backup written below can be in
		// it.
		File folder = Files.createTempDirectory(new File("..").toPath(), "backup").toFile();
		click(item("backDB", "menu.backDB"));
		ConfigDBBackPathJFrame f = frame(ConfigDBBackPathJFrame.class);
		JTextField path = find(f, JTextField.class).get(0);
		AbstractButton save = button(f, text("frame1.save"));
		// A path that does not exist must be refused with frame3's dialog1.
		edt(() -> path.setText(folder.getPath() + "-missing"));
		edt(save::doClick);
		assertEquals(text("frame3.dialog1.content"), message());
		edt(() -> path.setText(folder.getPath()));
		edt(save::doClick);
		assertEquals(text("frame1.dialog3.content"), message());
		// dbBackup must return 1 and write exactly one file into the chosen folder, named with 14
		// digits between db_ and _restore.sql and ending with the version comment line.
		assertEquals(1, BaseDBBackupUtil.dbBackup());
		File[] files = folder.listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().matches("db_\\d{14}_restore\\.sql"));
		String dump = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
		assertTrue(dump.contains("INSERT INTO `acc_door`"));
		assertTrue(dump.endsWith("-- Database version   1.0.0"));
	}

	/**
	 * Formats the current time minus the given seconds in the operate_time layout; a negative
	 * count gives a future time, e.g. -60 is a minute ahead.
	 */
	private static String ago(int seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - seconds * 1000L));
	}

	/** The wait message: n seconds left, or n - 1 when a second turned between setting and clicking. */
	private static void assertWait(int n) throws Exception {
		String m = message();
		String wait = text("frame1.dialog6.content");
		// ReplaceChar puts the count where ss stands in the bundle text; with 5 s gone of 15, n is
		// 10, or 9 if the clock ticked over between storing the time and the click.
		assertTrue(m, m.equals(ReplaceChar.replace(wait, "ss", "" + n)) || m.equals(ReplaceChar.replace(wait, "ss", "" + (n - 1))));
	}

	@Test
	public void serviceStopsAndStartsAfterTheWaitTime() throws Exception {
		MenuItem item = item("stopServer", "menu.stopServer");
		// With operate_time 0, the first stop goes ahead at once and switches the item to
		// startServer.
		ConfigFile.setValue(0, "options", "operate_time", "0");
		click(item);
		assertEquals(text("frame1.dialog3.content"), message());
		assertEquals("STOPPED", state());
		assertEquals("startServer", item.getName());
		assertEquals(text("menu.startServer"), item.getLabel());
		// 开启服务：上次操作后15秒内不可操作
		ConfigFile.setValue(0, "options", "operate_time", ago(5));
		click(item);
		// 5 s after the last operation, 15 − 5 leaves a 10 s wait.
		assertWait(10);
		assertEquals("STOPPED", state());
		ConfigFile.setValue(0, "options", "operate_time", ago(16));
		click(item);
		assertEquals(text("frame1.dialog3.content"), message());
		assertEquals("RUNNING", state());
		assertEquals("stopServer", item.getName());
		// 停止服务：20秒内不可操作
		ConfigFile.setValue(0, "options", "operate_time", ago(16));
		click(item);
		// Stopping waits 20 s after the last operation: 16 s gone leaves 4.
		assertWait(4);
		// 时间在将来：等满20秒，并重记操作时间
		ConfigFile.setValue(0, "options", "operate_time", ago(-60));
		click(item);
		assertEquals(ReplaceChar.replace(text("frame1.dialog6.content"), "ss", "20"), message());
		// The stored time must now be no later than one second ahead; in this layout, string order
		// matches time order.
		assertTrue(ConfigFile.getValue(0, "options", "operate_time").compareTo(ago(-1)) <= 0);
		assertEquals("RUNNING", state());
	}

	@Test
	public void activationIsRefused() throws Exception {
		click(item("activation", "menu.activation"));
		ActivationJFrame f = frame(ActivationJFrame.class);
		boolean unlicensed = false;
		for (JLabel l : find(f, JLabel.class)) {
			// The licence label joins the key text, a full-width colon and the unauthorized text;
			// any one label matching is enough.
			unlicensed |= (text("frame5.acc") + "：" + text("frame1.unAuthorized")).equals(l.getText());
		}
		assertTrue(unlicensed);
		List<JTextField> fields = find(f, JTextField.class);
		// SN：licence DLL gives no licence information
		edt(() -> fields.get(0).setText("ABCDEF-123456-ABCDEF-123456-ABCDEF-123456-ABCDEF-AB12"));
		// Setting the SN text alone, with no button pressed, must raise the dialog8 message.
		assertEquals(text("frame5.dialog8.content"), message());
		edt(button(f, text("frame5.phoneActivate"))::doClick);
		edt(() -> fields.get(2).setText("ABCDEF123456ABCDEF123456ABCDEF123456ABCDEF"));
		edt(button(f, text("menu.activation"))::doClick);
		assertEquals(text("frame5.dialog4.content"), message());
		// After the refusal, acc_license must still be empty.
		assertEquals("", ConfigFile.getValue(0, "license_info", "acc_license"));
	}
}
