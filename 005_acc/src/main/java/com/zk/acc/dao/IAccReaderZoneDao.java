/*
 * Declares the reader-zone queries that sit beside the generic AccReaderZone DAO. Each query is
 * keyed by a zone id or a reader id and returns a count, id lists or entities.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccReaderZone;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccReaderZoneDao  extends IBaseDao<AccReaderZone> {
	/**
	 *根据区域id查询读头数量
	 * @param zoneId
	 * @return
	 */
    public Integer getReaderCountByZoneId(String zoneId);
    /**
     * Takes the zone id as an Integer, unlike the int or String zone keys of the other lookups
     * here.
     */
    public List<Integer> getDoorIdByZoneId(Integer accZoneId);
    public List<Integer> getDoorIdByToZoneId(Integer accZoneId);
    /**
     * 根据from区域Id查到对应的读头区域Id
     * @param zoneId
     * @return
     */
    public List<Integer> getReaderZoneIdByFromZoneId(int zoneId);
    /**
     * 根据to区域Id查到对应的读头区域Id
     * @param zoneId
     * @return
     */
    public List<Integer> getReaderZoneIdByToZoneId(int zoneId);
    /**
     * 根据zoneId找到对应的readerZone对象
     * @param zoneId
     * @return
     */
    public List<AccReaderZone> getReaderZoneByZoneId(int zoneId);
    public List<?> getZoneNameByReaderId(Integer readerId);

}
