package com.zk.acc.biz;

import com.zk.acc.bean.AccGlobalLinkageBean;
import com.zk.acc.entity.AccGlobalLinkage;
import com.zk.acc.entity.AccGlobalLinkageVid;
import com.zk.acc.entity.AccTransaction;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

/**
 * 层名称:AccGlobalLinkageVid层
 * 描述：AccGlobalLinkageVid层接口
 */
public interface IAccGlobalLinkageVidBiz extends IBaseBiz<AccGlobalLinkageVid> {
    //新增全局联动摄像头关联信息
    void insertVidLinkage(AccGlobalLinkageBean globalLinkageBean, AccGlobalLinkage globalLinkage);

    //执行视频联动
    String executeVideoLinkage(List<AccGlobalLinkageVid> globalLinkageVidList, AccTransaction transaction);
}
