/*
 * JAX-RS resource under /acc_door with two endpoints. One returns a paged door list filtered by
 * request parameters. The other returns every reader's serial, code and name, optionally limited
 * to names that contain a given text.
 */
package com.zk.acc.resources;

import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.entity.AccDoor;
import com.zk.auth.page.AuthPageUtil;
import com.zk.common.bean.PagerBean;
import com.zk.common.biz.IBaseBiz;
import com.zk.common.util.ClassUtil;
import com.zk.common.util.SQLUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Component;

@Component
@Path("/acc_door")
public class AccDoorResource {
	/**
	 * JAX-RS注入HttpServletRequest对象
	 */
	@Context
	HttpServletRequest request;

	/**
	 * JAX-RS注入HttpServletResponse对象
	 */
	@Context
	HttpServletResponse response;

	private static Logger logger = Logger.getLogger(AccDoorResource.class);

	private IBaseBiz baseBiz;

	private IAccDoorBiz accDoorBiz;

	private AccDoor accDoor = new AccDoor();

	private PagerBean pager = new PagerBean();

	@GET
	@Path("/getAll")
	@Produces(MediaType.TEXT_HTML)
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	public String getAll() {
		try {
			AccDoor accDoor = (AccDoor) ClassUtil.objectToBean(new AccDoor(),
					request.getParameterMap(), null);
			// The PagerBean is bound with the third argument "pager", where AccDeviceResource
			// passes null.
			PagerBean pager = (PagerBean) ClassUtil.objectToBean(new PagerBean(), request.getParameterMap(),
					"pager");
			new AuthPageUtil().responsePagerData(request, response, pager,
					baseBiz, accDoor, null);
		} catch (Exception ex) {
			logger.error("exception", ex);
		}
		return null;
	}

	@POST
	@Path("/getAllReaders")
	@Produces(MediaType.APPLICATION_JSON)
	public JSONObject getAllReaders(JSONObject jsonObj) throws Exception {
		// jsonObj must not be null. Without readerName, or when it is empty, no name filter is
		// appended.
		String readerName = null;
		if (jsonObj.has("readerName")) {
			// The cast assumes readerName holds a string value.
			readerName = (String) jsonObj.get("readerName");
		}
		JSONObject readerJson = new JSONObject();
		String sql = SQLUtil.getSQL("acc.doorResource.getReaderInfoByReaderName");
		// Quotes are doubled so the name stays inside the SQL string literal
		if (readerName != null && !"".equals(readerName))
			sql = sql + " and acc_reader.name like '%" + readerName.replace("'", "''") + "%'";
		// Each row is read as serial, code and name in columns 0 to 2. A null in any of these
		// fails at toString.
		List<Object[]> retList = accDoorBiz.findBySQL(sql);
		JSONArray readerArry = new JSONArray();
		// If there are no rows, the result is {"readerInfo":[]}.
		for (Object[] obj : retList) {
			Map<String, String> readerMap = new HashMap();
			readerMap.put("sn", obj[0].toString());
			readerMap.put("readerCode", obj[1].toString());
			readerMap.put("readerName", obj[2].toString());
			readerArry.put(new JSONObject(readerMap));
		}
		readerJson.put("readerInfo", readerArry);
		// Unlike getAll, this method catches nothing, so exceptions reach the JAX-RS runtime.
		return readerJson;
	}

	public void setBaseBiz(IBaseBiz baseBiz) {
		this.baseBiz = baseBiz;
	}

	public void setAccDoorBiz(IAccDoorBiz accDoorBiz) {
		this.accDoorBiz = accDoorBiz;
	}
}
