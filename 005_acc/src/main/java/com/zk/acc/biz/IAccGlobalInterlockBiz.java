package com.zk.acc.biz;

import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccGlobalInterlock;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;
import java.util.Set;

/**
 * Interface for AccGlobalInterlock records, built on IBaseBiz.
 */
public interface IAccGlobalInterlockBiz extends IBaseBiz<AccGlobalInterlock> {
    /**
     * 删除全局互锁
     *
     * @param id
     */
    void delInterlock(String id);

    /**
     * 添加门禁组
     *
     * @param masterId
     * @param groupIds
     */
    void addGroup(String masterId, String groupIds);

    /**
     * 删除门禁组
     *
     * @param masterId
     * @param groupIds
     */
    void delGroup(String masterId, String groupIds);

    /**
     * 获取全局互锁所有门
     *
     * @param id
     * @return
     */
    List<AccDoor> getAllAccGlobalInterlockDoor(int id);

    /**
     * 全局互锁验证
     *
     * @param readerId
     * @return
     */
    boolean checkGlobalInterlock(int readerId);

    /**
     * 返回关联的区域设备
     *
     * @param global
     * @param groupIds
     * @param doorIds
     * @param devs
     * @return
     */
    boolean checkGlobalInterlock(AccDoor global, Set<String> groupIds, Set<String> doorIds, Set<String> devs);

    /**
     * 清除全局互锁
     *
     * @param doors
     */
    void delRedisInterlock(List<AccDoor> doors);

    /**
     * 根据门id查询全局互锁名称
     *
     * @param doorIds
     * @return
     */
    List<String> getGInterlockNameByDoorId(List<Integer> doorIds);

    /**
     * Returns the interlocks for the given Integer id.
     */
    List<AccGlobalInterlock> getByZoneId(Integer areaId);
}
