/*
 * Spring repository for access events: the two getTransaction methods and the count method each
 * format the same id, the door event point type and comma-joined door ids and event numbers into
 * keyed HQL text. They then run the query in full, cap it by row count or read a single total,
 * while getTransactionBean binds device serials to a dated query.
 */
package com.zk.acc.dao.impl.api;

import com.zk.acc.dao.api.IAccTransactionApiDao;
import com.zk.acc.entity.AccTransaction;
import com.zk.acc.util.AccConstUtil;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AccTransactionApiDao extends BaseDao<AccTransaction> implements IAccTransactionApiDao {

	@Override
	public List<AccTransaction> getTransaction(String id, List<Integer> doorIdList,List<String> accToAttEventNo) {
		// String.valueOf on a list gives "[1, 2]"; stripping the brackets leaves "1, 2", ready for
		// an IN list in the query text. A null list becomes the word null, and an empty one
		// becomes an empty string.
		StringBuffer hql = new StringBuffer(String.format(SQLUtil.getHQL("acc.accResourceApi.getEvent"), id,AccConstUtil.EVENT_POINT_TYPE_DOOR,
				String.valueOf(doorIdList).replaceAll("\\[","").replaceAll("\\]", ""),String.valueOf(accToAttEventNo).replaceAll("\\[","").replaceAll("\\]", "")));
		List<AccTransaction> accTransactionList = this.find(hql.toString());
		return accTransactionList;
	}

	@Override
	public List<AccTransaction> getTransaction(String id, List<Integer> doorIdList, int count,List<String> accToAttEventNo) {
		StringBuffer hql = new StringBuffer(String.format(SQLUtil.getHQL("acc.accResourceApi.getEvent"), id,AccConstUtil.EVENT_POINT_TYPE_DOOR,
				String.valueOf(doorIdList).replaceAll("\\[","").replaceAll("\\]", ""),String.valueOf(accToAttEventNo).replaceAll("\\[","").replaceAll("\\]", "")));
		// Rows are taken from offset 0, so count caps the number returned.
		List<AccTransaction> accTransactionList = this.findLimit(hql.toString(), 0, count);
		return accTransactionList;
	}

	@Override
	public long getTransactionCount(String id, List<Integer> doorIdList, List<String> accToAttEventNo) {
		StringBuffer hql = new StringBuffer(String.format(SQLUtil.getHQL("acc.accResourceApi.getEventCount"), id,AccConstUtil.EVENT_POINT_TYPE_DOOR,
				String.valueOf(doorIdList).replaceAll("\\[","").replaceAll("\\]", ""),String.valueOf(accToAttEventNo).replaceAll("\\[","").replaceAll("\\]", "")));
		List<Long> eventCountList = this.find(hql.toString());
		// A count query yields one row, so its first element holds the total.
		return eventCountList.get(0);
	}

	@Override
	public List<AccTransaction> getTransactionBean(String startDate,String endDate,List<String> devSn) {
		// Start and end dates are spliced into the text while the device serials are bound to
		// list.
		List<AccTransaction> transactions = findByNamedParams(String.format(SQLUtil.getHQL("acc.transactionAction.getTransactionBeanToPat"), startDate,endDate), "list", devSn);
		return transactions;
	}

}
