package com.zk.acc.biz;

import com.zk.acc.entity.AccOccupancyInOut;
import com.zk.common.biz.generic.IBaseBiz;

/**
 * 层名称:AccOccupancyInOut层
 * 描述：AccOccupancyInOut层接口
 */
public interface IAccOccupancyInOutBiz extends IBaseBiz<AccOccupancyInOut> {
}
