/* Stand-in for JShellLink (net.jimmc.jshortcut), which writes Windows shell links through a Windows DLL:
   here it writes the shortcut file asked for (folder\name.lnk, \ read as the path separator) as a text
   [InternetShortcut] file. Only what the tray program (003_zk) calls. */
package net.jimmc.jshortcut;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class JShellLink {
	private String folder = "";
	private String name = "";
	private String path = "";
	private String iconLocation = "";
	private int iconIndex;

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setIconLocation(String iconLocation) {
		this.iconLocation = iconLocation;
	}

	public void setIconIndex(int iconIndex) {
		this.iconIndex = iconIndex;
	}

	public void save() {
		File file = new File((folder + "\\" + name + ".lnk").replace('\\', File.separatorChar));
		String text = "[InternetShortcut]\r\nURL=" + path + "\r\nIconFile=" + iconLocation + "\r\nIconIndex=" + iconIndex + "\r\n";
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
