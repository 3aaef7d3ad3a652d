/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.biz;

import com.zk.common.biz.generic.IBaseBiz;

import org.codehaus.jettison.json.JSONObject;

/**
 * 事件记录
 */
public interface ITransactionBiz<T> extends IBaseBiz<T> {

	/** 字段过滤树: 记录中字段 filterField 的不同值, {"id":0,"item":[{"id","text","open"}]} */
	JSONObject createFieldJsonTree(String connectHql, String filterField, String orderBy);
}
