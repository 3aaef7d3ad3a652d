package com.zk.acc.biz;

import com.zk.acc.entity.AccGlobalInterlockGroup;
import com.zk.common.biz.generic.IBaseBiz;

/**
 * Interface for AccGlobalInterlockGroup records, built on IBaseBiz.
 */
public interface IAccGlobalInterlockGroupBiz extends IBaseBiz<AccGlobalInterlockGroup> {
    /**
     * 根据分组id编辑全局互锁组
     *
     * @param groupId
     */
    void editGroup(int groupId);

    /**
     * 删除全局互锁组
     *
     * @param ids
     */
    void delGroup(String ids);

    /**
     * 绑定门到此门禁组
     *
     * @param doorGroupInfo
     * @param doorInfo
     */
    void addDoor(String doorGroupInfo, String doorInfo);

    /**
     * 从此门禁组删除门
     *
     * @param groupId
     * @param doorId
     */
    void delDoor(String groupId, String doorId);

    /**
     * 统计此门禁组上关联的门数量
     *
     * @param doorGroupId
     * @param doorId
     */
    String getGroupDoorCount(Object doorGroupId, String doorId);

    /**
     * 验证门禁到此门禁组是否满足绑定限制
     *
     * @param doorGroupId
     * @param doorId
     * @return
     */
    boolean isValidatorAddDoor(String doorGroupId, String doorId);

    /**
     * 获取过滤的门id
     *
     * @param doorIdStr
     * @return
     */
    String getFilterDoorId(String doorIdStr);

    /**
     * 验证下发设备序列号是否下发数据
     *
     * @param devSn
     * @return
     */
    String checkDevIssueVerify(String devSn);
}
