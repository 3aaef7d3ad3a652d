/*
 * Queries reader-zone links, where each link joins a reader to a from-zone and a to-zone. Most
 * methods use Criteria and match zone ids either on both sides or on the to side only. Door ids
 * are reached by walking from the link to its reader and then to that reader's door.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccReaderZoneDao;
import com.zk.acc.entity.AccReaderZone;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AccReaderZoneDao extends BaseDao<AccReaderZone> implements IAccReaderZoneDao {

	@Override
	public Integer getReaderCountByZoneId(String ids) {
		Set<Integer> idSet = new HashSet<Integer>();
		// ids is a comma-separated list such as "4,7,4", and the set drops the duplicate 4. A
		// blank or non-numeric part throws NumberFormatException.
		for (String idString : Arrays.asList(ids.split(","))) {
			idSet.add(Integer.valueOf(idString));
		}
		Object result = this.createCriteria().add(
							Restrictions.or(
								Restrictions.in("accZoneFrom.id", idSet),
								Restrictions.in("accZoneTo.id", idSet)))
						.setProjection(Projections.count("id"))
						.uniqueResult();
		// A link is counted once even when both of its zones are in the set.
		return result == null ? new Integer(0)  : Integer.valueOf(result.toString());
	}
	
	@Override
	public List<Integer> getDoorIdByZoneId(Integer zoneId) {
		// Grouping by door id returns each door once, even when several readers or links lead to
		// it.
		List<Integer> result = this.createCriteria()
				.add(Restrictions.or(Restrictions.eq("accZoneFrom.id", zoneId), Restrictions.eq("accZoneTo.id", zoneId)))
				.createCriteria("accReader").createCriteria("door")
				.setProjection(Projections.projectionList().add(Projections.groupProperty("id")))
				.list();
		return result;
	}
	
	@Override
	public List<Integer> getDoorIdByToZoneId(Integer zoneId) {
		// Same walk as above, but only links whose to-zone matches are considered.
		List<Integer> result = this.createCriteria()
				.add(Restrictions.eq("accZoneTo.id", zoneId))
				.createCriteria("accReader").createCriteria("door")
				.setProjection(Projections.projectionList().add(Projections.groupProperty("id")))
				.list();
		return result;
	}

	@Override
	public List<Integer> getReaderZoneIdByFromZoneId(int zoneId) {
		return this.find(String.format(SQLUtil.getHQL("acc.zoneEntity.getReaderZoneIdByFromZoneId"), zoneId));
	}

	@Override
	public List<Integer> getReaderZoneIdByToZoneId(int zoneId) {
		return this.find(String.format(SQLUtil.getHQL("acc.zoneEntity.getReaderZoneIdByToZoneId"), zoneId));
	}
	
	@Override
	public List<AccReaderZone> getReaderZoneByZoneId(int zoneId) {
		return this.createCriteria()
				.add(Restrictions.or(Restrictions.eq("accZoneFrom.id", zoneId), Restrictions.eq("accZoneTo.id", zoneId)))
				.list();
	}
	
	@Override
	public List<?> getZoneNameByReaderId(Integer readerId) {
		// readerId is matched against this record's own id property, and the query returns the
		// name of the from-zone.
		Criteria criteria = this.createCriteria()
				.createAlias("accZoneFrom", "accZoneFrom")
				.setProjection(Projections.projectionList()
						.add(Projections.property("accZoneFrom.name")))
				.add(Restrictions.eq("id", readerId));
		return criteria.list();
	}

}
