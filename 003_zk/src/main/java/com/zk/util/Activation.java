/*
 * A static activation entry point takes a path; main calls it with a fixed string and prints any
 * IOException.
 */
package com.zk.util;

import java.io.IOException;

/**
 * 
 * 系统激活
 *
 */
public class Activation {
	
	/**
	 * 代码激活
	 * @param path
	 * @throws IOException
	 */
	public static void activation(String path) throws IOException {
		
		
		
	}
	
	public static void main(String[] args) {
		String path = "111111111111111";
		try {
			activation(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
