/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls. */
package com.zk.base.biz;

import com.zk.auth.entity.AuthUser;

/**
 * 用户的区域权限
 */
public interface IBaseAreaExtBiz {

	/** 用户可否访问该名称的区域 */
	boolean hasAreaAuthByAreaName(String areaName, AuthUser user);

	/** 当前用户可否访问默认区域 */
	boolean hasDefaultAreaAuth();
}
