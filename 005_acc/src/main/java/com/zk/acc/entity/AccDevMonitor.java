package com.zk.acc.entity;

import com.zk.bll.entity.DevMonitor;

/**
 * 门禁设备监控右侧的状态栏：辅助输入、防拆、门状态、锁状态、读卡器
 *
 */
public class AccDevMonitor extends DevMonitor{


}
