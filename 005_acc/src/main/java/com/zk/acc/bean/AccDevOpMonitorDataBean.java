/*
 * Adds nothing to DevOpMonitorDataBean and passes the device and operation state straight to its
 * constructor.
 */
package com.zk.acc.bean;

import com.zk.bll.entity.DevOpMonitorDataBean;
import com.zk.bll.entity.DevOpStateBean;
import com.zk.bll.entity.Device;

/**
 * 返回前台数据oprationDataMap的值的值类
 *
 */
public class AccDevOpMonitorDataBean extends DevOpMonitorDataBean {

    public AccDevOpMonitorDataBean(Device device, DevOpStateBean opState) {
        super(device, opState);
    }
}
