/*
 * Serves access-control device queries on top of the shared DeviceDao. Most methods load an HQL
 * template from SQLUtil and fill it with String.format; the rest build Hibernate Criteria on
 * machineType. Area-based device lookups come in two forms: one adds the current user's
 * AuthPermUtil filter and one leaves that slot empty. The value 101 splits device ids:
 * getAccessControlIds returns machine types at or above it, and getControlIds those below.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccDeviceDao;
import com.zk.acc.entity.AccDevice;
import com.zk.auth.util.AuthPermUtil;
import com.zk.bll.dao.impl.DeviceDao;
import com.zk.common.util.SQLUtil;

import java.util.List;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AccDeviceDao extends DeviceDao<AccDevice> implements IAccDeviceDao {
    @Override
    public List<AccDevice> getDevByTypeAndAuth(Short machineType, String filter) {
        String devHql = String.format(SQLUtil.getHQL("acc.globalLinkageBiz.getDevIdAndAliasByType"),machineType);
        // The caller's filter text is appended after the formatted template, so it must be HQL
        // that can continue the query.
        devHql += filter;
        List<AccDevice> devList = (List<AccDevice>) find(devHql);
        return devList;
    }
    @Override
    public List<Integer> getDevIdListByReaderIdList(List<Integer> readerIdList) {
        // Binds the reader id list to the named parameter "list" instead of formatting it into the
        // query text.
        return findByNamedParams(SQLUtil.getHQL("acc.globalApbAction.getDevIdListByReaderIdList"), "list", readerIdList);
    }
    /**
     * 获取所有设备挂失卡
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<String> getLossCardByPersonIdScope(short cardState,String ids) {
        return (List<String>) find(String.format(SQLUtil.getHQL("acc.devOpBiz.getLossCardByPersonIdScope"), cardState,ids));
    }
    @Override
    public List<AccDevice> getDevByAreaIdsAndAuth(String selectedIds) {
        // The second placeholder receives the user's permission filter on alias tempDev.
        // getDevByAreaIds fills the same slot with an empty string.
        return findEntity(String.format(SQLUtil.getHQL("acc.filterBiz.getDevsByAreaId"),selectedIds,AuthPermUtil.getFilterHqlByUser(AccDevice.class, "tempDev")));
    }
    @Override
    public List<AccDevice> getDevByAreaIds(String selectedIds) {
        return findEntity(String.format(SQLUtil.getHQL("acc.filterBiz.getDevsByAreaId"),selectedIds,""));
    }
    @Override
    public Long getDoorCountByCommType(String commTypeFilter) {
        // get(0) expects the count query to return a row; an empty result would throw
        // IndexOutOfBoundsException.
        return (Long)find(String.format(SQLUtil.getHQL("acc.doorAction.getDoorCountByCommType"),commTypeFilter)).get(0);
    }
    @Override
    public Long getDevCountByMachineType(short machineType) {
        // Counts device ids of one machine type with a Criteria count projection, and uniqueResult
        // yields a single Long.
        return (Long)createCriteria()
                .add(Restrictions.eq("machineType", machineType))
                .setProjection(Projections.count("id"))
                .uniqueResult();
    }
    @Override
    public Long getDevCountByCommType(String commTypeFilter) {
        return (Long)find(String.format(SQLUtil.getHQL("acc.deviceAction.getDevCountByCommType"),commTypeFilter)).get(0);
    }
    @Override
    public List<AccDevice> getDevByLevel(String filter) {
        String hql = String.format(SQLUtil.getHQL("acc.levelBiz.getDevByLevelIdScope"),filter);
        return  findEntity(hql);
    }
	@Override
	public Integer getCountByDSTimeId(String ids) {
		return countByHql(String.format(SQLUtil.getHQL("acc.deviceDao.getDevCountByDSTime"),ids));
	}
	
	@Override
	public List<Integer> getAccessControlIds(){
		// Types from 101 up are returned here, and getControlIds returns those below 101, so no
		// device id appears in both lists.
		return createCriteria().add(Restrictions.ge("machineType", (short)101)).setProjection(Projections.property("id")).list();
	}
	
	@Override
	public List<Integer> getDevIdsByMachineType(Short machineType){
		return createCriteria().add(Restrictions.eq("machineType", machineType)).setProjection(Projections.property("id")).list();
	}

	@Override
	public List<Integer> getControlIds() {
		return createCriteria().add(Restrictions.lt("machineType", (short)101)).setProjection(Projections.property("id")).list();
	}
	
}
