/*
 * Declares event-record reads for the API layer, filtered by a start-time string, door ids and
 * device serial numbers. It also declares a matching count and a fetch over a start-to-end range.
 */
package com.zk.acc.dao.api;

import com.zk.acc.entity.AccTransaction;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccTransactionApiDao extends IBaseDao<AccTransaction> {

	List<AccTransaction> getTransaction(String startTime, List<Integer> doorIds, List<String> deviceSNs);

	/**
	 * Overload with an extra int recordIds argument placed between the door ids and the serial
	 * numbers.
	 */
	List<AccTransaction> getTransaction(String startTime, List<Integer> doorIds, int recordIds, List<String> deviceSNs);

	long getTransactionCount(String startTime, List<Integer> doorIds, List<String> deviceSNs);

	List<AccTransaction> getTransactionBean(String startTime, String endTime, List<String> deviceSNs);
	
}
