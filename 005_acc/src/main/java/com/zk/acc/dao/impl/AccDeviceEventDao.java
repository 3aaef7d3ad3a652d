/*
 * Runs device-event queries on top of the shared DeviceEventDao. Each query is built from an
 * SQLUtil HQL template filled with String.format.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccDeviceEventDao;
import com.zk.acc.entity.AccDeviceEvent;
import com.zk.acc.util.AccConstUtil;
import com.zk.auth.util.AuthPermUtil;
import com.zk.bll.dao.impl.DeviceEventDao;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.SQLUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AccDeviceEventDao extends DeviceEventDao<AccDeviceEvent> implements IAccDeviceEventDao {
    @Override
    public void deleteEventTypeByCommType(short commType) {
        excuteHql(String.format(SQLUtil.getHQL("acc.deviceBiz.deleteEventTypeByCommType"),commType));
    }
    @Override
    public List<Object[]> getGlobalLinkTriggerEvent() {
        // In order, the template receives comm type 3, the AccConstUtil trigger filter list joined
        // with commas, and the current user's permission filter on alias e.
        String hql = String.format(SQLUtil.getHQL("acc.deviceEventDao.getLinkTriggerOptByCommType"),
                (short)3,
                ConverterUtil.getSqlParamFromList(AccConstUtil.GLOBAL_LINKAGE_TRIGGER_FILTER, ","),
                AuthPermUtil.getFilterHqlByUser(AccDeviceEvent.class, "e"));
        List<Object[]> eventList= find(hql);
        return eventList;
    }
}
