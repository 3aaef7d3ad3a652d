/*
 * Looks up and deletes AccDmr data and its person links. Every method formats a named HQL or SQL
 * template from SQLUtil with caller-supplied ids.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccDmrDao;
import com.zk.acc.entity.AccDmr;
import com.zk.acc.entity.AccPerson;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.SQLUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AccDmrDao extends BaseDao<AccDmr> implements
        IAccDmrDao {

    public Integer getDmrCountByZoneId(String ids) {
        // ids is inserted as raw text, so it must already be in the form the template expects,
        // such as a comma-separated id list.
        return countByHql(String.format(SQLUtil.getHQL("acc.dmrDao.getDmrCountByZoneId"), ids));
    }

    public List<String> getDmrNameByReaderId(List<Integer> readerIdList) {
        // The reader ids are joined by ConverterUtil with a comma separator before being
        // substituted.
        return findBySQL(String.format(SQLUtil.getSQL("acc.deviceBiz.getDmrNameByReaderId"),
                ConverterUtil.getSqlParamFromList(readerIdList, ",")));
    }

    public void delDmrPersonByPersonIdAndDmrId(String zoneDmrId,String personIds) {
    	// Native SQL that removes the person links for the given zone dmr id and person id string.
    	excuteSQL(String.format(SQLUtil.getSQL("acc.zoneDmrAction.delDmrPersonByPersonIdAndDmrId"),
    			zoneDmrId,personIds));
    }

    public List<AccPerson> getPersonByDmrId(Integer id) {
        return find(String.format(SQLUtil.getHQL("acc.zoneDmrDao.getPersonByDmrId"), id));
    }

}
