package com.zk.acc.biz;

import com.zk.acc.entity.AccLinkageMedia;
import com.zk.common.biz.generic.IBaseBiz;

/**
 * 层名称:AccLinkageMedia层
 * 描述：AccLinkageMedia层接口
 */
public interface IAccLinkageMediaBiz extends IBaseBiz<AccLinkageMedia> {

}
