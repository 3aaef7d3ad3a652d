/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.biz;

import com.zk.common.biz.generic.IBaseBiz;

import org.codehaus.jettison.json.JSONObject;

/**
 * 设备操作
 */
public interface IDevOpBiz<T> extends IBaseBiz<T> {

	/** 等待命令结果(至多 timeout 秒): {命令号: {"result": n}}, 未得结果时没有该键 */
	JSONObject getCmdRet(String cmdId, int timeout);
}
