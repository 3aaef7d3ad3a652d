/*
 * Runs a database restore in a background SwingWorker and shows its progress in a bar and a text
 * area. Pressing the button disables it, starts a new Task and sets restore to false. Task checks
 * its preconditions, aborting with a dialog on any failure, then runs a backup thread followed by
 * a restore thread while advancing a simulated progress value. Each progress change reaches
 * propertyChange, which updates the bar and appends a line, and done() prints the result and
 * re-enables the button. The bundle from setRes must be set before the button is pressed, since
 * Task and propertyChange read it.
 */
package com.zk.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Random;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;

public class ProgressBarRestore extends JPanel implements ActionListener, PropertyChangeListener {
	private JProgressBar progressBar;
	private JButton startButton;
	private JTextArea taskOutput;
	private Task task;
	private ResourceBundle res;

	class Task extends SwingWorker<Void, Void> {
		/**
		 * The worker's own counter, separate from SwingWorker's progress property; it drives both
		 * loops and decides in done() whether a result is printed.
		 */
		private int progress = 0;

		@Override
		public Void doInBackground() {
			// Each early exit shows a dialog, sets restore back to true and returns with the
			// counter still at 0, so done() only re-enables the button.
			if (!BaseDBBackupUtil.isServer()) {
				JOptionPane.showMessageDialog(null,
						res.getString("frame4.dailog17.content"));
				restore = true;
				return null;
			}
			if (NewActionListener.dbBackupTxtFile == null
					|| "".equals(NewActionListener.dbBackupTxtFile)) {
				JOptionPane.showMessageDialog(null,
						res.getString("frame4.dialog1.content"));
				restore = true;
				return null;
			}
			String dbBackupFile = NewActionListener.dbBackupTxtFile;
			// 数据库备份文件后缀校验
			String dbtype = ConfigFile.getValue(0, "options", "dbtype");
			// The extension check is case-insensitive, so "DATA.SQL" passes for mysql; a dbtype
			// other than these three skips the extension checks entirely.
			if(dbtype.equals("mysql")&&!dbBackupFile.toLowerCase().endsWith(".sql")){
				JOptionPane.showMessageDialog(null,
						res.getString("frame4.dialog1.content"));
				restore = true;
				return null;
			}
			if(dbtype.equals("sqlserver")&&!dbBackupFile.toLowerCase().endsWith(".bak")){
				JOptionPane.showMessageDialog(null,
						res.getString("frame4.dialog1.content"));
				restore = true;
				return null;
			}
			if(dbtype.equals("oracle")&&!dbBackupFile.toLowerCase().endsWith(".dmp")){
				JOptionPane.showMessageDialog(null,
						res.getString("frame4.dialog1.content"));
				restore = true;
				return null;
			}
			// 数据库恢复前检查
			int result = PreRestoreDBUtil
					.canRestore(NewActionListener.dbBackupTxtFile);
			if (result == NewActionListener.RESTOREDB_STATE_HIGH) {
				JOptionPane.showMessageDialog(null,
						res.getString("frame4.dialog2.content"));
				restore = true;
				return null;
			}
			if (result == NewActionListener.RESTOREDB_STATE_LOW) {
				JOptionPane.showMessageDialog(null,
						res.getString("frame4.dialog3.content"));
				restore = true;
				return null;
			}
			// A result of -1 asks for confirmation, and any answer other than Yes aborts.
			if (result == -1) {
				int choice = JOptionPane.showConfirmDialog(null, res
						.getString("frame4.dailog5.content"), "",
						JOptionPane.YES_NO_OPTION);
				if (choice != JOptionPane.YES_OPTION) {
					restore = true;
					return null;
				}
			}
			
			// 进度相关
			Random random = new Random();
			setProgress(0);
			// 恢复线程
			DBRestoreTread dbRestoreTread = new DBRestoreTread();
			// 备份线程(恢复前原数据库备份)
			DBBackupTread dbBackupTread = new DBBackupTread();
			dbBackupTread.setRes(res);
			dbRestoreTread.setRes(res);
			// 启动前备份
			dbBackupTread.start();
			boolean backup = false;
			boolean finish = false;
			// First phase: this loop ends only through a break, either when the backup thread has
			// ended or when it reports -2.
			while (progress < 50) {
				// Sleep for up to one second.
				try {
					Thread.sleep(random.nextInt(1000));
				} catch (InterruptedException ignore) {
				}
				// 备份
				if (dbBackupTread.isAlive()) {
					// A negative interaction value pauses progress, polling every 500 ms while it
					// is -1; if it then becomes -2, finish is set and the restore is skipped.
					if (dbBackupTread.isAlive()&&dbBackupTread.getInteraction()<0) {
						try {
							while (dbBackupTread.getInteraction()==-1) {
								Thread.sleep(500);
							}
							if(dbBackupTread.getInteraction()==-2){
								finish = true;
								break;
							}
						} catch (InterruptedException e) {
						}
					} 
					// Example: at 45 a random step of 7 gives 52, which is clamped to 49, so 50 is
					// shown only once the backup has ended.
					if (progress < 49) {
						progress = progress + random.nextInt(10);
						if (progress >= 49) {
							progress = 49;
						}
						setProgress(Math.min(progress, 49));
					}
				} else {
					// The backup has ended: its result is printed, progress jumps to 50, and only
					// then is the restore thread started.
					backup = true;
					ProgressBarRestore.this.result = dbBackupTread.getResult();
					prinitTask(ProgressBarRestore.this.result);
					progress = 50;
					setProgress(progress);
					dbRestoreTread.start();
					break;
				}
			}
			if (!finish) {
				while (progress < 100) {
					// Sleep for up to one second.
					try {
						Thread.sleep(random.nextInt(1000));
					} catch (InterruptedException ignore) {
					}
					// 恢复
					if (backup && !dbRestoreTread.isAlive()) {
						progress = 100;
						setProgress(100);
						ProgressBarRestore.this.result = dbRestoreTread.getResult();
						restore = true;
					}
					// While the restore runs, progress creeps up by 0 to 9 per pass but is held at
					// 99 until the thread ends.
					if (progress < 99) {
						progress = progress + random.nextInt(10);
						if (progress >= 99) {
							progress = 99;
						}
						setProgress(Math.min(progress, 99));
					}
				}
			} else {
				// The backup reported -2, so a message is printed and no restore is started.
				prinitTask(res.getString("frame4.dailog16.content"));
				restore = true;
			}
			return null;
		}
		public void setUpProgress(int uProgress){
			progress = uProgress;
		}

		@Override
		public void done() {
			// The beep and result are skipped while the counter is still 0, as after any early
			// abort.
			if(progress!=0){
				Toolkit.getDefaultToolkit().beep();				
				prinitTask(result);
			}
			startButton.setEnabled(true);
		}
	}
	/**
	 * Latest text from the backup or restore thread, printed by done().
	 */
	private String result = "";
	/**
	 * False from the button press until the worker ends or aborts; isRestore exposes it.
	 */
	private boolean restore = true;

	public ProgressBarRestore(String tip) {
		super(new BorderLayout());
		startButton = new JButton(tip);
		startButton.setActionCommand("start");
		startButton.addActionListener(this);

		progressBar = new JProgressBar(0, 100);
		progressBar.setPreferredSize(new Dimension(363, 25));
		progressBar.setValue(0);
		progressBar.setStringPainted(true);

		taskOutput = new JTextArea(7, 32);
		taskOutput.setMargin(new Insets(5, 5, 5, 5));
		taskOutput.setEditable(false);
	}

	public void actionPerformed(ActionEvent evt) {
		startButton.setEnabled(false);
		task = new Task();
		// The listener is registered before execute() so that no progress event is missed.
		task.addPropertyChangeListener(this);
		task.execute();
		taskOutput.setText("");
		restore = false;
	}
	public void propertyChange(PropertyChangeEvent evt) {
		// Each progress event sets the bar and appends the bundle's format string filled with the
		// task's current progress.
		if ("progress" == evt.getPropertyName()) {
			int progress = (Integer) evt.getNewValue();
			progressBar.setValue(progress);
			prinitTask(String.format(res.getString("frame4.dailog15.content"),
					task.getProgress()));
		}
	}

	/**
	 * Appends the content to the output area on a new line and scrolls down.
	 */
	private void prinitTask(String content) {
		// Null or empty text is ignored; a newline is prefixed only when the area already has
		// text, so the first line has no leading blank.
		if (content == null || "".equals(content)) {
			return;
		}
		if (taskOutput.getText() != null && !"".equals(taskOutput.getText())) {
			content = "\n" + content;
		}
		taskOutput.append(content);
		// Scrolling to a point below the current height keeps the newest line in view.
		taskOutput.scrollRectToVisible(new Rectangle(0,
				taskOutput.getHeight() + 12, 0, 0));
	}

	public void setRes(ResourceBundle res) {
		this.res = res;
	}

	public boolean isRestore() {
		return restore;
	}

	// -----------getter&setter---------------
	public JButton getStartButton() {
		return startButton;
	}

	public void setStartButton(JButton startButton) {
		this.startButton = startButton;
	}

	public JProgressBar getProgressBar() {
		return progressBar;
	}

	public void setProgressBar(JProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public JTextArea getTaskOutput() {
		return taskOutput;
	}

	public void setTaskOutput(JTextArea taskOutput) {
		this.taskOutput = taskOutput;
	}
}
