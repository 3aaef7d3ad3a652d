/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.dao.impl;

import com.zk.bll.dao.IDeviceDao;
import com.zk.common.dao.generic.BaseDao;

public class DeviceDao<T> extends BaseDao<T> implements IDeviceDao<T> {

	@Override
	public void evit(Object entity) {
		getSession().evict(entity);
	}
}
