/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.init;

import com.zk.common.bean.InitRunnable;
import com.zk.common.util.ApplicationContextUtil;

/**
 * 重新把各模块的数据装入Redis：依次执行Spring上下文中全部InitRunnable
 */
public class RedisDataInit {

	public void init() {
		for (InitRunnable runnable : ApplicationContextUtil.getContext().getBeansOfType(InitRunnable.class).values()) {
			runnable.init();
		}
	}
}
