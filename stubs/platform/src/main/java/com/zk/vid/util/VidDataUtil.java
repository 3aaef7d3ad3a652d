/* Stand-in for the product's video module (com.zk.vid), which is not in this repository: a plain stand-in with
 * no cameras, so no video linkage (capture, recording) ever exists. */
package com.zk.vid.util;

/**
 * 视频联动数据
 */
public class VidDataUtil {

	/**
	 * 该联动句柄是否有视频联动记录(抓拍或录像)
	 * @return "true"或"false"；没有摄像机，总为"false"
	 */
	public static String isExistVidLinkage(String vidLinkageHandle) {
		return String.valueOf(false);
	}
}
