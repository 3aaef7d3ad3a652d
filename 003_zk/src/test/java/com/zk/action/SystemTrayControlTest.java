/*
 * Checks the tray program in two ways. getadmin must give the administrator answer for the current
 * user. A separate JVM, started from this class's main, must show the icon's tool tip and menu
 * labels from the Chinese bundle while the language setting is zh_CN, and the last menu item must
 * end that process with status 0. The child prints each label with a tray: prefix, and the test
 * keeps only those lines out of its standard output.
 */
package com.zk.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.util.ConfigFile;
import com.zk.util.TrayFixture;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ProcessBuilder.Redirect;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

public class SystemTrayControlTest {

	@BeforeClass
	public static void setUp() throws Exception {
		TrayFixture.init();
	}

	/** In a JVM of its own: starts the tray program, prints its icon's tool tip and menu, then chooses Exit. */
	public static void main(String[] args) throws Exception {
		SystemTrayControl.main(args);
		TrayIcon[] icons = {};
		// Polls up to 100 times, 100 ms apart, for the icon to appear; if none does, icons[0]
		// below throws.
		for (int i = 0; i < 100 && icons.length == 0; i++) {
			Thread.sleep(100);
			icons = SystemTray.getSystemTray().getTrayIcons();
		}
		System.out.println("tray: " + icons[0].getToolTip());
		PopupMenu menu = icons[0].getPopupMenu();
		for (int i = 0; i < menu.getItemCount(); i++) {
			System.out.println("tray: " + menu.getItem(i).getLabel());
		}
		// Exit is taken to be the last item; its first listener is called directly, as a click
		// would call it.
		MenuItem exit = menu.getItem(menu.getItemCount() - 1);
		exit.getActionListeners()[0].actionPerformed(new ActionEvent(exit, ActionEvent.ACTION_PERFORMED, null));
	}

	@Test
	public void administratorCheckAnswersFromTheUsersRights() {
		// Only the root user counts as an administrator here.
		assertEquals("root".equals(System.getProperty("user.name")) ? "admin" : "noadmin", SystemTrayControl.getadmin());
	}

	@Test
	public void trayIconShowsTheMenuInTheLanguageSetAndExitLeaves() throws Exception {
		ConfigFile.setValue(0, "options", "language", "zh_CN");
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				getClass().getName()).redirectError(Redirect.INHERIT).start();
		boolean left = p.waitFor(60, TimeUnit.SECONDS);
		// Set back to en_US before the assertions, so a failure here can't leave the settings in
		// Chinese for the tests that follow.
		ConfigFile.setValue(0, "options", "language", "en_US");
		assertTrue("the tray program did not leave", left);
		assertEquals(0, p.exitValue());
		List<String> shown = new ArrayList<String>();
		BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
		for (String line = out.readLine(); line != null; line = out.readLine()) {
			if (line.startsWith("tray: ")) {
				shown.add(line.substring(6));
			}
		}
		ResourceBundle zh = ResourceBundle.getBundle("com/zk/Languages/app", Locale.CHINA);
		List<String> expected = new ArrayList<String>();
		for (String key : Arrays.asList("sys.title", "menu.webport", "menu.configDB", "menu.backDB", "menu.rebuildDB",
				"menu.stopServer", "menu.activation", "menu.exit")) {
			expected.add(zh.getString(key));
		}
		assertEquals(expected, shown);
	}
}
