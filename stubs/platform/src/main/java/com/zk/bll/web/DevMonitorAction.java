/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.web;

import com.zk.bll.biz.IDevMonitorBiz;
import com.zk.bll.biz.IDeviceBiz;
import com.zk.bll.entity.Device;
import com.zk.bll.redis.impl.DevMonitorStore;
import com.zk.common.web.ExportCrudAction;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * 设备监控
 */
public class DevMonitorAction<T, B extends IDevMonitorBiz<T>> extends ExportCrudAction<T, B> {

	private static final long serialVersionUID = 1L;

	protected IDeviceBiz<?> deviceBiz;

	private final DevMonitorStore devMonitorStore = new DevMonitorStore();

	/**
	 * 写出模块设备的监控信息: {"module","clientId","clearCmdOp"(清除命令的操作码),
	 * "rows":[{"id","sn","alias","connect"(0离线 1在线 2禁用),"cmdCount"(待发命令数)}]}, 状态取自 Redis
	 */
	public void getDevMonitorInfo(String module, String clearCmdOp, String clientId) {
		try {
			JSONArray rows = new JSONArray();
			for (Object item : deviceBiz.getAll()) {
				Device<?, ?, ?> dev = (Device<?, ?, ?>) item;
				JSONObject state = devMonitorStore.getDevState(dev.getSn());
				JSONObject row = new JSONObject();
				row.put("id", dev.getId());
				row.put("sn", dev.getSn());
				row.put("alias", dev.getAlias());
				row.put("connect", state == null ? 0 : state.optInt("connect", 0));
				row.put("cmdCount", state == null ? 0 : state.optInt("cmdCount", 0));
				rows.put(row);
			}
			JSONObject json = new JSONObject();
			json.put("module", module);
			json.put("clientId", clientId);
			json.put("clearCmdOp", clearCmdOp);
			json.put("rows", rows);
			printWriter(json);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
