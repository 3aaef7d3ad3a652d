/*
 * Reads and deletes person access-limit records by formatting named SQL or HQL text from SQLUtil
 * with the given values. Id lists are joined with a comma separator before they go into the text,
 * and the delete call passes its strings through as given.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccPersonLimitDao;
import com.zk.acc.entity.AccPersonLimit;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.SQLUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AccPersonLimitDao extends BaseDao<AccPersonLimit> implements IAccPersonLimitDao {

	@Override
	public List<String> getPersonLimitZoneNameByReaderId(List<Integer> readerIdList){
		return findBySQL(String.format(SQLUtil.getSQL("acc.deviceBiz.getPersonLimitZoneNameByReaderId"),ConverterUtil.getSqlParamFromList(readerIdList, ",")));
	}
	
	@Override
	public List<?> getPersonIdByRuleId(int id){
		return findBySQL(String.format(SQLUtil.getSQL("acc.personLimitAction.getPersonIdByRuleId"), id));
	}
	
	@Override
	public void delPersonLimitByParams(String ruleId, String personIds){
		excuteSQL(String.format(SQLUtil.getSQL("acc.personLimitAction.delPersonLimitByParams"), ruleId, personIds));
	}
	
	@Override
	public List<?> getAccPersonId(String zoneId, String ruleId,String tempZoneId){
		String hql = "";
		// The zone-only query is chosen when the rule or zone is "0", or when tempZoneId is set
		// and differs from zoneId. For example, zoneId "5", ruleId "2" and tempZoneId "7" take
		// this branch, while tempZoneId "0" or "5" filters by both zone and rule.
		if(ruleId.equals("0") || zoneId.equals("0") || (!tempZoneId.equals(zoneId) && !tempZoneId.equals("0"))){
		     hql = String.format(SQLUtil.getHQL("acc.personLimitAction.getAccPersonIdByZoneId"), zoneId); 
		}else{
			hql = String.format(SQLUtil.getHQL("acc.personLimitAction.getAccPersonIdByZoneIdAndRuleId"),zoneId,ruleId);
		}
		return this.find(hql);
		 
	}
	
	@Override
	public List<?> getPersonLimitByLimitId(List<Object> personLimitIdList) {
		// The id list is bound to the named parameter "list" rather than formatted into the query
		// text.
		return this.findByNamedParams(
					SQLUtil.getHQL("acc.personLimitAction.getPersonLimitByLimitId"), "list", personLimitIdList);
	}

	@Override
	public List<?> getPersonLimit() {
		return this.findBySQL(SQLUtil.getSQL("acc.personLimitAction.getPersonLimit"));
	}

}
