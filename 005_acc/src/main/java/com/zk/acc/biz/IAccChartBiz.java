/*
 * Declares chart queries. Each takes a start and an end Date and returns rows in a different
 * shape: plain objects, AccTransaction records, or Object[] rows by area name or event type.
 */
package com.zk.acc.biz;

import com.zk.acc.entity.AccTransaction;

import java.util.Date;
import java.util.List;

public interface IAccChartBiz {
	public List<Object> findByEventTime(Date startTime,Date endTime);
	
	public List<AccTransaction> getVisChartData(Date startTime,Date endTime);
	
	
	public List<Object[]> findByAreaName(Date startTime,Date endTime);
	
	
	public List<Object[]> findByEventType(Date startTime,Date endTime);
}
