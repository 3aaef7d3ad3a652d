/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls. */
package com.zk.base.init;

import com.zk.base.biz.IBaseMediaFileBiz;
import com.zk.base.entity.BaseMediaFile;
import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化媒体文件1：无声音(acc新设备事件的缺省声音)
 */
public class BaseMediaFileInit implements InitDBDataRunnable {

	@Override
	public List<?> getInitDBData() {
		List<BaseMediaFile> list = new ArrayList<BaseMediaFile>();
		if (ApplicationContextUtil.getBean(IBaseMediaFileBiz.class).getAll().isEmpty()) {
			BaseMediaFile none = new BaseMediaFile();
			none.setName("none");
			none.setPath("");
			list.add(none);
		}
		return list;
	}

	@Override
	public int getInitOrder() {
		return 1000;
	}
}
