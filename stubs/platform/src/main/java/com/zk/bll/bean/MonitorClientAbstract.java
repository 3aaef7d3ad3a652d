/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.bean;

/**
 * 监控页面的一个客户端: 编号与最近一次取数据的时间
 */
public abstract class MonitorClientAbstract {

	private final String id;

	private volatile long lastTime = System.currentTimeMillis();

	protected MonitorClientAbstract(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}
}
