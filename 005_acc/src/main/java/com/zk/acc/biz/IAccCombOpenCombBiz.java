package com.zk.acc.biz;

import com.zk.acc.entity.AccCombOpenComb;
import com.zk.common.biz.generic.IBaseBiz;

/**
 * comb open comb information dealing industry Interface
 */
public interface IAccCombOpenCombBiz extends IBaseBiz<AccCombOpenComb>{

}
