/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.biz;

import com.zk.common.biz.generic.IBaseBiz;

import org.codehaus.jettison.json.JSONObject;

/**
 * 设备参数
 */
public interface IDeviceOptionBiz<T> extends IBaseBiz<T> {

	/** 设备(序列号)的参数 funName 为 1 */
	boolean isSupportFun(String sn, String funName);

	/** 同上, 取自设备全部参数 */
	boolean isSupportDevParam(String sn, String funName);

	/** 设备全部参数: 名称 -> 值 */
	JSONObject getDevExtendOption(String sn);
}
