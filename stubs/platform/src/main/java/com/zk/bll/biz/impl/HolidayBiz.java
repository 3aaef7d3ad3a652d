/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.biz.impl;

import com.zk.bll.bean.BllCmdDigest;
import com.zk.bll.biz.IDevCmdBiz;
import com.zk.bll.biz.IDeviceBiz;
import com.zk.bll.biz.IDeviceOptionBiz;
import com.zk.bll.biz.IHolidayBiz;
import com.zk.bll.dao.IHolidayDao;
import com.zk.bll.entity.Device;
import com.zk.bll.entity.Holiday;
import com.zk.cmd.protocol.CmdCommType;
import com.zk.cmd.protocol.CmdEgg;
import com.zk.common.biz.generic.BaseBiz;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 节假日: 设备节假日表 holiday 每天一条记录(Holiday=yyyyMMdd, HolidayType, Loop 按年循环)
 */
public class HolidayBiz<T extends Holiday, D extends IHolidayDao<T>> extends BaseBiz<T, D> implements IHolidayBiz<T> {

	protected IDeviceBiz<?> deviceBiz;

	protected IDeviceOptionBiz<?> deviceOptionBiz;

	protected IDevCmdBiz devCmdBiz;

	@Override
	public void edit(T holiday, String module) {
		if (holiday.getId() == null) {
			dao.save(holiday);
		} else {
			dao.merge(holiday);
		}
		syncHolidayToAllDev(module);
	}

	@Override
	public void del(String module, String ids) {
		dao.deleteByIds(ids);
		syncHolidayToAllDev(module);
	}

	private void syncHolidayToAllDev(String module) {
		for (Object dev : deviceBiz.getAll()) {
			syncHolidayToDev(module, (Device<?, ?, ?>) dev, true);
		}
	}

	@Override
	public void syncHolidayToDev(String module, Device<?, ?, ?> dev, boolean isClear) {
		CmdEgg cmdEgg = new CmdEgg(new BllCmdDigest(module, dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()),
				dev.getMachineType(), deviceOptionBiz));
		if (isClear) {
			cmdEgg.add("DATA DELETE holiday *");
		}
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
		for (T holiday : dao.getAll()) {
			if (holiday.getStartDate() == null || holiday.getEndDate() == null) {
				continue;
			}
			Calendar day = Calendar.getInstance();
			day.setTime(holiday.getStartDate());
			while (!day.getTime().after(holiday.getEndDate())) {
				cmdEgg.data(CmdEgg.UPDATE, "holiday", "Holiday", dayFormat.format(day.getTime()), "HolidayType",
						holiday.getHolidayType(), "Loop", Boolean.TRUE.equals(holiday.getIsLoopByYear()));
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		devCmdBiz.sendDevCmd(cmdEgg);
	}

	@Override
	public short isInHoliday(Date date, T holiday) {
		if (holiday.getStartDate() == null || holiday.getEndDate() == null) {
			return 0;
		}
		boolean inHoliday;
		if (Boolean.TRUE.equals(holiday.getIsLoopByYear())) {
			SimpleDateFormat dayFormat = new SimpleDateFormat("MMdd");
			String day = dayFormat.format(date);
			String start = dayFormat.format(holiday.getStartDate());
			String end = dayFormat.format(holiday.getEndDate());
			inHoliday = start.compareTo(end) <= 0 ? day.compareTo(start) >= 0 && day.compareTo(end) <= 0
					: day.compareTo(start) >= 0 || day.compareTo(end) <= 0;
		} else {
			SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
			String day = dayFormat.format(date);
			inHoliday = day.compareTo(dayFormat.format(holiday.getStartDate())) >= 0 && day.compareTo(dayFormat.format(holiday.getEndDate())) <= 0;
		}
		return inHoliday ? (holiday.getHolidayType() == null ? 1 : holiday.getHolidayType()) : 0;
	}
}
