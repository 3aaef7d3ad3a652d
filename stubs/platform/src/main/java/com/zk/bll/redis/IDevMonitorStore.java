/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.redis;

import org.codehaus.jettison.json.JSONObject;

/**
 * 设备监控状态的存储(按序列号)
 */
public interface IDevMonitorStore {

	JSONObject getDevState(String sn);
}
