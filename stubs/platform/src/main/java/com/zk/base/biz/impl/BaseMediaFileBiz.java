/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls. */
package com.zk.base.biz.impl;

import com.zk.base.biz.IBaseMediaFileBiz;
import com.zk.base.entity.BaseMediaFile;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.IBaseDao;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class BaseMediaFileBiz extends BaseBiz<BaseMediaFile, IBaseDao<BaseMediaFile>> implements IBaseMediaFileBiz {

	@Override
	public BaseMediaFile getBaseMediaFile(BaseMediaFile mediaFile, String fileOpType, Integer fileId) {
		if ("select".equals(fileOpType)) {
			return fileId == null ? null : dao.get(fileId);
		}
		if ("upload".equals(fileOpType) && mediaFile != null && StringUtils.isNotBlank(mediaFile.getName())) {
			dao.save(mediaFile);
			return mediaFile;
		}
		return null;
	}
}
