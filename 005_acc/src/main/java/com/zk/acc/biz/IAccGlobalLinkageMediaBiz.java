/*
 * Handles the media side of a global linkage. insertMedia saves a bean's media settings for a
 * linkage, and executeMediaLinkage runs a list of media entries for one door number on the device
 * with the given serial.
 */
package com.zk.acc.biz;

import com.zk.acc.bean.AccGlobalLinkageBean;
import com.zk.acc.entity.AccGlobalLinkage;
import com.zk.acc.entity.AccGlobalLinkageMedia;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

/**
 * Only the execute call returns a value, a String.
 */
public interface IAccGlobalLinkageMediaBiz extends IBaseBiz<AccGlobalLinkageMedia> {
    /**
     * 保存联动媒体配置
     *
     * @param bean
     * @param linkage
     */
    void insertMedia(AccGlobalLinkageBean bean, AccGlobalLinkage linkage);

    /**
     * 执行媒体联动
     *
     * @param mediaList
     * @param doorNo
     * @param devSN
     */
    String executeMediaLinkage(List<AccGlobalLinkageMedia> mediaList, String doorNo, String devSN);
}
