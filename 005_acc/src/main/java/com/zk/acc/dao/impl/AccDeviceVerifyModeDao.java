/*
 * Queries and deletes device verify-mode rows. Some methods fill named HQL templates from SQLUtil
 * by String.format, and others build Hibernate Criteria on the device.id association.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccDeviceVerifyModeDao;
import com.zk.acc.entity.AccDeviceVerifyMode;
import com.zk.bll.dao.impl.DeviceVerifyModeDao;
import com.zk.common.util.SQLUtil;

import java.util.Collection;
import java.util.List;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AccDeviceVerifyModeDao extends DeviceVerifyModeDao<AccDeviceVerifyMode>
		implements IAccDeviceVerifyModeDao {

	public List<AccDeviceVerifyMode> getVerifyModeBySn(String sn) {
		// The serial number is inserted into the template as text, not bound as a parameter.
		return findEntity(String.format(SQLUtil.getHQL("acc.deviceBiz.getVerifyModeBySn"),sn));
	}

	public void deleteVerifyModeByCommType(short commType) {
		// Runs a bulk HQL statement that affects every row the template matches for this comm
		// type.
		excuteHql(String.format(SQLUtil.getHQL("acc.deviceBiz.deleteVerifyModeByCommType"),commType));
	}

    @SuppressWarnings("unchecked")
	public List<Object[]> getVerifyModeByDevId(Collection<Integer> devIds) {
		// Each row is an Object[] of {verifyNo, name}, one per distinct pair across all the given
		// devices and ordered by verifyNo; the grouping collapses pairs that several devices
		// share.
		return createCriteria().add(Restrictions.in("device.id", devIds)).addOrder(Order.asc("verifyNo"))
				.setProjection(Projections.projectionList()
						.add(Projections.groupProperty("verifyNo")).add(Projections.groupProperty("name"))).list();
	}

    @SuppressWarnings("unchecked")
	public List<AccDeviceVerifyMode> findByVerifyNoAndDevId(List<Short> verifyNoList, Integer devId) {
		// Rows must match both conditions: a verify number in the list and the one given device.
		return createCriteria().add(Restrictions.in("verifyNo", verifyNoList)).add(
				Restrictions.eq("device.id", devId)).list();
	}

}
