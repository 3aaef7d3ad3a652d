/*
 * Handles clicks on a tray menu item by reading the item's name and opening the matching tool: web
 * port settings, database connection settings, backup directory, start or stop of the bundled
 * Tomcat service, database restore, or license activation. Each dialog is built by hand with null
 * layouts and fixed bounds, filled from ConfigFile section 0 and saved back to it. Its buttons are
 * wired with anonymous listeners that close over the local fields. Server and firewall changes go
 * through ExecBat, which runs a batch file and returns "error" when it cannot. The frame field
 * holds the one dialog a listener has open and is disposed before another is built, and the static
 * helpers for SN checks and license labels read the static bundle, so they work only after a
 * constructor has run.
 */
package com.zk.util;

import com.zk.conn.Conn;
import com.zk.view.ActivationJFrame;
import com.zk.view.ConfigDBBackPathJFrame;
import com.zk.view.ConfigDBJFrame;
import com.zk.view.ConfigServerPortJFrame;
import com.zk.view.RestoreDBJFrame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URLConnection;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.xvolks.jnative.exceptions.NativeException;

/**
 * Each instance serves the single menu item it was built with and reuses its own frame, chooser
 * and button fields for whichever dialog that item opens.
 */
public class NewActionListener implements ActionListener {
	/**
	 * Static, so every instance shares it, and the bundle of the last constructed listener is the
	 * one the static helpers snListnerEvent, setLabelText and getModel read.
	 */
	private static ResourceBundle res = null;
	/**
	 * Copied from the menu item's name at each click; it picks the branch taken in
	 * actionPerformed.
	 */
	private String flag = "";
	/**
	 * Dialog currently open from this listener; it is null until the first click, which is why
	 * each branch disposes it inside an empty catch before building a new one.
	 */
	private JFrame frame = null;
	private JButton jClose = null;
	/**
	 * Shared by the backup, restore and activation dialogs; each of those branches creates a fresh
	 * chooser before wiring its select button to it.
	 */
	private JFileChooser fc = null;
	private JTextField txtfile = null;
	private JButton btnSelect = null;
	private MenuItem menuitem = null;
	/**
	 * Captions for the copy, paste and cut popup entries passed to every MJTextField; they are
	 * reloaded from the bundle on each click.
	 */
	private String myCopy = "";
	private String myPaste = "";
	private String myCut = "";
    /**
     * Path of the backup file picked in the restore dialog; static and protected so other classes
     * in the package can read it, and reset to an empty string when that dialog is closed.
     */
    protected static String dbBackupTxtFile = null;
	protected static int RESTOREDB_STATE_OK = 1;//备份可用
	protected static int RESTOREDB_STATE_HIGH = 2;//备份时系统版本过高
	protected static int RESTOREDB_STATE_LOW = 3;//备份时系统版本过低
	/**
	 * Typing in the company name field stops once the text reaches this many characters.
	 */
	private static final int COMPANY_NAME_MAXLENGTH = 50;
	/**
	 * Cap for the SN field, dashes included; snListnerEvent also runs its checks only when the
	 * text is exactly this long.
	 */
	private static final int SN_NAME_MAXLENGTH = 53;
	 private static final String FORM_IMAGE_PATH = "..//Image//pubMark//favicon.ico";
	/**
	 * Read once when the class loads, so a later change to the language option is not seen by this
	 * class; it also decides spacing in several messages below.
	 */
	private static String currLanguage = ConfigFile.getValue(0, "options", "language");
	private static String FONT_STYLE = "Serif";
	static {
		// Chinese locales use the named Chinese font instead of Serif for every titled border and
		// label font built here; all other languages keep Serif.
		if("zh_CN".equals(currLanguage) || "zh_TW".equals(currLanguage)){
			FONT_STYLE = "宋体";
		}
	}
	/**
	 * The bundle passed in replaces the static one for all instances; the menu item is kept so
	 * each click can read its current name and, for start and stop, rename it.
	 */
	public NewActionListener(ResourceBundle res, MenuItem menuitem) {
		NewActionListener.res = res;
		this.menuitem = menuitem;
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Reading the name on every click matters because the start/stop branch renames the item,
		// so the same listener alternates between the two actions.
		flag = menuitem.getName();
		myCopy = res.getString("popupmenu.copy");
		myPaste = res.getString("popupmenu.paste");
		myCut = res.getString("popupmenu.cut");
		// Relative path of the web application's init.properties, rewritten by both the port save
		// and the database save below.
		String path = "tomcat6\\webapps\\ROOT\\WEB-INF\\classes\\init.properties";
		if (flag.equalsIgnoreCase("configWebPort")) {
			//配置WEB端口号------------------------------------------->
			try {
				// On the first click frame is null and this throws; the empty catch swallows that,
				// so an earlier dialog is closed when there is one and only one stays open per
				// listener.
				frame.getName();
				frame.dispose();
			} catch (Exception e1) {
			}
			// The frame gets the localized title and the icon path; everything on it is placed by
			// absolute bounds because its layout is set to null.
			frame = new ConfigServerPortJFrame(res.getString("menu.webport"),FORM_IMAGE_PATH);
			frame.setLayout(null);
			// 第一个区域
			JPanel panel1 = new JPanel();
			// 第二个区域
			JPanel panel2 = new JPanel();
			panel1.setLayout(null);
			panel1.setBounds(30, 10, 389, 150);
			TitledBorder panel1Border = new TitledBorder(res.getString("frame1.title"));
            panel1Border.setTitleFont(new Font(FONT_STYLE,Font.BOLD,12));
            panel1.setBorder(panel1Border);
			panel2.setLayout(null);
			panel2.setBounds(30, 156, 389, 50);
			    //是否勾选防火墙端口
                String checkFirePort=ConfigFile.getValue(0,"options","checkFirePort");
			JLabel labport = new JLabel(res.getString("frame1.webport"));
			final JTextField port = new JTextField(10);
			port.setText(ConfigFile.getValue(0, "Options", "Port"));

			JButton textPort = new JButton(res.getString("frame1.textport"));
			final JCheckBox chport=new JCheckBox();
			chport.setSelected(checkFirePort.equals("1")?true:false);
			 JLabel labche=new JLabel(res.getString("frame1.labche"));
			final JButton jSave = new JButton(res.getString("frame1.save"));
			jClose = new JButton(res.getString("frame1.close"));
			// Save starts disabled and is enabled only by a successful port test, so an untested
			// port cannot be written.
			jSave.setEnabled(false);
			//端口输入框输入监听事件
			port.addKeyListener(new KeyListener(){
				// Only digits, backspace and delete reach the field; every other typed character
				// is dropped.
				public void keyTyped(KeyEvent e) {
					char c = e.getKeyChar();
					if (!(Character.isDigit(c) || c==(char)KeyEvent.VK_BACK_SPACE || c ==KeyEvent.VK_DELETE)) {
						e.consume();
						return;
					}
				}
				public void keyReleased(KeyEvent e) {
					
				}
				public void keyPressed(KeyEvent e) {
					// Presses with Ctrl, Alt or Shift are consumed so key combinations such as
					// paste never reach the field; a plain digit or backspace disables Save,
					// forcing a new test after any edit.
					if(e.isControlDown() || e.isAltDown() || e.isShiftDown()){
						e.consume();
					}else{
						if((e.getKeyChar()>=48 && e.getKeyChar() <= 57)||e.getKeyCode()==KeyEvent.VK_BACK_SPACE){
							jSave.setEnabled(false);
						}
					}
				}
			});
			//按钮监听事件，端口测试
			textPort.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ServerSocket sock =null;
				 // More than five characters cannot be a valid port and is rejected before
				 // parseInt; for example "123456" shows the invalid-port message.
				 if(port.getText().length() > 5){
					 JOptionPane.showMessageDialog(frame, res.getString("frame1.dialog5.content"), res.getString("frame1.dialog1.title"), 2);
				 }else{
					int newPort = Integer.parseInt(port.getText());
					// Accepts 10 to 65535 but refuses 17777, 80 and 21 outright; for example 8080
					// goes on to the bind test while 80 gets the invalid-port message.
					if(newPort < 10 || newPort > 65535 || newPort == 17777 || newPort == 80 || newPort == 21){
						JOptionPane.showMessageDialog(frame, res.getString("frame1.dialog5.content"), res.getString("frame1.dialog1.title"), 2);
					}else{
						try {
							    // Binding a server socket on the port shows nothing else is
							    // listening on it; success enables Save, and a bind failure shows
							    // the in-use message and leaves Save disabled.
							    sock = new ServerSocket(newPort);
								JOptionPane.showMessageDialog(frame, res.getString("frame1.dialog1.content"), res.getString("frame1.dialog1.title"), 2);
								jSave.setEnabled(true);
					 } catch (IOException e1) {
						 JOptionPane.showMessageDialog(frame, res.getString("frame1.dialog2.content"), res.getString("frame1.dialog1.title"), 2);
								
				     }finally{
				    	 // The probe socket is closed again on every path, so the test does not
				    	 // keep the port busy when Tomcat restarts on it.
				    	 if(sock != null){
					    	 try {
								sock.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
				    	 }
				     }
				   }
				 }
				}
			});
			//按钮监听事件，端口保存
			jSave.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String urlStr = "";
					// 更新端口
					ConfigFile.setValue(0, "Options", "port_old", ConfigFile.getValue(0, "Options", "port"));
					ConfigFile.setValue(0, "Options", "Port", port.getText());
					// 修改property文件
					CheckProperties.updateValue(path);
					 // 更新xml
					UpdateXml.xmlUpdateDemo(port.getText());
					// 更新快捷方式
					QuickLink ql = new QuickLink(ConfigFile.getValue(0, "Options", "destTop_path"));
					ql.createShortCut(port.getText(), ConfigFile.getValue(0, "Options", "install_path"));
					// 更新开始菜单
					String startMenu = ConfigFile.getValue(0, "Options", "start_menu_path");
					// The shortcut folder is the start menu path followed by its own last segment,
					// which substring takes together with its leading backslash.
					QuickLink startMenuTop = new QuickLink(startMenu + "\\" + startMenu.substring(startMenu.lastIndexOf("\\"), startMenu.length()));
					startMenuTop.createStartMenu(port.getText(), ConfigFile.getValue(0, "Options", "install_path"));
					//重启服务
					// 1、停服务
					urlStr = "tomcat6/bin/stopserver.bat";
					// Stop runs before start so Tomcat comes back up with the port just written to
					// the properties file and XML; the text ExecBat returns is not checked here.
					ExecBat(urlStr);
					// 2、起服务
					urlStr = "tomcat6/bin/startserver.bat";
					ExecBat(urlStr);
					//是否开启防火墙端口
					//首先，删除新增的防火墙端口策略：
					ExecBat("..//Config//delete_fire_port.bat");
						//更ConfigFile文件，将端口的参数保存为0
					   ConfigFile.setValue(0, "Options", "checkFirePort","0");
					//其次，重新开启防火墙端口，。
					if(chport.isSelected()){
						//生成打开防火墙文件
						OperateBat.WriteBat("open_fire_port.bat",port.getText());
						// Both scripts are regenerated with the new port, so the delete script run
						// on the next save removes exactly the rule opened now.
						OperateBat.WriteBat("delete_fire_port.bat",port.getText());
						//执行打开防火墙命令行
						ExecBat("..//Config//open_fire_port.bat");
						//更ConfigFile文件，将端口的参数保存为1
						ConfigFile.setValue(0, "Options", "checkFirePort","1");
					}
					// A save uses up the test; any further change needs another successful test
					// before Save is enabled again.
					jSave.setEnabled(false);
					JOptionPane.showMessageDialog(null, res.getString("frame1.dialog3.content"));
				}
			});
			
			jClose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Closing only disposes the dialog; nothing typed since the last save is
					// written.
					frame.dispose();
				}
			});

			labport.setBounds(50, 40, 100, 20);
			port.setBounds(110, 40, 100, 20);
			textPort.setBounds(220, 40, 100, 20);
			chport.setBounds(50,90,20, 20);
			labche.setBounds(70, 90, 200, 20);
			jSave.setBounds(50, 14, 100, 20);
			jClose.setBounds(220, 14, 100, 20);
			panel1.add(labport);
			panel1.add(port);
			panel1.add(textPort);
			panel1.add(chport);
			panel1.add(labche);
			panel2.add(jSave);
			panel2.add(jClose);
			frame.add(panel1);
			frame.add(panel2);
			frame.setVisible(true);
		} else if (flag.equalsIgnoreCase("configDB")) {
			//重新配置数据库------------------------------------------>
			try {
				frame.getName();
				frame.dispose();
			} catch (Exception e1) {
			}
			// Same single-dialog rule as above: any earlier frame from this listener was disposed
			// just before this one is built.
			frame = new ConfigDBJFrame(res.getString("menu.configDB"),FORM_IMAGE_PATH);
			frame.setLayout(null);
			// Stored engine name; it picks the label text, the preselected entry and the
			// database_<type> section the fields are loaded from.
			String dbstr = ConfigFile.getValue(0, "options", "dbtype");
			JPanel panel1 = new JPanel(new GridLayout(6, 2));
			JPanel panel2 = new JPanel(new GridLayout(1, 3));
			panel1.setLayout(null);
			panel1.setBounds(30, 10, 389, 190);
			TitledBorder panel1Border = new TitledBorder(res.getString("frame2.title"));
	        panel1Border.setTitleFont(new Font(FONT_STYLE,Font.BOLD,12));
	        panel1.setBorder(panel1Border);
			panel2.setLayout(null);
			panel2.setBounds(30, 190, 389, 50);
			JLabel labDBType = new JLabel(res.getString("frame2.labdbtype"));
			JLabel labDBName = new JLabel();
			// Oracle connects by instance name, so the name label switches to the instance-name
			// text for it.
			if(dbstr.equalsIgnoreCase("oracle")){
				labDBName.setText(res.getString("frame2.labInstanceName"));
			}else{
				labDBName.setText(res.getString("frame2.labdbname"));
			}
			JLabel labUserName = new JLabel(res.getString("frame2.labusername"));
			JLabel labPassword = new JLabel(res.getString("frame2.labpwd"));
			JLabel labHost = new JLabel(res.getString("frame2.labhost"));
			JLabel labPort = new JLabel(res.getString("frame2.labport"));
			final JComboBox chebox = new JComboBox();
			final MJTextField texDBName = new MJTextField(myCopy,myPaste,myCut);
			final MJTextField texUserName = new MJTextField(myCopy,myPaste,myCut);
			final JPasswordField texPassword = new JPasswordField(20);
			final JTextField texHost = new JTextField(20);
			final JTextField texPort = new JTextField(20);
			chebox.addItem("mysql");
			chebox.addItem("sqlserver");
			chebox.addItem("oracle");
			// mysql maps to 0, sqlserver to 1, and any other value, oracle included, to 2,
			// matching the order of the three items added just above.
			int selIndex = dbstr.equalsIgnoreCase("mysql")?0:(dbstr.equalsIgnoreCase("sqlserver"))?1:2;
			chebox.setSelectedIndex(selIndex);
			texDBName.setText(ConfigFile.getValue(0, "database_" + dbstr, "name"));
			texUserName.setText(ConfigFile.getValue(0, "database_" + dbstr, "user"));
			texPassword.setText(ConfigFile.getValue(0, "database_" + dbstr, "password"));
			texHost.setText(ConfigFile.getValue(0, "database_" + dbstr, "host"));
			texPort.setText(ConfigFile.getValue(0, "database_" + dbstr, "port"));
			JButton testConn = new JButton(res.getString("frame2.testconn"));
			final JButton jSave = new JButton(res.getString("frame1.save"));
			// As in the port dialog, Save stays off until a connection test succeeds, and the key
			// listeners below turn it off again on key presses in the fields.
			jSave.setEnabled(false);
			jClose = new JButton(res.getString("frame1.close"));
			
			texDBName.addKeyListener(new KeyListener() {
				public void keyTyped(KeyEvent e) {						
				}
				public void keyReleased(KeyEvent e) {
				}
				public void keyPressed(KeyEvent e) {
					jSave.setEnabled(false);
				}
			});
			texUserName.addKeyListener(new KeyListener() {
				public void keyTyped(KeyEvent e) {
											
				}
				public void keyReleased(KeyEvent e) {											
				}
				public void keyPressed(KeyEvent e) {
					jSave.setEnabled(false);
				}
			});
			texPassword.addKeyListener(new KeyListener() {
				public void keyTyped(KeyEvent e) {	
										
				}
				public void keyReleased(KeyEvent e) {
				}
				public void keyPressed(KeyEvent e) {
					jSave.setEnabled(false);
				}
			});
			texHost.addKeyListener(new KeyListener() {
				public void keyPressed(KeyEvent e) {
					if(e.isControlDown() || e.isAltDown() || e.isShiftDown()){
						e.consume();
					}else{
						// Digits, period keys and backspace disable Save; presses with modifiers
						// are consumed as in the port field.
						if((e.getKeyChar()>=48 && e.getKeyChar() <= 57)||e.getKeyCode() == KeyEvent.VK_PERIOD || e.getKeyCode() == KeyEvent.VK_DECIMAL || e.getKeyCode()==KeyEvent.VK_BACK_SPACE){
							jSave.setEnabled(false);
						}
					}
				}
				
				public void keyReleased(KeyEvent e) {
					
				}
				
				public void keyTyped(KeyEvent e) {		
					int keyChar=e.getKeyChar();                  
					// Only digits and '.' are typed in, and nothing more once the text holds 15
					// characters, enough for an IPv4 address such as 255.255.255.255.
					if(((keyChar<'0')||(keyChar>'9')) && keyChar !='.')          
					{       
						e.consume();  //关键，屏蔽掉非法输入         
					}         
					if(texHost.getText().length() > 14) {
						e.consume();
					}
				}
			});
			texPort.addKeyListener(new KeyListener() {
				public void keyPressed(KeyEvent e) {
					if(e.isControlDown() || e.isAltDown() || e.isShiftDown()){
						e.consume();
					}
				}
				
				public void keyReleased(KeyEvent e) {
					
				}
				
				public void keyTyped(KeyEvent e) {
					int keyChar=e.getKeyChar();                  
					// Digits and backspace pass and disable Save; the length check stops input at
					// five characters, enough for 65535.
					if((keyChar<'0'||keyChar>'9')&& keyChar !=KeyEvent.VK_BACK_SPACE){
						e.consume();
					}else{
						jSave.setEnabled(false);
					} 
					if(texPort.getText().length() > 4) {
						e.consume();
					}
				}
			});
			chebox.addActionListener(new ActionListener() {    
				public void actionPerformed(ActionEvent e) {	
					// Reloads all five fields from the chosen engine's section and disables Save,
					// so switching engines always needs a fresh test.
					int index = chebox.getSelectedIndex();
					String selStr = "";
					switch(index){
					case 1:
						selStr = "database_sqlserver";
						break;
					case 2:
						selStr = "database_oracle";
						break;
					default:
						selStr = "database_mysql";
						break;
					}
					// "database_oracle" has "oracle" at index 9, so only the Oracle entry gets the
					// instance-name label; the other two sections return -1.
					if(selStr.indexOf("oracle")>0){
						labDBName.setText(res.getString("frame2.labInstanceName"));
					}else{
						labDBName.setText(res.getString("frame2.labdbname"));
					}
					texDBName.setText(ConfigFile.getValue(0, selStr, "name"));
					texUserName.setText(ConfigFile.getValue(0, selStr, "user"));
					texPassword.setText(ConfigFile.getValue(0, selStr, "password"));
					texHost.setText(ConfigFile.getValue(0, selStr, "host"));
					texPort.setText(ConfigFile.getValue(0, selStr, "port"));
					jSave.setEnabled(false);
				}    
			});
			//按钮监听事件，数据库连接测试
			testConn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String dbType = chebox.getSelectedItem().toString();
					String urlStr = "";
					// Every field, the password included, must be filled before a connection is
					// tried; otherwise a message is shown and Save stays off.
					if(texDBName.getText().equals("") || texUserName.getText().equals("") || texPassword.getText().equals("") || texHost.getText().equals("") || texPort.getText().equals("")){
						JOptionPane.showMessageDialog(null, res.getString("frame2.dialog3.content"));
						jSave.setEnabled(false);
					}else{
						boolean flag = false;
						if(dbType.equals("mysql")){
							urlStr = "jdbc:mysql://" + texHost.getText() + ":" + texPort.getText() + "/" + texDBName.getText()+","+texUserName.getText()+","+texPassword.getText();
						}else if(dbType.equals("sqlserver")){
							urlStr = "jdbc:sqlserver://" + texHost.getText() + ":" + texPort.getText() + ";DatabaseName=" + texDBName.getText()+","+texUserName.getText()+","+texPassword.getText();
						}else if(dbType.equals("oracle")){
							urlStr = "jdbc:oracle:thin:@" + texHost.getText() + ":" + texPort.getText() + ":" + texDBName.getText()+","+texUserName.getText()+","+texPassword.getText();
						}
						// Conn is built with the engine type before its static calls; the status
						// is read after getConn and before close, and it alone decides whether
						// Save is enabled.
						new Conn(dbType);
						Conn.getConn("1", urlStr);
						flag=Conn.getStatus();
						if(flag){
							JOptionPane.showMessageDialog(null, res.getString("frame2.dialog1.content"));
							jSave.setEnabled(true);
						}else{
							JOptionPane.showMessageDialog(null, res.getString("frame2.dialog2.content"), res.getString("frame1.dialog1.title"), JOptionPane.ERROR_MESSAGE);
							jSave.setEnabled(false);
						}
						Conn.close();
					}
				}
			});
			//按钮监听事件，数据库连接保存
			jSave.addActionListener(new ActionListener() {    
				public void actionPerformed(ActionEvent e) {    
					// Tomcat is stopped before the properties file is rewritten and started again
					// afterwards; if the stop returns "error", nothing is saved and the failure
					// message is shown.
					String urlStr = "tomcat6//bin//stopserver.bat";
					if(ExecBat(urlStr) != "error"){
						String temp = chebox.getSelectedItem().toString();		
						String dbType = (temp == "mysql") ? "database_mysql" : (temp == "oracle") ? "database_oracle" : "database_sqlserver";
						// The web application's properties file is updated first, then the same
						// values go into the engine's config section, and dbtype is written last
						// so the next dialog opens on this engine.
						CheckProperties.updateDB(path, dbType, texHost.getText(), texDBName.getText(), texPort.getText(),
													texUserName.getText(), texPassword.getText());
						ConfigFile.setValue(0, dbType, "engine", temp);
						ConfigFile.setValue(0, dbType, "name", texDBName.getText());
						ConfigFile.setValue(0, dbType, "user", texUserName.getText());
						ConfigFile.setValue(0, dbType, "password", texPassword.getText());
						ConfigFile.setValue(0, dbType, "host", texHost.getText());
						ConfigFile.setValue(0, dbType, "port", texPort.getText());
						ConfigFile.setValue(0, "options", "dbtype", temp);
						// 起服务
						urlStr = "tomcat6//bin//startserver.bat";
						if (ExecBat(urlStr) != "error") {
							JOptionPane.showMessageDialog(null, res.getString("frame1.dialog3.content"));
						} else {
							JOptionPane.showMessageDialog(null, res.getString("frame1.dialog4.content"));
						}
					}else{
						JOptionPane.showMessageDialog(null, res.getString("frame1.dialog4.content"));
					}
					// Save is disabled afterwards whichever message was shown, so another save
					// needs a new test.
					jSave.setEnabled(false);
				}    
			});
			
			jClose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					frame.dispose();
				}
			});
			labDBType.setBounds(50, 20, 100, 20);
			chebox.setBounds(190, 20, 150, 20);
			labDBName.setBounds(50, 48, 100, 20);
			texDBName.setBounds(190, 48, 150, 20);
			labUserName.setBounds(50, 76, 100, 20);
			texUserName.setBounds(190, 76, 150, 20);
			labPassword.setBounds(50, 104, 100, 20);
			texPassword.setBounds(190, 104, 150, 20);
			labHost.setBounds(50, 132, 100, 20);
			texHost.setBounds(190, 132, 150, 20);
			labPort.setBounds(50, 160, 100, 20);
			texPort.setBounds(190, 160, 150, 20);
			testConn.setBounds(20, 14, 130, 20);
			jSave.setBounds(160, 14, 100, 20);
			jClose.setBounds(270, 14, 100, 20);
			panel1.add(labDBType);
			panel1.add(chebox);
			panel1.add(labDBName);
			panel1.add(texDBName);
			panel1.add(labUserName);
			panel1.add(texUserName);
			panel1.add(labPassword);
			panel1.add(texPassword);
			panel1.add(labHost);
			panel1.add(texHost);
			panel1.add(labPort);
			panel1.add(texPort);
			panel2.add(testConn);
			panel2.add(jSave);
			panel2.add(jClose);
			frame.add(panel1);
			frame.add(panel2);
			frame.setVisible(true);
		} else if (flag.equalsIgnoreCase("backDB")) {
			//数据库备份路径配置---------------------------------------->
			try {
				frame.getName();
				frame.dispose();
			} catch (Exception e1) {
			}
			// Backup-path dialog; it edits only backup_path in the options section and touches no
			// service.
			frame = new ConfigDBBackPathJFrame(res.getString("menu.backDB"),FORM_IMAGE_PATH);
			frame.setLayout(null);
			//第一个区域
			JPanel panel1 = new JPanel();
			//第二个区域
			JPanel panel2 = new JPanel();
			panel1.setLayout(null);
			panel1.setBounds(30, 10, 389, 160);
			TitledBorder panel1Border = new TitledBorder(res.getString("frame3.title"));
            panel1Border.setTitleFont(new Font(FONT_STYLE,Font.BOLD,12));
            panel1.setBorder(panel1Border);
			panel2.setLayout(null);
			panel2.setBounds(30, 160, 389, 50);
			JLabel labTitle = new JLabel(res.getString("frame3.labtitle"));
			// The bundle text uses "ss" as a line-break marker, which is turned into CRLF before
			// display in the read-only note.
			String tex = res.getString("frame3.texare");
			tex = ReplaceChar.replace(tex, "ss", "\r\n");
			final JTextArea texare = new JTextArea(tex);
			texare.setEditable(false);
			fc = new JFileChooser();
			txtfile = new JTextField(20);
			txtfile.setColumns(14);
			// The path field is disabled, so the directory can be set only through the chooser
			// button.
			txtfile.setEnabled(false);
			btnSelect = new JButton(res.getString("frame3.btnselect"));
			txtfile.setText(ConfigFile.getValue(0, "options", "backup_path"));
			btnSelect.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (e.getSource() == btnSelect) {
						// Only directories can be picked; an approved choice replaces the text
						// shown in the path field.
						fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
						int intRetVal;
						intRetVal = fc.showSaveDialog(frame);
						if (intRetVal == JFileChooser.APPROVE_OPTION) {
							txtfile.setText(fc.getSelectedFile().getPath());
						}
					}
				}
			});
			JButton jSave = new JButton(res.getString("frame1.save"));
			jClose = new JButton(res.getString("frame1.close"));
			jSave.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// An empty path and a path that does not exist get the same message; only an
					// existing path is written to backup_path.
					if(txtfile.getText().length() < 1) {
						JOptionPane.showMessageDialog(null, res.getString("frame3.dialog1.content"));
					}else{
						File file = new File(txtfile.getText());
						if (file.exists()) {
							ConfigFile.setValue(0, "options", "backup_path", txtfile.getText());
							JOptionPane.showMessageDialog(null, res.getString("frame1.dialog3.content"));
						} else {
							JOptionPane.showMessageDialog(null, res.getString("frame3.dialog1.content"));
						}
					}
				}
			});
			jClose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					frame.dispose();
				}
			});
			labTitle.setBounds(20, 20, 200, 20);
			txtfile.setBounds(20, 45, 230, 20);
			btnSelect.setBounds(260, 45, 100, 20);
			texare.setBounds(20, 70, 350, 80);
			jSave.setBounds(70, 18, 100, 20);
			jClose.setBounds(210, 18, 100, 20);
			panel1.add(labTitle);
			panel1.add(txtfile);
			panel1.add(btnSelect);
			panel1.add(texare);
			panel2.add(jSave);
			panel2.add(jClose);
			frame.add(panel1);
			frame.add(panel2);
			frame.setVisible(true);
		} else if(flag.equalsIgnoreCase("startServer") || flag.equalsIgnoreCase("stopServer")) {
			// 启停服务
			String operateTime = ConfigFile.getValue(0, "options", "operate_time");
			// With "0" the current time stands in, giving an ss near 0, but the "0" test below
			// lets the action run anyway.
			String tempStartTime = operateTime.equals("0")?DateFormatUtil.getCurrentTime():operateTime;//获取最后一次操作服务的时间
			long startT = DateFormatUtil.fromDateStringToLong(tempStartTime);//最后一次操作服务的时间
			long endT = DateFormatUtil.fromDateStringToLong(DateFormatUtil.getCurrentTime());//当前时间
			long ss = (endT - startT)/1000;
			long temp = 0;
			if(flag.trim().equalsIgnoreCase("startServer")){
				//单击开启服务后，距离上次操作服务15秒内不可操作
				if(operateTime.equals("0") ||ss>=15){
					String urlStr = "";
					urlStr = "tomcat6//bin//startserver.bat";
					if (ExecBat(urlStr) != "error") {
						// On success the item is renamed to stopServer, so the next click on it
						// runs the stop branch.
						menuitem.setLabel(res.getString("menu.stopServer"));
						menuitem.setName("stopServer");
						JOptionPane.showMessageDialog(null, res.getString("frame1.dialog3.content"));
					} else {
						JOptionPane.showMessageDialog(null, res.getString("frame1.dialog4.content"));
					}
					// The time is recorded after each attempt, success or not, which restarts the
					// waiting period.
					ConfigFile.setValue(0, "options", "operate_time", DateFormatUtil.getCurrentTime());
				}else{
					// A negative gap means the stored time lies ahead of the clock; it is reset to
					// now and the full 15 seconds are shown.
					if(ss<0){
						String dialogStr = res.getString("frame1.dialog6.content");
						ConfigFile.setValue(0, "options", "operate_time", DateFormatUtil.getCurrentTime());
						JOptionPane.showMessageDialog(null, ReplaceChar.replace(dialogStr, "ss", "15"));
					}else{
						temp = 15-ss;
						String dialogStr = res.getString("frame1.dialog6.content");
						JOptionPane.showMessageDialog(null, ReplaceChar.replace(dialogStr, "ss", temp+""));
					}
				}
				}else if(flag.trim().equalsIgnoreCase("stopServer")){
				//单击停止服务后，距离上次操作服务20秒内不可操作
				if(operateTime.equals("0") ||ss>=20){
					String urlStr = "";
					urlStr = "tomcat6//bin//stopserver.bat";
					if (ExecBat(urlStr) != "error") {
						menuitem.setLabel(res.getString("menu.startServer"));
						// Renaming to startServer makes the next click on this item run the start
						// branch.
						menuitem.setName("startServer");
						JOptionPane.showMessageDialog(null, res.getString("frame1.dialog3.content"));
					} else {
						JOptionPane.showMessageDialog(null, res.getString("frame1.dialog4.content"));
					}
					
					ConfigFile.setValue(0, "options", "operate_time", DateFormatUtil.getCurrentTime());
				}else{
					// Same reset as for start when the stored time lies ahead, here showing the
					// full 20 seconds.
					if(ss<0){
						String dialogStr = res.getString("frame1.dialog6.content");
						ConfigFile.setValue(0, "options", "operate_time", DateFormatUtil.getCurrentTime());
						JOptionPane.showMessageDialog(null, ReplaceChar.replace(dialogStr, "ss", "20"));
					}else{
						temp = 20-ss;
						String dialogStr = res.getString("frame1.dialog6.content");
						JOptionPane.showMessageDialog(null, ReplaceChar.replace(dialogStr, "ss", temp+""));
					}
				}		
			}
		} else if(flag.equalsIgnoreCase("restoreDB")) {
			//重建数据库服务------------------------------------------>
			try {
				frame.getName();
				frame.dispose();
			} catch (Exception e1) {
			}
			// Restore dialog; the restore work itself belongs to ProgressBarRestore, and this
			// branch only lays out its parts and the file picker.
			frame = new RestoreDBJFrame(res.getString("menu.rebuildDB"),FORM_IMAGE_PATH);

			frame.setLayout(null);
			//第一个区域
			JPanel restoreInfoPanel = new JPanel();
			JPanel operatePanel = new JPanel();
			restoreInfoPanel.setLayout(null);
			operatePanel.setLayout(null);
			
			TitledBorder activateLicBorder = new TitledBorder(res.getString("menu.rebuildDB"));
			activateLicBorder.setTitleFont(new Font(FONT_STYLE,Font.BOLD,12));
			restoreInfoPanel.setBorder(activateLicBorder);
			
			restoreInfoPanel.setBounds(10, 10, 425, 254);
			operatePanel.setBounds(10, 260, 425, 40);
			
			// The restore panel supplies the start button, progress bar and output area placed
			// below; it gets the bundle, and BaseDBBackupUtil's static not-found tip is set from
			// the same bundle.
			final ProgressBarRestore newContentPane = new ProgressBarRestore(res.getString("frame4.update"));
			final JButton startButton = newContentPane.getStartButton();
	        final JProgressBar progressBar = newContentPane.getProgressBar();
	        final JTextArea taskOutput = newContentPane.getTaskOutput();
			newContentPane.setRes(res);
			BaseDBBackupUtil.PATH_NOT_FIND_TIP = res.getString("frame4.dailog6.content");
			newContentPane.setOpaque(true); //content panes must be opaque
			JLabel pname = new JLabel(res.getString("frame4.pname"));
			fc = new JFileChooser();
			txtfile = new JTextField(24);
			txtfile.setEditable(false);
			btnSelect = new JButton(res.getString("frame3.btnselect"));
			btnSelect.setPreferredSize(new Dimension(90, 25));
			btnSelect.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Picking a file and closing both do nothing unless isRestore() on the restore
					// panel returns true.
					if(newContentPane.isRestore()){
						if (e.getSource() == btnSelect) {
							int intRetVal;
							intRetVal = fc.showSaveDialog(frame);
							if (intRetVal == JFileChooser.APPROVE_OPTION) {
								txtfile.setText(fc.getSelectedFile().getPath());
								// The chosen path is also stored in the shared static
								// dbBackupTxtFile besides being shown in the read-only field.
								dbBackupTxtFile=fc.getSelectedFile().getPath();
							}
						}
					}
				}
			});
			jClose = new JButton(res.getString("frame1.close"));
			jClose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(newContentPane.isRestore()){
						// The static path is cleared on close, so it does not carry over into the
						// next restore dialog.
						dbBackupTxtFile = "";
						frame.dispose();
					}
				}
			});
			// 20 and 31 are the Swing scroll policies for a vertical bar as needed and no
			// horizontal bar.
			JScrollPane jsp = new JScrollPane(taskOutput, 20, 31);
			pname.setBounds(12, 18, 401, 20);
			txtfile.setBounds(12, 45, 295, 20);
			btnSelect.setBounds(313, 45, 100, 20);
			progressBar.setBounds(12, 75, 401, 20);
			jsp.setBounds(12, 100, 401, 140);
			restoreInfoPanel.add(pname);
			restoreInfoPanel.add(txtfile);
			restoreInfoPanel.add(btnSelect);
			restoreInfoPanel.add(progressBar);
			restoreInfoPanel.add(jsp);
			restoreInfoPanel.setVisible(true);
			
			startButton.setBounds(67, 10, 100, 20);
			jClose.setBounds(257, 10, 100, 20);
			operatePanel.add(startButton);
			operatePanel.add(jClose);
			operatePanel.setVisible(true);
			
			frame.add(restoreInfoPanel);
			frame.add(operatePanel);
			frame.setSize(450, 340);
			frame.setVisible(true);
		} else if(flag.equalsIgnoreCase("activation")) {
			//授权管理------------------------------------------>
			try {
				frame.getName();
				frame.dispose();
			} catch (Exception e1) {
			}
			// Activation dialog: the top panel takes the SN and the activation input, the middle
			// holds the buttons, and the bottom lists the current license per module.
			frame = new ActivationJFrame(res.getString("menu.activation"),FORM_IMAGE_PATH);
			frame.setLayout(null);
			
			// 激活授权信息部分
			JPanel activateLicInfoPanel = new JPanel();
			// 按钮区域
			JPanel buttonPanel = new JPanel();
			// 当前授权信息部分
			JPanel modelLicInfoPanel = new JPanel();
			activateLicInfoPanel.setLayout(null);
			buttonPanel.setLayout(null);
			modelLicInfoPanel.setLayout(null);
			
			// These bounds assume the company-name rows are shown; the else branch below moves the
			// panels up when they are not.
			activateLicInfoPanel.setBounds(10, 10, 425, 254);
			// 1.显示激活授权信息
			TitledBorder activateLicBorder = new TitledBorder(res.getString("frame1.activationLic"));
			activateLicBorder.setTitleFont(new Font(FONT_STYLE,Font.BOLD,12));
			activateLicInfoPanel.setBorder(activateLicBorder);
			// 2.按钮1(激活授权)，2(关闭)
			buttonPanel.setBounds(10, 264, 425, 23);
			modelLicInfoPanel.setBounds(10, 287, 425, 88);
			// 3.显示授权信息
			TitledBorder modelLicBorder = new TitledBorder(res.getString("frame1.modelLic"));
			modelLicBorder.setTitleFont(new Font(FONT_STYLE,Font.BOLD,12));
			modelLicInfoPanel.setBorder(modelLicBorder);
			
			//-----------------------------------------------------------------------
			// 公司全称
			final JLabel companyNameLab = new JLabel(res.getString("frame5.companyNameText"));
			final MJTextField companyNameText = new MJTextField(myCopy,myPaste,myCut);
			// 授权模块
			final JLabel modelLab = new JLabel(res.getString("frame5.model"));
			final JComboBox modelBox = new JComboBox();
			String onlineNote = res.getString("frame5.onlineNote");
			onlineNote = ReplaceChar.replace(onlineNote, "{0}", "\r\n");
			final JLabel onlineLab = new JLabel(onlineNote);
			// SN号
			final MJTextField snText = new MJTextField(myCopy,myPaste,myCut);
			// 在线授权
			final JRadioButton onlineButton = new JRadioButton(res.getString("frame5.onlineActivate"));
			onlineButton.setSelected(true);
			// 文件授权
			final JRadioButton fileButton = new JRadioButton(res.getString("frame5.fileActivate"));
			// 电话授权
			final JRadioButton phoneButton = new JRadioButton(res.getString("frame5.phoneActivate"));
			final ButtonGroup buttonGroup = new ButtonGroup();
			final JLabel upkLab = new JLabel(res.getString("frame5.upk"));
			final JTextField upkText = new JTextField();
			final JLabel fileLabel = new JLabel(res.getString("frame1.activateFile"));
			fileLabel.setVisible(false);
			final JTextField filePath = new JTextField();
			fc = new JFileChooser();
			btnSelect = new JButton(res.getString("frame3.btnselect"));
			final JLabel activateLab = new JLabel(res.getString("frame5.authorization"));
			final JTextField activateText = new JTextField();
			// 激活授权按钮
			JButton activateButton = new JButton(res.getString("menu.activation"));
			// 关闭
			JButton closeButton = new JButton(res.getString("frame1.close"));
			
			// 当前授权信息
			final JLabel accLicInfo = new JLabel();
			final JLabel vidLicInfo = new JLabel();
			final JLabel eleLicInfo = new JLabel();
			final JLabel visLicInfo = new JLabel();
			final JLabel accadvancedLicInfo = new JLabel();
			// 授权信息显示
			NewActionListener.setLabelText(accLicInfo, vidLicInfo, eleLicInfo, visLicInfo, accadvancedLicInfo);
			upkText.setEditable(false);
			upkText.setBackground(Color.white);
			
			buttonGroup.add(onlineButton);
			buttonGroup.add(fileButton);
			buttonGroup.add(phoneButton);
			
			modelBox.setBackground(Color.white);
			modelBox.addItem(res.getString("frame5.acc"));
			modelBox.addItem(res.getString("frame5.vid"));
			modelBox.addItem(res.getString("frame5.ele"));
			modelBox.addItem(res.getString("frame5.vis"));
			modelBox.addItem(res.getString("frame5.park"));
			modelBox.addItem(res.getString("frame5.accAdvanced"));
			companyNameLab.setFont(new Font(FONT_STYLE, Font.PLAIN, 12));
			companyNameText.setFont(new Font(FONT_STYLE, Font.PLAIN, 12));
			modelLab.setFont(new Font(FONT_STYLE, Font.PLAIN, 12));
			// 在线授权提示
			onlineLab.setFont(new Font(FONT_STYLE, Font.PLAIN, 12));
			upkLab.setFont(new Font(FONT_STYLE, Font.PLAIN, 12));
			activateLab.setFont(new Font(FONT_STYLE, Font.PLAIN, 12));
			fileLabel.setFont(new Font(FONT_STYLE, Font.PLAIN, 12));
			// 激活授权按钮
			activateButton.setFont(new Font(FONT_STYLE, Font.BOLD, 12));
			closeButton.setFont(new Font(FONT_STYLE, Font.BOLD, 12));
			// 当前授权信息
			accLicInfo.setFont(new Font(FONT_STYLE, Font.PLAIN, 12));
			vidLicInfo.setFont(new Font(FONT_STYLE, Font.PLAIN, 12));
			eleLicInfo.setFont(new Font(FONT_STYLE, Font.PLAIN, 12));
			visLicInfo.setFont(new Font(FONT_STYLE, Font.PLAIN, 12));
			accadvancedLicInfo.setFont(new Font(FONT_STYLE, Font.PLAIN, 12));
			//------------------------------------------------------------------------
			// 输入框边框颜色
			companyNameText.setBorder(BorderFactory.createLineBorder(ConstUtil.INPUT_BORDER_COLOR));
			snText.setBorder(BorderFactory.createLineBorder(ConstUtil.INPUT_BORDER_COLOR));
			filePath.setBorder(BorderFactory.createLineBorder(ConstUtil.INPUT_BORDER_COLOR));
			upkText.setBorder(BorderFactory.createLineBorder(ConstUtil.INPUT_BORDER_COLOR));
			activateText.setBorder(BorderFactory.createLineBorder(ConstUtil.INPUT_BORDER_COLOR));
			// Top of the module label; it depends on whether the company rows are placed above it.
			int modelLabY = 0;
			String companyNameShow = ConfigFile.getValue(0, "company_name", "companyName_show");
			//--------------------------------------------------------------------------
			if("true".equals(companyNameShow)) {
				frame.setSize(450, 421);
				// 公司全称
				companyNameLab.setBounds(12, 18, 401, 20);
				int companyNameTextY = ReplaceChar.sumCoord(18, 20, 3);
				companyNameText.setBounds(12, companyNameTextY, 401, 20);
				modelLabY = ReplaceChar.sumCoord(companyNameTextY, 20, 3);
				activateLicInfoPanel.add(companyNameLab);
				activateLicInfoPanel.add(companyNameText);
			} else {
				frame.setSize(450, 375);
				activateLicInfoPanel.setBounds(10, 10, 425, 208);
				buttonPanel.setBounds(10, 218, 425, 23);
				modelLicInfoPanel.setBounds(10, 241, 425, 88);
				modelLabY = 18;
			}
			// 授权模块
			modelLab.setBounds(12, modelLabY, 401, 20);
			int modelBoxY = ReplaceChar.sumCoord(modelLabY, 20, 3);
			modelBox.setBounds(12, modelBoxY, 401, 20);
			int snTextY = ReplaceChar.sumCoord(modelBoxY, 20, 3);
			snText.setBounds(12, snTextY, 401, 20);
			int radioButtonY = ReplaceChar.sumCoord(snTextY, 20, 3);
			onlineButton.setBounds(12, radioButtonY, 120, 20);
			int fileButtonX = ReplaceChar.sumCoord(12, 132, 5);
			fileButton.setBounds(fileButtonX, radioButtonY, 120, 20);
			int phoneButtonX = ReplaceChar.sumCoord(fileButtonX, 120 - 8, 5);
			phoneButton.setBounds(phoneButtonX, radioButtonY, 120, 20);
			// The online note and the UPK label share one row, as do the activation label and the
			// file label and also the activation field and the file path; the radio buttons show
			// only one of each pair.
			int onlineLabY = ReplaceChar.sumCoord(radioButtonY, 20, 3);
			//在线授权
			onlineLab.setBounds(12, onlineLabY, 401, 20);
			//upk,激活授权文件
			upkLab.setBounds(12, onlineLabY, 401, 20);
			int upkTextY = ReplaceChar.sumCoord(onlineLabY, 20, 3);
			upkText.setBounds(12, upkTextY, 401, 20);
			int activateLabY = ReplaceChar.sumCoord(upkTextY, 20, 3);
			activateLab.setBounds(12, activateLabY, 401, 20);
			fileLabel.setBounds(12, activateLabY, 401, 20);
			int activateTextY = ReplaceChar.sumCoord(activateLabY, 20, 3);
			activateText.setBounds(12, activateTextY, 401, 20);
			
			// The file path is narrower than the other fields to leave room for the browse button
			// at its right.
			filePath.setBounds(12, activateTextY, 295, 20);
			int btnSelectX = ReplaceChar.sumCoord(12, 295, 5);
			btnSelect.setBounds(btnSelectX, activateTextY, 100, 20);
			// 3、激活授权
			activateButton.setBounds(95, 3, 100, 20);
			// 4、关闭
			closeButton.setBounds(231, 3, 100, 20);
			
			// 5、当前授权信息
			vidLicInfo.setBounds(42, 18, 170, 20);
			eleLicInfo.setBounds(252, 18, 170, 20);
			accLicInfo.setBounds(42, 40, 170, 20);
			visLicInfo.setBounds(252, 40, 170, 20);
			accadvancedLicInfo.setBounds(42, 62, 270, 20);
			// 组装到面板中
			activateLicInfoPanel.add(modelLab);
			activateLicInfoPanel.add(modelBox);
			activateLicInfoPanel.add(snText);
			
			activateLicInfoPanel.add(onlineButton);
			activateLicInfoPanel.add(fileButton);
			activateLicInfoPanel.add(phoneButton);
			activateLicInfoPanel.add(onlineLab);
			activateLicInfoPanel.add(upkLab);
			activateLicInfoPanel.add(upkText);
			activateLicInfoPanel.add(activateLab);
			activateLicInfoPanel.add(activateText);
			activateLicInfoPanel.add(fileLabel);
			activateLicInfoPanel.add(filePath);
			activateLicInfoPanel.add(btnSelect);
			
			modelLicInfoPanel.add(accLicInfo);
			modelLicInfoPanel.add(eleLicInfo);
			modelLicInfoPanel.add(vidLicInfo);
			modelLicInfoPanel.add(visLicInfo);
			modelLicInfoPanel.add(accadvancedLicInfo);
			
			buttonPanel.add(activateButton);
			buttonPanel.add(closeButton);
			
			activateLicInfoPanel.setVisible(true);
			buttonPanel.setVisible(true);
			modelLicInfoPanel.setVisible(true);
			// The starting visibility matches online mode, which is preselected.
			upkLab.setVisible(false);
			upkText.setVisible(false);
			activateLab.setVisible(false);
			activateText.setVisible(false);
			filePath.setVisible(false);
			btnSelect.setVisible(false);
			
			frame.add(activateLicInfoPanel);
			frame.add(buttonPanel);
			frame.add(modelLicInfoPanel);
			
			frame.setVisible(true);
			
			//------------------------------------------------------------------------
			// 监听事件
			companyNameText.addKeyListener(new KeyListener() {
				
				public void keyTyped(KeyEvent e) {
					// 公司名称字符数限制
					if(companyNameText.getText().length() >= COMPANY_NAME_MAXLENGTH && e.getKeyChar() != (char)KeyEvent.VK_BACK_SPACE) { 
	                    e.setKeyChar('\0');
	                } 
				}
				
				public void keyPressed(KeyEvent e) {
					
				}
				
				public void keyReleased(KeyEvent e) {
					
				}
			});
			onlineButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// Online mode shows only the note; the UPK field is hidden but keeps its text
					// for the activation request.
					upkLab.setVisible(false);
					upkText.setVisible(false);
					activateLab.setVisible(false);
					activateText.setVisible(false);
					fileLabel.setVisible(false);
					filePath.setVisible(false);
					btnSelect.setVisible(false);
					onlineLab.setVisible(true);
				}
			});

			fileButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// File mode shows the UPK and a file path with its browse button.
					activateLab.setVisible(false);
					activateText.setVisible(false);
					onlineLab.setVisible(false);
					upkLab.setVisible(true);
					upkText.setVisible(true);
					fileLabel.setVisible(true);
					filePath.setVisible(true);
					btnSelect.setVisible(true);
				}
			});

			phoneButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// Phone mode shows the UPK and a field for the activation code typed by hand.
					upkLab.setVisible(true);
					upkText.setVisible(true);
					activateLab.setVisible(true);
					activateText.setVisible(true);
					fileLabel.setVisible(false);
					btnSelect.setVisible(false);
					filePath.setVisible(false);
					onlineLab.setVisible(false);
				}
			});

			// Every insert, removal or attribute change passes a copy of the full text to
			// snListnerEvent, which acts only when the text is exactly 53 characters long.
			snText.getDocument().addDocumentListener(new DocumentListener(){
			    public void removeUpdate(DocumentEvent e) {
			        Document doc = e.getDocument();
			        try {
			        	NewActionListener.snListnerEvent(new JTextField(doc.getText(0, doc.getLength())), modelBox, companyNameText, upkText);
			        } catch (BadLocationException e1) {
			            e1.printStackTrace();
			        }
			    }
			    public void insertUpdate(DocumentEvent e) {
			        Document doc = e.getDocument();
			        try {
			        	NewActionListener.snListnerEvent(new JTextField(doc.getText(0, doc.getLength())), modelBox, companyNameText, upkText);
			        } catch (BadLocationException e1) {
			            e1.printStackTrace();
			        }
			    }
			    public void changedUpdate(DocumentEvent e) {
			        Document doc = e.getDocument();
			        try {
			        	NewActionListener.snListnerEvent(new JTextField(doc.getText(0, doc.getLength())), modelBox, companyNameText, upkText);
			        } catch (BadLocationException e1) {
			            e1.printStackTrace();
			        }
			    }
			});
			
			snText.addKeyListener(new KeyListener() {
				public void keyTyped(KeyEvent e) {
					// SN号字符数限制
					if(snText.getText().length() >= SN_NAME_MAXLENGTH && e.getKeyChar() != (char)KeyEvent.VK_BACK_SPACE) { 
	                    e.setKeyChar('\0');
	                } 
				}

				public void keyPressed(KeyEvent e) {
				}

				public void keyReleased(KeyEvent e) {
				}
			});

			// 添加动作监听
			btnSelect.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (e.getSource() == btnSelect) {
						int intRetVal;
						intRetVal = fc.showSaveDialog(frame);
						if (intRetVal == JFileChooser.APPROVE_OPTION) {
							filePath.setText(fc.getSelectedFile().getPath());
						}
					}
				}
			});
			
			activateButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						String authNumber = "";
						// 判断sn格式
						boolean contentVirify = ReplaceChar.snFormatVerify(snText.getText().trim());
						if(contentVirify) {
							// Dashes are removed before the SN is checked, compared or sent
							// anywhere.
							String snStr = snText.getText().trim().replace("-", "");
							//文件读取缓存参数
							String str = "";
							if ("".equals(snStr)) {
								JOptionPane.showMessageDialog(null, res.getString("frame5.dialog6.content"));
								return;
							} else {
								//联机授权
								if (onlineButton.isSelected()) {
									// Online mode sends the UPK that snListnerEvent placed in the
									// hidden UPK field; the first line of the reply is the
									// authorization number, and any failure, or an empty UPK,
									// leaves it empty.
									String upkStr = upkText.getText();
									if (!"".equals(upkStr)) {
										URLConnection webUrlRequest = WebUrlRequestBuilder.webUrlRequest(upkStr);
										try {
											authNumber = WebUrlRequestBuilder.readLine(webUrlRequest.getInputStream()).toArray()[0].toString();
										} catch (Exception e2) {
											authNumber = "";
										}
									}
								} else if (fileButton.isSelected()) {
									//文件授权
									if (filePath.getText() == null || "".equals(filePath.getText())) {
										JOptionPane.showMessageDialog(null, res.getString("frame5.dialog5.content"));
										return;
									}
									BufferedReader bufferedReader = null;
									try {
										// The file is read as UTF-8 and its lines are joined with
										// no separator, so a code split over several lines becomes
										// one string.
										bufferedReader = new BufferedReader(new InputStreamReader(
												new FileInputStream(filePath.getText()), "utf8"));
										StringBuffer stringBuffer = new StringBuffer();
										while ((str = bufferedReader.readLine()) != null) {
											stringBuffer.append(str);
										}
										authNumber = stringBuffer.toString();
									}finally{
										if(bufferedReader != null) {
											bufferedReader.close();
										}
									}
								} else {
									//电话授权
									authNumber = activateText.getText();
								}
								// The company lookup runs in every mode; a connRet of 0 shows
								// dialog12 and stops the activation.
								Map<String, Integer> retMap = DBOPUtil.getIdByCompanyName(companyNameText.getText());
								if (retMap.get("connRet") == 0) {
									JOptionPane.showMessageDialog(null, res.getString("frame5.dialog12.content"));
								} else {
									Boolean compareRet = false;
									//判断授权编号是否正确，若不正确则展示错误信息
									if(authNumber.contains("-")){
										authNumber=authNumber.replace("-","");
									}
									// The number is compared with the SN only if it has the right
									// format and differs from the UPK; otherwise compareRet stays
									// false and the failure message is shown.
									if(!"".equals(snStr) && ReplaceChar.authNumberFormatVerify(authNumber) && !upkText.getText().equals(authNumber)) {
										// 比较SN和auth
										compareRet = CompareSnAndAuthNumber.compareSnAndAuthNumber(snStr, authNumber);
									}
									if (compareRet) {
										// limitModule as reported by checkByLicense for this SN;
										// for example 2 gives getModel(1), the video module's
										// name, in the success message.
										int curModel = (Integer) LicenseUtil.checkByLicense(snStr).get("limitModule");
										// A positive id updates the existing company row; zero or
										// less inserts a new one.
										int companyId = retMap.get("result");
										if (companyId > 0) {
											//若该公司名称存在与DB中，则更新名称（逻辑简单处理）
											DBOPUtil.updateCompanyNameToDB(companyId, companyNameText.getText());
										} else {
											//将公司名称插入到DB中
											DBOPUtil.insertCompanyNameToDB(companyNameText.getText());
										}
										// 1:acc 2:vid 3:ele 4:vis
										NewActionListener.setLabelText(accLicInfo, vidLicInfo, eleLicInfo, visLicInfo, accadvancedLicInfo);
										try {
											// Chinese text joins the module name and message
											// directly; other languages put a space between them.
											if("zh_CN".equals(currLanguage) || "zh_TW".equals(currLanguage)){
												JOptionPane.showMessageDialog(null, NewActionListener.getModel(curModel - 1)
													+ res.getString("frame5.dialog3.content"));
											}else{
												JOptionPane.showMessageDialog(null, NewActionListener.getModel(curModel - 1)+" "
														+ res.getString("frame5.dialog3.content"));
											}
										}catch (Exception e1) {
											// Any failure here, such as a module number outside 1
											// to 6, shows dialog8 instead.
											JOptionPane.showMessageDialog(null, res.getString("frame5.dialog8.content"));
										}
									} else {
										JOptionPane.showMessageDialog(null, res.getString("frame5.dialog4.content"));
									}
								}
							}
						}else{//sn格式不正确
							JOptionPane.showMessageDialog(null, res.getString("frame5.dialog10.content"));
						}
					} catch (IOException e1) {
						e1.printStackTrace();
					} catch (NativeException e1) {
						e1.printStackTrace();
					} catch (IllegalAccessException e1) {
						e1.printStackTrace();
					}
				}
			});
			// Closing disposes the dialog without saving anything typed into it.
			closeButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					frame.dispose();
				}
			});
		}
	}
	
	/**
	 * 执行bat命令
	 * @param batPath
	 * @return
	 */
	protected static String ExecBat(String batPath) {
		// Runs the path as a process and reads its standard output to the end, which blocks until
		// the script closes that stream. The result is "error" when starting the process or
		// reading throws IOException; otherwise it is text from the output, which callers use only
		// to check for "error".
		BufferedReader read = null;
		String resStr = "";
		Process pro = null;
		try {
			// Runtime.exec splits the string at whitespace, so the relative script paths passed in
			// must contain no spaces and are resolved against the working directory.
			pro = Runtime.getRuntime().exec(batPath);
			read = new BufferedReader(new InputStreamReader(pro.getInputStream()));
			while (read.readLine() != null) {
				resStr = read.readLine();
			}
		} catch (IOException e) {
			resStr = "error";
		} finally{
			if(read != null){
				try {
					read.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Callers here compare the result only with "error"; any other value counts as success.
		return resStr;
	}
	/**
	 * SN输入文本框输入长度达到SN_NAME_MAXLENGTH时触发对SN号的CRC及合法性验证
	 * @param snText
	 * @param modelBox
	 * @param companyNameText
	 * @param upkText
	 */
	public static void snListnerEvent(JTextField snText, JComboBox modelBox, JTextField companyNameText, JTextField upkText) {
		// 当输入的字符长度为SN_NAME_MAXLENGTH触发事件
		if (snText.getText().length() == SN_NAME_MAXLENGTH) {
			// 1024-byte work buffer handed to LicenseUtil.createUPK.
			byte[] strBuffer = new byte[1024];
			boolean contentVirify = false;
			boolean checkCRC16Flag = false;
			try {
				int index = modelBox.getSelectedIndex();
				// 判断sn格式
				contentVirify = ReplaceChar.snFormatVerify(snText.getText().trim());
				if(contentVirify){
					// sn原串
					String snStr = snText.getText().trim().replace("-", "");
					// 判断公司名称及公司名称CRC是否正确
					if("true".equals(ConfigFile.getValue(0, "company_name", "companyName_show"))) {
						if(LicenseUtil.getCRC16(snStr).equals(LicenseUtil.createCRC16(companyNameText.getText()))) {
							// 判断公司名称CRC是否正确
							checkCRC16Flag = true;
						}
					} else {
						checkCRC16Flag = true;
					}
					// 若公司信息正确
					if(checkCRC16Flag) {
						int curModel = (Integer)LicenseUtil.checkByLicense(snStr).get("limitModule");
						// The selected module must match the SN: combo index 0 is module 1, so an
						// SN with limitModule 3 needs the third entry selected.
						if(index + 1 == curModel) {
							String upkStr = LicenseUtil.createUPK(strBuffer, snStr);
							// "1" means no UPK could be produced and an empty string means a bad
							// key; any other value is reformatted and shown in the UPK field,
							// which online activation then sends.
							if ("1".equals(upkStr)) {
								// 无法生成upk
								JOptionPane.showMessageDialog(null, res.getString("frame5.dialog7.content"));
							} else if ("".equals(upkStr) || "1".equals(upkStr)) {
								// 核验完密钥后生成的密钥错误
								JOptionPane.showMessageDialog(null, res.getString("frame5.dialog1.content"));
							} else {
								// 处理UPK
								upkStr = ReplaceChar.replaceRung(upkStr);
								upkText.setText(upkStr);
							}
						} else {
							JOptionPane.showMessageDialog(null, res.getString("frame5.dialog9.content"));
						}
					} else {
						JOptionPane.showMessageDialog(null, res.getString("frame5.dialog11.content"));
					}
				}else {
					//sn格式不正确
					JOptionPane.showMessageDialog(null, res.getString("frame5.dialog10.content"));
				}
			} catch (Exception e1) {
				// Any exception, such as a missing limitModule, shows dialog8 and prints the
				// trace.
				JOptionPane.showMessageDialog(null, res.getString("frame5.dialog8.content"));
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * 授权信息显示
	 * @param accLicInfo
	 * @param vidLicInfo
	 * @param eleLicInfo
	 * @param visLicInfo
	 */
	public static void setLabelText(JLabel accLicInfo, JLabel vidLicInfo, JLabel eleLicInfo, JLabel visLicInfo, JLabel accadvancedLicInfo) {
		// Each module key read below must exist in moduleList with controlCount and modelLicensed,
		// or the lookups throw.
		Map<String, Map<String, Map<String, Integer>>> licenseMap = LicenseUtil.getLicenseInfo();
		// 1:acc 2:vid 3:ele 4:vis 5:park
		if (Integer.parseInt(licenseMap.get("moduleList").get("acc").get("controlCount").toString()) > 0
				&& Integer.parseInt(licenseMap.get("moduleList").get("acc").get("modelLicensed").toString()) > 0) {
			int devCount = Integer.parseInt(licenseMap.get("moduleList").get("acc").get("controlCount").toString());
			// Access control and video show their count; for example 16 gives "<acc
			// name>：16<devices>" in Chinese and "<acc name>：16 <devices>" otherwise.
			if("zh_CN".equals(currLanguage) || "zh_TW".equals(currLanguage)){
				accLicInfo.setText(res.getString("frame5.acc") + "：" 
						+ devCount
						+ res.getString("frame1.devices"));
			}else{
				accLicInfo.setText(res.getString("frame5.acc") + "：" 
						+ devCount + " "
						+ res.getString("frame1.devices"));
			}
		} else {
			accLicInfo.setText(res.getString("frame5.acc") + "："
					+ res.getString("frame1.unAuthorized"));
		}
		if (Integer.parseInt(licenseMap.get("moduleList").get("vid").get("controlCount").toString()) > 0
				&& Integer.parseInt(licenseMap.get("moduleList").get("vid").get("modelLicensed").toString()) > 0) {
			int channelCount = Integer.parseInt(licenseMap.get("moduleList").get("vid").get("controlCount").toString());
			if("zh_CN".equals(currLanguage) || "zh_TW".equals(currLanguage)){
				vidLicInfo.setText(res.getString("frame5.vid") + "：" 
						+ channelCount
						+ res.getString("frame1.channel"));
			}else{
				vidLicInfo.setText(res.getString("frame5.vid") + "：" 
						+ channelCount + " "
						+ res.getString("frame1.channel"));
			}
		} else {
			vidLicInfo.setText(res.getString("frame5.vid") + "："
					 + res.getString("frame1.unAuthorized"));
		}
		// The remaining modules show only authorized or unauthorized, with no count.
		if (Integer.parseInt(licenseMap.get("moduleList").get("ele").get("controlCount").toString()) > 0
				&& Integer.parseInt(licenseMap.get("moduleList").get("ele").get("modelLicensed").toString()) > 0) {
			eleLicInfo.setText(res.getString("frame5.ele") + "："
					+ res.getString("frame1.authorized"));
		} else {
			eleLicInfo.setText(res.getString("frame5.ele") + "："
					+ res.getString("frame1.unAuthorized"));
		}
		if (Integer.parseInt(licenseMap.get("moduleList").get("vis").get("controlCount").toString()) > 0
				&& Integer.parseInt(licenseMap.get("moduleList").get("vis").get("modelLicensed").toString()) > 0) {
			visLicInfo.setText(res.getString("frame5.vis") + "："
					 + res.getString("frame1.authorized"));
		} else {
			visLicInfo.setText(res.getString("frame5.vis") + "："
					+ res.getString("frame1.unAuthorized"));
		}

		if (Integer.parseInt(licenseMap.get("moduleList").get("accAdvanced").get("controlCount").toString()) > 0
				&& Integer.parseInt(licenseMap.get("moduleList").get("accAdvanced").get("modelLicensed").toString()) > 0) {
			accadvancedLicInfo.setText(res.getString("frame5.accAdvanced") + "："
					+ res.getString("frame1.authorized"));
		} else {
			accadvancedLicInfo.setText(res.getString("frame5.accAdvanced") + "："
					+ res.getString("frame1.unAuthorized"));
		}
	}
	public static String getModel(int key){
		// The order matches the module combo, so the index is the module number minus one; a key
		// outside 0 to 5 throws ArrayIndexOutOfBoundsException.
		String[] array = {res.getString("frame5.acc"), res.getString("frame5.vid"), res.getString("frame5.ele"), res.getString("frame5.vis"), res.getString("frame5.park"), res.getString("frame5.accAdvanced")};
		return array[key];
	}
	
	/**
	 * 若传递的参数中包含空格，则在处理时需加"",否则不需要加""
	 * @param txtPath
	 * @return
	 */
	public static String setPathAndName(String txtPath) {
		String result = txtPath;
		// Quotes are added only when there is a space; for example C:\My Backup comes back wrapped
		// in double quotes, while C:\Backup is returned unchanged.
		if(txtPath.contains(" ")) {
			result = "\"" + result + "\"";
		}
		
		return result;
	}
}
