/*
 * Builds chart data for the access dashboard by fetching the accChartBiz bean from the Spring
 * context on each call and reshaping its query rows into insertion-ordered maps. It produces
 * hourly event counts for today, and per-event-type and per-area counts from six months back to
 * the end of today.
 */
package com.zk.acc.echarts;

import com.zk.acc.biz.IAccChartBiz;
import com.zk.base.util.BaseTimeUtil;
import com.zk.common.util.ApplicationContextUtil;

import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccChartResolver {
	public Object getDayEvent(Object obj) {
		Date beginTime = BaseTimeUtil.getTodayBeginTime();
		Date endTime = BaseTimeUtil.getTodayEndTime();
		IAccChartBiz accChartBiz = (IAccChartBiz) ApplicationContextUtil.getContext().getBean("accChartBiz");
		List<Object> listTrans = accChartBiz.findByEventTime(beginTime, endTime);
		// Every hour from 0:00 to 23:00 is pre-filled with zero so empty hours still appear in
		// order; the increment below also needs the key to exist, or unboxing null would fail.
		Map<String, Integer> data = new LinkedHashMap<String, Integer>();
		String suffix=":00";
		for (int i = 0; i < 24; i++) {
			data.put(i+suffix, 0);
		}
		for (Object o : listTrans) {
			Timestamp time = (Timestamp) o;
			// Keys use the unpadded hour, so an event at 09:15 adds one to 9:00.
			data.put(time.getHours()+suffix, data.get(time.getHours()+suffix)+1);
		}
		return data;
	}

	public Object getEventTypeCount(Object obj) {
		Date beginTime = BaseTimeUtil.getTodayBeginTime();
		// Date.setMonth normalises a negative month, so in March the begin time moves back to
		// September of the previous year.
		beginTime.setMonth(beginTime.getMonth()-6);
		Date endTime = BaseTimeUtil.getTodayEndTime();
		IAccChartBiz accChartBiz = (IAccChartBiz) ApplicationContextUtil.getContext().getBean("accChartBiz");
		List<Object[]> listTrans = accChartBiz.findByEventType(beginTime, endTime);
		Map<Object, Object> data = new LinkedHashMap<Object, Object>();
		for (Object[] o : listTrans) {
			// Each row is read as key then count; a repeated key keeps the last value.
			data.put(o[0], o[1]);
		}
		return data;
	}
	
	public Object getAreaEventCount(Object obj) {
		Date beginTime = BaseTimeUtil.getTodayBeginTime();
		beginTime.setMonth(beginTime.getMonth()-6);
		Date endTime = BaseTimeUtil.getTodayEndTime();
		IAccChartBiz accChartBiz = (IAccChartBiz) ApplicationContextUtil.getContext().getBean("accChartBiz");
		List<Object[]> listTrans = accChartBiz.findByAreaName(beginTime, endTime);
		Map<Object, Object> data = new LinkedHashMap<Object, Object>();
		for (Object[] o : listTrans) {
			data.put(o[0], o[1]);
		}
		return data;
	}
	
}
