/*
 * Looks up, updates or inserts the company-name row of base_sysparam. Each call gets a connection
 * through Conn for the configured dbtype and closes it with the static Conn.close when it is done.
 * Connection failures are not thrown: the lookup reports them through connRet, and the write
 * methods then do nothing.
 */
package com.zk.util;

import com.zk.conn.Conn;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 授权公司名称的数据库操作（base_sysparam表，参数名companyName）
 */
public class DBOPUtil {

	private static final String COMPANY_NAME = "companyName";

	/**
	 * 按公司名称查询记录ID
	 * @return connRet：1连接成功，0连接失败；result：记录ID，不存在为0
	 */
	public static Map<String, Integer> getIdByCompanyName(String companyName) {
		Map<String, Integer> retMap = new HashMap<String, Integer>();
		retMap.put("connRet", 0);
		retMap.put("result", 0);
		Connection conn = getConn();
		if (conn == null) {
			return retMap;
		}
		try {
			// connRet becomes 1 as soon as a connection exists, so an SQL error after this point
			// still reports 1, with result 0.
			retMap.put("connRet", 1);
			PreparedStatement ps = conn.prepareStatement("select id from base_sysparam where param_name=? and param_value=?");
			ps.setString(1, COMPANY_NAME);
			ps.setString(2, companyName);
			ResultSet rs = ps.executeQuery();
			// Only the id of the first matching row is used.
			if (rs.next()) {
				retMap.put("result", rs.getInt(1));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			Conn.close();
		}
		return retMap;
	}

	/**
	 * 更新公司名称
	 */
	public static void updateCompanyNameToDB(int id, String companyName) {
		execute("update base_sysparam set param_value=? where id=" + id, companyName);
	}

	/**
	 * 新增公司名称
	 */
	public static void insertCompanyNameToDB(String companyName) {
		// param_name comes from the fixed constant; only the value is bound as a parameter.
		execute("insert into base_sysparam(param_name, param_value) values ('" + COMPANY_NAME + "', ?)", companyName);
	}

	private static void execute(String sql, String value) {
		Connection conn = getConn();
		if (conn == null) {
			return;
		}
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.setString(1, value);
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			Conn.close();
		}
	}

	private static Connection getConn() {
		// The new Conn instance is discarded; what is used afterwards is the static getConn, with
		// getStatus turning a failed connection into null.
		new Conn(ConfigFile.getValue(0, "options", "dbtype"));
		Connection conn = Conn.getConn("0", "");
		return Conn.getStatus() ? conn : null;
	}
}
