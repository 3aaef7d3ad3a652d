package com.zk.acc.biz;

import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDeviceVerifyMode;
import com.zk.bll.biz.IDeviceVerifyModeBiz;

import java.util.Collection;
import java.util.List;

import org.codehaus.jettison.json.JSONObject;

/**
 * 设备显示验证模式接口
 */
public interface IAccDeviceVerifyModeBiz extends IDeviceVerifyModeBiz<AccDeviceVerifyMode> {
    /**
     * 获取设备所有的验证模式
     *
     * @param devSn
     * @return
     */
    List<AccDeviceVerifyMode> getVerifyModeBySn(String devSn);

    /**
     * Takes the same short commType as deleteEventTypeByCommType in IAccDeviceEventBiz.
     */
    void deleteVerifyModeByCommType(short commType);

    /**
     * 获取显示的验证模式 To APP
     */
    String getVerifyMode(String devSn, String verifyMode);

    /**
     * 添加验证模式
     *
     * @param object
     * @param dev
     * @return
     */
    List<AccDeviceVerifyMode> addVerifyMode(JSONObject object, AccDevice dev);

    /**
     * 根据设备SN获取可用的验证模式
     *
     * @param devSn 设备SN
     * @return
     */
    List<Short> getVerifyNoBySN(String devSn);

    /**
     * 根据设备id获取共同的验证模式
     *
     * @param devIds
     * @return
     */
    List<Object[]> getCommonVerifyModeByDevId(Collection<Integer> devIds);

    /**
     * Filters by a list of verify numbers on a single device id.
     */
    List<AccDeviceVerifyMode> findByVerifyNoAndDevId(List<Short> verifyNos, Integer devId);
}
