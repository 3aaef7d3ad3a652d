/*
 * Covers restoring the database from backups. canRestore must give its codes for a version comment
 * that matches, is older, is newer or is absent, and the restore frame must refuse each unusable
 * file with its message. A backup must fail while the stored password is wrong, and a full round
 * trip must bring back the doors deleted after a fresh backup. A restore finishes after the click
 * returns, so restore() polls until the start button is enabled again.
 */
package com.zk.util;

import static com.zk.util.TrayFixture.button;
import static com.zk.util.TrayFixture.edt;
import static com.zk.util.TrayFixture.find;
import static com.zk.util.TrayFixture.frame;
import static com.zk.util.TrayFixture.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.action.SystemTrayControl;
import com.zk.view.RestoreDBJFrame;

import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

public class RestoreTest {
	private static ResourceBundle res;

	@BeforeClass
	public static void setUp() throws Exception {
		TrayFixture.init();
		res = (ResourceBundle) SystemTrayControl.getRes();
	}

	private static String version(String name, String version) throws Exception {
		File file = new File("../Backup", name);
		// The version comment goes on the last line, as real backups end with it; e.g. 1.0.0 gives
		// select 1; followed by -- Database version   1.0.0, and null writes no comment line at
		// all.
		Files.write(file.toPath(), ("select 1;\n" + (version == null ? "" : "-- Database version   " + version)).getBytes());
		return file.getPath();
	}

	@Test
	public void canRestoreComparesTheVersions() throws Exception {
		// Going by these cases, 1 means the same version, 2 older and 3 newer than 1.0.0, and -1
		// means no version line.
		assertEquals(1, PreRestoreDBUtil.canRestore(version("same.sql", "1.0.0")));
		assertEquals(2, PreRestoreDBUtil.canRestore(version("older.sql", "0.9.0")));
		assertEquals(3, PreRestoreDBUtil.canRestore(version("newer.sql", "1.1.0")));
		assertEquals(-1, PreRestoreDBUtil.canRestore(version("none.sql", null)));
	}

	private static RestoreDBJFrame open() throws Exception {
		MenuItem item = new MenuItem(res.getString("menu.rebuildDB"));
		item.setName("restoreDB");
		edt(() -> new NewActionListener(res, item).actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, "")));
		return frame(RestoreDBJFrame.class);
	}

	private static void restore(AbstractButton start, String file) throws Exception {
		// The path goes in through the listener's static field, in place of the user's file
		// choice.
		NewActionListener.dbBackupTxtFile = file;
		edt(start::doClick);
		// Up to 600 polls, 100 ms apart (about a minute), for the button to be enabled again.
		for (int i = 0; i < 600 && !start.isEnabled(); i++) {
			Thread.sleep(100);
		}
		assertTrue(start.isEnabled());
	}

	@Test
	public void restoreRefusesWhatItCannotRestore() throws Exception {
		AbstractButton start = button(open(), res.getString("frame4.update"));
		// An empty path and a .bak file both draw dialog1, even when the version matches; older
		// and newer versions draw dialog2 and dialog3.
		restore(start, "");
		assertEquals(res.getString("frame4.dialog1.content"), message());
		restore(start, version("db.bak", "1.0.0"));
		assertEquals(res.getString("frame4.dialog1.content"), message());
		restore(start, version("older.sql", "0.9.0"));
		assertEquals(res.getString("frame4.dialog2.content"), message());
		restore(start, version("newer.sql", "1.1.0"));
		assertEquals(res.getString("frame4.dialog3.content"), message());
	}

	private static int doors() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/zktray", "zktray", "trayPass1")) {
			ResultSet rs = c.createStatement().executeQuery("select count(*) from acc_door");
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	public void aBackupThatMysqldumpRefusesIsAnError() throws Exception {
		// Reflection swaps the private static db_pass so the backup runs with a wrong password;
		// the finally block puts the right one back so later backups still work.
		Field pass = BaseDBBackupUtil.class.getDeclaredField("db_pass");
		pass.setAccessible(true);
		Object right = pass.get(null);
		pass.set(null, "wrongPass");
		try {
			assertEquals(BaseDBBackupUtil.BACKUP_ERROR, BaseDBBackupUtil.dbBackup());
		} finally {
			pass.set(null, right);
		}
	}

	@Test
	public void backupIsRestored() throws Exception {
		File folder = Files.createTempDirectory(new File("..").toPath(), "restore").toFile();
		ConfigFile.setValue(0, "options", "backup_path", folder.getPath());
		// The backup holds the two door rows; deleting them leaves none, and the restore must
		// bring both back.
		assertEquals(1, BaseDBBackupUtil.dbBackup());
		File backup = folder.listFiles()[0];
		TrayFixture.sh("mysql -h127.0.0.1 -uzktray -ptrayPass1 zktray -e 'delete from acc_door'");
		assertEquals(0, doors());
		RestoreDBJFrame f = open();
		restore(button(f, res.getString("frame4.update")), backup.getPath());
		assertEquals(2, doors());
		String output = find(f, JTextArea.class).get(0).getText();
		// The output area must show the dailog7 text along the way and end with dailog10.
		assertTrue(output, output.contains(res.getString("frame4.dailog7.content")));
		assertTrue(output, output.endsWith(res.getString("frame4.dailog10.content")));
		// 恢复前的备份
		assertEquals(2, folder.listFiles().length);
	}
}
