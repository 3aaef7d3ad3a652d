package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccLinkageMediaBiz;
import com.zk.acc.dao.IAccLinkageMediaDao;
import com.zk.acc.entity.AccLinkageMedia;
import com.zk.common.biz.generic.BaseBiz;

import org.springframework.stereotype.Service;

/**
 * 门禁联动媒体实现类.
 * 
 */
@Service
public class AccLinkageMediaBiz extends BaseBiz<AccLinkageMedia, IAccLinkageMediaDao>
        implements IAccLinkageMediaBiz {
    
}
