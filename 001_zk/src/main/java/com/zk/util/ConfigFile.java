/*
 * Reads and writes single key values in INI files through IniEditor, loading the file fresh on
 * every call. Errors are logged, not thrown, so callers must check for null or empty results.
 */
package com.zk.util;

import com.nikhaldimann.inieditor.IniEditor;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public class ConfigFile {

	/**
	 * Shared static state that both attsite methods overwrite, while the path-taking getValue uses
	 * its own parameter instead.
	 */
	private static String path = "";
	/**
	 * Resolved against the working directory, with separators converted for the current platform.
	 */
	private static final String ATTSITE_PATH = "../../../Config/attsite.ini".replace("/", File.separator);

	public static String getValue(String section, String key) {

		Logger logger = Logger.getLogger(ConfigFile.class);

		String temp = "";

		IniEditor ini = new IniEditor();

		path = ATTSITE_PATH;

		try {
			File configFile = new File(path);
			if (configFile.exists()) {
				ini.load(configFile);

				temp = ini.get(section, key);
			} else {
				// Null marks a missing file, unlike the empty string left after a logged read
				// failure.
				temp = null;
			}
		} catch (IOException e) {
			logger.error(e);
		}

		return temp;
	}

	// type：与setValue相同，读attsite.ini（0）
	public static String getValue(int type, String section, String key) {
		return getValue(section, key);
	}

	public static String getValue(String path, String section, String key) {

		Logger logger = Logger.getLogger(ConfigFile.class);

		String temp = "";

		IniEditor ini = new IniEditor();

		try {
			File configFile = new File(path);
			if (configFile.exists()) {
				ini.load(configFile);

				temp = ini.get(section, key);
			} else {
				temp = null;
			}
		} catch (IOException e) {
			logger.error(e);
		}

		return temp;

	}

	public static void setValue(int type, String section, String key,
			String value) {

		Logger logger = Logger.getLogger(ConfigFile.class);

		IniEditor ini = new IniEditor();

		path = ATTSITE_PATH;

		try {
			// The whole file is loaded before the set, so other sections and keys survive the
			// save.
			ini.load(new File(path));
			ini.set(section, key, value);
			ini.save(new File(path));
		} catch (IOException e) {
			logger.error(e);
		}
	}
}
