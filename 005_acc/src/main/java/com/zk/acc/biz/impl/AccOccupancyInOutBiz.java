package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccOccupancyInOutBiz;
import com.zk.acc.dao.IAccOccupancyInOutDao;
import com.zk.acc.entity.AccOccupancyInOut;
import com.zk.common.biz.generic.BaseBiz;

import org.springframework.stereotype.Service;

/**
 * 保存 区域与区域人数的关联内容
 */
@Service
public class AccOccupancyInOutBiz extends BaseBiz<AccOccupancyInOut, IAccOccupancyInOutDao> implements IAccOccupancyInOutBiz {

}
