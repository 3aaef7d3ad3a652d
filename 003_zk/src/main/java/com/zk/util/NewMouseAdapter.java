/*
 * Tray-menu mouse listener that, on a single click, probes the local server at the port from
 * config. It relabels and renames its menu item to offer stop when the server responds and start
 * otherwise.
 */
package com.zk.util;

import java.awt.MenuItem;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

public class NewMouseAdapter implements MouseListener{
	/**
	 * Static, so each new instance replaces the bundle used by every instance.
	 */
	private static ResourceBundle	res			= null;
	private MenuItem menuitem = null;
	
	public NewMouseAdapter(ResourceBundle res,MenuItem menuitem){
		NewMouseAdapter.res = res;
		this.menuitem = menuitem;
	}
	/**
	 * The label comes from the bundle, and the name ("stopServer" or "startServer") can be used to
	 * tell the item's current action.
	 */
	public void mouseClicked(MouseEvent e){
		if (e.getClickCount() == 1) {
			String url = "http://localhost:"+ConfigFile.getValue(0, "options", "port");
			boolean status = CheckTomcat.checkAlive(url);
			if(status){
				menuitem.setLabel(res.getString("menu.stopServer"));
				menuitem.setName("stopServer");
			}else{
				menuitem.setLabel(res.getString("menu.startServer"));
				menuitem.setName("startServer");
			}
		}
	}

	public void mouseEntered(MouseEvent e){
	}

	public void mouseExited(MouseEvent e){
	}

	public void mousePressed(MouseEvent e){}


	public void mouseReleased(MouseEvent e){}
}
