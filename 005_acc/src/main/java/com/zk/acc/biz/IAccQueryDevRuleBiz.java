package com.zk.acc.biz;

import com.zk.acc.entity.AccDevice;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

/**
 * 设备规则查询接口
 */
public interface IAccQueryDevRuleBiz extends IBaseBiz<AccDevice> {
    /**
     * 查询设备的门禁规则
     */
    List<List<String>> queryAccessRules(int offset, List<Integer> areaIds);

    /**
     * 查询设备的高级规则
     */
    List<List<String>> queryAdvancedRules(List<List<String>> rules, int offset, List<Integer> levelIds, List<Integer> levelAreaIds, List<Integer> readerIds);
}
