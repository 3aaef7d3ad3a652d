/*
 * Compares the running system's version with the version recorded in a database backup to decide
 * whether the backup can be restored.
 */
package com.zk.util;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URI;

public class PreRestoreDBUtil
{
	/**
	 * Results from canRestore are 1 for equal versions, 2 when the system is newer, 3 when the
	 * backup is newer and -1 for any failure.
	 */
	private static int RESTOREDB_STATE_OK = 1;
	private static int RESTOREDB_STATE_HIGH = 2;
	private static int RESTOREDB_STATE_LOW = 3;
	private static int ERROR = -1;
	
	private static String systemVersion;
	/**
	 * Written by getTxtVersion and read back by canRestore. Because it is static, concurrent calls
	 * share it.
	 */
	private static String txtSystemVersion = null;
	public static int canRestore(String filePath)
	{
		try
		{
			systemVersion = BaseDBBackupUtil.getSystemVersion();
			if(null == systemVersion || "".equals(systemVersion)) return ERROR;
			File file = new File(filePath);
			if(filePath.contains(" ")){
				URI uri = file.toURI();
				file = new File(uri);
			}
			// Reset before each read so that a value left from an earlier file cannot be mistaken
			// for this file's version.
			txtSystemVersion = null;
			getTxtVersion(file);//获取txt中的系统版本号
			if(null == txtSystemVersion) return ERROR;
			// Versions are compared as trimmed strings, character by character, not numerically.
			if(systemVersion.trim().compareTo(txtSystemVersion.trim()) == 0)
			{//版本号相同
				return RESTOREDB_STATE_OK;
			} else if (systemVersion.trim().compareTo(txtSystemVersion.trim()) > 0){
				return RESTOREDB_STATE_HIGH;
			} else {
				return RESTOREDB_STATE_LOW;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return ERROR;
		}
	}
	
	private static void getTxtVersion(File file) {
		try {
			String iniType = ConfigFile.getValue(0, "options", "dbtype");
            if(!iniType.equals("oracle")) {
            	RandomAccessFile randomFile = new RandomAccessFile(file,"r");

    			String line = null;
    			// Only the last 300 bytes are scanned, so the version marker line must sit near
    			// the end of the backup.
    			long begin = randomFile.length() > 300 ? randomFile.length() - 300 : 0;
    			randomFile.seek(begin);
    			while((line = randomFile.readLine()) != null) {
    				if (line.contains("-- Database version")) {
    					txtSystemVersion = line.split("-- Database version")[1].trim();
    					break;
    				}
    			}
    			randomFile.close();
            } else {
            	String name = file.getName();
            	// For Oracle the version is the text between the last "_" and ".dmp" in the file
            	// name, so "backup_1.2.3.dmp" yields "1.2.3".
            	txtSystemVersion = name.substring(name.lastIndexOf("_") + 1, name.toLowerCase().lastIndexOf(".dmp"));
            }
		} catch(Exception e) {
			txtSystemVersion = null;
			e.printStackTrace();
		}
	}
}
