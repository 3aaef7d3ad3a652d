/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls. */
package com.zk.base.biz;

import com.zk.base.entity.BaseMediaFile;
import com.zk.common.biz.generic.IBaseBiz;

/**
 * 媒体文件(声音等)
 */
public interface IBaseMediaFileBiz extends IBaseBiz<BaseMediaFile> {

	/**
	 * 联动要用的媒体文件
	 * @param mediaFile 上传的文件(fileOpType为"upload"时)
	 * @param fileOpType "select"选已有文件，"upload"用上传的文件
	 * @param fileId 已有文件的id(fileOpType为"select"时)
	 * @return 文件，没有时为null
	 */
	BaseMediaFile getBaseMediaFile(BaseMediaFile mediaFile, String fileOpType, Integer fileId);
}
