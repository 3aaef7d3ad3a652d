package com.zk.acc.bean;

import com.zk.bll.bean.DevRTStateBean;

/**
 * 返回前台数据stateReToMap的key、value类
 */
public class AccDevRTStateBean extends DevRTStateBean {
}
