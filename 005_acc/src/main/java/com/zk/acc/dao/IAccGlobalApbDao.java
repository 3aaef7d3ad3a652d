/*
 * Extends IBaseDao for AccGlobalApb with zone, reader-zone and person lookups and person deletes.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccGlobalApb;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccGlobalApbDao extends IBaseDao<AccGlobalApb> {

    List<Integer> getReaderZoneIdByReaderId(int readerId);

    Integer getGlobalApbCountByZoneId(String zoneId);

    List<Integer> getZoneIdByPersonId(int personId);

    List<String> getGapbNameByReaderZoneId(List<Integer> readerZoneIds);

    List<String> getGapbIdByReaderZoneId(List<Integer> readerZoneIds);

    /**
     * Takes one Integer id, whereas the two-argument delete below takes both of its ids as
     * Strings.
     */
    void delPersonByApbId(Integer apbId);

    List<Integer> getPersonIdByApbId(String ids);

    void delPersonByApbIdAndPersId(String apbId, String personId);

    List<AccGlobalApb> findByIdAndPersonPin(Integer id, String personPin);
}
