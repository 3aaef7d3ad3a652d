/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.web;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * Struts2动作基类（普通对象动作，不继承ActionSupport：其常量SUCCESS会遮住acc静态导入的LicenseCheckUtil.ResultCode.SUCCESS）：
 * 请求/响应对象、结果字段，以及把JSON或文本写到响应
 */
public class BaseAction implements ServletRequestAware, ServletResponseAware {
	protected Logger logger = Logger.getLogger(getClass());

	protected HttpServletRequest request;
	protected HttpServletResponse response;

	/** 结果码（"ok"为成功）与提示信息 */
	protected String retStr = "ok";
	protected String msgStr = "";
	/** 名称校验的结果：可用为true，各校验只在冲突时置为false */
	protected boolean isExist = true;
	/** 随结果返回的数据 */
	protected Object dataObj;
	/** 返回给页面的JSON */
	protected JSONObject retJson = new JSONObject();

	public BaseAction() {
		if (com.opensymphony.xwork2.ActionContext.getContext() != null) {
			request = ServletActionContext.getRequest();
			response = ServletActionContext.getResponse();
		}
	}

	@Override
	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	@Override
	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	/** 把JSONObject、JSONArray或其它值（按字符串）写到响应 */
	public void printWriter(Object data) {
		HttpServletResponse resp = response != null ? response : ServletActionContext.getResponse();
		resp.setCharacterEncoding("UTF-8");
		resp.setContentType((data instanceof JSONObject || data instanceof JSONArray ? "application/json" : "text/plain") + ";charset=UTF-8");
		try {
			PrintWriter out = resp.getWriter();
			out.print(String.valueOf(data));
			out.flush();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** 写{"ret":..,"msg":..} */
	public void writerRetResult(String ret, String msg) {
		writerRetData(ret, msg, null);
	}

	/** 写布尔结果（如名称校验） */
	public void writerRetResult(boolean result) {
		printWriter(String.valueOf(result));
	}

	/** 写{"ret":..,"msg":..,"data":..} */
	public void writerRetData(String ret, String msg, Object data) {
		JSONObject json = new JSONObject();
		try {
			json.put("ret", ret);
			json.put("msg", msg == null ? "" : com.zk.common.util.PageUtil.i18n(msg));
			if (data != null) {
				json.put("data", data);
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		printWriter(json);
	}

	public String getRetStr() {
		return retStr;
	}

	public void setRetStr(String retStr) {
		this.retStr = retStr;
	}

	public String getMsgStr() {
		return msgStr;
	}

	public void setMsgStr(String msgStr) {
		this.msgStr = msgStr;
	}
}
