/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.web;

import com.zk.bll.biz.IDevCmdBiz;
import com.zk.bll.biz.IDevOpBiz;
import com.zk.bll.biz.IDeviceBiz;
import com.zk.common.web.ExportCrudAction;

/**
 * 设备
 */
public class DeviceAction<T, B extends IDeviceBiz<T>> extends ExportCrudAction<T, B> {

	private static final long serialVersionUID = 1L;

	protected IDevOpBiz<?> devOpBiz;

	protected IDevCmdBiz devCmdBiz;

	/** 写出 entity 的名称等是否可用(没有相同的另一条记录) */
	public String isExist(T entity) {
		isExist = !biz.isExist(entity);
		writerRetResult(isExist);
		return null;
	}
}
