/*
 * Declares AccReaderZone services that tie readers to zones: edits and deletes, counts, reference
 * checks, door and zone lookups in both from and to directions, and JSON exports.
 */
package com.zk.acc.biz;

import com.zk.acc.entity.AccReaderZone;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;

/**
 * 层名称:AccReaderZone层
 * 描述：AccReaderZone层接口
 */
public interface IAccReaderZoneBiz extends IBaseBiz<AccReaderZone> {
    void edit(AccReaderZone accReaderZone);

    void del(String zoneItemId);

    Integer getReaderCountByZoneId(String zoneItemId);

    void checkReaderRefer(Integer[] readerIds);

    String getFilterReaderId();

    void addReaders(String fromZoneId, AccReaderZone accReaderZone);

    List<Integer> getDoorIdByZoneId(Integer fromZoneId);

    /**
     * getReaderZoneIdByToZoneId has the same int-in, List<Integer>-out signature, so swapping the
     * two calls still compiles.
     */
    List<Integer> getReaderZoneIdByFromZoneId(int readerId);

    List<Integer> getReaderZoneIdByToZoneId(int readerId);

    JSONArray getDoorNameByZoneId(Integer fromZoneId);

    String getReaderIdWithReaderZone();

    String checkDevIssueVerify(Integer personId, String devIds);

    String checkDevsVerify();

    JSONArray getAllJsonData();

    List<AccReaderZone> getReaderZoneByZoneId(int model);

    /**
     * Two short values accompany the int reader id; the result is a String name.
     */
    String getZoneNameByReaderId(int readerId, short directionType, short calculateOut);
}
