/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.dao.impl;

import com.zk.bll.dao.IHolidayDao;
import com.zk.common.dao.generic.BaseDao;

public class HolidayDao<T> extends BaseDao<T> implements IHolidayDao<T> {
}
