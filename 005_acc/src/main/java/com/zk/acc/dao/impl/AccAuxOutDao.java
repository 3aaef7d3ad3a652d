/*
 * Repository for auxiliary outputs. Its one query finds the highest auxNo among one device's
 * outputs through a Hibernate max projection.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccAuxOutDao;
import com.zk.acc.entity.AccAuxOut;
import com.zk.common.dao.generic.BaseDao;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AccAuxOutDao extends BaseDao<AccAuxOut> implements IAccAuxOutDao {
	@Override
	public int getMaxAuxOutNo(int devId) {
		Criteria c = createCriteria()
				.add(Restrictions.eq("device.id", devId))
				.setProjection(Projections.max("auxNo"));
		Object obj = c.uniqueResult();
		// A max over no rows yields null, so a device with no outputs gives 0. Otherwise the Long
		// result is narrowed to int.
		long out = obj == null ? 0 : (Long) obj;
		return (int) out;
	}

}
