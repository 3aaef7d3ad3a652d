/*
 * Counts and lists the persons assigned to access zones. Comma-separated zone and department id
 * strings are parsed into integer sets and counted by pin through Criteria. Full lists come from
 * named HQL or SQL.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccZonePersonDao;
import com.zk.acc.entity.AccZonePerson;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * AccZonePerson Dao实现
 * </p>
 */
@Repository
public class AccZonePersonDao extends BaseDao<AccZonePerson> implements IAccZonePersonDao {

	@Override
	public List<?> getZonePersonByZoneId(int zoneId) {
		// zoneId fills the template's single placeholder.
		return find(String.format(SQLUtil.getHQL("acc.globalVerifyBiz.getZonePersonByZoneId"), zoneId));
	}

	@Override
	public Integer getPersonCountByZoneId(String zoneIds) {
		// For example, "1,2" gives {1,2}. A blank or non-numeric part throws
		// NumberFormatException.
		Set<Integer> idSet = new HashSet<Integer>();
		for (String idString : Arrays.asList(zoneIds.split(","))) {
			idSet.add(Integer.valueOf(idString));
		}
		// Counts non-null pin values, so a person assigned to two listed zones is counted twice.
		Object result = createCriteria().add(Restrictions.in("zoneId", idSet)).setProjection(Projections.count("pin")).uniqueResult();
		// A null result is reported as 0.
		return Integer.valueOf(result == null ? "0" : result.toString());
	}

	/**
	 * 获取各级区域人员数量
	 */
	@Override
	public List<Object[]> getAllZonePersonCount() {
		List<Object[]> zoneList = findBySQL(SQLUtil.getSQL("acc.zonePersonBiz.getAllPersonCount"));
		return zoneList;
	}

	@Override
	public Integer getDeptPersonCountByZoneId(String zoneIds, String deptIds) {
		Set<Integer> idSet = new HashSet<Integer>();
		for (String idString : Arrays.asList(zoneIds.split(","))) {
			idSet.add(Integer.valueOf(idString));
		}

		Set<Integer> deptIdSet = new HashSet<Integer>();
		for (String idString : Arrays.asList(deptIds.split(","))) {
			deptIdSet.add(Integer.valueOf(idString));
		}
		// A row must match both a listed zone and a listed department to be counted.
		Object result = createCriteria().add(Restrictions.in("zoneId", idSet)).add(Restrictions.in("deptId", deptIdSet)).setProjection(Projections.count("pin")).uniqueResult();
		return Integer.valueOf(result == null ? "0" : result.toString());
	}
}
