/*
 * Saves and renames the trigger conditions of a global linkage. The insertTrigger method reads two
 * parallel comma lists, trigger numbers and trigger names, and saves one row per number with the
 * name at the same position.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.bean.AccGlobalLinkageBean;
import com.zk.acc.biz.IAccGlobalLinkageTriggerBiz;
import com.zk.acc.dao.IAccGlobalLinkageTriggerDao;
import com.zk.acc.entity.AccGlobalLinkage;
import com.zk.acc.entity.AccGlobalLinkageTrigger;
import com.zk.common.biz.generic.BaseBiz;

import org.springframework.stereotype.Service;

/**
 * 全局连动触发条件Biz
 */
@Service
public class AccGlobalLinkageTriggerBiz extends BaseBiz<AccGlobalLinkageTrigger, IAccGlobalLinkageTriggerDao> implements IAccGlobalLinkageTriggerBiz {

    @Override
    public void updateTriggerNameByParams(String newName, String oldName, Short oldEventNo) {
        // Rows are chosen by their old name and old event number together, then given the new
        // name.
        dao.updateTriggerNameByParams(newName, oldName, oldEventNo);
    }

    @Override
    public void insertTrigger(AccGlobalLinkageBean accGlobalLinkageBean, AccGlobalLinkage globalLinkage) {
        String[] triggerNoArray = accGlobalLinkageBean.getTriggerNo().split(",");
        String[] triggerNameArray = accGlobalLinkageBean.getTriggerName().split(",");
        // The name list must have at least as many entries as the number list, or indexing it
        // throws.
        for (int i = 0; i < triggerNoArray.length; i++) {
            AccGlobalLinkageTrigger globalLinkageTrigger = new AccGlobalLinkageTrigger();
            // An entry with "_" is trimmed and its second part parsed, so "a_5" gives 5; an entry
            // without one is parsed whole and untrimmed.
            globalLinkageTrigger.setTriggerCond(Short.parseShort(triggerNoArray[i].indexOf("_") >= 0 ? triggerNoArray[i].trim().split("_")[1] : triggerNoArray[i]));
            globalLinkageTrigger.setTriggerCondName(triggerNameArray[i]);
            globalLinkageTrigger.setGlobalLinkage(globalLinkage);
            // Rows are saved one at a time rather than in a batch.
            this.dao.save(globalLinkageTrigger);
        }
    }

}
