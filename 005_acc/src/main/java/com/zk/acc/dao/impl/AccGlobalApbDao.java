/*
 * Queries and maintains AccGlobalApb records, their reader zones and their person links. Lookups
 * use named SQLUtil templates, while the person-link maintenance writes inline SQL against the
 * acc_globalapb_person table. Ids are substituted as text by String.format, except in
 * findByIdAndPersonPin, which binds positional parameters.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccGlobalApbDao;
import com.zk.acc.entity.AccGlobalApb;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.SQLUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AccGlobalApbDao extends BaseDao<AccGlobalApb> implements IAccGlobalApbDao {

    public List<Integer> getReaderZoneIdByReaderId(int readerId) {
        return findBySQL(String.format(SQLUtil.getSQL("acc.globalApbEntity.getReaderZoneIdByReaderId"),
                readerId));
    }

	public Integer getGlobalApbCountByZoneId(String ids) {
        // Counts records for the given zone ids, where ids is raw text placed into the HQL
        // template.
        return countByHql(String.format(SQLUtil.getHQL("acc.globalApbDao.getGlobalApbCountByZoneId"), ids));
	}

	public List<Integer> getZoneIdByPersonId(int personId){
		return findBySQL(String
                .format(SQLUtil
                        .getSQL("acc.globalVerifyBiz.getZoneIdByPersonId"), personId));
	}

    public List<String> getGapbNameByReaderZoneId(List<Integer> readerIdList) {
        // Reader ids are joined with a comma before being substituted into the SQL template.
        return findBySQL(String.format(SQLUtil.getSQL("acc.deviceBiz.getGapbNameByReaderZoneId"),
                ConverterUtil.getSqlParamFromList(readerIdList, ",")));
    }

	@Override
	public List<String> getGapbIdByReaderZoneId(List<Integer> readerIdList) {
		// The same comma-joined list is built once and used for both placeholders the template
		// contains.
		String param = ConverterUtil.getSqlParamFromList(readerIdList, ",");
        String sql = String.format(SQLUtil.getSQL(
        		"acc.deviceBiz.getGapbIdByReaderZoneId"), param, param);
    		 
		return findBySQL(sql);

	}

    public void delPersonByApbId(Integer id) {
    	// Removes every person link for this record, leaving the record itself in place.
    	excuteSQL(String.format("delete from acc_globalapb_person where apb_id=%s", id));
    }

	public List<Integer> getPersonIdByApbId(String apbId) {
		// apbId is inserted as raw text, so it must hold a single numeric id.
		return findBySQL(String
                .format("select person_id from acc_globalapb_person where apb_id=%s",
                        apbId));
	}

	public void delPersonByApbIdAndPersId(String apbId, String personIds) {
		// personIds must be a comma-separated id list, since it fills an IN clause.
		excuteSQL(String
                .format("delete from acc_globalapb_person where apb_id = %s and person_id in (%s)",
                        apbId, personIds));
	}

    public List<AccGlobalApb> findByIdAndPersonPin(Integer id, String pin) {
        // Joins through the person links to the person's pin; a non-empty result means the person
        // with that pin is linked to that record.
        return find("from AccGlobalApb e join e.globalApbPersonSet p join p.person pp " +
                "where e.id = ? and pp.pin = ?", new Object[]{id, pin});
    }

}
