/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: only what the acc module implements. */
package com.zk.pers.resources;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * 生物模板变动的REST接口：各模块在自己的路径下实现，人事模块调用；返回{"ret": "0"成功或"-1"失败}
 */
public abstract class PersBioTemplateResourceAbstract {
	/** 处理结果 */
	protected String retStr;

	@POST
	@Path("/addBiotemplate")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public abstract JSONObject addBiotemplate(JSONObject jsonObject);

	@POST
	@Path("/delBioTemplate")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public abstract JSONObject delBioTemplate(JSONObject jsonObject);

	/** 结果JSON */
	protected JSONObject retResult(String ret) {
		try {
			return new JSONObject().put("ret", ret);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
