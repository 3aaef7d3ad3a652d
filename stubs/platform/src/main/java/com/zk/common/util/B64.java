/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.util;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

/**
 * Base64编解码
 */
public class B64 {

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String data) throws UnsupportedEncodingException {
		return Base64.getMimeDecoder().decode(data.getBytes("UTF-8"));
	}
}
