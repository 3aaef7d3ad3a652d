/*
 * Writes a one-line Windows netsh firewall command into a batch file under ../Config, replacing
 * any existing content.
 */
package com.zk.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class OperateBat {
	
	
	public static void WriteBat(String fileName, String port){
		File batfile = new File("..//Config//" + fileName);
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(batfile,false));
			// "open" is checked first, so a name containing both words gets the add command. A
			// name with neither word gets only an empty line.
			if(fileName.indexOf("open") > -1){
				bw.write("netsh firewall add portopening protocol = TCP port = " + port + " name = inBioPort");
			} else if(fileName.indexOf("delete") > -1){
				bw.write("netsh firewall delete portopening protocol = TCP port = " + port);
			}
			bw.newLine();
			bw.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(bw != null){
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void main(String[] args) {
	}
}
