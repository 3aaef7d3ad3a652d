/*
 * Copies one file to a destination path with java.nio, creating any missing parent directories
 * first and overwriting an existing target; failures are logged and reported as false instead of
 * being thrown.
 */
package com.zk.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.log4j.Logger;

/**
 * 复制文件
 */
public class CopyFileUtil {

	private static Logger logger = Logger.getLogger(CopyFileUtil.class);

	/**
	 * 把源文件复制到目标文件,目标所在的目录不存在时创建
	 * @return 复制成功返回true
	 */
	public static boolean copyFile(String srcFileName, File destFile) {
		File srcFile = new File(srcFileName);
		// A directory or a missing path fails here, before any directory is created.
		if (!srcFile.isFile()) {
			logger.error("*****" + srcFileName + " 不存在!*****");
			return false;
		}
		try {
			if (destFile.getParentFile() != null) {
				destFile.getParentFile().mkdirs();
			}
			Files.copy(srcFile.toPath(), destFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			logger.error(e);
			return false;
		}
	}
}
