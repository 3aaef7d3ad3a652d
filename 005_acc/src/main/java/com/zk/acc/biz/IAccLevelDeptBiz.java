package com.zk.acc.biz;

import com.zk.acc.entity.AccLevelDept;
import com.zk.bll.biz.ILevelDeptBiz;

/**
 * 层名称:IAccLevelDeptBiz层
 * 描述：IAccLevelDeptBiz层接口
 */
public interface IAccLevelDeptBiz extends ILevelDeptBiz<AccLevelDept> {
    //立即更新部门级别
    void immeUpateDeptLevel(String devId, String levelId);

    //立即删除部门级别
    void immeDelDeptLevel(String devId, String levelId);

    //部门级别联级的下发
    void setDeptLinkLevel(String deptId, String personId, String flag);
}
