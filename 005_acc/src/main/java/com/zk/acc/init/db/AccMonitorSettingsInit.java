/*
 * Supplies no initial data (returns null) and reports order value 3005.
 */
package com.zk.acc.init.db;

import java.util.List;

/**
 * 功能描述： 访问系统 - 监控设置信息初始化 <br/>
 */
public class AccMonitorSettingsInit {
  
  public List<?> getInitDBData(){
    return null;
  }
  
  public int getInitOrder(){
    return 3005;
  }
}
