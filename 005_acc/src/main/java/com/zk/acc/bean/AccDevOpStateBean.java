package com.zk.acc.bean;

import com.zk.bll.entity.DevOpStateBean;

/**
 * 服务器端设备控制结果信息类
 *
 */
public class AccDevOpStateBean extends DevOpStateBean {

}
