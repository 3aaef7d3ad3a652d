/*
 * Text field with a right-click popup whose three items call the inherited copy, paste and cut on
 * this field; the constructor's arguments are the labels of those items.
 */
package com.zk.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * 带右键菜单（复制、粘贴、剪切）的文本框
 */
public class MJTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	private JPopupMenu popupMenu = new JPopupMenu();

	public MJTextField(String copy, String paste, String cut) {
		JMenuItem copyItem = new JMenuItem(copy);
		JMenuItem pasteItem = new JMenuItem(paste);
		JMenuItem cutItem = new JMenuItem(cut);
		copyItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				copy();
			}
		});
		pasteItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				paste();
			}
		});
		cutItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cut();
			}
		});
		popupMenu.add(copyItem);
		popupMenu.add(pasteItem);
		popupMenu.add(cutItem);
		// 右键弹出菜单
		this.addMouseListener(new MouseAdapter() {
			// Both press and release are checked because platforms differ in which of the two is
			// the popup trigger.
			public void mousePressed(MouseEvent e) {
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}
		});
	}

	private void showPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			// Focus moves to this field first, so the menu's actions apply to this field and its
			// selection.
			requestFocus();
			popupMenu.show(this, e.getX(), e.getY());
		}
	}
}
