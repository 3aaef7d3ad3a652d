/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.guard.auth;

import com.zk.common.guard.license.bean.SystemModule;

import java.util.Map;

/**
 * 模块向许可检查报告：是否启用、所属模块、受控数量
 */
public interface IModuleAuthAcc {
	boolean enable();

	SystemModule module();

	Map<String, Integer> controlCount();
}