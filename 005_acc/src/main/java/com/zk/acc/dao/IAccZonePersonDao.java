/*
 * Declares zone-person queries beside the generic DAO. They return the persons of a zone, per-zone
 * person counts as Object[] rows, and a count narrowed by a String of area ids.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccZonePerson;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccZonePersonDao  extends IBaseDao<AccZonePerson>{
	/**
	 *根据区域id查询区域人员
	 * @param zoneId
	 * @return
	 */
	public List<?> getZonePersonByZoneId(int zoneId);

	/**
	 * 根据区域id查询人员数量
	 */
	public Integer getPersonCountByZoneId(String zoneId);

    /**
     * 查询每个区域中的人员数量。
     * @return
     */
    List<Object[]> getAllZonePersonCount();

    Integer getDeptPersonCountByZoneId(String zoneId, String areaIds);
}
