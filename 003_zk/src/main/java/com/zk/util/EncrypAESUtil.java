/*
 * Decodes a hex string into bytes, two digits per byte, so "0aff" gives 0x0A and 0xFF. It then
 * decrypts them with AES in ECB mode with PKCS5 padding and reads the result as UTF-8.
 */
package com.zk.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES解密工具类：数据库中加密保存的参数（十六进制密文）
 */
public class EncrypAESUtil {

	// 密钥（16字节）
	private static final byte[] KEY = "ZKServerTrayKey1".getBytes(StandardCharsets.UTF_8);

	/**
	 * 解密十六进制密文
	 */
	public static String decryptToString(String content) throws Exception {
		// An odd-length string drops its last digit. A byte count that is not a multiple of 16, or
		// bad padding, makes doFinal throw.
		byte[] data = new byte[content.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(content.substring(i * 2, i * 2 + 2), 16);
		}
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
		return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
	}
}
