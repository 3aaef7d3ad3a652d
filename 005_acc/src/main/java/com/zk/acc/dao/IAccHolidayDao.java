/*
 * Binds the IHolidayDao contract to AccHoliday entities and declares nothing more.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccHoliday;
import com.zk.bll.dao.IHolidayDao;

public interface IAccHolidayDao extends IHolidayDao<AccHoliday> {
}
