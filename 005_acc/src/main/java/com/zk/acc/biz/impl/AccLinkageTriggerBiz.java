package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccLinkageTriggerBiz;
import com.zk.acc.dao.IAccLinkageTriggerDao;
import com.zk.acc.entity.AccLinkageTrigger;
import com.zk.common.biz.generic.BaseBiz;

import org.springframework.stereotype.Service;

/**
 * 门禁联动触发实现类.
 * 
 */
@Service
public class AccLinkageTriggerBiz extends BaseBiz<AccLinkageTrigger, IAccLinkageTriggerDao>
        implements IAccLinkageTriggerBiz {
    
}
