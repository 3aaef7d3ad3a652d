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
 * 卡变动的REST接口：各模块在自己的路径下实现，人事模块调用；返回{"ret": "0"成功或"-1"失败}
 */
public abstract class PersCardResourceAbstract {
	/** 处理结果 */
	protected String retStr;

	@POST
	@Path("/loseCard")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public abstract JSONObject loseCard(JSONObject jsonObject);

	@POST
	@Path("/revertCard")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public abstract JSONObject revertCard(JSONObject jsonObject);

	@POST
	@Path("/issuedCard")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public abstract JSONObject issuedCard(JSONObject jsonObject);

	@POST
	@Path("/addPersonCardNo")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public abstract JSONObject addPersonCardNo(JSONObject jsonObject);

	@POST
	@Path("/delPersonCardNo")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public abstract JSONObject delPersonCardNo(JSONObject jsonObject);

	/** 结果JSON */
	protected JSONObject retResult(String ret) {
		try {
			return new JSONObject().put("ret", ret);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
