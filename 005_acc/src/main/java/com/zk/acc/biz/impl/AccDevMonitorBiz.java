/*
 * Access-control device monitoring records, reusing the generic DevMonitorBiz logic with access
 * device and monitor types.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccDevMonitorBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.dao.IAccDevMonitorDao;
import com.zk.acc.entity.AccDevMonitor;
import com.zk.acc.entity.AccDevice;
import com.zk.bll.biz.impl.DevMonitorBiz;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>Description:门禁设备监控记录</p>
 */
@Service
public class AccDevMonitorBiz extends DevMonitorBiz<AccDevice, AccDevMonitor, IAccDevMonitorDao> implements IAccDevMonitorBiz {
	/**
	 * 注入门禁控制器
	 */
	@Autowired
	public void setDeviceBiz(IAccDeviceBiz accDeviceBiz) {
		// The setter fills the inherited deviceBiz field with the access device service.
		this.deviceBiz = accDeviceBiz;
	}
}
