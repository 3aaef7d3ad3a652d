/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls. */
package com.zk.base.util;

import java.io.File;

/**
 * 媒体文件(声音、抓拍照片)的存放目录：系统属性"base.media.dir"，缺省为工作目录下的media
 */
public class BaseMediaFileUtil {

	/**
	 * 媒体文件根目录，以分隔符结尾
	 */
	public static String getLocalUrl() {
		String dir = System.getProperty("base.media.dir", System.getProperty("user.dir") + File.separator + "media");
		return dir.endsWith(File.separator) ? dir : dir + File.separator;
	}

	/**
	 * 删除文件
	 * @return 文件已不存在时为true
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path.replace('\\', File.separatorChar));
		return !file.exists() || file.delete();
	}
}
