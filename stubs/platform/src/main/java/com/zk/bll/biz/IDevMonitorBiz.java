/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.biz;

import com.zk.common.biz.generic.IBaseBiz;

/**
 * 设备监控
 */
public interface IDevMonitorBiz<T> extends IBaseBiz<T> {

	/** 清除设备在通讯服务器上待发的命令 */
	void clearCmdCache(String sn);
}
