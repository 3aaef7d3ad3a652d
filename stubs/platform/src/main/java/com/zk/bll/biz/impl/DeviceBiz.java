/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.biz.impl;

import com.zk.bll.biz.IDeviceBiz;
import com.zk.bll.dao.IDeviceDao;
import com.zk.common.biz.generic.BaseBiz;

import java.util.List;

/**
 * 设备
 */
public class DeviceBiz<T, D extends IDeviceDao<T>> extends BaseBiz<T, D> implements IDeviceBiz<T> {

	@Override
	public List<?> getSnByDoorId(Object doorId) {
		return dao.find("select e.sn from " + dao.getEntityClass().getName() + " e join e.doorList d where d.id = ?",
				Integer.valueOf(doorId.toString()));
	}

	@Override
	public void evit(Object entity) {
		dao.evit(entity);
	}
}
