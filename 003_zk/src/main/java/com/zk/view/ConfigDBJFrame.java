/*
 * Fixed 460x290 window, centred on screen, whose close button disposes only this frame; callers
 * add its content.
 */
package com.zk.view;

import java.awt.Toolkit;

import javax.swing.JFrame;

/**
 * 数据库配置窗口：标题、图标，内容由NewActionListener布局
 */
public class ConfigDBJFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	public ConfigDBJFrame(String title, String iconPath) {
		super(title);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(iconPath));
		this.setSize(460, 290);
		this.setResizable(false);
		this.setLocationRelativeTo(null);
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}
}
