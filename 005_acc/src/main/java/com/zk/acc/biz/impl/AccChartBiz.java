/*
 * Serves chart queries by passing each time window straight to the transaction service, with no
 * filtering or reshaping here; getVisChartData is the only method that does not delegate.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccChartBiz;
import com.zk.acc.biz.IAccTransactionBiz;
import com.zk.acc.entity.AccTransaction;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccChartBiz implements IAccChartBiz {
	
	@Autowired
	private IAccTransactionBiz accTransactionBiz;

	@SuppressWarnings("rawtypes")
	@Override
	public List<Object> findByEventTime(Date beginTime, Date endTime) {
		return accTransactionBiz.findByEventTime(beginTime, endTime);
	}

	@Override
	public List<Object[]> findByAreaName(Date beginTime, Date endTime) {
		return accTransactionBiz.findByAreaName(beginTime, endTime);
	}

	@Override
	public List<Object[]> findByEventType(Date beginTime, Date endTime) {
		return accTransactionBiz.findByEventType(beginTime, endTime);
	}

	/**
	 * Returns null for every window, so callers receive no list to iterate.
	 */
	@Override
	public List<AccTransaction> getVisChartData(Date beginTime, Date endTime) {
		
		return null;
	}

}
