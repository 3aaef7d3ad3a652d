/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.web;

import com.zk.bll.biz.IAuxInBiz;
import com.zk.common.web.CrudAction;

/**
 * 辅助输入
 */
public class AuxInAction<T, B extends IAuxInBiz<T>> extends CrudAction<T, B> {

	private static final long serialVersionUID = 1L;

	/** 写出 entity 的名称等是否可用(没有相同的另一条记录) */
	public String isExist(T entity) {
		isExist = !biz.isExist(entity);
		writerRetResult(isExist);
		return null;
	}
}
