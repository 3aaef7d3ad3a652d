/*
 * Copies existing personnel records into the access module when the system.addModule property
 * contains "acc". It returns null, so it supplies no rows of its own.
 */
package com.zk.acc.init.db;

import com.zk.acc.biz.IAccPersonBiz;
import com.zk.acc.biz.impl.AccPersonBiz;
import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PropertiesUtil;

import java.util.List;

/**
 * 功能描述： 访问系统 - 复制人员数据过来 <br/>
 */
public class AccPersonInit implements InitDBDataRunnable {
  private IAccPersonBiz accPersonBiz = ApplicationContextUtil.getBean(AccPersonBiz.class);
  
  /**
   * 功能：复制已存在的人员记录
   */
  @Override
  public List<?> getInitDBData(){
    //判断是否安装了访问模块
    if(PropertiesUtil.getValue("system.addModule").contains("acc")){
      accPersonBiz.copyPersPersonToAcc();
    }
    return null;
  }

  /**
   * 功能：返回初始化顺序
   */
  @Override
  public int getInitOrder(){
    // 3006 is the highest order in this package, so copying comes after every other access
    // initializer here.
    return 3006;
  }

}
