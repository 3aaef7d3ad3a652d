/*
 * Serves the real-time event feed for one client through POST /acc_common/getRTEvent. It first
 * checks how long ago the client logged in, then asks the real-time monitor business object for
 * that client's event data and the current user. The reply carries a ret code: 0 on success, -1
 * when the login has expired, and -2 when fetching fails.
 */
package com.zk.acc.resources;

import com.zk.acc.biz.IAccRTMonitorBiz;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.IBaseBiz;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Component;

@Component
@Path("/acc_common")
public class AccCommonDataResource {
	private static Logger logger = Logger
			.getLogger(AccCommonDataResource.class);
	private final int LOGIN_EXPIRED = -1;
	private final int GET_RTLOG_FAILED = -2;
	/**
	 * Fifteen minutes, expressed in seconds, to match the elapsed time divided by 1000.
	 */
	private final int LOGIN_TIME_OUT = 15 * 60;
	
	private IBaseBiz baseBiz;
	private IAccRTMonitorBiz accRTMonitorBiz;

	@POST
	@Path("/getRTEvent")
	@Produces(MediaType.APPLICATION_JSON)
	public JSONObject getRTEvent(JSONObject json) throws JSONException {
		JSONObject retJson = new JSONObject();
		// 客户端登录(loginTime, 毫秒)超过LOGIN_TIME_OUT秒即过期
		if ((System.currentTimeMillis() - json.optLong("loginTime")) / 1000 > LOGIN_TIME_OUT) {
			// A missing loginTime reads as 0, so the elapsed time is huge and the client counts as
			// expired. A login 16 minutes ago gives 960 seconds, which is over 900.
			retJson.put("ret", LOGIN_EXPIRED);
			return retJson;
		}
		try {
			// The business result replaces retJson, and ret is added to that object.
			retJson = accRTMonitorBiz.getEventData(json.getString("clientId"), "pers//images//userImage.gif", AuthPermUtil.getCurrentUser());
			retJson.put("ret", 0);
		} catch (Exception e) {
			// If getEventData throws, the reply is the empty object carrying only ret -2.
			retJson.put("ret", GET_RTLOG_FAILED);
			logger.error("exception", e);
		}
		return retJson;
	}

	public void setBaseBiz(IBaseBiz baseBiz) {
		this.baseBiz = baseBiz;
	}

	public void setAccRTMonitorBiz(IAccRTMonitorBiz accRTMonitorBiz) {
		this.accRTMonitorBiz = accRTMonitorBiz;
	}

}
