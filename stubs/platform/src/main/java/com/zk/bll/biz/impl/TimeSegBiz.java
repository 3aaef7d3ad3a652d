/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.biz.impl;

import com.zk.bll.bean.BllCmdDigest;
import com.zk.bll.biz.IDevCmdBiz;
import com.zk.bll.biz.IDeviceBiz;
import com.zk.bll.biz.IDeviceOptionBiz;
import com.zk.bll.biz.ITimeSegBiz;
import com.zk.bll.dao.ITimeSegDao;
import com.zk.bll.entity.Device;
import com.zk.bll.entity.TimeSeg;
import com.zk.cmd.protocol.CmdCommType;
import com.zk.cmd.protocol.CmdEgg;
import com.zk.common.biz.generic.BaseBiz;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 时间段: 设备时间段表 timezone, 每条 TimezoneId 与 SunTime1..SatTime3、Hol1Time1..Hol3Time3,
 * 区间编码为 (起始时*100+分) << 16 | (结束时*100+分)
 */
public class TimeSegBiz<T extends TimeSeg, D extends ITimeSegDao<T>> extends BaseBiz<T, D> implements ITimeSegBiz<T> {

	private static final String[] DAYS = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Hol1", "Hol2", "Hol3" };

	protected IDeviceBiz<?> deviceBiz;

	protected IDeviceOptionBiz<?> deviceOptionBiz;

	protected IDevCmdBiz devCmdBiz;

	@Override
	public void edit(T timeSeg, String module) {
		if (timeSeg.getId() == null) {
			dao.save(timeSeg);
		} else {
			dao.merge(timeSeg);
		}
		for (Object dev : deviceBiz.getAll()) {
			CmdEgg cmdEgg = newCmdEgg(module, (Device<?, ?, ?>) dev);
			addTimeSeg(cmdEgg, timeSeg);
			devCmdBiz.sendDevCmd(cmdEgg);
		}
	}

	@Override
	public void syncTimeSegToDev(String module, Device<?, ?, ?> dev, boolean isClear) {
		CmdEgg cmdEgg = newCmdEgg(module, dev);
		if (isClear) {
			cmdEgg.add("DATA DELETE timezone *");
		}
		for (T timeSeg : dao.getAll()) {
			addTimeSeg(cmdEgg, timeSeg);
		}
		devCmdBiz.sendDevCmd(cmdEgg);
	}

	@Override
	public void delTimeSegFromDev(String module, Device<?, ?, ?> dev, List<Integer> timeSegIds) {
		CmdEgg cmdEgg = newCmdEgg(module, dev);
		for (Integer id : timeSegIds) {
			cmdEgg.data(CmdEgg.DELETE, "timezone", "TimezoneId", id);
		}
		devCmdBiz.sendDevCmd(cmdEgg);
	}

	@Override
	public boolean checkTimeSeg(T timeSeg, int dayIndex, Date time) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(time);
		int now = cal.get(Calendar.HOUR_OF_DAY) * 100 + cal.get(Calendar.MINUTE);
		List<Time[]> intervals = getIntervals(timeSeg, dayIndex);
		for (Time[] interval : intervals) {
			int start = hhmm(interval[0]);
			int end = hhmm(interval[1]);
			if ((start != 0 || end != 0) && now >= start && now <= end) {
				return true;
			}
		}
		return false;
	}

	private CmdEgg newCmdEgg(String module, Device<?, ?, ?> dev) {
		return new CmdEgg(new BllCmdDigest(module, dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()),
				dev.getMachineType(), deviceOptionBiz));
	}

	private void addTimeSeg(CmdEgg cmdEgg, T timeSeg) {
		List<Object> nameValues = new ArrayList<Object>();
		nameValues.add("TimezoneId");
		nameValues.add(timeSeg.getId());
		for (int day = 0; day < DAYS.length; day++) {
			List<Time[]> intervals = getIntervals(timeSeg, day);
			for (int i = 0; i < intervals.size(); i++) {
				nameValues.add(DAYS[day] + "Time" + (i + 1));
				nameValues.add((hhmm(intervals.get(i)[0]) << 16) | hhmm(intervals.get(i)[1]));
			}
		}
		cmdEgg.data(CmdEgg.UPDATE, "timezone", nameValues.toArray());
	}

	/** 某天的三个区间 [起, 止] */
	private List<Time[]> getIntervals(T ts, int dayIndex) {
		Time[][] days = {
				{ ts.getSundayStart1(), ts.getSundayEnd1(), ts.getSundayStart2(), ts.getSundayEnd2(), ts.getSundayStart3(), ts.getSundayEnd3() },
				{ ts.getMondayStart1(), ts.getMondayEnd1(), ts.getMondayStart2(), ts.getMondayEnd2(), ts.getMondayStart3(), ts.getMondayEnd3() },
				{ ts.getTuesdayStart1(), ts.getTuesdayEnd1(), ts.getTuesdayStart2(), ts.getTuesdayEnd2(), ts.getTuesdayStart3(), ts.getTuesdayEnd3() },
				{ ts.getWednesdayStart1(), ts.getWednesdayEnd1(), ts.getWednesdayStart2(), ts.getWednesdayEnd2(), ts.getWednesdayStart3(), ts.getWednesdayEnd3() },
				{ ts.getThursdayStart1(), ts.getThursdayEnd1(), ts.getThursdayStart2(), ts.getThursdayEnd2(), ts.getThursdayStart3(), ts.getThursdayEnd3() },
				{ ts.getFridayStart1(), ts.getFridayEnd1(), ts.getFridayStart2(), ts.getFridayEnd2(), ts.getFridayStart3(), ts.getFridayEnd3() },
				{ ts.getSaturdayStart1(), ts.getSaturdayEnd1(), ts.getSaturdayStart2(), ts.getSaturdayEnd2(), ts.getSaturdayStart3(), ts.getSaturdayEnd3() },
				{ ts.getHolidayType1Start1(), ts.getHolidayType1End1(), ts.getHolidayType1Start2(), ts.getHolidayType1End2(), ts.getHolidayType1Start3(), ts.getHolidayType1End3() },
				{ ts.getHolidayType2Start1(), ts.getHolidayType2End1(), ts.getHolidayType2Start2(), ts.getHolidayType2End2(), ts.getHolidayType2Start3(), ts.getHolidayType2End3() },
				{ ts.getHolidayType3Start1(), ts.getHolidayType3End1(), ts.getHolidayType3Start2(), ts.getHolidayType3End2(), ts.getHolidayType3Start3(), ts.getHolidayType3End3() } };
		if (dayIndex < 0 || dayIndex >= days.length) {
			return Collections.emptyList();
		}
		List<Time[]> intervals = new ArrayList<Time[]>();
		for (int i = 0; i < 6; i += 2) {
			intervals.add(new Time[] { days[dayIndex][i], days[dayIndex][i + 1] });
		}
		return intervals;
	}

	/** 时*100+分, 空为0 */
	@SuppressWarnings("deprecation")
	private static int hhmm(Time time) {
		return time == null ? 0 : time.getHours() * 100 + time.getMinutes();
	}
}
