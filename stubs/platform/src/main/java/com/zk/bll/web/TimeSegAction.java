/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.web;

import com.zk.bll.biz.ITimeSegBiz;
import com.zk.bll.entity.TimeSeg;
import com.zk.common.web.CrudAction;

/**
 * 时间段
 */
public class TimeSegAction<T extends TimeSeg, B extends ITimeSegBiz<T>> extends CrudAction<T, B> {

	private static final long serialVersionUID = 1L;

	/** 设备时间段表的容量 */
	public static final int MAX_TIMESEG_COUNT = 255;

	/** 保存并下发到模块的设备 */
	public void edit(T timeSeg, String module) {
		biz.edit(timeSeg, module);
		writerRetResult(retStr, msgStr);
	}

	/** 编辑页: 记录 id 放入请求属性 attrName */
	public String getById(String attrName) {
		request.setAttribute(attrName, biz.get(id));
		return "editPage";
	}

	/** 列表行(首列为 id)可否编辑删除: 初始的时间段(id 1)不可 */
	public boolean filterOperateByTimeSeg(Object[] value) {
		return value == null || value.length == 0 || !"1".equals(String.valueOf(value[0]));
	}

	/** 新增时时间段数未满设备的容量 */
	public void dataValid(T timeSeg) {
		writerRetResult(timeSeg.getId() != null || biz.getAll().size() < MAX_TIMESEG_COUNT);
	}
}
