/* Stand-in for the product's video module (com.zk.vid), which is not in this repository: only what the acc module calls. */
package com.zk.vid.biz;

import org.codehaus.jettison.json.JSONArray;

/**
 * 视频联动
 */
public interface IVidLinkageBiz {

	/**
	 * 抓拍
	 * @param handle 联动句柄
	 * @param entityIds 绑定了通道的实体id，逗号分隔
	 * @param entityClassName 实体类名
	 * @return 是否抓拍了
	 */
	boolean linkageCapture(String handle, String entityIds, String entityClassName);

	/**
	 * 录像
	 * @param actionTime 录像时长(秒)
	 * @return 是否录像了
	 */
	boolean linkageRecord(String handle, String entityIds, String entityClassName, int actionTime);

	/**
	 * 弹出视频
	 * @return 要弹出视频的设备，没有时为null
	 */
	JSONArray linkagePopUpVideo(String entityIds, String entityClassName, int actionTime);
}
