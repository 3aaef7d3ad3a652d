/*
 * Supplies the default daylight-saving-time record for first-time database initialization. It
 * returns an empty list when a record with this init code already exists.
 */
package com.zk.acc.init.db;

import com.zk.acc.biz.IAccDSTimeBiz;
import com.zk.acc.entity.AccDSTime;
import com.zk.acc.util.AccConstUtil;
import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述： 访问系统 - 夏令时数据初始化 <br/>
 */
public class AccDSTimeInit implements InitDBDataRunnable {

  /** 夏令时数据 */
  public final static String INIT_CODE_US_DSTIME = "INIT_CODE_US_DSTIME";

  private IAccDSTimeBiz accDSTimeBiz = ApplicationContextUtil.getBean(IAccDSTimeBiz.class);
  
  @Override
  public List<?> getInitDBData(){
    List<AccDSTime> accDSTimeList = new ArrayList<>();
    // The check is by initCode, not by name, so repeated runs never add a second copy, even if the
    // configured display name changes.
    if(accDSTimeBiz.findBy("initCode", INIT_CODE_US_DSTIME).size() == 0){
      AccDSTime accDSTime = new AccDSTime();
      accDSTime.setDstimeMode(AccConstUtil.DSTIME_MODE_TWO);
      accDSTime.setName(ApplicationContextUtil.getValue("acc_dev_usadst"));
      accDSTime.setStartTime("03020002");
      accDSTime.setEndTime("11010002");
      accDSTime.setInitCode(INIT_CODE_US_DSTIME); // 访问系统夏令时组表标识
      accDSTimeList.add(accDSTime);
    }
    return accDSTimeList;
  }
  
  @Override
  public int getInitOrder(){
    // Order 3003 falls between the level initializer (3002) and the zone initializer (3004).
    return 3003;
  }

}
