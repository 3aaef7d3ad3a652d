/*
 * Answers combined-open-person queries by loading HQL or SQL templates from SQLUtil, filling them
 * with String.format and running them as counts, finds or executed statements. The person counts
 * append the current user's AccPerson filter from AuthPermUtil to the comb-open id, so the same id
 * can give different counts for different users.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccCombOpenPersonDao;
import com.zk.acc.entity.AccCombOpenPerson;
import com.zk.acc.entity.AccPerson;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AccCombOpenPersonDao  extends BaseDao<AccCombOpenPerson> implements IAccCombOpenPersonDao {
    @Override
    public Integer getPersonCount(Object id) {
        // Fills three placeholders: the short 0 in the first and last, and the id text in the
        // middle followed directly by the user's filter on alias e.
        return countByHql(String.format(SQLUtil.getHQL("acc.dataUtil.getPersonCountByStatusAndCombOpenIdAndPersonType"),(short)0,id+AuthPermUtil.getFilterHqlByUser(AccPerson.class, "e"),(short)0));
    }
    @Override
    public List<?> getPersonIdByCombPersonId() {
        return findEntity(String.format(SQLUtil.getHQL("acc.combOpenPersonAction.getPersonIdByCombPersonId")));
    }
    @Override
    public void delPersonNullByPersonIdScope(String ids) {
        String hql = String.format(SQLUtil.getHQL("acc.combOpenPersonAction.setPersonNullByPersonIdScope"),ids);
        excuteHql(hql);
    }
    @Override
    public Integer getOpenPersonCount(String combOpenIds,String ids) {
        // combOpenIds must hold one integer. Integer.parseInt throws NumberFormatException for a
        // list such as "1,2" and for null.
        String hql = String.format(SQLUtil.getHQL("acc.combOpenPersonAction.openPersonCount"), Integer.parseInt(combOpenIds),ids);
        return countByHql(hql);
    }
    @SuppressWarnings("rawtypes")
    @Override
    public List<?> getPersonIdByCombOpen() {
        // Uses an SQL template through findBySQL, whereas the other reads in this class use HQL
        // templates.
        List personId = findBySQL(SQLUtil.getSQL("acc.combOpenPersonAction.getPersonIdByCombOpen"));
        return personId;
    }
    @Override
    public void setPersonByPersonIdScope(Integer accCombOpenPersonId,String personIdStr) {
        // The comb-open person id and the person id string are both inserted as text into the
        // template before the HQL runs.
        String hql = String.format(SQLUtil.getHQL("acc.combOpenPersonAction.setPersonByPersonIdScope"),accCombOpenPersonId,personIdStr);
        excuteHql(hql);
    }
    @Override
    public Integer getPersonCount(Integer ids) {
        // Same query as getPersonCount(Object). The Integer is written in decimal, and a null id
        // would become the text null.
        String hql = String.format(SQLUtil.getHQL("acc.dataUtil.getPersonCountByStatusAndCombOpenIdAndPersonType"),(short)0,ids+AuthPermUtil.getFilterHqlByUser(AccPerson.class, "e"),(short)0);
        return countByHql(hql);
    }
    
}
