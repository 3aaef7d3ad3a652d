package com.zk.acc.biz;

import com.zk.acc.entity.AccLinkageIndex;
import com.zk.common.biz.generic.IBaseBiz;

/**
 * 层名称:IAccLinkageIndex层
 * 描述：IAccLinkageIndex层接口
 */
public interface IAccLinkageIndexBiz extends IBaseBiz<AccLinkageIndex> {

}
