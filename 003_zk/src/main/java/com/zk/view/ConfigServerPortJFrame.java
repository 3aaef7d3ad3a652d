/*
 * Fixed 460x260 window, centred on screen, whose close button disposes only this frame; callers
 * add its content.
 */
package com.zk.view;

import java.awt.Toolkit;

import javax.swing.JFrame;

/**
 * 配置WEB端口号窗口：标题、图标，内容由NewActionListener布局
 */
public class ConfigServerPortJFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	public ConfigServerPortJFrame(String title, String iconPath) {
		super(title);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(iconPath));
		this.setSize(460, 260);
		this.setResizable(false);
		this.setLocationRelativeTo(null);
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}
}
