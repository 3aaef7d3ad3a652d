/* Stand-in for the product's video module (com.zk.vid), which is not in this repository: only what the acc module calls. */
package com.zk.vid.biz;

/**
 * 视频联动记录
 */
public interface IVidLinkageEventBiz {

	/**
	 * 联动抓拍的照片文件路径，多个以"|"分隔；没有时为空串
	 */
	String getCaputureFilePath(String handle);
}
