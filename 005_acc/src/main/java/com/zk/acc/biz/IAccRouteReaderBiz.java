/*
 * Declares AccRouteReader base operations plus a lookup by int route id with the same signature as
 * IAccRouteBiz.getRouteReaderByRouteId.
 */
package com.zk.acc.biz;

import com.zk.acc.entity.AccRouteReader;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

/**
 * 层名称:AccRouteReader层
 * 描述：AccRouteReader层接口
 */
public interface IAccRouteReaderBiz extends IBaseBiz<AccRouteReader> {
    List<AccRouteReader> getRouteReaderByRouteId(int routeId);
}
