/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.util;

import com.zk.bll.bean.DevRTStateBean;
import com.zk.bll.bean.MonitorClientAbstract;
import com.zk.bll.entity.DeviceEvent;
import com.zk.bll.redis.impl.DevMonitorStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONObject;

/**
 * 监控: 客户端登记与过期清理, 设备实时状态, 事件级别
 */
public class BllMonitorUtil {

	/** 客户端超过此时长(毫秒)未取数据即移除 */
	public static final long CLIENT_TIMEOUT = 60000;

	/** 各监控的 客户端编号 -> 客户端 */
	public static List<Map<String, ? extends MonitorClientAbstract>> clientMapList = Collections
			.synchronizedList(new ArrayList<Map<String, ? extends MonitorClientAbstract>>());

	public static int clientCount;

	private static final DevMonitorStore devMonitorStore = new DevMonitorStore();

	/** 客户端来取数据: 记下时间, 移除各监控中过期的客户端 */
	public static void updateClientState(MonitorClientAbstract client) {
		long now = System.currentTimeMillis();
		client.setLastTime(now);
		synchronized (clientMapList) {
			for (Map<String, ? extends MonitorClientAbstract> clientMap : clientMapList) {
				Iterator<? extends MonitorClientAbstract> it = clientMap.values().iterator();
				while (it.hasNext()) {
					if (now - it.next().getLastTime() > CLIENT_TIMEOUT) {
						it.remove();
						clientCount--;
					}
				}
			}
		}
	}

	/** Redis 中设备的实时状态; 没有时为离线 */
	public static DevRTStateBean getDevRTStateBeanBySn(String sn) {
		DevRTStateBean bean = new DevRTStateBean();
		JSONObject state = devMonitorStore.getDevState(sn);
		if (state != null) {
			bean.setConnect((short) state.optInt("connect", 0));
		}
		return bean;
	}

	/** 事件级别(0正常 1异常 2报警): 设备的事件类型有设定时取之, 否则按事件号 */
	public static int getEventLevel(DeviceEvent devEvent, short eventNo) {
		if (devEvent != null && devEvent.getEventLevel() != null) {
			return devEvent.getEventLevel();
		}
		if (eventNo >= 100 && eventNo < 200) {
			return 2;
		}
		return eventNo >= 20 && eventNo < 100 ? 1 : 0;
	}
}
