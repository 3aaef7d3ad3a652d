/*
 * Supplies the default zone with code "1", using the localized outside-zone text as both name and
 * remark. Nothing is supplied when a zone with that code already exists.
 */
package com.zk.acc.init.db;

import com.zk.acc.biz.IAccZoneBiz;
import com.zk.acc.biz.impl.AccZoneBiz;
import com.zk.acc.entity.AccZone;
import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述： 访问区域初始化数据，区域编号默认为1 <br/>
 */
public class AccZoneInit implements InitDBDataRunnable {
  private IAccZoneBiz accZoneBiz = ApplicationContextUtil.getBean(AccZoneBiz.class);
  
  /**
   * 功能：初始化默认区域数据
   */
  @Override
  public List<?> getInitDBData(){
    List<AccZone> accZoneList = new ArrayList<>();
    //根据CODE值，查询是否已存在
    AccZone zone = (AccZone) accZoneBiz.findUniqueBy("code", "1");
    if (Validator.isNull(zone)) {
      AccZone accZone = new AccZone();
      accZone.setCode(String.valueOf(1));
      accZone.setName(ApplicationContextUtil.getValue("acc_zone_outside"));
      accZone.setRemark(ApplicationContextUtil.getValue("acc_zone_outside"));
      accZoneList.add(accZone);
    }
    return accZoneList;
  }

  /**
   * 功能：返回初始化顺序
   */
  @Override
  public int getInitOrder(){
    return 3004;
  }

}
