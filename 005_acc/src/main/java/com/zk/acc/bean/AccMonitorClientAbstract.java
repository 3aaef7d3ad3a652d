/*
 * Abstract subtype of MonitorClientAbstract that passes its id to the parent constructor and adds
 * no behaviour.
 */
package com.zk.acc.bean;

import com.zk.bll.bean.MonitorClientAbstract;

/**
 * 抽象实现类
 * 
 */
public abstract class AccMonitorClientAbstract extends MonitorClientAbstract {

    protected AccMonitorClientAbstract(String id) {
        super(id);
    }
}
