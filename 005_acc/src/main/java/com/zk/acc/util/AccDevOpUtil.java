/*
 * Fills a time-segment option bean from the start and end strings of an AccDSTime. Each string is
 * split on spaces into a date part and a time part, and these on '-' and ':'. Mode DSTIME_MODE_ONE
 * packs the start and the end into single ints; any other mode spreads ten numeric parts over
 * weekOfMonth1 to weekOfMonth10. The same bean is modified and returned.
 */
package com.zk.acc.util;

import com.zk.acc.bean.AccDSTimeOptBean;
import com.zk.acc.entity.AccDSTime;

/*******************************************************************************
 * 
 * 类说明：时段的定时控制操作——只针对该Bean
 * 
 ******************************************************************************/
public class AccDevOpUtil {
    
    /**
     *时段的定时控制操作时间设置 
     */
    public static AccDSTimeOptBean buildDSTimeOpt(AccDSTimeOptBean dSTimeBean,AccDSTime accDSTime,Short mode) throws Exception{
        
        String[] startTimeArray = accDSTime.getStartTime().split(" ");
        
        String [] tempStartDate = startTimeArray[0].split("-");
        
        String [] tempStartTime = startTimeArray[1].split(":");
        
        String[] endTimeArray = accDSTime.getEndTime().split(" ");
        
        String [] tempEndDate = endTimeArray[0].split("-");
        
        String [] tempEndTime = endTimeArray[1].split(":");
        
        // Each int holds the first two date parts, then hour and minute, as bytes from high to
        // low, each masked to 8 bits; parts 1, 2, 3 and 4 give 0x01020304.
        if(mode == AccConstUtil.DSTIME_MODE_ONE){ //固定
            //生成时段的开始时间
            int startTime = ((Integer.parseInt(tempStartDate[0]) & 0xFF) << 24)|
                            ((Integer.parseInt(tempStartDate[1]) & 0xFF) << 16)|
                            ((Integer.parseInt(tempStartTime[0]) & 0xFF) << 8)|
                            (Integer.parseInt(tempStartTime[1]) & 0xFF);
            
            dSTimeBean.setStartTime(startTime);
            
            //生成时段的结束时间
            int endTime = ((Integer.parseInt(tempEndDate[0]) & 0xFF) << 24)|
                            ((Integer.parseInt(tempEndDate[1]) & 0xFF) << 16)|
                            ((Integer.parseInt(tempEndTime[0]) & 0xFF) << 8)|
                            (Integer.parseInt(tempEndTime[1]) & 0xFF);
            
            dSTimeBean.setEndTime(endTime);
        }else{ //每月
            // Three start date parts, two start time parts, then the same for the end, fill the
            // fields in order. Both dates need three '-'-separated parts, or an
            // ArrayIndexOutOfBoundsException is thrown.
            dSTimeBean.setWeekOfMonth1(Integer.parseInt(tempStartDate[0]));
            dSTimeBean.setWeekOfMonth2(Integer.parseInt(tempStartDate[1]));
            dSTimeBean.setWeekOfMonth3(Integer.parseInt(tempStartDate[2]));
            
            dSTimeBean.setWeekOfMonth4(Integer.parseInt(tempStartTime[0]));
            dSTimeBean.setWeekOfMonth5(Integer.parseInt(tempStartTime[1]));
            
            dSTimeBean.setWeekOfMonth6(Integer.parseInt(tempEndDate[0]));
            dSTimeBean.setWeekOfMonth7(Integer.parseInt(tempEndDate[1]));
            dSTimeBean.setWeekOfMonth8(Integer.parseInt(tempEndDate[2]));
            
            dSTimeBean.setWeekOfMonth9(Integer.parseInt(tempEndTime[0]));
            dSTimeBean.setWeekOfMonth10(Integer.parseInt(tempEndTime[1]));
        }
        
        return dSTimeBean;
    }
    
}
