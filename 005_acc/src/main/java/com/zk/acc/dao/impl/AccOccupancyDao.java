/*
 * Occupancy-control queries that count occupancy entries for the given zones and list the
 * occupancy names tied to given readers. Both format their ids into stored query templates.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccOccupancyDao;
import com.zk.acc.entity.AccOccupancy;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.SQLUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AccOccupancyDao extends BaseDao<AccOccupancy> implements IAccOccupancyDao {

	/*
	 * 获取指定区域下的人数控制数量
	 */
	public Integer getOccupancyCountByZoneId(String ids) {
		String sql = SQLUtil.getHQL("acc.occupancyDao.getOccupancyCountByZoneId");
		sql = String.format(sql, ids);

		// The zone ids are formatted into an HQL template, so the count comes from countByHql
		// rather than a SQL count.
		return countByHql(sql);
	}

	public List<String> getOccupancyNameByReaderId(List<Integer> readerIdList) {
		// ConverterUtil joins the reader ids with commas before they are formatted into the SQL
		// template as text.
		return this.findBySQL(String.format(SQLUtil
				.getSQL("acc.deviceBiz.getOccupancyNameByReaderId"),
				ConverterUtil.getSqlParamFromList(readerIdList, ",")));
	}
}
