/*
 * Backs up and restores the configured database (MySQL, SQL Server or Oracle) by running that
 * vendor's command-line tool, and appends each run's command and output to a rotating log file. A
 * static initializer reads the database type and connection settings once, and dbBackup and
 * dbReduction then dispatch on that type to a per-vendor helper. Both entry points start a fresh
 * shared logSb buffer that the helpers append to and that writeLog flushes in a finally block.
 * After a MySQL or SQL Server backup, storeVersion appends the version from getSystemVersion to
 * the backup file, while an Oracle backup carries it in the file name.
 */
package com.zk.util;

import com.zk.conn.Conn;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

/**
 * Every member is static: the connection fields are filled once by the static block, while
 * backupName and backupPath are set by each dbBackup call and read afterwards by storeVersion.
 */
public class BaseDBBackupUtil {
	// 数据库类型
	private static String type;
	// 主机ip
	private static String host;
	// 端口
	private static String port;
	// 数据库名称
	private static String db_name;
	// 数据库用户名
	private static String db_user;
	// 数据库密码
	private static String db_pass;
	// 备份文件名
	private static String backupName;
	// 备份路径
	private static String backupPath;

	public static String PATH_NOT_FIND_TIP = "";

	//系统环境变量中，找不到Mysql/Oracle/SQLServer命令地址
	public static final int SYS_PATH_NOT_FIND = -1;
	//无法在指定的目录创建备份文件
	public static final int BACKUP_PATH_NOT_FIND = -2;
	//未找到备份文件，备份失败
	public static final int BACKUP_FILE_NOT_FIND = -3;
	//备份文件写入当前版本号失败
	public static final int BACKUP_FILE_WRITE_ERROR = -4;
	//备份文件的备份过程有异常
	public static final int BACKUP_ERROR = -5;

	private static final String MYSQL = "mysql";
	private static final String SQLSERVER = "sqlserver";
	private static final String ORACLE = "oracle";

	/**
	 * Replaced at the start of dbBackup and dbReduction and written out by writeLog in their
	 * finally blocks, so the helpers that append to it rely on one of those having run first.
	 */
	private static StringBuilder logSb = null;

	/**
	 * 从配置文件读取数据库连接参数
	 */
	static {
		// dbparam becomes the config section name, e.g. "database_mysql" for dbtype mysql; if
		// dbtype matches none of the three, type stays null and later comparisons on it throw
		// NullPointerException.
		String dbparam = "database_";
		String iniType = ConfigFile.getValue(0, "options", "dbtype");
		if (iniType.equals(MYSQL)) {
			dbparam += MYSQL;
			type = MYSQL;
		} else if (iniType.equals(SQLSERVER)) {
			dbparam += SQLSERVER;
			type = SQLSERVER;
		} else if (iniType.equals(ORACLE)) {
			dbparam += ORACLE;
			type = ORACLE;
		}
		db_user = ConfigFile.getValue(0, dbparam, "user");
		db_pass = ConfigFile.getValue(0, dbparam, "password");
		host = ConfigFile.getValue(0, dbparam, "host");
		port = ConfigFile.getValue(0, dbparam, "port");
		db_name = ConfigFile.getValue(0, dbparam, "name");
	}

	/**
	 * 判断系统环境变量中是否配置部分命令
	 * 
	 * @return
	 */
	private static boolean isSystemEvnExist() {
		String systemPath = "";
		Map<String, String> systemEnv = System.getenv();
		for (Map.Entry<String, String> entry : systemEnv.entrySet()) {
			// The key is lower-cased before comparison so both "PATH" and "Path" match.
			if (entry.getKey().toLowerCase().equals("path")) {
				systemPath = entry.getValue();
				break;
			}
		}
		boolean result = false;
		if (systemPath != null && !"".equals(systemPath)) {
			// Each PATH entry is checked for the tools of the configured type. The MySQL check
			// uses the platform separator and picks .exe names on Windows, while the SQL Server
			// and Oracle checks use backslash paths and .exe names. For example, "C:\mysql\bin"
			// passes only if both mysql.exe and mysqldump.exe exist there.
			String[] dirs = systemPath.split(File.pathSeparator);
			for (String dir : dirs) {
				if (type.equals(MYSQL) && dir.toLowerCase().contains(File.separator + "bin")) {
					File file1 = new File(dir, File.separatorChar == '\\' ? "mysql.exe" : "mysql");
					File file2 = new File(dir, File.separatorChar == '\\' ? "mysqldump.exe" : "mysqldump");
					if (file1.exists() && file2.exists()) {
						result = true;
						break;
					}
				}
				if (type.equals(SQLSERVER) && dir.toLowerCase().contains("tools\\binn")) {
					File file = new File(dir + "\\SQLCMD.EXE");
					if (file.exists()) {
						result = true;
						break;
					}
				}
				if (type.equals(ORACLE) && dir.toLowerCase().contains("\\bin")) {
					File file1 = new File(dir + "\\impdp.exe");
					File file2 = new File(dir + "\\expdp.exe");
					if (file1.exists() && file2.exists()) {
						result = true;
						break;
					}
				}
			}
		}
		// True only when some directory held all required tools; an empty or absent PATH gives
		// false.
		if (systemPath != null && result) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 恢复数据库
	 * 
	 * @param backupName 备份+版本 文件名称 例子：@db_20180411102730_restore_1.01.dmp
	 * @return
	 * @throws Exception
	 */
	public static boolean dbReduction(String backupName) throws Exception {

		try {
			// A restore skips the PATH check and passes "" as the backup directory, so backupName
			// must already hold the full file path.
			logSb = new StringBuilder();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			logSb.append(LF).append(sdf.format(new Date()));
			if (type.equals(MYSQL)) {
				return restoreMySql(host, port, db_user, db_pass, db_name, "", backupName);
			} else if (type.equals(SQLSERVER)) {
				return restroeSQLServer(host, port, db_user, db_pass, db_name, "", backupName);
			} else if (type.equals(ORACLE)) {
				return restroeOracle(db_user, db_pass, db_name, "", backupName);
			}
			// An unrecognised type reaches here only if type is non-null, and then nothing is
			// restored.
			return false;
		} catch (Exception e) {
			throw e;
		} finally {
			// The log is written even when the restore throws.
			writeLog(logSb.toString());
		}
	}

	/**
	 * 
	 * @return 1：成功
	 * @throws Exception
	 */
	public static int dbBackup() throws Exception {

		try {
			logSb = new StringBuilder();
			// Returns -1 before the backup path is read or any file is touched.
			if (!isSystemEvnExist()) {
				return SYS_PATH_NOT_FIND;
			}
			backupPath = getPath();
			if (backupPath == null) {
				return BACKUP_PATH_NOT_FIND;
			}
			String separatorChar = File.separator;
			// A trailing separator is needed because backupPath and backupName are concatenated
			// directly below and in storeVersion.
			if (!backupPath.endsWith(separatorChar)) {
				backupPath += separatorChar;
			}

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			logSb.append(LF).append(sdf.format(new Date()));
			String sysVersion = getSystemVersion();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			// At 2018-04-11 10:27:30 this gives "db_20180411102730_restore", then ".sql" for
			// MySQL, ".bak" for SQL Server, or "_<version>.dmp" for Oracle.
			backupName = "db_" + simpleDateFormat.format(new Date()) + "_restore";
			if (type.equals(MYSQL)) {
				backupName += ".sql";
				// Only the shell command gets the quoted form; backupPath and backupName stay
				// unquoted so storeVersion can open the file.
				String tempName = setPathAndName(backupPath+backupName);
				if (!backupMysql(host, port, db_user, db_pass, db_name, tempName)) {
					return BACKUP_ERROR;
				}
			} else if (type.equals(SQLSERVER)) {
				backupName += ".bak";
				String tempName = backupPath+backupName;
				if (!backupSqlServer(host, db_user, db_pass, db_name, tempName)) {
					return BACKUP_ERROR;
				}
			} else if (type.equals(ORACLE)) {
				backupName += "_" + sysVersion;
				backupName += ".dmp";
				// Oracle gets the directory and file name separately because expdp writes into the
				// database directory object that backupOracle points at backupPath.
				if (!backupOracle(db_user, db_pass, db_name, backupPath, backupName)) {
					return BACKUP_ERROR;
				}
			}
			if (type.equals(ORACLE)) {
				// oracle的版本号已写在文件名中，不向文件追加版本号
				return 1;
			}
			// Yields 1, -3 or -4; a null or empty version also yields 1 without changing the file.
			return storeVersion(sysVersion);
		} catch (Exception e) {
			throw e;
		} finally {
			writeLog(logSb.toString());
		}
	}

	/**
	 * 路径中包含空格时，给路径加上双引号
	 * 
	 * @param value
	 * @return
	 */
	public static String setPathAndName(String value) {
		// E.g. C:\My Backups\db.sql becomes the same text wrapped in double quotes, so cmd reads
		// it as one argument; paths without spaces pass through unchanged.
		String result = value;
		//如果路径中包含空格
		if (result.contains(" ")) {
			//则加上双引号
			result = "\"" + result + "\"";
		}
		return result;
	}

	/**
	 * 写日志前隐藏命令中的密码
	 * 
	 * @param cmd
	 * @param password
	 * @return
	 */
	private static String hidePassword(String cmd, String password) {
		// The empty case must return early because replacing "" would insert asterisks between
		// every character of the command.
		if (password == null || password.isEmpty()) {
			return cmd;
		}
		return cmd.replace(password, "******");
	}

	/**
	 * 去掉路径两端的双引号
	 * 
	 * @param value
	 * @return
	 */
	private static String unquote(String value) {
		// Reverses setPathAndName, because a File used for redirection takes a plain path, not
		// shell-quoted text; values shorter than two characters or not quoted on both ends are
		// returned as given.
		if (value != null && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
			return value.substring(1, value.length() - 1);
		}
		return value;
	}

	/**
	 * 使用mysql命令进行备份
	 * 
	 * @param host
	 * @param port
	 * @param dbUser
	 * @param dbPass
	 * @param dbName
	 * @param pathAndName
	 * @return
	 */
	private static boolean backupMysql(String host, String port, String dbUser, String dbPass, String dbName, String pathAndName) {
		// The ">" redirection is done by cmd, which is why the target path arrives already quoted
		// when it contains spaces.
		String cmd = "mysqldump -h" + host + " -P" + port + " -u" + dbUser + " -p" + dbPass + " " + dbName + " > " + pathAndName;
		logSb.append(" [").append(hidePassword(cmd, dbPass)).append("] ");
		try {
			// mysqldump -u用户名 -p用户密码 数据库名 > 保存的路径
			Process p = Runtime.getRuntime().exec("cmd /c " + cmd); // cmd为拼好的cmd命令

			/**
			 * 读取命令输出，写入日志
			 */
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line = null;
			while ((line = reader.readLine()) != null) {
				logSb.append(line).append(LF);
			}
			// stdout is read to its end before waitFor, and success means cmd exited with code 0.
			return p.waitFor() == 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 使用SQLServer命令进行备份
	 * 
	 * @param host
	 * @param dbUser
	 * @param dbPass
	 * @param dbName
	 * @param pathAndName
	 * @return
	 */
	private static boolean backupSqlServer(String host, String dbUser, String dbPass, String dbName, String pathAndName) {
		// port comes from the static field, not from a parameter.
		String cmd = "sqlcmd -S " + host + "," + port + " -U " + dbUser + " -P "
				+ dbPass + " -Q \"backup database ["+dbName+"] to disk='" + pathAndName+"'\"";
		logSb.append(" [").append(hidePassword(cmd, dbPass)).append("] ");
		try {
			Process p = Runtime.getRuntime().exec("cmd /c " + cmd);

			/**
			 * 读取命令输出，写入日志
			 */
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line = null;
			while ((line = reader.readLine()) != null) {
				logSb.append(line).append(LF);
			}
			// Success here means the output stream was read to its end; only an IOException yields
			// false.
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 使用Oracle命令进行备份
	 * 
	 * @param dbUser
	 * @param dbPass
	 * @param dbName
	 * @param path
	 * @param name
	 * @return
	 * @throws Exception
	 */
	private static boolean backupOracle(String dbUser, String dbPass, String dbName, String path, String name) throws Exception {
		try {
			// The JDBC statement creates or replaces the directory object directory_inbio pointing
			// at the backup path, and expdp writes both its dump and its log file there.
			new Conn(type);
			Connection conn = Conn.getConn("0", "");
			Statement statement = conn.createStatement();
			statement.execute("create or replace directory directory_inbio as '" + path + "'");

			// replaceAll takes a regex in which "." matches any character; for a name ending in
			// ".dmp", e.g. db_..._restore_1.01.dmp, the result is db_..._restore_1.01.log.
			String logName = name.replaceAll(".dmp", ".log");
			Runtime rt = Runtime.getRuntime();

			String temp = "expdp " + dbUser + "/" + dbPass + "@" + dbName + " " + "schemas=" + dbUser + " " + "dumpfile=" + name + " "
					+ "logfile=" + logName + " directory=directory_inbio";
			logSb.append(" [").append(hidePassword(temp, dbPass)).append("] ");
			Process p = rt.exec("cmd /c " + temp);

			/**
			 * 读取命令输出，写入日志
			 */
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getErrorStream()));
			String line = null;
			while ((line = reader.readLine()) != null) {
				logSb.append(line).append(LF);
			}
			reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			while ((line = reader.readLine()) != null) {
				logSb.append(line).append(LF);
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			// The connection is closed even when the export fails.
			Conn.close();
		}
	}

	/**
	 * 备份文件中，重新标识出版本号
	 * 
	 * @param versionValue 版本号
	 * @return 1：成功 ; -3:未找到备份文件 ；-4：写入版本号，发生异常
	 * 
	 */
	public static int storeVersion(String versionValue) {
		if (versionValue != null && !"".equals(versionValue)) {

			String path = backupPath + backupName; // 生成的数据库SQL文件
			File file = new File(path);
			// A path containing spaces is rebuilt from its file URI before the existence checks.
			if (path.contains(" ")) {
				URI uri = file.toURI();
				file = new File(uri);
			}
			// 如果检测到文件不存在，则睡眠1秒，最多等待6次
			int sleepCount = 0;
			// Each pass sleeps one second; after the sixth sleep sleepCount is 6, which is above
			// 5, so the wait is at most about six seconds before -3.
			while (!file.exists()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				sleepCount++;
				if (sleepCount > 5) {
					break;
				}
			}

			if (!file.exists()) {
				return BACKUP_FILE_NOT_FIND;
			}
			// 如果检测到文件已经被占用，则睡眠1秒
			boolean state = false;
			// Renaming the file onto itself is the readiness probe; at least one second passes
			// before the first try.
			while (!state) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (file.renameTo(file)) {
					state = true;
				} else {
					state = false;
				}
			}
			// The appended line starts with "-- ", SQL comment syntax, so a MySQL dump with the
			// version line appended can still be loaded.
			String versionInfo = "-- Database version   " + versionValue;
			String addInfo = LF + versionInfo;
			OutputStream os = null;
			try {
				// The stream opens in append mode, so the dump's existing content is kept.
				os = new FileOutputStream(path, true);
				OutputStreamWriter osw = new OutputStreamWriter(os);
				osw.write(addInfo);
				osw.close();
			} catch (Exception e) {
				e.printStackTrace();
				return BACKUP_FILE_WRITE_ERROR;
			}
		}
		return 1;
	}

	// 特殊字符串
	private static final String LF = "\n";

	/**
	 * 获得数据库版本号
	 * 
	 * @return
	 */
	public static final String getSystemVersion() {
		// Returns the decrypted param_value of the first matching base_sysparam row, "" when there
		// is no row or the value is empty, and null on any exception.
		try {
			String result = "";
			String sql = "select * from base_sysparam where param_name='databaseVersion'";
			// This local type shadows the static field and is read from the config again.
			String type = ConfigFile.getValue(0,"options", "dbtype");
			// 连接conn
			new Conn(type);
			Connection conection = Conn.getConn("0", "");
			// 执行sql
			Statement stateMent = conection.createStatement();
			ResultSet resultSet = stateMent.executeQuery(sql);
			while (resultSet.next()) {
				result = resultSet.getString("param_value");
				break;
			}
			if(result!=null&&!"".equals(result)){
				result = EncrypAESUtil.decryptToString(result);
			}
			return result;
		} catch (Exception e) {
			return null;
		} finally {
			Conn.close();
		}
	}

	private static boolean restoreMySql(String HOST, String PORT, String DB_USER, String DB_PASS, String DB_NAME, String DB_BACKUP_PATH,
			String BACKUP_NAME) {
		try {
			// This string is only logged; the real process below runs mysql directly with stdin
			// redirected from the backup file, with no shell involved.
			String mysql = "mysql -h" + HOST + " -P" + PORT + " -u" + DB_USER + " -p" + DB_PASS + " " + DB_NAME + " < " + DB_BACKUP_PATH
					+ BACKUP_NAME;
			logSb.append(" [").append(hidePassword(mysql, DB_PASS)).append("] ");
			ProcessBuilder pb = new ProcessBuilder("mysql", "-h" + HOST, "-P" + PORT, "-u" + DB_USER, "-p" + DB_PASS, DB_NAME);
			pb.redirectInput(new File(unquote(DB_BACKUP_PATH + BACKUP_NAME)));
			Process p = pb.start(); // 调用

			/**
			 * 读取命令输出，写入日志
			 */
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line = null;
			while ((line = reader.readLine()) != null) {
				logSb.append(line).append(LF);
			}
			// Success means mysql exited with code 0.
			return p.waitFor() == 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	private static boolean restroeSQLServer(String HOST, String PORT, String DB_USER, String DB_PASS, String DB_NAME, String DB_BACKUP_PATH,
			String BACKUP_NAME) {

		// This shell-style string is only logged; the process below gets query as a single
		// argument.
		String cmd = "sqlcmd -S " + HOST + "," + PORT + " -U " + DB_USER + " -P " + DB_PASS + " -Q \"alter database " + DB_NAME
				+ " set offline with rollback immediate;" + "restore database [" + DB_NAME + "] from disk='" + DB_BACKUP_PATH + BACKUP_NAME
				+ "' with replace;" + "alter database " + DB_NAME + " set online;" + "\"";
		logSb.append(" [").append(hidePassword(cmd, DB_PASS)).append("] ");
		// Single quotes are doubled so the path fits inside the T-SQL string literal, e.g. O'Brien
		// becomes O''Brien.
		String disk = (DB_BACKUP_PATH + BACKUP_NAME).replace("'", "''");
		// The database is taken offline with rollback immediate so open sessions do not block the
		// restore, restored with replace, then brought back online.
		String query = "alter database " + DB_NAME + " set offline with rollback immediate;" + "restore database [" + DB_NAME
				+ "] from disk='" + disk + "' with replace;" + "alter database " + DB_NAME + " set online;";
		try {
			Process p = new ProcessBuilder("sqlcmd", "-S", HOST + "," + PORT, "-U", DB_USER, "-P", DB_PASS, "-Q", query).start();

			/**
			 * 读取命令输出，写入日志
			 */
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line = null;
			while ((line = reader.readLine()) != null) {
				logSb.append(line).append(LF);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean restroeOracle(String db_user, String db_pass, String db_name, String db_backup_path, String backup_name)
			throws SQLException {
		try {
			new Conn(type);
			Connection conn = Conn.getConn("0", "");
			// backup_name must be a full Windows path; "D:\bak\db_x.dmp" splits into directory
			// "D:\bak" and file "db_x.dmp". Without a backslash, substring(0, -1) throws, and the
			// catch returns false.
			String path = backup_name.substring(0, backup_name.lastIndexOf("\\")); // 目录
			String name = backup_name.substring(backup_name.lastIndexOf("\\") + 1); // 备份文件
			Statement statement = conn.createStatement();
			statement.execute("create or replace directory directory_inbio as '" + path.replace("'", "''") + "'");
			// 导入 import TABLE_EXISTS_ACTION=REPLACE
			String temp = "impdp " + db_user + "/" + db_pass + "@" + db_name + " dumpfile=" + name
					+ " directory=directory_inbio TABLE_EXISTS_ACTION=REPLACE schemas=" + db_user;
			logSb.append(" [").append(hidePassword(temp, db_pass)).append("] ");
			// TABLE_EXISTS_ACTION=REPLACE makes impdp replace tables that already exist in the
			// user's schema.
			Process p = new ProcessBuilder("impdp", db_user + "/" + db_pass + "@" + db_name, "dumpfile=" + name,
					"directory=directory_inbio", "TABLE_EXISTS_ACTION=REPLACE", "schemas=" + db_user).start();

			/**
			 * 读取命令输出，写入日志
			 */
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getErrorStream()));
			String line = null;
			while ((line = reader.readLine()) != null) {
				logSb.append(line).append(LF);
			}
			reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			while ((line = reader.readLine()) != null) {
				logSb.append(line).append(LF);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			Conn.close();
		}
	}

	private static String getPath() {
		// A null result makes dbBackup return -2.
		String path = ConfigFile.getValue(0,"Options", "backup_path");
		return path;
	}

	public static void main(String[] args) {
	}

	private static void writeLog(String content) {
		try {
			// The log path is relative to the process working directory.
			File restoreFile = new File("..//Config//restore.log");

			if (!restoreFile.exists()) {
				restoreFile.createNewFile();
			}
			// Once the log reaches 1,000,000 bytes it is renamed to restore1.log, replacing any
			// earlier restore1.log, and a fresh restore.log is started, so there are at most two
			// log files.
			if (restoreFile.length() >= 1000000l) {
				File restoreFile1 = new File("..//Config//restore1.log");
				if (restoreFile1.exists()) {
					restoreFile1.delete();
				}
				restoreFile.renameTo(restoreFile1);
				restoreFile.createNewFile();
			}
			OutputStream os = null;
			os = new FileOutputStream(restoreFile, true);
			OutputStreamWriter osw = new OutputStreamWriter(os);
			osw.write(content);
			osw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断部署环境系统是否是服务端 localhost -> 服务端 127.0.0.1->服务端
	 * 
	 * @return
	 */
	public static boolean isServer() {
		try {
			String dbIPStr = host;
		    if (dbIPStr.contains("localhost") || dbIPStr.contains("127.0.0.1")) {
				return true;
			}
		    //获取本机ip地址
		    List<String> ips = new ArrayList<>();
		    Enumeration<NetworkInterface> netInterfaces=NetworkInterface.getNetworkInterfaces();   
		    InetAddress ip = null;   
		    while(netInterfaces.hasMoreElements()){   
		        NetworkInterface ni=netInterfaces.nextElement();   
		        Enumeration<InetAddress> address=ni.getInetAddresses();   
		        while(address.hasMoreElements()){   
		            ip=address.nextElement();   
		            ips.add(ip.getHostAddress());
		        }
		    }
		    for (String localIp : ips) {
				if (dbIPStr.contains(localIp)) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
