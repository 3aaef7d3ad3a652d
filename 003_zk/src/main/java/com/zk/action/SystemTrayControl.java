/*
 * Runs the application as a system tray icon whose right-click menu offers web port, database
 * configuration, backup, restore, server, activation and exit commands. main loads the language
 * bundle into the static res field, then runs the check in getadmin, and builds the frame on the
 * Swing event thread only when that output is not noadmin. The constructor reads its title from
 * the static bundle, so it must run after main has set res, while jbInit loads its own copy
 * through getRes. The frame is kept hidden, so the tray icon and its menu are the visible
 * interface.
 */
package com.zk.action;

import com.zk.util.ConfigFile;
import com.zk.util.NewActionListener;
import com.zk.util.NewMouseAdapter;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 实现系统托盘显示、右键菜单控制
 * 
 */
public class SystemTrayControl extends JFrame {

	private static final long serialVersionUID = 5372929216061177393L;

	// 托盘图标
	private static final String TRAY_IMAGE_PATH = ".."+File.separator+"Image"+File.separator+"pubMark"+File.separator+"icno.jpg";

	private TrayIcon trayIcon = null;

	/**
	 * Set by main before the frame is built; the constructor's title lookup needs it to be
	 * non-null.
	 */
	private static ResourceBundle res = null;

	public SystemTrayControl() {
		this.setTitle(res.getString("sys.title"));
		jbInit();
		this.setSize(300, 280);
		this.setLocation(300, 300);
	}

	/**
	 * 创建托盘图标及右键菜单
	 * 
	 */
	public void jbInit() {
		// This local bundle shadows the static field, so the menu labels come from a fresh getRes
		// call rather than from main's copy.
		ResourceBundle res = (ResourceBundle) getRes();
		// 要使用java提供的系统托盘功能，需要判断当前系统是否支持系统托盘功能
		if (SystemTray.isSupported()) {

			// 获得系统托盘类
			SystemTray tray = SystemTray.getSystemTray();

			// Toolkit类的getDefaultToolkit()方法用于获得默认工具包
			Image image = Toolkit.getDefaultToolkit().getImage(TRAY_IMAGE_PATH);

			// 创建一个弹出式菜单
			final PopupMenu popupMenu = new PopupMenu();

			// 创建不同类型的菜单项
			final MenuItem configWebPort = new MenuItem(res
					.getString("menu.webport"));
			final MenuItem configDB = new MenuItem(res
					.getString("menu.configDB"));
			final MenuItem backDB = new MenuItem(res.getString("menu.backDB"));
			// This item carries the stopServer label and name, and it is also handed to the tray
			// icon's mouse adapter below.
			final MenuItem startServer = new MenuItem(res
					.getString("menu.stopServer"));
			final MenuItem restoreDB = new MenuItem(res
					.getString("menu.rebuildDB"));
			final MenuItem activation = new MenuItem(res
					.getString("menu.activation"));
			final MenuItem exitItem = new MenuItem(res.getString("menu.exit"));

			// Names give each item an identifier separate from its localized label; the exit item
			// gets none because it has its own listener.
			configWebPort.setName("configWebPort");
			configDB.setName("configDB");
			backDB.setName("backDB");
			startServer.setName("stopServer");
			restoreDB.setName("restoreDB");
			activation.setName("activation");

			// MenuItem添加ActionListener事件处理
			exitItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						System.exit(0);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});

			// Each item gets its own NewActionListener, built from the bundle and the item it
			// serves.
			configWebPort.addActionListener(new NewActionListener(res,
					configWebPort));

			configDB.addActionListener(new NewActionListener(res, configDB));

			backDB.addActionListener(new NewActionListener(res, backDB));

			restoreDB
					.addActionListener(new NewActionListener(res, restoreDB));

			startServer.addActionListener(new NewActionListener(res,
					startServer));

			activation
					.addActionListener(new NewActionListener(res, activation));

			// 为弹出式菜单添加不同类型的菜单项
			popupMenu.add(configWebPort);
			popupMenu.add(configDB);
			popupMenu.add(backDB);
			popupMenu.add(restoreDB);
			popupMenu.add(startServer);
			popupMenu.add(activation);
			popupMenu.add(exitItem);

			/*
			 * 创建一个托盘图标,这个图标的功能是在系统托盘上创建一个
			 * 图标以及能够提供控制这个图标的菜单。TrayIcon类的构造方法：TrayIcon(Image
			 * image, String tooltip, PopupMenu menu)
			 */
			trayIcon = new TrayIcon(image, res.getString("sys.title"),
					popupMenu);
			trayIcon.setImageAutoSize(true); // 图标大小自动适应
			trayIcon.addMouseListener(new NewMouseAdapter(res, startServer));// 托盘图标鼠标监听器

			try {
				// If the desktop refuses the icon, the error is printed and the method returns
				// with no tray icon and a hidden frame.
				tray.add(trayIcon);
			} catch (AWTException e) {
				System.err.println(e);
			}
		} else {
			// Without tray support the application has no interface, so it shows the message and
			// ends the process.
			JOptionPane.showMessageDialog(null, res
					.getString("sys.dialog2.content"));
			System.exit(0);
		}
	}

	/**
	 * 获取是否是管理员权限
	 */
	public static String getadmin() {
		String temp = "";
		Process pro = null;
		BufferedReader read = null;
		try {
			// The batch file path is relative to the working directory; if it cannot start, temp
			// stays empty, which main treats as administrator rights.
			pro = Runtime.getRuntime().exec("..//Config//isadmin.bat");
			read = new BufferedReader(
					new InputStreamReader(pro.getInputStream()));
			while (read.readLine() != null) {
				temp = read.readLine();
			}
		} catch (IOException e) {
			System.out
					.println("Before the main run, first determine whether a system administrator privileges");
			e.printStackTrace();
		} finally {
			if (read != null) {
				try {
					read.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return temp;
	}

	/**
	 * 国际化属性文件读取方法
	 * 
	 */
	public static Object getRes() {
		ResourceBundle res = null;
		// Any language value other than zh_CN, compared ignoring case, falls back to the US
		// bundle.
		String language = ConfigFile.getValue(0, "options", "language");
		if (language.equalsIgnoreCase("zh_CN")) {
			res = ResourceBundle.getBundle("com/zk/Languages/app", Locale.CHINA);
		} else {
			res = ResourceBundle.getBundle("com/zk/Languages/app", Locale.US);
		}
		return res;
	}

	/**
	 * 主函数
	 * 
	 */
	public static void main(String[] args) {

		res = (ResourceBundle) getRes();
		String temp = getadmin();
		if (temp.trim().equalsIgnoreCase("noadmin")) {
			// 不是管理员
			JOptionPane.showMessageDialog(null, res
					.getString("sys.dialog3.content"));
		} else {
			// 是管理员权限
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					// Built on the event dispatch thread; the constructor installs the tray icon,
					// and the frame stays hidden.
					SystemTrayControl demo = new SystemTrayControl();
					demo.setVisible(false);
				}
			});

		}
	}
}
