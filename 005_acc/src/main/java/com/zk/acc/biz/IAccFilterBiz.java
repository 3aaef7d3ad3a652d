package com.zk.acc.biz;

import com.zk.acc.entity.AccDevice;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

/**
 * 公用过滤器接口
 */
public interface IAccFilterBiz extends IBaseBiz<AccDevice> {
    /**
     * 获取门或辅助输入/输出
     */
    List<Object> filterDoorOrAuxInOutByDevId(String devIds, Class<?> clazz);

    /**
     * 根据区域ID查询当前用户有权限操作的门禁或辅助输入输出.
     *
     * @param areaId 区域Id
     * @param clazz  门或辅助输入输出类型
     * @return
     */
    List<Object> filterDoorOrAuxInOutByAreaId(String areaId, Class<?> clazz);

    /**
     * 根据登录帐户获取有权限的门列表或辅助输入输出列表.
     *
     * @return
     */
    List<Object> filterDoorOrAuxInOutByUser(Class<?> clazz);

    /**
     * 查询当前用户下，所属的设备列表
     *
     * @return
     */
    List<AccDevice> filterDevsByUser();

    /**
     * 查询当前注册用户权限下，所属的设备列表
     *
     * @param devIds
     * @return
     */
    List<AccDevice> filterDevsByUserAndDevIds(String devIds);

    /**
     * 根据区域Id过滤设备.
     *
     * @param areaId 区域Id
     * @return 设备列表
     */
    List<AccDevice> filterDevsByAreaId(String areaId);
}
