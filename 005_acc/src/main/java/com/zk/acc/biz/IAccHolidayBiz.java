package com.zk.acc.biz;

import com.zk.acc.entity.AccHoliday;
import com.zk.bll.biz.IHolidayBiz;

/**
 * 层名称:IAccHoliday层
 * 描述：IAccHoliday层接口
 */
public interface IAccHolidayBiz extends IHolidayBiz<AccHoliday> {
}
