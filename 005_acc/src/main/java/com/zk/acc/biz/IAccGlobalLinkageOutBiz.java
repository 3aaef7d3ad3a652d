/*
 * Saves and drives the outputs of a global linkage. insertOutput stores a bean's output
 * configuration for a linkage, and ctrlOutput acts on a list of output entries.
 */
package com.zk.acc.biz;

import com.zk.acc.bean.AccGlobalLinkageBean;
import com.zk.acc.entity.AccGlobalLinkage;
import com.zk.acc.entity.AccGlobalLinkageOut;
import com.zk.acc.entity.AccGlobalLinkageOutput;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

/**
 * ctrlOutput takes AccGlobalLinkageOutput items, which are a different type from the
 * AccGlobalLinkageOut entity this interface manages.
 */
public interface IAccGlobalLinkageOutBiz extends IBaseBiz<AccGlobalLinkageOut> {
    /**
     * 保存输出点配置
     *
     * @param bean
     * @param linkage
     */
    void insertOutput(AccGlobalLinkageBean bean, AccGlobalLinkage linkage);

    /**
     * 执行联动输出
     *
     * @param outputList
     */
    void ctrlOutput(List<AccGlobalLinkageOutput> outputList);
}
