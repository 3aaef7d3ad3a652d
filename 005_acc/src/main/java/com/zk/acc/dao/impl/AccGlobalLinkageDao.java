/*
 * Manages AccGlobalLinkage records and their person links. It reads and counts linked person ids,
 * finds linkage names by input ids and input type, and deletes links by linkage, by person, or by
 * both. Every statement is a named SQLUtil template filled by String.format.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccGlobalLinkageDao;
import com.zk.acc.entity.AccGlobalLinkage;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.SQLUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AccGlobalLinkageDao extends BaseDao<AccGlobalLinkage> implements
        IAccGlobalLinkageDao {

    public List<Integer> getPersonIdByLinkId(String linkId) {
        // Returns the person ids linked to the given linkage id.
        return findBySQL(String.format(SQLUtil.getSQL("acc.globalLinkageDao.getPersonIdByLinkId"), linkId));
    }

    public Integer getPersonIdCountByLinkIdAndPersonId(String linkId, String personId) {
        // A count above zero means the person is already linked to that linkage.
        return countBySql(String.format(SQLUtil.getSQL(
                "acc.globalLinkageDao.getPersonIdCountByLinkIdAndPersonId"), linkId, personId));
    }

	public List<String> getGLinkageNameByParam(List<Integer> inputIdList, String inputType){
		// The input ids are joined with a comma and inserted with inputType, in that order.
		String hql = String.format(SQLUtil.getHQL("acc.deviceBiz.getGLinkageNameByParam"),
				ConverterUtil.getSqlParamFromList(inputIdList, ","), inputType);
		return find(hql);
	};
	
	public void delPersonByLinkIdAndPersId(String linkId, String personIds) {
		// Deletes only the links for the given persons within one linkage.
		excuteSQL(String
                .format(SQLUtil
                        .getSQL("acc.globalLinkageDao.delPersonByLinkage"),
                        linkId, personIds));
	}

	@Override
	public void delPeronsByIds(String personIds) {
		// Deletes the given persons' links from every linkage at once.
		excuteSQL(String
                .format(SQLUtil
                        .getSQL("acc.globalLinkageDao.delPersonByPersonId"),
                         personIds));
	}
	
	public void delPersonByLinkId(Integer linkId){
		 // Deletes every person link for the given linkage id.
		 excuteSQL(String.format(SQLUtil.getSQL("acc.globalLinkageDao.delPersonByLinkId"), linkId));
	}
	
}
