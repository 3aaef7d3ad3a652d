/*
 * Adds to the AccDeviceEvent DAO a delete keyed by a short comm type and a query returning raw
 * Object[] rows.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccDeviceEvent;
import com.zk.bll.dao.IDeviceEventDao;

import java.util.List;

public interface IAccDeviceEventDao extends IDeviceEventDao<AccDeviceEvent> {

    void deleteEventTypeByCommType(short commType);

    List<Object[]> getGlobalLinkTriggerEvent();
}
