/*
 * Handles AccFirstOpen records and the persons linked to them. It mixes templated SQL and HQL
 * lookups, bulk deletes by person id, and an entity-level removal that edits the person set and
 * merges it.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccFirstOpenDao;
import com.zk.acc.entity.AccFirstOpen;
import com.zk.acc.entity.AccPerson;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.SQLUtil;

import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Repository;

@Repository
public class AccFirstOpenDao extends BaseDao<AccFirstOpen> implements
        IAccFirstOpenDao {

    public List<Object[]> getFirstOpenIdByDoorId(List<Integer> doorIdList) {
        return findBySQL(String.format(SQLUtil.getSQL("acc.deviceBiz.getFirstOpenIdByDoorId"),
                ConverterUtil.getSqlParamFromList(doorIdList, ",")));
    }

    public List<?> getPersonCountByStatusAndFirstOpenIdAndPersonType(Object value) {
        // The template receives (short) 0, then value followed by the current user's person filter
        // for alias "e", then (short) 0 again; no positional parameters are bound.
        return find(String.format(SQLUtil
                .getHQL("acc.dataUtil.getPersonCountByStatusAndFirstOpenIdAndPersonType"),
                (short) 0, value + AuthPermUtil.getFilterHqlByUser(AccPerson.class, "e"),
                (short) 0), new Object[]{});
    }

    public void delPerson(AccFirstOpen accFirstOpen, List<AccPerson> delPersons) {
        Set<AccPerson> accPersons = accFirstOpen.getAccPersonSet();
        // Removal from the set relies on AccPerson equality; persons that are not in the set are
        // ignored.
        accPersons.removeAll(delPersons);
        accFirstOpen.setAccPersonSet(accPersons);
        // Merging persists the reduced person set; the changes to the set are not saved without
        // it.
        merge(accFirstOpen);
    }

    public List<?> getPersonIdByFirstOpenId(String id) {
        return findBySQL(String.format(SQLUtil.getSQL("acc.firstOpenAction.getPersonIdByFirstOpenId"), id));
    }

    public void delPersonByIds(String personIds) {
    	// Bulk-deletes first-open person links for the given comma-separated person ids, across
    	// every first-open record.
    	excuteSQL(String.format(SQLUtil.getSQL("acc.firstOpenAction.delFirstPersonByPersonId"), 
    			personIds));
    }

    public List<Object[]> getFirstOpenByPersonId(String personIds) {
        return find(String.format(SQLUtil.getHQL("acc.firstOpenDao.getFirstOpenByPersonId"),
        		personIds));
    }

}
