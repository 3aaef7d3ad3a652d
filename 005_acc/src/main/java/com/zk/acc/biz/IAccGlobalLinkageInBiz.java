/*
 * Stores and reads the input points of a global linkage. insertInput saves a bean's input
 * configuration against its linkage, and getByDoorId returns the inputs configured for a door.
 */
package com.zk.acc.biz;

import com.zk.acc.bean.AccGlobalLinkageBean;
import com.zk.acc.entity.AccGlobalLinkage;
import com.zk.acc.entity.AccGlobalLinkageIn;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

/**
 * Generic CRUD comes from IBaseBiz; the two methods add lookup by door and saving from a bean.
 */
public interface IAccGlobalLinkageInBiz extends IBaseBiz<AccGlobalLinkageIn> {
    /**
     * 根据门id获取配置的输入点
     *
     * @param doorId
     * @return
     */
    List<AccGlobalLinkageIn> getByDoorId(Integer doorId);

    /**
     * 保存输入点配置
     *
     * @param bean
     * @param linkage
     */
    void insertInput(AccGlobalLinkageBean bean, AccGlobalLinkage linkage);
}
