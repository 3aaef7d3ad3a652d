/*
 * Spring repository for global-linkage triggers that, besides the generic base DAO, renames a
 * trigger condition found by its old name and event number.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccGlobalLinkageTriggerDao;
import com.zk.acc.entity.AccGlobalLinkageTrigger;
import com.zk.common.dao.generic.BaseDao;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AccGlobalLinkageTriggerDao extends BaseDao<AccGlobalLinkageTrigger> implements
		IAccGlobalLinkageTriggerDao {

	@Override
	public void updateTriggerNameByParams(String newName, String oldName, Short oldEventNo) {
		List<AccGlobalLinkageTrigger> globalLinkageTriggerList = findBy(new String[]{
						"triggerCondName", "triggerCond"},
				new Object[]{oldName, oldEventNo});
		// Only the first match is renamed and merged, so any other trigger with the same old name
		// and event number keeps it; no match does nothing.
		if (globalLinkageTriggerList.size() > 0) {
			AccGlobalLinkageTrigger accGlobalLinkageTrigger = globalLinkageTriggerList.get(0);
			accGlobalLinkageTrigger.setTriggerCondName(newName);
			merge(accGlobalLinkageTrigger);
		}
	}
}
