/*
 * Holiday handling built on the shared HolidayBiz, whose device, device option and device command
 * fields are filled by the three setters below.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccHolidayBiz;
import com.zk.acc.dao.IAccHolidayDao;
import com.zk.acc.entity.AccHoliday;
import com.zk.bll.biz.impl.HolidayBiz;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccHolidayBiz extends HolidayBiz<AccHoliday, IAccHolidayDao> implements IAccHolidayBiz {
	
	/**
	 * Setter injection puts the acc-specific beans into the inherited fields used by HolidayBiz.
	 */
	@Autowired
	public void setDeviceBiz(IAccDeviceBiz accDeviceBiz){
		this.deviceBiz = accDeviceBiz;
	}
	
	@Autowired
	public void setDeviceOptionBiz(IAccDeviceOptionBiz accDeviceOptionBiz){
		this.deviceOptionBiz = accDeviceOptionBiz;
	}
	
	@Autowired
    public void setDevCmdBiz(IAccDevCmdBiz accDevCmdBiz){
		this.devCmdBiz = accDevCmdBiz;
	}

}
