/*
 * Checks whether a database can be reached and records the outcome in an INI file. main turns six
 * command-line arguments into a JDBC URL and driver class for SQL Server, Oracle or MySQL. getconn
 * loads that driver and opens, then closes, a connection. Either way, setValue writes "success" or
 * "db_conn_error" under options/db_conn_result, so the outcome is read from the file, not from a
 * return value.
 */
package com.zk.action;

import ch.ubique.inieditor.IniEditor;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.log4j.Logger;

public class DBConn
{

  private static final Logger LOGGER = Logger.getLogger(DBConn.class);

  /**
   * Any exception while loading the driver or connecting is caught, so failure is reported only
   * through the INI key and the log.
   */
  public void getconn(String connURL, String connDriver, String userName, String password)
  {
    Connection con = null;
    Statement stmt = null;
    ResultSet rs = null;

    try
    {
      Class.forName(connDriver);
      con = DriverManager.getConnection(connURL, userName, password);
      System.out.println("连接成功！");
      setValue("options", "db_conn_result", "success");
    }
    catch (Exception e)
    {
      LOGGER.error(e, e.fillInStackTrace());
      System.out.println("错误，连接不上！");
      setValue("options", "db_conn_result", "db_conn_error");
    }
    finally
    {
      try
      {
        if (null != rs)
          rs.close();
        if (null != stmt)
          stmt.close();
        if (null != con)
          con.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  public void setValue(String sectionName, String key, String value)
  {
    // The path climbs five directories from the working directory using Windows separators, so the
    // INI location depends on where the program is started.
    String path = System.getProperty("user.dir") + "\\..\\..\\..\\..\\..\\Config\\attsite.ini";
    File file = new File(path);

    IniEditor ini = new IniEditor();
    try
    {
      // The file is loaded before the key is set so that its other sections and keys are written
      // back unchanged; an IOException is only printed, leaving the key unwritten.
      ini.load(file);
      ini.set(sectionName, key, value);
      ini.save(file);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  public static void main(String[] args)
  {
    DBConn dbConn = new DBConn();

    // args: databaseName, userName, password, host (or host\instance), port, dbType (1 = SQL Server, 2 = Oracle, 3 = MySQL)
    if (6 == args.length)
    {
      String connURL = "";
      String connDriver = "";

      switch (args[5])
      {
      case "1":
        if (args[3].contains("\\"))
        {
          String dbIpInsName = args[3].replaceAll("\\\\", ";");
          String[] dbIpIns = dbIpInsName.split(";");
          connURL = "jdbc:sqlserver://" + dbIpIns[0] + ";" + "instanceName=" + dbIpIns[1] + ";" + "databaseName=" + args[0];
          connDriver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
        }
        else
        {
          connURL = "jdbc:sqlserver://" + args[3] + ":" + args[4] + ";databaseName=" + args[0];
          connDriver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
        }
        break;
      case "2":
        connURL = "jdbc:oracle:thin:@" + args[3] + ":" + args[4] + "/" + args[0];
        connDriver = "oracle.jdbc.driver.OracleDriver";
        break;
      case "3":
        connURL = "jdbc:mysql://" + args[3] + ":" + args[4] + "/" + args[0];
        connDriver = "com.mysql.jdbc.Driver";
        break;
      default:
        break;
      }
      String userName = args[1];
      String password = args[2];
      dbConn.getconn(connURL, connDriver, userName, password);
    }
    else
    {
      // A wrong argument count still records an error, so a reader of the INI file sees a result.
      System.out.println("参数不对！");
      dbConn.setValue("options", "db_conn_result", "db_conn_error");
    }
  }
}
