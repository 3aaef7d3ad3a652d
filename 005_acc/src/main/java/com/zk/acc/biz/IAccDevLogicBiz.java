/*
 * Declares the device-level operations that push settings to an access controller or remove them
 * from it: linkages, anti-passback, Wiegand formats and door parameters. Linkages can be removed
 * whole or by reader ids on a device. Options for several doors of one device are merged and sent
 * in one go, and buildDoorOpt returns that merged set of key-value maps.
 */
package com.zk.acc.biz;

import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccLinkage;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * 门禁设备的逻辑层接口
 */
public interface IAccDevLogicBiz {
    /**
     * 下发联动到设备
     */
    void setLinkageToDev(AccLinkage linkage);

    /**
     * 从设备删除指定的联动
     */
    void delLinkageFromDev(AccLinkage linkage);

    /**
     * 删除连动数据
     */
    void delLinkageFromDev(AccDevice dev, Collection<Integer> readerIds);

    /**
     * 删除反潜
     *
     * @param dev
     */
    void delAntiPassbackFromDev(AccDevice dev);

    /**
     * Unlike its neighbours, this takes both the device and the door as plain strings.
     */
    void setDoorWGOptToDev(String device, String doorId);

    /**
     * Narrower form of setAllDefWGFmtToDev that takes the reader selection and the default format
     * as strings.
     */
    void setDefWGFmtToDev(AccDevice dev, String readerStr, String defFmt);

    /**
     * 下发默认的韦根格式和韦根对照信息到门禁设备
     *
     * @param dev   门禁设备
     */
    void setAllDefWGFmtToDev(AccDevice dev);

    /**
     * 合并多个门的参数下发到设备
     */
    void setDoorOptToDev(AccDevice device, Collection<AccDoor> doors);

    /**
     * 韦根测试
     */
    void wgFmtTest(AccDevice device, Collection<AccDoor> doors, String type);

    /**
     * 同一个设备中的多个门的参数值,需要合并多个门的值一次性下发
     *
     * @param dev
     * @param doors
     * @return
     */
    Set<Map<String, Object>> buildDoorOpt(AccDevice dev, Collection<AccDoor> doors);

    /**
     * 下发自定义的韦根格式和韦根对照信息到门禁设备
     *
     * @param dev 门禁设备
     */
    void setAllCusWGFmtToDev(AccDevice dev);
}
