/*
 * Declares AccLinkageVid base operations plus one call that turns an AccTransaction into a
 * String-to-String parameter map.
 */
package com.zk.acc.biz;

import com.zk.acc.entity.AccLinkageVid;
import com.zk.acc.entity.AccTransaction;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.Map;

/**
 * 层名称:AccLinkageVid层
 * 描述：AccLinkageVid层接口
 */
public interface IAccLinkageVidBiz extends IBaseBiz<AccLinkageVid> {
    Map<String, String> getVidLinkageParam(AccTransaction accTransaction);
}
