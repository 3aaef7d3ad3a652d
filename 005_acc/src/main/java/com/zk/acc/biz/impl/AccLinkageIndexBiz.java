package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccLinkageIndexBiz;
import com.zk.acc.dao.IAccLinkageIndexDao;
import com.zk.acc.entity.AccLinkageIndex;
import com.zk.common.biz.generic.BaseBiz;

import org.springframework.stereotype.Service;

/**
 * 门禁联动Index实现类.
 * 
 */
@Service
public class AccLinkageIndexBiz extends BaseBiz<AccLinkageIndex, IAccLinkageIndexDao>
        implements IAccLinkageIndexBiz {
    
}
