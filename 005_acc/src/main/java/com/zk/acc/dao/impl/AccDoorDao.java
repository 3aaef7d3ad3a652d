/*
 * Door lookups for the access module. Most methods format a named HQL or SQL template from
 * SQLUtil, and several append AuthPermUtil's filter for the current user, so the rows returned
 * depend on who is logged in. Criteria queries handle the aggregates: the highest door number on a
 * device and the distinct device ids behind a set of doors.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccDoorDao;
import com.zk.acc.entity.AccDoor;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.SQLUtil;
import com.zk.pers.entity.PersWiegandFmt;

import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AccDoorDao extends BaseDao<AccDoor> implements IAccDoorDao {

	public List<AccDoor> getDoorByWGId(int WGId){
		return findEntity(String.format(SQLUtil.getHQL("acc.devLogicBiz.getDoorByWGId"),WGId));
	};
	
	public List<Object> getDoorOrAuxInOutByDevId(Class<?> entityClass, String devIds){
		// The entity queried is named by entityClass's simple name, and the user filter is built
		// against the alias "entityClass", which the template must use.
		return find(String.format(SQLUtil.getHQL("acc.filterBiz.getDoorOrAuxInOutByDevId"),
    			entityClass.getSimpleName(), devIds, AuthPermUtil.getFilterHqlByUser(entityClass, "entityClass")));
    }

    public List<Object> getDoorOrAuxInOutByAreaId(Class<?> entityClass, String areaIds) {
    	return find(String.format(SQLUtil.getHQL("acc.filterBiz.getDoorOrAuxInOutByAreaId"),
    			entityClass.getSimpleName(), areaIds, AuthPermUtil
						.getFilterHqlByUser(entityClass, "entityClass")));
    }

    public List<PersWiegandFmt> getDefaultWG() {
        // Binds true as the template's single positional parameter.
        return find(SQLUtil.getHQL("acc.devLogicBiz.getDefaultWG"), new Object[]{true});
    }

	public List<Object[]> getSensorInfoByDoorId(List<Integer> doorIdList) {
		return findBySQL(String.format(SQLUtil.getSQL("acc.deviceBiz.getSensorInfoByDoorId"),
				ConverterUtil.getSqlParamFromList(doorIdList, ",")));
	};

	public List<Integer> getIdByDoorId(String doorIds) {
		return find(String.format(SQLUtil.getHQL("acc.doorBiz.getIdByDoorId"), doorIds));
	}

	public List<AccDoor> getDoorByParam(){
		
		// The permission filter is built for the alias "a", so the template must use that alias
		// for the door.
		String hql = String.format(SQLUtil.getHQL("acc.combOpenPersonAction.getDoorByParam"),
				AuthPermUtil.getFilterHqlByUser(AccDoor.class, "a"));
		List<AccDoor> resourceList = findEntity(hql);
		
		return resourceList;
	};
	

	public List<Integer> getIdByDevId(Integer devId) {
		return find(String.format(SQLUtil.getHQL("acc.deviceAction.getDoorIdsByDevId"), devId));
	}

	public List<AccDoor> getByFileterIdAndUser(String fileterIds) {
		String hql=String.format(SQLUtil.getHQL("acc.doorAction.getDoorByFilterId"), fileterIds);
		// The filter is appended after the formatted template, so the template must end where
		// extra conditions can follow; its alias is "e".
		hql+=AuthPermUtil.getFilterHqlByUser(AccDoor.class, "e");
		return findEntity(hql);
	}
	 public List<AccDoor> getDoorByIdAndDevId(Integer doorId, List<Object> devIdsList) {
	        // doorId is formatted into the text, and the device id list is bound to the named
	        // parameter "list".
	        return findByNamedParams(String.format(SQLUtil.getHQL("acc.doorDao.getDoorByIdAndDevId"), doorId), "list", devIdsList);
	    }

	    public List<AccDoor> getOtherDoorByDevId(Integer doorId, Integer devId) {
	        // The arguments go in devId, doorId order, matching the template's placeholders.
	        return findEntity(String.format(SQLUtil.getHQL("acc.doorDao.getOtherDoorByDevId"), devId, doorId));
	    }

	    public List<AccDoor> getOtherDoorByMacType(Integer doorId, Short MachineType) {
	        return findEntity(String.format(SQLUtil.getHQL("acc.doorDao.getOtherDoorByMacType"), MachineType, doorId));
	    }

	public int getMaxDoorNo(int devId) {
		// Takes the highest doorNo among the device's doors. Example: doors numbered 1, 2 and 4
		// give 4; a device with no doors gives a null result, which becomes 0.
		Object result = createCriteria().add(Restrictions.eq("device.id", devId)).setProjection(Projections.max("doorNo"))
				.uniqueResult();
		long maxDoorNo = (null == result) ? 0 : ((Long) result).longValue();
		
		return (int)maxDoorNo;
	}

	@SuppressWarnings("unchecked")
	public List<Integer> getDevIdByDoorId(Collection<Integer> doorIds){
		// Projects the distinct device.id values of the given doors, so doors on the same device
		// yield one id.
		return createCriteria().setProjection(Projections.distinct(Projections.property("device.id")))
        .add(Restrictions.in("id", doorIds)).setResultTransformer(
                Criteria.DISTINCT_ROOT_ENTITY).list();
	};
	
    public List<Integer> getFilterIdByArea(String areaId) {
        // Selects doors whose device area is not the given one; areaId must parse as an integer,
        // or a NumberFormatException is thrown.
        return find("select id from AccDoor where device.baseArea.id != ?",
                new Object[]{Integer.parseInt(areaId)});
    }

}
