/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.web;

import com.zk.bll.biz.ILevelDeptBiz;
import com.zk.common.web.CrudAction;

/**
 * 按部门设置权限组
 */
public class PersonLevelByDeptAction<T, B extends ILevelDeptBiz<T>> extends CrudAction<T, B> {

	private static final long serialVersionUID = 1L;
}
