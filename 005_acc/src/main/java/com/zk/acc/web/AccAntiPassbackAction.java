/*
 * Request-scoped controller for anti-passback rules; each action hands its work to the
 * anti-passback business service. Most actions write their result straight to the response and
 * return null. getById instead puts the record into the request and returns the editPage view. The
 * LogDB annotations on edit and del record the device alias or name of the affected records.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccAntiPassbackBiz;
import com.zk.acc.entity.AccAntiPassback;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.web.CrudAction;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jettison.json.JSONArray;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AccAntiPassbackAction extends CrudAction<AccAntiPassback, IAccAntiPassbackBiz> {
	private AccAntiPassback accAntiPassback = new AccAntiPassback();

	@Override
	public String getAll() {
		// Uses the request-bound bean as the filter entity for the parent listing.
		this.entity = this.accAntiPassback;
		return super.getAll();
	}

	@LogDB(items = { @LogDBItem(idsNameInReq = "accAntiPassback.accDevice.id", entityClass = "AccDevice", entityFields = "alias") })
	public String edit() {

		((IAccAntiPassbackBiz) biz).edit(accAntiPassback);
		writerRetResult(retStr, msgStr);
		return null;
	}

	@LogDB(items = { @LogDBItem(idsNameInReq = "ids", entityClass = "AccAntiPassback", entityFields = "accDevice.deviceName") })
	public String del() {
		((IAccAntiPassbackBiz) biz).del(this.idsArr);
		writerRetResult(retStr, msgStr);
		return null;
	}

	public String getById() {
		// The id parameter must be an integer, so a missing or non-numeric value throws
		// NumberFormatException.
		int id = Integer.parseInt(request.getParameter("id"));
		AccAntiPassback tempAccAntiPassback = (AccAntiPassback) ((IAccAntiPassbackBiz) biz).get(id);
		request.setAttribute("tempAccAntiPassback", tempAccAntiPassback);
		request.setAttribute("editPage", true);
		return "editPage";
	}

	public String validGlobalApb() {
		int devId = Integer.parseInt(request.getParameter("devId"));
		// Writes the service's true or false answer for the device given by devId.
		boolean setGlobalApb = ((IAccAntiPassbackBiz) biz).validGlobalApb(devId);
		printWriter(setGlobalApb);
		return null;
	}
	
	public String getRule() {
		int devId = Integer.parseInt(request.getParameter("deviceId"));
	 // Writes the rule choices the service returns for the device in deviceId as a JSON array.
	 JSONArray jsonArray = ((IAccAntiPassbackBiz) biz).getApbRule(devId);
	 printWriter(jsonArray);
	 return null;
	}
	
	public String getAllRecordId() {
		String idsStr = ((IAccAntiPassbackBiz) biz).getDevIdWithApb();
		printWriter(idsStr);
		return null;
	}

	/**
	 * Turns a stored rule value into its display text through the service.
	 */
	public String convertAntiPassbackRule(Object value, HttpServletRequest request) {
		return ((IAccAntiPassbackBiz) biz).convertAntiPassbackRule(value);
	}

	public AccAntiPassback getAccAntiPassback() {
		return accAntiPassback;
	}

	public void setAccAntiPassback(AccAntiPassback accAntiPassback) {
		this.accAntiPassback = accAntiPassback;
	}
}
