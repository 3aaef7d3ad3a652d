/*
 * Reads and deletes access-control transaction records for the AccTransaction entity. Most queries
 * are named HQL or SQL fetched from SQLUtil and filled in with String.format, and the rest are
 * Hibernate Criteria. Some methods return HQL text for the caller to run instead of running it.
 * Today's date window uses the JDBC driver class name, read once into a static field at class
 * load: a name containing "oracle" gets to_date wrappers and any other driver a plain string
 * comparison. Paged methods turn page number and size into a first-row offset through
 * Page.getStartOfPage.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccTransactionDao;
import com.zk.acc.entity.AccTransaction;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.util.BaseTimeUtil;
import com.zk.bll.dao.impl.TransactionDao;
import com.zk.common.dao.generic.support.Page;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * 门禁通行记录
 */
@Repository
public class AccTransactionDao extends TransactionDao<AccTransaction> implements IAccTransactionDao {
	/**
	 * Read once when the class loads; getTransaction tests it for "oracle" to pick the date
	 * syntax.
	 */
	private static String driverClassName = PropertiesUtil.getValue("datasource.driverClassName");

	@Override
	public List<AccTransaction> getAccTransactionByLimit(int count) {
		// Offset 0 with count as the maximum, so at most count rows come back, in the order the
		// named HQL sets.
		return findLimit(SQLUtil.getHQL("acc.rtMonitorBiz.getAccTransaction"), 0, count);
	}

	@Override
	public List<String> getPinByCardNoAndState(short personState, short cardState, String cardNo) {
		// The template's placeholders are filled in order with the fixed shorts 0 and 1 and then
		// cardNo.
		return this.find(String.format(SQLUtil.getHQL("acc.transactionBiz.getPinByCardNo"), (short) 0, (short) 1, cardNo));
	}

	@Override
	public List<String> getUniqueBySnAndLogId(String sn, String logId) {
		return this.findBySQL(String.format(SQLUtil.getSQL("acc.transactionBiz.getUniqueBySnAndLogId"), sn, logId));
	}

	@Override
	public List<String> getUniqueBySnAndEventTime(String sn, String eventTime) {
		// The time string is cut before its first ".0", so "08:15:30.0" becomes "08:15:30". A
		// string without ".0" gives indexOf -1, and substring then throws
		// StringIndexOutOfBoundsException.
		return this.findBySQL(String.format(SQLUtil.getSQL("acc.transactionBiz.getUniqueBySnAndEventTime"), sn, eventTime.substring(0, eventTime.indexOf(".0"))));
	}

	@Override
	public List<AccTransaction> getTransationData(String timeNow, String id) {
		return this.find(String.format(SQLUtil.getHQL("acc.wgFmtCheckAction.getTransDataByTime"), timeNow, id));
	}

	@Override
	public void delTransDataByParam(String connectHql) {
		// connectHql is inserted whole into the delete template and is not date-filled here,
		// unlike the two-argument overload.
		this.excuteHql(String.format(SQLUtil.getHQL("acc.alarmTransactionAction.delTransDataByParam"), connectHql));
	}

	@Override
	public List<Object[]> getCurrIssueCardNoByReader(String timeNow, String readerIds) {
		String sql = "";
		sql = String.format(SQLUtil.getSQL("acc.transactionAction.getCurrIssueCardNoByReader"), timeNow, readerIds);
		List<Object[]> issuedCardList = findBySQL(sql);

		return issuedCardList;
	}

	@Override
	public List<?> getIssuedCardNo(Object[] obj) {
		// Only obj[0] is read, and an empty array throws ArrayIndexOutOfBoundsException. The
		// second placeholder is always the fixed list "3,1,7".
		String sql = String.format(SQLUtil.getSQL("acc.transactionAction.getIssuedCardNo"), obj[0], "3,1,7");
		List<?> cardList = findBySQL(sql);
		return cardList;
	}

	@Override
	public List<?> getTransaction(String eventPointId, String eventPointType) {
		String connectHql = "";
		// Oracle needs to_date to compare a timestamp with text. Other drivers compare against the
		// literal.
		if (driverClassName.contains("oracle")) {
			connectHql = " and e.eventTime >= to_date('%s 00:00:00','yyyy-mm-dd hh24:mi:ss') and e.eventTime <= to_date('%s 23:59:59','yyyy-mm-dd hh24:mi:ss')";
		} else {
			connectHql = " and e.eventTime >='%s 00:00:00' and e.eventTime <='%s 23:59:59'";
		}
		String currentDate = EnvironmentUtil.getCurrentDate();
		// Both placeholders get the same date, so the window runs from 00:00:00 to 23:59:59 of the
		// current day.
		String timeCondition = String.format(connectHql, currentDate, currentDate);
		// eventPointType and eventPointId are concatenated straight into the HQL, with the newest
		// events first.
		String hql = String.format(SQLUtil.getHQL("acc.transactionAction.getTransaction"), " and e.eventPointType=" + eventPointType + " and e.eventPointId= " + eventPointId + timeCondition + " order by eventTime desc");
		Properties appConfig = PropertiesUtil.getProperties();
		// Defaults to 5 when the property is absent. A non-numeric value makes parseInt throw
		// NumberFormatException.
		String queryDoorEventLastLimitStr = appConfig.getProperty("acc.queryDoorEventLastLimit", "5");
		int queryDoorEventLastLimit = Integer.parseInt(queryDoorEventLastLimitStr);
		List<?> transactionsLastList = findLimit(hql, 0, queryDoorEventLastLimit);
		return transactionsLastList;
	}

	@Override
	public String getPersonHqlByDoorId(int doorId) {
		// Only builds the query text; nothing runs here.
		String hql = String.format(SQLUtil.getHQL("acc.transactionByDoorAction.getPersonByDoorId"), doorId);
		return hql;
	}

	@Override
	public void delTransDataByParam(String connectHql, String currentDate) {
		// connectHql must hold two %s placeholders. Both get currentDate before the result goes
		// into the delete template.
		this.excuteHql(String.format(SQLUtil.getHQL("acc.alarmTransactionAction.delTransDataByParam"), String.format(connectHql, currentDate, currentDate)));
	}

	@Override
	public String getTransDataHqlByParam(String queryConditions, String connectHql) {
		// Builds the HQL step by step: the template, then the current user's permission filter on
		// alias e, then the type, date and event-name clauses, and finally whatever
		// ExportUtil.packageHQL adds from the remaining conditions.
		String hql = SQLUtil.getHQL("acc.transactionAction.getTransDataByParam");
		hql += AuthPermUtil.getFilterHqlByUser(AccTransaction.class, "e");
		// queryConditions is an &-joined name=value string. If "sort" appears nowhere in it, an
		// eventTime descending sort is appended.
		if (!queryConditions.contains("sort"))
			queryConditions += "&sortName=eventTime&sortOrder=desc";
		List<String> params = new ArrayList<String>();
		// transType=1 keeps event numbers up to 255, and transType=2 keeps those above 255. Any
		// other value adds no clause.
		if (queryConditions.contains("transType=1")) {
			hql += " and e.eventNo <= 255";
		} else if (queryConditions.contains("transType=2")) {
			hql += " and e.eventNo > 255";
		}
		// 默认按事件时间降序排序
		if (!queryConditions.contains("sort"))
			queryConditions += "&sortName=eventTime&sortOrder=desc";

		// Null and empty are both skipped. Otherwise both placeholders get the current date, as in
		// getTransaction.
		if (!"".equals(connectHql) && null != connectHql) {
			String currentDate = EnvironmentUtil.getCurrentDate();
			hql += String.format(connectHql, currentDate, currentDate);
		}
		// Removes "&transType=" followed by one digit, so that pair does not reach packageHQL.
		queryConditions = queryConditions.replaceAll("&transType=\\d\\b", "");

		// 拼接事件类型查询
		int index = queryConditions.indexOf("eventName=");
		// Trace for "a=1&eventName=X,Y&b=2": the slice is "eventName=X,Y", the conditions become
		// "a=1&b=2", and the HQL gains " and e.eventName in ('X','Y')". An empty value such as
		// "eventName=" splits into one element and adds no clause.
		if (index != -1) {
			int endIndex = queryConditions.indexOf("&", index);
			if (endIndex == -1) {
				endIndex = queryConditions.length();
			}
			String eventNames = queryConditions.substring(index, endIndex);
			// Math.min keeps the cut in range when eventName is the last pair. Otherwise the "&"
			// after it is dropped as well.
			queryConditions = queryConditions.substring(0, index) + queryConditions.substring(Math.min(endIndex + 1, queryConditions.length()));
			String eventNamesArr[] = eventNames.split("=");
			String eventNamesVal[] = eventNamesArr.length > 1 ? eventNamesArr[1].split(",") : new String[0];

			if (eventNamesVal.length > 0) {
				hql += " and e.eventName in (";

				for (int i = 0; i < eventNamesVal.length; i++) {
					// 转义单引号，防止拼接注入
					hql += "'" + eventNamesVal[i].replace("\\", "").replace("'", "''") + "',";
				}
				// Strips the comma after the last quoted name before the list is closed.
				hql = hql.substring(0, hql.length() - 1);
				hql += ")";
			}
		}

		// params starts empty and is passed along with the leftover conditions. The returned
		// string is the final HQL.
		hql = ExportUtil.packageHQL(queryConditions, params, hql);
		return hql;
	}

	@Override
	public List<?> getTransactionTree(String filterField, String connectHql) {
		// filterField and connectHql fill the template verbatim, then the user permission filter
		// is appended.
		String hql = String.format(SQLUtil.getHQL("acc.transactionAction.getTransactionTreeData"), filterField, connectHql);
		hql += AuthPermUtil.getFilterHqlByUser(AccTransaction.class, "e");
		List<?> fieldList = find(hql);
		return fieldList;
	}

	@Override
	public List<Integer> getAllLogIds(String sn) {
		// Returns the device's logIds in ascending order. Negative ids are excluded by the ge 0
		// restriction.
		List<Integer> list = createCriteria().add(Restrictions.eq("devSn", sn)).add(Restrictions.ge("logId", 0)).setProjection(Projections.property("logId")).addOrder(Order.asc("logId")).list();
		return list;
	}

	@Override
	public List<Object> findByEventTime(Date beginTime, Date endTime) {
		// Returns only the eventTime values, bounds inclusive, oldest first.
		Criteria criteria = createCriteria().setProjection(Projections.projectionList().add(Projections.property("eventTime").as("eventTime"))).add(Restrictions.between("eventTime", beginTime, endTime)).addOrder(Order.asc("eventTime"));
		return criteria.list();
	}

	@Override
	public List<Object[]> findByAreaName(Date beginTime, Date endTime) {
		// Each row holds three values: areaName, its count and the grouped areaName. The five
		// busiest areas come first.
		Criteria criteria = createCriteria().setProjection(Projections.projectionList().add(Projections.property("areaName").as("areaName")).add(Projections.count("areaName").as("areaNameCount")).add(Projections.groupProperty("areaName"))).add(Restrictions.between("eventTime", beginTime, endTime)).addOrder(Order.desc("areaNameCount")).setMaxResults(5);
		return criteria.list();
	}

	@Override
	public List<Object[]> findByEventType(Date beginTime, Date endTime) {
		// Same shape as findByAreaName, grouped by eventName and limited to the ten most frequent.
		Criteria criteria = createCriteria().setProjection(Projections.projectionList().add(Projections.property("eventName").as("eventName")).add(Projections.count("eventName").as("eventNameCount")).add(Projections.groupProperty("eventName"))).add(Restrictions.between("eventTime", beginTime, endTime)).addOrder(Order.desc("eventNameCount")).setMaxResults(10);
		return criteria.list();
	}

	@Override
	public List<AccTransaction> getDoorEventByDoorId(int doorId, Timestamp eventTime, int pageNo, int pageSize) {
		Criteria criteria = createCriteria();
		// Returns one page of the door's events at or before eventTime, newest first.
		int startIndex = Page.getStartOfPage(pageNo, pageSize);
		criteria.add(Restrictions.eq("eventPointId", doorId)).add(Restrictions.le("eventTime", eventTime)).setFirstResult(startIndex).setMaxResults(pageSize).addOrder(Order.desc("eventTime"));
		return criteria.list();
	}

	@Override
	public List<AccTransaction> getReportByDoorId(Timestamp startTime, Timestamp endTime, Integer doorId, int pageNo, int pageSize) {
		Criteria criteria = createCriteria();
		// The time range applies only when both bounds are present, and the door filter only when
		// doorId is present.
		if (Validator.isNotNull(startTime) && Validator.isNotNull(endTime)) {
			criteria.add(Restrictions.between("eventTime", startTime, endTime));
		}
		if (Validator.isNotNull(doorId)) {
			criteria.add(Restrictions.eq("eventPointId", doorId));
		}
		// Rows with a null or empty pin are dropped, as are event numbers 6 and 300.
		// getReportCountByDoorId repeats these filters so its total matches these pages.
		criteria.add(Restrictions.isNotNull("pin"));
		criteria.add(Restrictions.ne("pin", ""));
		criteria.add(Restrictions.and(Restrictions.ne("eventNo", (short) 6), Restrictions.ne("eventNo", (short) 300)));
		int startIndex = Page.getStartOfPage(pageNo, pageSize);
		return criteria.setFirstResult(startIndex).setMaxResults(pageSize).addOrder(Order.desc("eventTime")).list();
	}

	@Override
	public List<AccTransaction> getReportByfilterParams(Timestamp startTime, Timestamp endTime, String doorName, int pageNo, int pageSize) {
		Criteria criteria = createCriteria();
		if (Validator.isNotNull(startTime) && Validator.isNotNull(endTime)) {
			criteria.add(Restrictions.between("eventTime", startTime, endTime));
		}
		// doorName must equal eventPointName exactly. Unlike the door-id report, no pin or
		// event-number filter is applied.
		if (Validator.isNotNull(doorName)) {
			criteria.add(Restrictions.eq("eventPointName", doorName));
		}
		int startIndex = Page.getStartOfPage(pageNo, pageSize);
		return criteria.setFirstResult(startIndex).setMaxResults(pageSize).addOrder(Order.desc("eventTime")).list();
	}

	@Override
	public List<Object[]> getAlarmEvent(Integer count) {
		// Each row is [eventName, count]. Only event numbers from 20 up to but not including 200,
		// or from 500 up, are counted. The most frequent names come first, and at most count
		// groups are returned.
		Criteria criteria = createCriteria().// 创建CriteriaQuery对象
		setProjection(Projections.projectionList().add(Projections.groupProperty("eventName")).add(Projections.count("id").as("countEvent"))).// 设置查询列及投影语句
		add(Restrictions.or(// 添加查询条件列表
		Restrictions.and(Restrictions.ge("eventNo", (short) 20), Restrictions.lt("eventNo", (short) 200)), Restrictions.ge("eventNo", (short) 500))).addOrder(Order.desc("countEvent")).// 添加查询结果排序
		setMaxResults(count);
		return criteria.list();
	}

	@Override
	public List<AccTransaction> getTopEvent() {
		Criteria criteria = null;
		try {
			// The current date string is parsed with BaseTimeUtil.strToDate, and any checked
			// exception is rethrown as RuntimeException. The three latest events at or after that
			// moment are returned.
			criteria = createCriteria().add(Restrictions.ge("eventTime", BaseTimeUtil.strToDate(EnvironmentUtil.getCurrentDate())));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return criteria.setMaxResults(3).addOrder(Order.desc("eventTime")).list();
	}

	@Override
	public Long getReportCountByDoorId(Timestamp startTime, Timestamp endTime, Integer doorId) {
		Criteria criteria = createCriteria();
		if (Validator.isNotNull(startTime) && Validator.isNotNull(endTime)) {
			criteria.add(Restrictions.between("eventTime", startTime, endTime));
		}
		if (Validator.isNotNull(doorId)) {
			criteria.add(Restrictions.eq("eventPointId", doorId));
		}
		criteria.add(Restrictions.isNotNull("pin"));
		criteria.add(Restrictions.ne("pin", ""));
		criteria.add(Restrictions.and(Restrictions.ne("eventNo", (short) 6), Restrictions.ne("eventNo", (short) 300)));
		// Uses the same restrictions as getReportByDoorId with a row-count projection, so the
		// uniqueResult is a Long.
		long totalCount = (Long) criteria.setProjection(Projections.rowCount()).uniqueResult();
		return totalCount;
	}

	@Override
	public Integer getBetweenEventCount(Date startDate, Date endDate) {
		Criteria criteria = createCriteria();
		criteria.add(Restrictions.between("eventTime", startDate, endDate));
		long totalCount = (Long) criteria.setProjection(Projections.rowCount()).uniqueResult();
		// The long goes through its string form to Integer. A total above Integer.MAX_VALUE would
		// throw NumberFormatException.
		return Integer.valueOf(totalCount + "");
	}
}
