/*
 * Opens a JDBC connection to MySQL, SQL Server or Oracle and keeps it, the chosen database type
 * and a success flag in static fields shared by every caller. Constructing a Conn sets the type
 * and resets the flag, so it must come before getConn. getConn either builds the URL and
 * credentials from the matching config section or takes them from a comma-separated string.
 * Failures are printed, clear the flag for getStatus, and leave the stored connection as it was.
 */
package com.zk.conn;

import com.zk.util.ConfigFile;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * 数据库连接
 * 
 */

public class Conn {
	/**
	 * 数据库服务器类型
	 * 
	 */
	public static String dbtype = "";
	/**
	 * 连接是否成功的标记
	 * 
	 */
	static boolean flag = true;
	/**
	 * 连接对象
	 * 
	 */
	static Connection conn = null;

	/**
	 * Resets flag to true so that a failure from an earlier attempt does not carry over to the
	 * next getConn.
	 */
	public Conn(String type) {
		flag = true;
		dbtype = type;
	}

	/**
	 * 数据库JDBC连接方法
	 * 
	 */
	public static Connection getConn(String status, String urlStr) {
		try {
			String url = "";
			if (dbtype.trim().equalsIgnoreCase("mysql")) { // mysql数据库
				Class.forName("com.mysql.jdbc.Driver").newInstance();
				if (status.equals("0")) {
					url = "jdbc:mysql://"
							+ ConfigFile.getValue(0,
									"database_mysql", "HOST")
							+ ":"
							+ ConfigFile.getValue(0,
									"database_mysql", "PORT")
							+ "/"
							+ ConfigFile.getValue(0,
									"database_mysql", "NAME");
					conn = DriverManager
							.getConnection(
									url,
									ConfigFile.getValue(0,
											"database_mysql",
											"USER"),
									ConfigFile.getValue(0,
											"database_mysql",
											"PASSWORD"));
				} else {
					String[] infArry = urlStr.split(",");
					conn = DriverManager.getConnection(infArry[0], infArry[1],
							infArry[2]);
				}

			} else if (dbtype.trim().equalsIgnoreCase("sqlserver")) { // sqlserver数据库
				Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
				if (status.equals("0")) {
					// SQL Server takes the database in a DatabaseName property after a semicolon
					// instead of in a path.
					url = "jdbc:sqlserver://"
							+ ConfigFile.getValue(0,
									"database_sqlserver", "HOST")
							+ ":"
							+ ConfigFile.getValue(0,
									"database_sqlserver", "PORT")
							+ ";DatabaseName="
							+ ConfigFile.getValue(0,
									"database_sqlserver", "NAME");

					conn = DriverManager
							.getConnection(
									url,
									ConfigFile.getValue(0,
											"database_sqlserver",
											"USER"),
									ConfigFile.getValue(0,
											"database_sqlserver",
											"PASSWORD"));
				} else {
					String[] infArry = urlStr.split(",");
					conn = DriverManager.getConnection(infArry[0], infArry[1],
							infArry[2]);
				}

			} else if (dbtype.trim().equalsIgnoreCase("oracle")) { // oracle数据库
				Class.forName("oracle.jdbc.driver.OracleDriver").newInstance();
				if (status.equals("0")) {
					// The thin Oracle URL joins host, port and NAME with colons, as in
					// @dbhost:1521:ORCL.
					url = "jdbc:oracle:thin:@"
							+ ConfigFile.getValue(0,
									"database_oracle", "HOST")
							+ ":"
							+ ConfigFile.getValue(0,
									"database_oracle", "PORT")
							+ ":"
							+ ConfigFile.getValue(0,
									"database_oracle", "NAME");
					conn = DriverManager
							.getConnection(
									url,
									ConfigFile.getValue(0,
											"database_oracle",
											"USER"),
									ConfigFile.getValue(0,
											"database_oracle",
											"PASSWORD"));
				} else {
					String[] infArry = urlStr.split(",");
					conn = DriverManager.getConnection(infArry[0], infArry[1],
							infArry[2]);
				}
			}
		} catch (InstantiationException e) {
			flag = false;
			System.out.println("无法实例化驱动程序类");
		} catch (IllegalAccessException e) {
			flag = false;
			System.out.println("连接池配置中的驱动程序类有误");
		} catch (ClassNotFoundException e) {
			flag = false;
			System.out.println("无法找到连接池的配置中的驱动程序类");
		} catch (SQLException e) {
			flag = false;
			System.out.println("无法正常连接指定的数据库");
		}
		// Returns the shared field, so an unknown dbtype or a failed attempt yields whatever
		// connection was stored before, possibly null.
		return conn;
	}

	/**
	 * 关闭连接方法
	 * 
	 */
	public static void close() {
		// The field keeps the closed connection until a later successful getConn replaces it.
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取连接状态
	 * 
	 */
	public static boolean getStatus() {
		return flag;
	}

	public static void main(String[] args) {

	}

}
