package com.zk.acc.biz;

import com.zk.acc.entity.AccDevMonitor;
import com.zk.bll.biz.IDevMonitorBiz;

/**
 * 门禁设备监控接口
 */
public interface IAccDevMonitorBiz extends IDevMonitorBiz<AccDevMonitor> {
    /**
     * 清除命令缓存
     */
    void clearCmdCache(String devSn);
}
