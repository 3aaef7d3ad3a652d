package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccLinkageInOutBiz;
import com.zk.acc.dao.IAccLinkageInOutDao;
import com.zk.acc.entity.AccLinkageInOut;
import com.zk.common.biz.generic.BaseBiz;

import org.springframework.stereotype.Service;

/**
 * 门禁联动进出实现类.
 * 
 */
@Service
public class AccLinkageInOutBiz extends BaseBiz<AccLinkageInOut, IAccLinkageInOutDao>
        implements IAccLinkageInOutBiz {
    
}
