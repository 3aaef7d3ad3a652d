/*
 * Tests DBConn.main, which writes its outcome to db_conn_result under [options] in attsite.ini.
 * Each test reads that value back with IniEditor. Before every test the value is emptied, so a
 * result left by an earlier run cannot make a test pass.
 */
package com.zk.action;

import static org.junit.Assert.assertEquals;

import com.nikhaldimann.inieditor.IniEditor;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

/**
 * DBConn against the machine's PostgreSQL (127.0.0.1:5432, trust) and MariaDB (127.0.0.1:3306, root without password).
 */
public class DBConnTest {

	/**
	 * The path is resolved five levels above the working directory, so the file's location depends
	 * on where the tests are started.
	 */
	private File ini = new File(System.getProperty("user.dir") + "/../../../../../Config/attsite.ini");

	@Before
	public void emptyIni() throws Exception {
		ini.getParentFile().mkdirs();
		Files.write(ini.toPath(), "[options]\ndb_conn_result=\n".getBytes());
	}

	private String result(String... args) throws Exception {
		DBConn.main(args);
		IniEditor editor = new IniEditor();
		editor.load(ini);
		return editor.get("options", "db_conn_result");
	}

	@Test
	public void postgresLoginWritesSuccess() throws Exception {
		assertEquals("success", result("test", "postgres", "", "127.0.0.1", "5432", "0"));
	}

	@Test
	public void mariaDbConnects() throws Exception {
		assertEquals("success", result("test", "root", "", "127.0.0.1", "3306", "3"));
	}

	@Test
	public void wrongPasswordWritesError() throws Exception {
		assertEquals("db_conn_error", result("test", "root", "wrong", "127.0.0.1", "3306", "3"));
	}

	@Test
	public void wrongArgumentCountWritesError() throws Exception {
		// Only five arguments are given here, one fewer than the other tests pass, and DBConn
		// still writes db_conn_error instead of failing silently.
		assertEquals("db_conn_error", result("test", "postgres", "", "127.0.0.1", "5432"));
	}
}
