/*
 * Builds the default all-day time segment for first-time initialization. It is skipped when a
 * record with INIT_CODE_24HOURS_ACCESS already exists. AccLevelInit later looks up this segment by
 * the same localized name.
 */
package com.zk.acc.init.db;

import com.zk.acc.dao.IAccTimeSegBiz;
import com.zk.acc.entity.AccTimeSeg;
import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;

import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述： 访问系统 - 初始化时段 <br/>
 */
public class AccTimeSegInit implements InitDBDataRunnable {
  
  private IAccTimeSegBiz accTimeSegBiz = ApplicationContextUtil.getBean(IAccTimeSegBiz.class);
  
  /**
   * 功能：初始化授权时段中一条全天24小时可通行记录
   */
  @Override
  public List<?> getInitDBData(){
    List<AccTimeSeg> timeSegList = new ArrayList<>();
    // The check is by init code rather than name, so a different name value does not cause a
    // duplicate.
    if(accTimeSegBiz.findBy("initCode", "INIT_CODE_24HOURS_ACCESS").size() == 0){
      // After the two identical name arguments and the init code come 54 times, read as 27
      // consecutive pairs. The 1st, 4th, 7th and every third pair after that run from 00:00:00 to
      // 23:59:00. That gives 9 such pairs; the other 18 are 00:00:00 to 00:00:00.
      AccTimeSeg timeSeg = new AccTimeSeg(
          ApplicationContextUtil.getValue("common_timeSeg_24HoursAccess"), ApplicationContextUtil.getValue("common_timeSeg_24HoursAccess"), 
          "INIT_CODE_24HOURS_ACCESS", strFmtTime("00:00:00"), strFmtTime("23:59:00"), 
          strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("00:00:00"),
          strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("23:59:00"),  
          strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("00:00:00"),
          strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("23:59:00"), 
          strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("00:00:00"),
          strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("23:59:00"), 
          strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("00:00:00"),
          strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("23:59:00"), 
          strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("00:00:00"),
          strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("23:59:00"), 
          strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("00:00:00"),
          strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("23:59:00"), 
          strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("00:00:00"),
          strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("23:59:00"), 
          strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("00:00:00"),
          strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("23:59:00"), 
          strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("00:00:00"),
          strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("23:59:00"), 
          strFmtTime("00:00:00"), strFmtTime("00:00:00"), strFmtTime("00:00:00"),
          strFmtTime("00:00:00")
    );
      
      timeSegList.add(timeSeg);
    }
    
    return timeSegList;
  }

  /**
   * 功能：返回初始化顺序
   */
  @Override
  public int getInitOrder(){
    // 3001 is the lowest order here, so this segment is inserted before AccLevelInit (3002)
    // searches for it.
    return 3001;
  }

  /**
   * 功能：格式化时间字符串
   */
  private Time strFmtTime(String time){
    // Time.valueOf needs hh:mm:ss format and throws IllegalArgumentException for anything else,
    // which would abort this initializer.
    return Time.valueOf(time);
  }
}
