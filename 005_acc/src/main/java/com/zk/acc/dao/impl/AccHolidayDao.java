/*
 * Spring repository for access holidays; all of its behaviour comes from the shared holiday DAO it
 * extends with this entity type.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccHolidayDao;
import com.zk.acc.entity.AccHoliday;
import com.zk.bll.dao.impl.HolidayDao;

import org.springframework.stereotype.Repository;

@Repository
public class AccHolidayDao extends HolidayDao<AccHoliday> implements IAccHolidayDao {

}
