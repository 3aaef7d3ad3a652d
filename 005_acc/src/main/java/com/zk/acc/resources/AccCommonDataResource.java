package com.zk.acc.resources;

import com.zk.acc.biz.IAccRTMonitorBiz;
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
	private final int LOGIN_TIME_OUT = 15 * 60;
	
	private IBaseBiz baseBiz;
	private IAccRTMonitorBiz accRTMonitorBiz;

	@POST
	@Path("/getRTEvent")
	@Produces(MediaType.APPLICATION_JSON)
	public JSONObject getRTEvent(JSONObject json) throws JSONException {
		JSONObject retJson = new JSONObject();
		return retJson;
	}

	public void setBaseBiz(IBaseBiz baseBiz) {
		this.baseBiz = baseBiz;
	}

	public void setAccRTMonitorBiz(IAccRTMonitorBiz accRTMonitorBiz) {
		this.accRTMonitorBiz = accRTMonitorBiz;
	}

}
