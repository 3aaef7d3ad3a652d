/*
 * Restore worker that restores the backup file chosen in NewActionListener.dbBackupTxtFile and
 * stores a localized success or failure text for the caller.
 */
package com.zk.util;

import java.util.ResourceBundle;

/**
 * 恢复数据库的线程（ProgressBarRestore启动），恢复所选的备份文件
 */
public class DBRestoreTread extends Thread {

	private ResourceBundle res;
	private String result = "";

	public void run() {
		boolean ok = false;
		try {
			// The static field is read only when run starts, so it must be set before start; any
			// exception counts as a failure.
			ok = BaseDBBackupUtil.dbReduction(NewActionListener.dbBackupTxtFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		result = res.getString(ok ? "frame4.dailog10.content" : "frame4.dailog11.content");
	}

	public void setRes(ResourceBundle res) {
		this.res = res;
	}

	public String getResult() {
		return result;
	}
}
