/*
 * Queries for device linkages that look up entity details, linkage ids, trigger events and entity
 * names. They do so by formatting ids into SQL or HQL templates and running them through the base
 * DAO's find and findBySQL.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccLinkageDao;
import com.zk.acc.entity.AccLinkage;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class AccLinkageDao extends BaseDao<AccLinkage> implements IAccLinkageDao {

	public List<Object[]> getEntityInfoByEntityNameAndDevId(String type,
			String devId) {
		return this.find(String.format(SQLUtil
				.getHQL("acc.linkageDao.getEntityByNameAndDevId"), type, devId));
	}

	public List<?> getLinkageIdByIndexAndDevId(int index, int devId) {
		String sql = String
				.format(SQLUtil
						.getSQL("acc.linkageBiz.getLinkageIdByIndexAndDevId"),
						index, devId);
		List<?> linkIdList = this.findBySQL(sql);
		return linkIdList;
	}

	public List<Object[]> getLinkageInfoByDevId(String devId, String linkId) {
		String sql = SQLUtil.getSQL("acc.linkageDao.getLinkageInfoByDevId");
		// A non-empty linkId adds a clause excluding that linkage, and its id fills the second
		// placeholder; otherwise only devId is formatted.
		if (null != linkId && !"".equals(linkId)) {
			sql += " and l.id!=%s ";
			return this.findBySQL(String.format(sql, devId, linkId));
		}
		return this.findBySQL(String.format(sql, devId));
	}

	public List<Object[]> getLinkageInfoByParams(String linkId, int devId) {
		return this
				.findBySQL(String
						.format(SQLUtil
								.getSQL("acc.transactionBiz.getDevEventByDevId"),
								linkId, devId));
	}

	public String getEntityNameById(String entityType, int entityId) {

		List<?> nameList = this
				.find(String
						.format(SQLUtil
								.getHQL("acc.transactionBiz.getNameById"),
								entityType, entityId));
		// Only the first returned name is used, and an empty result yields null.
		return nameList.isEmpty() ? null : nameList.get(0).toString();
	}

	public List<?> getTriggerCondByLinkId(Object linkageId) {
		// Inline SQL returning each distinct event name on the linkage's device whose event number
		// matches one of that linkage's trigger conditions.
		String sql = "select distinct e.name from acc_device_event e left join acc_linkage l on e.dev_id=l.dev_id "
				+ "left join acc_linkage_trigger t on l.id=t.linkage_id where l.id=%s and e.event_no=t.trigger_cond";
		return this.findBySQL(String.format(sql, linkageId));
	}
}
