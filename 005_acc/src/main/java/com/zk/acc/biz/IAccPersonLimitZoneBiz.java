/*
 * Declares AccPersonLimitZone base operations plus a Integer count by String zone item id and an
 * edit.
 */
package com.zk.acc.biz;

import com.zk.acc.entity.AccPersonLimitZone;
import com.zk.common.biz.generic.IBaseBiz;

/**
 * 层名称:AccPersonLimitZone层
 * 描述：AccPersonLimitZone层接口
 */
public interface IAccPersonLimitZoneBiz extends IBaseBiz<AccPersonLimitZone> {
    Integer getPersonLimitZoneCountByZoneId(String zoneItemId);

    void edit(AccPersonLimitZone accPersonLimitZone);
}
