/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.web;

import com.zk.bll.biz.IDeviceEventBiz;
import com.zk.common.web.CrudAction;

/**
 * 设备事件类型
 */
public class DeviceEventAction<T, B extends IDeviceEventBiz<T>> extends CrudAction<T, B> {

	private static final long serialVersionUID = 1L;

	/** 编辑页: 记录 id 放入请求属性 attrName */
	public String getById(String attrName) {
		request.setAttribute(attrName, biz.get(id));
		return "editPage";
	}
}
