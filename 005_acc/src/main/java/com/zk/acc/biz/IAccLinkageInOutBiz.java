package com.zk.acc.biz;

import com.zk.acc.entity.AccLinkageInOut;
import com.zk.common.biz.generic.IBaseBiz;

/**
 * 层名称:IAccLinkageInOut层
 * 描述：IAccLinkageInOut层接口
 */
public interface IAccLinkageInOutBiz extends IBaseBiz<AccLinkageInOut> {

}
