/*
 * Backup worker that records a localized result and, when the backup fails, asks the user with a
 * yes/no dialog whether to continue; the volatile interaction field lets another thread poll how
 * that question stands.
 */
package com.zk.util;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * 恢复前备份数据库的线程（ProgressBarRestore启动）
 */
public class DBBackupTread extends Thread {

	private ResourceBundle res;
	private String result = "";
	// 交互状态：0无需交互，-1等待用户选择，-2用户放弃恢复，1用户选择继续恢复
	private volatile int interaction = 0;

	/**
	 * setRes must be called before start, because every outcome reads its text from res.
	 */
	public void run() {
		int ret;
		try {
			ret = BaseDBBackupUtil.dbBackup();
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception is handled the same way as a backup error code.
			ret = BaseDBBackupUtil.BACKUP_ERROR;
		}
		if (ret == 1) {
			result = res.getString("frame4.dailog7.content");
			return;
		}
		result = ret == BaseDBBackupUtil.SYS_PATH_NOT_FIND ? BaseDBBackupUtil.PATH_NOT_FIND_TIP
				: res.getString("frame4.dailog8.content");
		// 备份失败，询问是否继续恢复
		interaction = -1;
		// The dialog blocks this worker thread while interaction stays -1; closing it without
		// choosing counts as No and gives -2.
		int choice = JOptionPane.showConfirmDialog(null, result + "\n" + res.getString("frame4.dailog9.content"), "",
				JOptionPane.YES_NO_OPTION);
		interaction = choice == JOptionPane.YES_OPTION ? 1 : -2;
	}

	public void setRes(ResourceBundle res) {
		this.res = res;
	}

	public String getResult() {
		return result;
	}

	public int getInteraction() {
		return interaction;
	}
}
