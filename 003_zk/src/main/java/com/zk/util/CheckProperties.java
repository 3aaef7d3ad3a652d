/*
 * Rewrites a web service's properties file in place. updateValue copies the port from the ini
 * settings into server.port, and updateDB derives the JDBC driver and URL from a database type and
 * sets the credentials. Both load the file, change keys on the loaded Properties, and store the
 * whole set back to the same path.
 */
package com.zk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 修改WEB服务的init.properties：端口、数据库连接
 */
public class CheckProperties {

	/**
	 * 将attsite.ini中的端口写入init.properties（server.port）
	 */
	public static void updateValue(String path) {
		Properties prop = load(path);
		if (prop != null) {
			prop.setProperty("server.port", ConfigFile.getValue(0, "options", "port"));
			store(path, prop);
		}
	}

	/**
	 * 写入数据库连接参数
	 * @param dbType database_mysql、database_sqlserver、database_oracle
	 */
	public static void updateDB(String path, String dbType, String host, String name, String port, String user, String password) {
		Properties prop = load(path);
		if (prop == null) {
			return;
		}
		String driver = "com.mysql.jdbc.Driver";
		String url = "jdbc:mysql://" + host + ":" + port + "/" + name;
		if (dbType.endsWith("sqlserver")) {
			driver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
			url = "jdbc:sqlserver://" + host + ":" + port + ";DatabaseName=" + name;
		} else if (dbType.endsWith("oracle")) {
			driver = "oracle.jdbc.driver.OracleDriver";
			url = "jdbc:oracle:thin:@" + host + ":" + port + ":" + name;
		}
		prop.setProperty("jdbc.driver", driver);
		prop.setProperty("jdbc.url", url);
		prop.setProperty("jdbc.username", user);
		prop.setProperty("jdbc.password", password);
		store(path, prop);
	}

	private static File file(String path) {
		// Backslashes become the platform separator, so a Windows-style path such as
		// conf\init.properties also resolves on other systems.
		return new File(path.replace("\\", File.separator));
	}

	private static Properties load(String path) {
		Properties prop = new Properties();
		try (InputStream in = new FileInputStream(file(path))) {
			prop.load(in);
			return prop;
		} catch (IOException e) {
			System.out.println("init.properties读取失败：" + e.getMessage());
			// Returning null makes both callers skip store, so a read failure never overwrites the
			// file with an empty property set.
			return null;
		}
	}

	private static void store(String path, Properties prop) {
		try (OutputStream out = new FileOutputStream(file(path))) {
			// Properties.store writes every key back in its own order, and comments from the
			// original file are not kept, because load does not read them.
			prop.store(out, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
