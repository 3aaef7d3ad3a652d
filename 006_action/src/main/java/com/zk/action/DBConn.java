/*
 * Checks whether a database can be reached with given credentials and records the outcome in an
 * INI file. main builds a JDBC URL and driver class from six command-line arguments, getconn loads
 * the driver and opens a connection, and setValue writes the result under the db_conn_result key
 * of the options section.
 */
package com.zk.action;

import com.nikhaldimann.inieditor.IniEditor;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * 测试数据库连接类
 */
public class DBConn {
	private static final Logger logger = Logger.getLogger(DBConn.class);

	/**
	 * 用于测试数据库连通性
	 *
	 * @param connUrl    数据库请求URL
	 * @param connDriver 所使用的连接数据库JDBC驱动
	 * @param userName   用户名
	 * @param password   密码
	 */
	public void getconn(String connUrl, String connDriver, String userName, String password) {
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			Class.forName(connDriver);
			// Success is recorded only if the connection opens; any exception, including a driver
			// class that cannot be loaded, records db_conn_error instead.
			con = DriverManager.getConnection(connUrl, userName, password);
			System.out.println("连接成功！");
			this.setValue("options", "db_conn_result", "success");
		} catch (Exception e) {
			logger.error(e, e.fillInStackTrace());
			System.out.println("错误，连接不上！");
			this.setValue("options", "db_conn_result", "db_conn_error");
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				// The connection exists only for the test, so it is closed right away.
				if (con != null) {
					con.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 往INI配置文件写入参数
	 *
	 * @param sectionName 节
	 * @param key         项目
	 * @param value       值
	 */
	public void setValue(String sectionName, String key, String value) {
		// The path is resolved from the working directory, five levels up, so the result depends
		// on where the program is started.
		String path = System.getProperty("user.dir") + "/../../../../../Config/attsite.ini";
		File file = new File(path);
		IniEditor ini = new IniEditor();
		try {
			// 读取 ini 文件
			ini.load(file);
			ini.set(sectionName, key, value);
			ini.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		DBConn dbConn = new DBConn();
		// Argument order: database name, user, password, host, port, database type code.
		if (args.length == 6) {
			String connUrl = "", connDriver = "";
			switch (args[5]) {
				case "1":
					connUrl = "jdbc:sqlserver://" + args[3] + ":" + args[4] + ";databaseName=" + args[0];
					connDriver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
					break;
				case "2":
					connUrl = "jdbc:oracle:thin:@" + args[3] + ":" + args[4] + "/" + args[0];
					connDriver = "oracle.jdbc.driver.OracleDriver";
					break;
				case "3":
					connUrl = "jdbc:mysql://" + args[3] + ":" + args[4] + "/" + args[0];
					connDriver = "com.mysql.jdbc.Driver";
					break;
				default:
					connUrl = "jdbc:postgresql://" + args[3] + ":" + args[4] + "/" + args[0];
					connDriver = "org.postgresql.Driver";
			}
			String userName = args[1];
			String password = args[2];
			dbConn.getconn(connUrl, connDriver, userName, password);
		} else {
			System.out.println("参数不对！");
			dbConn.setValue("options", "db_conn_result", "db_conn_error");
		}
	}
}
