/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.bean;

/**
 * 系统启动时执行的模块初始化
 */
public interface InitRunnable {
	void init();
}