/*
 * Lists, clears and exports the alarm subset of access transactions, and builds field filter trees
 * for it. Every path limits events with connectHql. getAll adds an optional event name filter from
 * the request and leaves paging to the parent. export builds its own HQL from a saved query
 * string: it pulls out the eventName part itself, passes the rest to ExportUtil, and maps reader
 * states to localized labels from the session.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccTransactionBiz;
import com.zk.acc.entity.AccTransaction;
import com.zk.auth.util.AuthPermUtil;
import com.zk.bll.entity.Transaction;
import com.zk.bll.web.TransactionAction;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AccAlarmTransactionAction extends TransactionAction<AccTransaction, IAccTransactionBiz> {
	
	private static Logger logger = org.apache.log4j.Logger.getLogger(AccAlarmTransactionAction.class);

	private AccTransaction accTransaction = new AccTransaction();
	
	/**
	 * Keeps events with 20 <= eventNo < 200 or eventNo >= 500; e.g. 25 and 501 pass, while 10 and
	 * 300 do not.
	 */
	private static final String connectHql = " and (e.eventNo>=20 and e.eventNo<200 OR e.eventNo>=500)";
	
	@Override
	public String getAll() {
		
		// Defaults to newest first only when no sort was requested.
		if ("".equals(pager.getOrderBy())) {
			pager.setOrderBy("eventTime");
			pager.setOrderType("desc");
		}
		
		pager.putConnectHql(connectHql);
		
		String eventNames = request.getParameter("eventName");
		
		if (Validator.isNotNull(eventNames)) {
			// Turns a comma list into a quoted list: backslashes are dropped and single quotes
			// doubled, so a,b'c becomes 'a','b''c'.
			eventNames = "'" + eventNames.replace("\\", "").replace("'", "''").replaceAll(",", "','") + "'";
			pager.putConnectHql(" and e.eventName in(" + eventNames + ") ");
		}
		long startTime = System.currentTimeMillis();
		// Points the parent listing at the request-bound filter bean before delegating.
		this.entity = this.accTransaction;
		super.getAll();
		if (EnvironmentUtil.isDevMode()) {
			logger.info("AccAlarmTransaction---Time Cost: [" + (System.currentTimeMillis() - startTime) + "] Millisecond");
		}
		return null;
	}

	@LogProp
	public String clearData() {
		((IAccTransactionBiz) biz).delTransDataByParam(connectHql);
		retStr = "ok";
		writerRetResult(retStr, msgStr);
		return null;
	}

	@LogProp
	public String export() {
		try {
			new AccTransactionAction();
			
			String queryConditions = request.getParameter("queryConditions");
			String hql = SQLUtil.getHQL("acc.transactionAction.getTransDataByParam");
			hql += AuthPermUtil.getFilterHqlByUser(AccTransaction.class, "e");
			hql += connectHql;
			// Adds newest-first sorting when the query string names no sort.
			if (!queryConditions.contains("sort"))
				queryConditions += "&sortName=eventTime&sortOrder=desc";
			List<String> params = new ArrayList<String>();
			
			
			// Cuts the eventName pair out of the query string so ExportUtil does not see it, and
			// adds it as an escaped IN list instead. For example, "a=1&eventName=x,y&b=2" becomes
			// "a=1&b=2" and adds and e.eventName in ('x','y').
			int index = queryConditions.indexOf("eventName=");
			if (index != -1) {
				int end = queryConditions.indexOf("&", index);
				if (end == -1)
					end = queryConditions.length();
				String eventNames = queryConditions.substring(index, end);
				queryConditions = queryConditions.substring(0, index) + queryConditions.substring(Math.min(end + 1, queryConditions.length()));
				String[] eventNamesArr = eventNames.split("=");
				String[] eventNamesVal = eventNamesArr.length > 1 ? eventNamesArr[1].split(",") : new String[0];
				if (eventNamesVal.length > 0) {
					hql += " and e.eventName in (";
					for (int i = 0; i < eventNamesVal.length; i++) {
						hql += "'" + eventNamesVal[i].replace("\\", "").replace("'", "''") + "',";
					}
					// Replaces the trailing comma with the closing bracket.
					hql = hql.substring(0, hql.length() - 1) + ")";
				}
			}
			
			hql = ExportUtil.packageHQL(queryConditions, params, hql);
			
			List<?> accTransactionList = getDataSource(hql);
			List<Transaction> accListForReport = analiz(accTransactionList, request);

			Map<String, String> map = new HashMap<String, String>();

			map.put("eventTime", "dateLong");

			Map<String, List<String>> converContent = new HashMap<String, List<String>>();
			List<String> value = new ArrayList<String>();
			// Maps readerState codes 0, 1 and 2 to the session's in, out and other labels, and the
			// last entry maps a blank value to a blank.
			value.add("0=" + (String) request.getSession().getAttribute("common_in"));
			value.add("1=" + (String) request.getSession().getAttribute("common_out"));
			value.add("2=" + (String) request.getSession().getAttribute("common_other"));
			value.add(" = ");
			converContent.put("readerState", value);

			return exportNew(accListForReport, map, converContent, null);

		} catch (Exception e) {
			// Marks the export as failed before rethrowing the error unchecked.
			exportResult = 2;
			throw new RuntimeException(e);
		}
	}

	public String getFieldTreeJson() {
		try {
			String filterField = request.getParameter("filterField");
			// The tree covers alarm events only and is narrowed by the filterField parameter.
			printWriter(((IAccTransactionBiz) biz).createFieldJsonTree(connectHql, filterField, null));
		} catch (Exception e) {
			logger.error("exception", e);
		}
		return null;
	}

	public AccTransaction getAccTransaction() {
		return accTransaction;
	}

	public void setAccTransaction(AccTransaction accTransaction) {
		this.accTransaction = accTransaction;
	}
}
