/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.biz;

import com.zk.common.biz.generic.IBaseBiz;

/**
 * 部门的权限组
 */
public interface ILevelDeptBiz<T> extends IBaseBiz<T> {

	/** 部门移出权限组 */
	void delDeptLevel(String levelIds, String deptId);
}
