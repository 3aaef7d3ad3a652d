package com.zk.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.SystemTray;
import java.awt.Window;
import java.io.File;
import java.lang.ProcessBuilder.Redirect;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The tray program's surroundings, as the README lays them out: settings at ../../../Config/attsite.ini from the
 * working folder (target/tray/install/server/MainResource), the Tomcat stand-ins in tomcat6/, the icon in
 * ../Image/pubMark, the administrator check ../Config/isadmin.bat, the Tomcat service
 * RUNNING in the cmd stand-in, MariaDB's zktray database, an X display with a tray (Xvfb + trayer, started here when
 * none is there), and an answerer that records every message dialog and answers it "yes".
 */
public class TrayFixture {
	public static final File SERVICE = new File(System.getenv("CMD_STUB_HOME"), "services/BioSecurityTomcat");
	private static final BlockingQueue<String> MESSAGES = new LinkedBlockingQueue<String>();
	/**
	 * Set once per JVM. init is synchronized, so test classes sharing the JVM never repeat the
	 * setup.
	 */
	private static boolean ready;

	public static synchronized void init() throws Exception {
		if (ready) {
			return;
		}
		String conf = System.getProperty("basedir") + "/conf";
		// One shell line. && stops at the first failure, and sh's assert names the whole command.
		// zktray.sql is loaded as root.
		sh("mkdir -p ../Config ../Backup ../Image/pubMark ../../../Config ../../../home \"$CMD_STUB_HOME/services\" && cp " + conf
				+ "/attsite.ini ../../../Config/ && cp -r " + conf + "/tomcat6 . && cp " + conf + "/icno.jpg ../Image/pubMark/ && cp "
				+ conf + "/tomcat6/bin/isadmin.bat ../Config/ && echo RUNNING > " + SERVICE
				+ " && mysql -h127.0.0.1 -uroot < " + conf + "/zktray.sql");
		String display = System.getenv("DISPLAY");
		// A DISPLAY of ":99" gives the socket /tmp/.X11-unix/X99, which exists only while an X
		// server serves it.
		if (!new File("/tmp/.X11-unix/X" + display.substring(1)).exists()) {
			// -terminate: the server leaves once its last client (this JVM, after trayer) has gone
			new ProcessBuilder("Xvfb", display, "-screen", "0", "1024x768x24", "-terminate").start();
			for (int i = 0; i < 100 && !new File("/tmp/.X11-unix/X" + display.substring(1)).exists(); i++) {
				Thread.sleep(100);
			}
			final Process trayer = new ProcessBuilder("trayer").start();
			// trayer is stopped when this JVM exits, after which the -terminate server leaves as
			// well.
			Runtime.getRuntime().addShutdownHook(new Thread(trayer::destroy));
		}
		// The tray is supported only once trayer has registered; waits up to 10 s.
		for (int i = 0; i < 100 && !SystemTray.isSupported(); i++) {
			Thread.sleep(100);
		}
		// Every 100 ms, on the event thread, answers any showing dialog. Errors are swallowed so
		// the loop never stops.
		Thread answerer = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(100);
					SwingUtilities.invokeAndWait(TrayFixture::answer);
				} catch (Exception e) {
				}
			}
		});
		answerer.setDaemon(true);
		answerer.start();
		ready = true;
	}

	public static void sh(String command) throws Exception {
		// Output is discarded so a chatty command cannot fill the pipe and block; errors go to the
		// test's stderr.
		Process p = new ProcessBuilder("sh", "-c", command).redirectOutput(Redirect.DISCARD).redirectError(Redirect.INHERIT).start();
		assertTrue(command, p.waitFor() == 0);
	}

	private static void answer() {
		for (Window w : Window.getWindows()) {
			// Only the first option pane of each showing dialog is recorded, answered YES even
			// when it is a plain message.
			if (w instanceof JDialog && w.isShowing()) {
				List<JOptionPane> panes = find((JDialog) w, JOptionPane.class);
				if (!panes.isEmpty()) {
					MESSAGES.add(String.valueOf(panes.get(0).getMessage()));
					panes.get(0).setValue(JOptionPane.YES_OPTION);
				}
			}
		}
	}

	/** Runs a user's action on the event thread, as a click or typing runs; returns once it is done (its dialogs answered). */
	public static void edt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	/** The next message shown (waits up to 60 s). */
	public static String message() throws InterruptedException {
		String m = MESSAGES.poll(60, TimeUnit.SECONDS);
		assertNotNull("no message dialog", m);
		return m;
	}

	public static void clearMessages() {
		MESSAGES.clear();
	}

	/** The last opened showing frame of that class. */
	public static <T extends Frame> T frame(Class<T> type) {
		T found = null;
		// The last showing match wins, so the newest frame of that class is returned.
		for (Frame f : Frame.getFrames()) {
			if (type.isInstance(f) && f.isShowing()) {
				found = type.cast(f);
			}
		}
		assertNotNull(type.getSimpleName(), found);
		return found;
	}

	/**
	 * Depth first, each parent before its children. Tests pick fields by index in this order.
	 */
	public static <T extends Component> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}

	/**
	 * Returns the first button whose text matches exactly; fails the test if none does.
	 */
	public static AbstractButton button(Container c, String text) {
		for (AbstractButton b : find(c, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}
}
