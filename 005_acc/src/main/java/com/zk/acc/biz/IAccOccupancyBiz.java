/*
 * Declares AccOccupancy services: zone counts, reader-name lookups, a boolean control check, a
 * linkage step over persons and readers, and an edit taking id arrays.
 */
package com.zk.acc.biz;

import com.zk.acc.entity.AccOccupancy;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

/**
 * 层名称:AccOccupancy层
 * 描述：AccOccupancy层接口
 */
public interface IAccOccupancyBiz extends IBaseBiz<AccOccupancy> {
    Integer getOccupancyCountByZoneId(String zoneId);

    List<String> getOccupancyNameByReaderId(List<Integer> readerIds);

    /**
     * Takes where and order-by text as plain Strings next to the two id lists.
     */
    boolean checkOccupancyControl(List<?> personId, List<?> fkReaderId, String whereSql, String orderBySql);

    void personOccupancyLinkage(List<?> personIds, List<?> readerIds, String authAreaId, String readerType);

    //修改编辑
    void edit(AccOccupancy accOccupancy, String[] inOutId, String[] zoneId, int readerType, int isEnabled);
}
