/*
 * Serves access-control device monitoring requests by delegating to the shared DevMonitorAction
 * and adding a command-queue clear and a connection-state lookup. The monitor info call hands the
 * parent an upper-cased module code, the action key for clearing commands, and the clientId bound
 * from the request. Connection state is read from a Redis JSON entry keyed by the serial number of
 * the door's device.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccDevMonitorBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.entity.AccDevMonitor;
import com.zk.acc.util.AccRedisUtil;
import com.zk.bll.web.DevMonitorAction;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.Validator;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AccDevMonitorAction extends DevMonitorAction<AccDevMonitor, IAccDevMonitorBiz> {
	private String clientId;

	@Autowired
	private IAccDeviceBiz accDeviceBiz;

	/**
	 * Spring calls this setter so the inherited deviceBiz field holds the access device service;
	 * the separate accDeviceBiz field is what getDevConnectState uses.
	 */
	@Autowired
	public void setDeviceBiz(IAccDeviceBiz accDeviceBiz) {
		this.deviceBiz = accDeviceBiz;
	}

	public String getDevMonitorInfo() throws Exception {
		super.getDevMonitorInfo("acc".toUpperCase(), "acc:AccDevMonitor:clearCmdCache", clientId);
		return null;
	}

	/**
	 * 清理指令队列
	 * @return
	 */
	@LogRequest(requestParams = "alias")
	public String clearCmdCache() {
		// The serial number is taken straight from the request, and the success message is written
		// only after clearCmdCache returns, so an exception there skips the reply.
		String sn = request.getParameter("sn");
		((IAccDevMonitorBiz) biz).clearCmdCache(sn);
		msgStr = "${common_devMonitor_clearCmdSuccess}";
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 根据门id查询所属设备的连接状态<a>Description</a>
	 * @param doorId,
	 * @param request
	 * @return
	 */
	public String getDevConnectState(Object doorId, HttpServletRequest request) {
		try {
			// A null door id yields an empty string without any lookup.
			if (!Validator.isNotNull(doorId)) {
				return "";
			}
			String connectState = "";
			// Only the first serial number returned is used. With no serial number the result
			// stays "", and a state entry without a "connect" key gives "0".
			List<?> sn = accDeviceBiz.getSnByDoorId(doorId);
			if (Validator.isNotNull(sn)) {
				JSONObject retJson = AccRedisUtil.getJson("DEV_RTMONITOR_STATE_" + sn.get(0));
				connectState = retJson.has("connect") ? retJson.getString("connect") : "0";
			}
			return connectState;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 实时监控数据导出<a>Description</a>
	 * @return
	 * @throws Exception
	 */
	@Override
	@LogProp
	public String export() throws Exception {
		String ret = super.export();
		return ret;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
}
