/*
 * Reads a key=value setting out of a possibly binary file, and stores Base64 images sent by
 * devices under the web application's root folder. getKeyValue scans the whole file as single-byte
 * text, treating control and non-ASCII bytes as separators. generateImage and generateAttPhoto
 * only build a relative path and pass it to writeImage. writeImage needs a running Spring web
 * context, keeps the file inside that root, creates folders and decodes the data. generateAttPhoto
 * ignores its success flag.
 */
package com.zk.acc.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import org.apache.log4j.Logger;
import org.springframework.web.context.ContextLoader;

/**
 * 文件读写：固件文件中的参数、设备上传的人员照片和考勤拍照
 */
public class AccReadFileUtil {

	private static Logger logger = Logger.getLogger(AccReadFileUtil.class);

	/** 人员照片目录(相对于web根目录) */
	public static final String PERS_PHOTO_PATH = "upload/pers/user/avatar/";

	/** 门禁考勤拍照目录(相对于web根目录) */
	public static final String ATT_PHOTO_PATH = "upload/acc/attPhoto/";

	/**
	 * 读取文件中"key=value"的值，如固件文件中的 Protype=push
	 * @param key 参数名
	 * @param filePath 文件路径
	 * @return 参数值，没有该参数或读取失败时为空字符串
	 */
	public static String getKeyValue(String key, String filePath) {
		try {
			// 固件文件可能是二进制文件，按单字节字符读取
			String content = new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.ISO_8859_1);
			String keyStr = key + "=";
			int index = content.indexOf(keyStr);
			// A match counts only at the file start or right after a separator: in
			// "firmver=1\nver=2", "ver=" is first found at 4 after 'm', rejected, then found at 10
			// after the newline and accepted.
			while (index > 0 && !isSeparator(content.charAt(index - 1))) {
				index = content.indexOf(keyStr, index + 1);
			}
			if (index < 0) {
				return "";
			}
			int begin = index + keyStr.length();
			int end = begin;
			// The value ends at the next separator such as a NUL byte or newline; inner spaces
			// stay and only the ends are trimmed, so "Protype=push\n" gives push.
			while (end < content.length() && !isSeparator(content.charAt(end))) {
				end++;
			}
			return content.substring(begin, end).trim();
		} catch (IOException e) {
			logger.error("read file error: " + filePath, e);
			return "";
		}
	}

	private static boolean isSeparator(char c) {
		// ISO-8859-1 maps each byte to a char of equal value, so this tests raw bytes; a space
		// (0x20) is not a separator.
		return c < 0x20 || c > 0x7E;
	}

	/**
	 * 将设备上传的人员照片(Base64)保存为图片文件
	 * @param picBase64 照片内容
	 * @param pin 人员编号
	 * @return 照片路径(相对于web根目录)，保存失败时为空字符串
	 */
	public static String generateImage(String picBase64, String pin) {
		String path = PERS_PHOTO_PATH + pin + ".jpg";
		return writeImage(picBase64, path) ? path : "";
	}

	/**
	 * 将设备上传的考勤拍照(Base64)保存为图片文件：目录/设备序列号/日期/人员编号_时间.jpg
	 * @param sn 设备序列号
	 * @param pin 人员编号
	 * @param picBase64 照片内容
	 */
	public static void generateAttPhoto(String sn, String pin, String picBase64) {
		Date now = new Date();
		// Both formatters use the same Date, so the folder day matches the file time; two photos
		// of one person in the same second write the same file.
		String path = ATT_PHOTO_PATH + sn + "/" + new SimpleDateFormat("yyyyMMdd").format(now) + "/" + pin + "_"
				+ new SimpleDateFormat("HHmmss").format(now) + ".jpg";
		writeImage(picBase64, path);
	}

	/**
	 * 解码Base64并写入web根目录下的文件
	 */
	private static boolean writeImage(String picBase64, String relativePath) {
		if (picBase64 == null || picBase64.trim().isEmpty()) {
			return false;
		}
		OutputStream out = null;
		try {
			String rootPath = ContextLoader.getCurrentWebApplicationContext().getServletContext().getRealPath("/");
			// Both paths are made canonical before comparing, so "../" segments are resolved first
			// and any path that escapes the root fails the startsWith check.
			File root = new File(rootPath).getCanonicalFile();
			File file = new File(root, relativePath).getCanonicalFile();
			// 人员编号、序列号来自设备，文件须位于web根目录之内
			if (!file.toPath().startsWith(root.toPath())) {
				logger.error("image path is outside of the web folder: " + relativePath);
				return false;
			}
			// The mkdirs result is not checked; if the folder cannot be made, FileOutputStream
			// throws and the catch returns false.
			file.getParentFile().mkdirs();
			// The MIME decoder skips line breaks and other non-Base64 characters, so data wrapped
			// at fixed widths still decodes.
			byte[] b = Base64.getMimeDecoder().decode(picBase64.trim());
			out = new FileOutputStream(file);
			out.write(b);
			out.flush();
			return true;
		} catch (Exception e) {
			logger.error("generate image error: " + relativePath, e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					logger.error("exception", e);
				}
			}
		}
	}
}
