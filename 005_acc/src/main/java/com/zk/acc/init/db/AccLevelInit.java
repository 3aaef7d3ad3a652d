/*
 * Creates the master access level on first initialization. It links the level to the all-day time
 * segment and the default base area, and finds both by their localized names.
 */
package com.zk.acc.init.db;

import com.google.common.collect.Lists;
import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.impl.AccTimeSegBiz;
import com.zk.acc.dao.IAccTimeSegBiz;
import com.zk.acc.entity.AccLevel;
import com.zk.acc.entity.AccTimeSeg;
import com.zk.base.biz.IBaseAreaBiz;
import com.zk.base.biz.impl.BaseAreaBiz;
import com.zk.base.entity.BaseArea;
import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;

import java.util.List;

/**
 * 功能描述： 访问系统 - 初始化用户权限 <br/>
 */
public class AccLevelInit implements InitDBDataRunnable {
  private IAccTimeSegBiz accTimeSegBiz = ApplicationContextUtil.getBean(AccTimeSegBiz.class);
  private IAccLevelBiz accLevelBiz = ApplicationContextUtil.getBean(IAccLevelBiz.class);
  private IBaseAreaBiz baseAreaBiz = ApplicationContextUtil.getBean(BaseAreaBiz.class);
  
  /**
   * 功能：初始化权限管理数据
   */
  @Override
  public List<?> getInitDBData(){
    List<AccLevel> list = Lists.newArrayList();
    // Presence is tested through getMasterLevel rather than an initCode query. When a master level
    // exists, the empty list means nothing is inserted.
    if(accLevelBiz.getMasterLevel() == null){
      // Uses the same localized name that AccTimeSegInit gives its record, so that initializer
      // must run before this one for the lookup to find the segment.
      AccTimeSeg accTimeSeg = (AccTimeSeg) accTimeSegBiz.findUniqueBy("name", ApplicationContextUtil.getValue("common_timeSeg_24HoursAccess")); 
      AccLevel accLevel = new AccLevel();
      accLevel.setName(ApplicationContextUtil.getValue("acc_level_master"));
      accLevel.setTimeSeg(accTimeSeg);
      accLevel.setInitCode("INIT_CODE_LEVEL_MASTER");
      BaseArea baseArea = (BaseArea) baseAreaBiz.findUniqueBy("name", ApplicationContextUtil.getValue("base_area_name"));
      accLevel.setBaseArea(baseArea);
      list.add(accLevel);
    }
    return list;
  }

  /**
   * 功能：返回初始化顺序
   */
  @Override
  public int getInitOrder(){
    // 3002 places this right after the time segment initializer, which returns 3001.
    return 3002;
  }

}
