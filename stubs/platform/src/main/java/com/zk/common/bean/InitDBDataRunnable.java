/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.bean;

import java.util.List;

/**
 * 模块的数据库初始数据：按getInitOrder顺序调用getInitDBData
 */
public interface InitDBDataRunnable {
	List<?> getInitDBData();

	int getInitOrder();
}