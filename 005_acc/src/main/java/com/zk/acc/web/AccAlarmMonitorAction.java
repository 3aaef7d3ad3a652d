/*
 * Request-scoped controller for the alarm monitor. getEventData passes the clientId bound from the
 * request, a default user image path and the current user to the business layer, then writes the
 * returned JSON. ackAlarm acknowledges the alarms whose ids arrive in the key parameter and
 * replies ok.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccAlarmMonitorBiz;
import com.zk.acc.entity.AccTransaction;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.web.CrudAction;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AccAlarmMonitorAction extends CrudAction<AccTransaction, IAccAlarmMonitorBiz> {

	private String clientId;

	public String getEventData() {
		try {
			// Built from the context path, so the image URL follows wherever the application is
			// deployed.
			String userImage = request.getContextPath() + "pers//images//userImage.gif";
			AuthUser authUser = AuthPermUtil.getCurrentUser();
			JSONObject dataJson = ((IAccAlarmMonitorBiz) biz).getEventData(clientId, userImage, authUser);
			printWriter(dataJson);	
		} catch (Exception e) {
			logger.error("exception", e);
		}
		// Returns null because the response has already been written directly.
		return null;
	}

	@LogProp
	public String ackAlarm() {
		String ids = request.getParameter("key");
		((IAccAlarmMonitorBiz) biz).ackAlarm(ids);
		retStr = "ok";
		writerRetResult(retStr, msgStr);
		return null;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

}
