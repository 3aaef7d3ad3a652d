/*
 * Serves access transactions to API callers. The list and count methods hand their filters to the
 * DAO, and getRTTransaction returns the real-time monitor's event list for a client. The two JSON
 * methods format an HQL string, passing ids through toIdList and text through toLiteralText, and
 * run it through accTransactionBiz. They return {"data": the events as one JSON string, "count":
 * events included}, leaving out events whose pin is blank.
 */
package com.zk.acc.biz.impl.api;

import com.zk.acc.biz.IAccRTMonitorBiz;
import com.zk.acc.biz.IAccTransactionBiz;
import com.zk.acc.biz.api.IAccTransactionApiBiz;
import com.zk.acc.dao.api.IAccTransactionApiDao;
import com.zk.acc.entity.AccTransaction;
import com.zk.base.util.BaseBeanOperateUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccTransactionApiBiz extends BaseBiz<AccTransaction, IAccTransactionApiDao> implements IAccTransactionApiBiz {
	
	private Log log = LogFactory.getLog(AccTransactionApiBiz.class);

	@Autowired
	private IAccRTMonitorBiz accRTMonitorBiz;
	
	@Autowired
	private IAccTransactionBiz accTransactionBiz;

	@Override
	public List<AccTransaction> getTransaction(String id, List<Integer> doorIdList, 
			List<String> accToAttEventNo) {
		List<AccTransaction> accTransactionList = dao.getTransaction(id, doorIdList, accToAttEventNo);
		return accTransactionList;
	}
	
	@Override
	public List<AccTransaction> getTransaction(String id, List<Integer> doorIdList, int count,
			List<String> accToAttEventNo) {
		List<AccTransaction> accTransactionList = dao.getTransaction(id, doorIdList, count, accToAttEventNo);
		return accTransactionList;
	}

	@Override
	public long getTransactionCount(String id, List<Integer> doorIdList,
			List<String> accToAttEventNo) {
		return dao.getTransactionCount(id, doorIdList, accToAttEventNo);
	}

	@Override
	public List<AccTransaction> getRTTransaction(String clientId) throws Exception {
		return accRTMonitorBiz.getRTEventList(clientId);
	}
	
	@Override
	public List<AccTransaction> getTransactionBean(String startDate,
				String endDate, List<String> devSn) {
		// Both dates have quotes and backslashes stripped before they reach the DAO.
		List<AccTransaction> transactions = dao.getTransactionBean(toLiteralText(startDate),
				toLiteralText(endDate), devSn);
		return transactions;
	} 
	
	/**
	 * Parses each trimmed part as a long, e.g. "10, 20" gives "10,20"; a non-numeric part throws
	 * NumberFormatException.
	 */
	private String toIdList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(Long.parseLong(id.trim()));
		}
		return sb.toString();
	}
	
	/**
	 * Removes every single quote and backslash, e.g. "a'b\c" becomes "abc", because the result is
	 * written inside quoted HQL literals; null is returned unchanged.
	 */
	private String toLiteralText(String text) {
		return text == null ? null : text.replaceAll("['\\\\]", "");
	}
	
	/**
	 * Returns events after eventId at the given doors, ordered by id and capped at count, so
	 * passing the largest id from one reply fetches only later events; pins that are blank after
	 * trimming are excluded in the query.
	 */
	@Override
	public JSONObject getTransactionByStartEndNum(Integer eventId,Integer count,String  doorIds){
		JSONObject json=new JSONObject();
		JSONArray data=new JSONArray();
		try {
			Integer tempCount=0;
			String hql=String.format("from AccTransaction e where  e.id > '%s' and e.eventPointId in (%s) and trim(e.pin) <> '' order by e.id", eventId+"",toIdList(doorIds));
			List<AccTransaction> transactions=accTransactionBiz.findEntity(hql);
			if(Validator.isNotNull(transactions)){
				for (AccTransaction accTransaction : transactions) {
					// The cap is applied here rather than in the query: count 2 with 5 matches
					// adds 2 entries and reports a count of 2.
					if(tempCount<count){
						tempCount =tempCount + 1;
						data.put(BaseBeanOperateUtil.beanToJson(accTransaction));
					}
				}
			}
			json.put("data",Validator.isNotNull(data)?data.toString():"");
			json.put("count",tempCount);
		} catch (Exception e) {
			// Any error, for example a non-numeric door id in toIdList, is only logged; an error
			// before the puts returns an empty object.
			log.error("error-->"+e);
		}
		return json;
	}
	
	
	   @Override
	   public JSONObject getEventByFilter(String startTime,String endTime,String doorId){
	      JSONObject json=new JSONObject();
	      JSONArray data=new JSONArray();
	      try {
	         Integer tempCount=0;
	         String hql="";
	         String tempHql="";
         	String driverClassName = PropertiesUtil.getValue("datasource.driverClassName");
	         // Oracle needs to_date to compare the time strings and uses inclusive bounds; the
	         // other branch compares the raw strings with strict bounds, so an event exactly at
	         // startTime or endTime is returned only on Oracle.
	         if(driverClassName.contains("oracle")){
	        	 tempHql="from AccTransaction e where 1=1 and e.eventTime >=to_date('%s','yyyy-mm-dd hh24:mi:ss') and e.eventTime <=to_date('%s','yyyy-mm-dd hh24:mi:ss') and e.eventPointId in (%s)";
	         }else{
	        	 tempHql="from AccTransaction  where 1=1 and eventTime > '%s' and eventTime < '%s' and eventPointId in (%s)";
	         }
	         hql=String.format(tempHql, toLiteralText(startTime),toLiteralText(endTime),toIdList(doorId));
	         List<AccTransaction> transactions=accTransactionBiz.find(hql);
	         if(Validator.isNotNull(transactions)){
	            for (AccTransaction accTransaction : transactions) {
	               // Events with a null or empty pin are skipped here rather than in the query,
	               // and count reports only the events kept.
	               if(Validator.isNotNull(accTransaction.getPin()) && !"".equals(accTransaction.getPin())){
	                  tempCount =tempCount + 1;
	                  data.put(BaseBeanOperateUtil.beanToJson(accTransaction));
	               }
	            }
	         }
	         json.put("data",Validator.isNotNull(data)?data.toString():"");
	         json.put("count",tempCount);
	      } catch (Exception e) {
	         log.error("error-->"+e);
	      }
	      return json;
	   }
	   
}
