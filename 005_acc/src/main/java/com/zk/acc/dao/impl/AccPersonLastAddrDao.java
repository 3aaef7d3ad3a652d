/*
 * Serves data on each person's latest recorded event, building on the generic BaseDao.
 * getTransDataByParam does not run a query: it only builds an HQL string from a named query, the
 * current user's permission filter and URL-style query conditions. getTransactionTreeData formats
 * and runs a query that is limited to a time window ending at the current moment.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccPersonLastAddrDao;
import com.zk.acc.entity.AccPersonLastAddr;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.SQLUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AccPersonLastAddrDao extends BaseDao<AccPersonLastAddr> implements IAccPersonLastAddrDao {
	
	@Override
	public String getTransDataByParam(String queryConditions) {
		String hql = SQLUtil.getHQL("acc.personLastAddrAction.getTransDataByParam");
		hql += AuthPermUtil.getFilterHqlByUser(AccPersonLastAddr.class, "e");
		List<String> params = new ArrayList<String>();

		// transType=1 keeps event numbers up to 255 and transType=2 keeps those above 255. Any
		// other value adds no event filter.
		if (queryConditions.contains("transType=1")) {
			hql += " and e.eventNo <= 255";
		} else if (queryConditions.contains("transType=2")) {
			hql += " and e.eventNo > 255";
		}

		// When the conditions name no sort, results default to the newest event time first.
		if (!queryConditions.contains("sort")) {
			queryConditions += "&sortName=eventTime&sortOrder=desc";
		}
		// The transType pair has already been used, so it is removed here and only the remaining
		// conditions reach packageHQL; for example "name=a&transType=2" becomes "name=a".
		queryConditions = queryConditions.replaceAll("&transType=\\d\\b", "");
		hql = ExportUtil.packageHQL(queryConditions, params, hql);
		return hql;
	}

	@Override
	public List<?> getTransactionTreeData(String filterField, String connectHql) {
		String hql = String.format(SQLUtil.getHQL("acc.personLastAddr.getTransactionTreeData"), filterField, connectHql);
		
		Timestamp timestamp = new Timestamp(new Date().getTime());
		Calendar calendar = Calendar.getInstance();      
	    calendar.setTime(timestamp); 
	    // The lower bound is the current time plus eventTimeScope() months, so a scope of -3
	    // starts three months back; the upper bound is the current time itself.
	    calendar.add(Calendar.MONTH,  EnvironmentUtil.eventTimeScope());
	    hql += " and e.eventTime>=? and e.eventTime<=? order by " + filterField;
		List<?> fieldList = this.find(hql, new Object[] { new Timestamp( calendar.getTime().getTime()),timestamp });
		return fieldList; 
	}

}
