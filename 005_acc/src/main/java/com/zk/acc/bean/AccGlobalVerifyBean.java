/*
 * Serializable request data for online verification, carrying a device serial number and its raw
 * log text; it is built either empty or from a JSON message.
 */
package com.zk.acc.bean;

import java.io.Serializable;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * 后台验证(在线验证)请求：设备序列号和设备上传的实时记录
 * logContent:以制表符分隔的"键=值"，如 time、pin、cardno、eventaddr、inoutstatus
 */
public class AccGlobalVerifyBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**设备序列号**/
	private String sn;

	/**实时记录内容**/
	private String logContent;

	public AccGlobalVerifyBean() {
	}

	public AccGlobalVerifyBean(JSONObject rtMsg) throws JSONException {
		// A missing or JSON-null sn or logContent becomes "", so a bean built from JSON never
		// holds null there; the no-argument constructor leaves both fields null.
		this.sn = rtMsg.isNull("sn") ? "" : rtMsg.getString("sn");
		this.logContent = rtMsg.isNull("logContent") ? "" : rtMsg.getString("logContent");
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getLogContent() {
		return logContent;
	}

	public void setLogContent(String logContent) {
		this.logContent = logContent;
	}

	@Override
	public String toString() {
		return "sn=" + sn + "\nlogContent=" + logContent;
	}

}
