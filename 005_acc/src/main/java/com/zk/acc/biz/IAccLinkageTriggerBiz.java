package com.zk.acc.biz;

import com.zk.acc.entity.AccLinkageTrigger;
import com.zk.common.biz.generic.IBaseBiz;

/**
 * 层名称:IAccLinkageTrigger层
 * 描述：IAccLinkageTrigger层接口
 */
public interface IAccLinkageTriggerBiz extends IBaseBiz<AccLinkageTrigger> {

}
