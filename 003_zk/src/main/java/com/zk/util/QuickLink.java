package com.zk.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;

import javax.swing.filechooser.FileSystemView;

import net.jimmc.jshortcut.JShellLink;

public class QuickLink {

	private File filename = null;
	
	private  String fpath = "";

	public QuickLink(String fpath) {
		this.fpath=fpath;
		// 优先使用 xxx.url 文件，不存在时使用 xxx.lnk 文件
		filename = new File(fpath + ".url");
		if(!filename.exists()) {
			filename = new File( fpath + ".lnk");
		}

	}

	/**
	 * 在桌面创建快捷方式,port是tomcat的端口号，imgPath是图标zkeco32.ico所在的目录;
	 * 
	 * @param port
	 * @param imgPath
	 */
	public void createShortCut(String port, String imgPath) {
		if (filename.exists()) {
			filename.delete();
		}
		String webUrl = "http://127.0.0.1:" + port;
		JShellLink link = new JShellLink();
		FileSystemView fsv = FileSystemView.getFileSystemView();// 获取windows桌面信息
		File deskPath = fsv.getHomeDirectory();// 初始化一个当前路径信息为桌面的文件
		link.setFolder(deskPath.getPath());// 设置快捷方式的生成路径
		// Text after the last backslash, e.g. "C:\a\tomcat6" gives "tomcat6"; with no backslash,
		// lastIndexOf gives -1, so the whole string is used.
		String dName = fpath.substring(fpath.lastIndexOf("\\")+1, fpath.length());
		// The batch file is written before the link is saved and names the desktop file dName plus
		// ".lnk".
		writeBatFile(deskPath.getPath(), dName+".lnk");
		link.setName(dName);// 设置快捷方式的名字
		link.setPath(webUrl);// 设置快捷的所指的程序指令
		link.setIconLocation(imgPath + "\\zkeco32.ico"); // 设置快捷方式的图标路径
		link.setIconIndex(0);// 设置快捷方式的图标索引
		link.save();// 保存各个设置
	}

	public void createStartMenu(String port, String imgPath){
		if (filename.exists()) {
			filename.delete();
		}
		String webUrl = "http://127.0.0.1:" + port;
		JShellLink link = new JShellLink();		
		link.setFolder(fpath.substring(0, fpath.lastIndexOf("\\")-1));// 设置快捷方式的生成路径
		link.setName(fpath.substring(fpath.lastIndexOf("\\"), fpath.length()));// 设置快捷方式的名字
		link.setPath(webUrl);// 设置快捷的所指的程序指令
		link.setIconLocation(imgPath + "\\zkeco32.ico"); // 设置快捷方式的图标路径
		link.setIconIndex(0);// 设置快捷方式的图标索引
		link.save();// 保存各个设置
	}
	/**
	 * 快捷方式文件不存在时建立该文件
	 */
	public void creatTxtFile() {
		if (!filename.exists()) {
			try {
				filename.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 建批处理删除桌面快捷方式
	 */
	public static void writeBatFile(String dPath,String dName) {
		try {
			// The relative path is resolved against the working directory; FileOutputStream
			// truncates the file, so it holds only the latest del command.
			File batFile = new File("..//Config//"+"delete_desktop.bat");
			if(!batFile.exists()){
				batFile.createNewFile();
			}
			OutputStreamWriter write = new OutputStreamWriter(
					new FileOutputStream(batFile));
			BufferedWriter writer = new BufferedWriter(write);
			writer.write("del /f /q \""+dPath+"\\"+dName+"\"");
			writer.close();
		} catch (Exception e) {
			System.out.println("error");
			e.printStackTrace();
		}
	}
	/**
	 * 往文件中写内容,内容为一个快捷方式.port是指tomcat的端口号，imgPath
	 * 是图标zkeco32.ico所在的目录
	 * 
	 * @param port
	 * @param imgPath
	 */
	public void writeTxtFile(String port, String imgPath) {

		String filein = "[InternetShortcut]\r\n"//
				+ "URL=http://127.0.0.1:" + port + "\r\n"//
				+ "IconIndex=0" + "\r\n" //
				+ "IconFile=" + imgPath + "\\zkeco32.ico";

		RandomAccessFile raf = null;
		try {
			// Mode "rw" creates the file if it is absent and writes from offset 0; writeBytes
			// keeps only the low byte of each char.
			raf = new RandomAccessFile(filename, "rw");
			raf.writeBytes(filein);
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	public static void main(String[] args) {

		// Creates a desktop shortcut from a fixed path using sample arguments.
		QuickLink q = new QuickLink("E:\\ZKNewProject6.0\\ZKAccess6.0\\MainResource\\tomcat6");
		q.createShortCut("333", "s");
	}
}
