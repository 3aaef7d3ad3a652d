/*
 * Serves access-control alarm data under /acc_alarm through three kinds of request: a paged
 * history query, a real-time snapshot read from Redis, and acknowledgement requests handed to the
 * alarm-monitor business object. The paged query binds request parameters onto a fresh transaction
 * filter and pager, limits events by eventNo through an extra HQL clause, and writes the page
 * directly to the servlet response. The snapshot rebuilds a JSON array from the numbered keys of
 * one cached object. The business objects arrive through setters, and the request and response
 * come from @Context injection.
 */
package com.zk.acc.resources;

import com.zk.acc.biz.IAccAlarmMonitorBiz;
import com.zk.acc.entity.AccTransaction;
import com.zk.acc.util.AccRedisUtil;
import com.zk.auth.page.AuthPageUtil;
import com.zk.common.bean.PagerBean;
import com.zk.common.biz.IBaseBiz;
import com.zk.common.util.ClassUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Component;

@Component
@Path("/acc_alarm")
public class AccAlarmTransactionResource {

	@Context
	HttpServletRequest request;
	@Context
	HttpServletResponse response;
	private static Logger logger = Logger.getLogger(AccAlarmTransactionResource.class);
	
	private IBaseBiz baseBiz;
	private IAccAlarmMonitorBiz accAlarmMonitorBiz;

	private AccTransaction accTransaction = new AccTransaction();
	/**
	 * The clause starts with "and" so it can follow an existing condition; it keeps eventNo from
	 * 20 up to 199.
	 */
	private String connectHql = "  and e.eventNo >=20 and e.eventNo < 200";
	private PagerBean pager = new PagerBean();
	
	@GET
	@Path("/getAll")
	@Produces(MediaType.TEXT_HTML)
	@Consumes({MediaType.APPLICATION_FORM_URLENCODED})
	public String getAll() {
		try {
			AccTransaction accTransaction = new AccTransaction();
			PagerBean pager = new PagerBean();
			// The newest-first default on eventTime applies only while no order is set; parameters
			// bound just below can still replace it.
			if ("".equals(pager.getOrderBy())) {
				pager.setOrderBy("eventTime");
				pager.setOrderType("desc");
			}
			accTransaction = (AccTransaction) ClassUtil.objectToBean(
					accTransaction, request.getParameterMap(), null);
			// Binding the pager with the "pager" prefix lets pager settings and filter fields
			// share one parameter map.
			pager = (PagerBean) ClassUtil.objectToBean(pager, request.getParameterMap(), "pager");
	        pager.putConnectHql(connectHql);
	        // responsePagerData writes the page to the response itself, so the method returns
	        // null, and any failure is only logged.
	        new AuthPageUtil().responsePagerData(request, response, pager, baseBiz, accTransaction, null);
		} catch (Exception e) {
			logger.error("exception", e);
		}
		return null;
	}
	
	@GET
	@Path("/getRTData")
	@Produces(MediaType.TEXT_HTML)
	@Consumes({MediaType.APPLICATION_FORM_URLENCODED})
	public String getRTdata() {
		try {
			JSONObject alarmJson = new JSONObject();
			JSONArray alarmArray = new JSONArray();

			JSONObject alarmEventJson = AccRedisUtil.getJson("ACC_ALARM_EVENT_RTMONITOR");
			if(alarmEventJson != null){
				// alarmLogId is the highest key number to read; a non-numeric value throws
				// NumberFormatException, which is caught below and makes the method return null.
				int alarmLogId = Integer.parseInt(alarmEventJson.getString("alarmLogId") == null ? "-1" : alarmEventJson.getString("alarmLogId"));
				String logId = "";
				JSONObject eventJson = null;
				// Reads the keys "0" through alarmLogId inclusive and skips gaps. For example,
				// alarmLogId 3 with only "0" and "2" present gives two entries, each tagged with
				// its logId.
				for(int i = 0; i<=alarmLogId;i++){
					logId = i+"";
					eventJson = (alarmEventJson.has(logId) ? alarmEventJson.getJSONObject(logId) : null);
					if(eventJson != null){
						eventJson.put("logId", logId);
						alarmArray.put(eventJson);
					}
				}
			}
			// When the cache holds nothing, the reply is {"alarmData":[]}.
			alarmJson.put("alarmData", alarmArray);
			return alarmJson.toString();
		} catch (NumberFormatException e) {
			logger.error("number format exception", e);
		} catch (JSONException e) {
			logger.error("exception", e);
		}
		return null;
	}
	
	@GET
	@Path("/ackAlarm")
	@Produces(MediaType.TEXT_HTML)
	@Consumes({MediaType.APPLICATION_FORM_URLENCODED})
	public String ackAlarm() {
		String result = "";
		try {
			String alarmLogIds = request.getParameter("alarmLogIds");
			// The parameter is passed on unchanged, and is null when absent; any exception from
			// the business call turns the reply into "ERROR".
			accAlarmMonitorBiz.ackAlarm(alarmLogIds);
			result = "SUCCESS";
		}catch (Exception e) {
			result = "ERROR";
			logger.error("exception", e);
		}
		return result;
	}
	
	@GET
	@Path("/ackAllAlarm")
	@Produces(MediaType.TEXT_HTML)
	@Consumes({MediaType.APPLICATION_FORM_URLENCODED})
	public String ackAllAlarm() {
		String result = "";
		try {
			// Takes the same steps as ackAlarm: it reads alarmLogIds and passes it to ackAlarm on
			// the business object.
			String alarmLogIds = request.getParameter("alarmLogIds");
			accAlarmMonitorBiz.ackAlarm(alarmLogIds);
			result = "SUCCESS";
		}catch (Exception e) {
			result = "ERROR";
			logger.error("exception", e);
		}
		return result;
	}

	public void setBaseBiz(IBaseBiz baseBiz) {
		this.baseBiz = baseBiz;
	}

	public void setAccAlarmMonitorBiz(IAccAlarmMonitorBiz accAlarmMonitorBiz) {
		this.accAlarmMonitorBiz = accAlarmMonitorBiz;
	}
	
}
