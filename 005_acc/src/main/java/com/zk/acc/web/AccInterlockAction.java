/*
 * Interlock rule actions: bound `accInterlock` edits, comma-separated deletes, per-device rule
 * lookups and a display converter, with the biz layer doing all the work. Results are written
 * directly and null is returned, except `getById`, which prepares the edit page.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccInterlockBiz;
import com.zk.acc.entity.AccInterlock;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.web.CrudAction;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jettison.json.JSONArray;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AccInterlockAction extends CrudAction<AccInterlock, IAccInterlockBiz>{

	private AccInterlock accInterlock = new AccInterlock();

	@Override
	public String getAll() {
		// The bound interlock serves as the listing entity; the view name from `super.getAll` is
		// discarded and null is returned.
		this.entity = accInterlock;
		super.getAll();
		return null;
	}
	
	/**
	 * The log entry names the device by the bound `accInterlock.device.id`, not by interlock ids.
	 */
	@LogDB(items = @LogDBItem(idsNameInReq = "accInterlock.device.id", entityClass = "AccDevice", entityFields = { "alias" }))
	public String edit() {
		biz.edit(accInterlock);
		writerRetResult(retStr, msgStr);
		return null;
	}

	@LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AccInterlock", entityFields = { "device.alias" }))
	public String del() {
		String[] ids = request.getParameter("ids").split(",");
		biz.del(ids);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	public String getById() {
		AccInterlock tempAccInterlock = (AccInterlock)biz.get(Integer.parseInt(request.getParameter("id")));
		request.setAttribute("tempAccInterlock", tempAccInterlock);
		request.setAttribute("editPage", true);
		return "editPage";
	}

	public String getAllRecordId() {
		
		String idsStr = biz.getDevIdWithInterlock();
		printWriter(idsStr);
		return null;
	}
	
	public String getRule() {
		
		// The `deviceId` parameter is required and must be an integer; the rule array is written
		// as JSON.
		int deviceId = Integer.parseInt(request.getParameter("deviceId"));
		
		JSONArray jsonArray = biz.getRule(deviceId);
		printWriter(jsonArray);
		return null;
	}
	
	/**
	 * Display helper that hands the cell value to `biz.convertInterlockRule` for formatting.
	 */
	public String convertInterlockRule(Object value, HttpServletRequest request) {

		return  biz.convertInterlockRule(value);
	}

	public AccInterlock getAccInterlock() {
		return accInterlock;
	}

	public void setAccInterlock(AccInterlock accInterlock) {
		this.accInterlock = accInterlock;
	}
	
}
