package com.zk.acc.biz;

import com.zk.acc.bean.AccGlobalLinkageBean;
import com.zk.acc.entity.AccGlobalLinkage;
import com.zk.acc.entity.AccGlobalLinkageTrigger;
import com.zk.common.biz.generic.IBaseBiz;

/**
 * 层名称:IAccGlobalLinkageTrigger层
 * 描述：IAccGlobalLinkageTrigger层接口
 */
public interface IAccGlobalLinkageTriggerBiz extends IBaseBiz<AccGlobalLinkageTrigger> {
    //修改触发器名称
    void updateTriggerNameByParams(String triggerOptId, String triggerName, Short triggerType);

    //新增触发器
    void insertTrigger(AccGlobalLinkageBean globalLinkageBean, AccGlobalLinkage globalLinkage);
}
