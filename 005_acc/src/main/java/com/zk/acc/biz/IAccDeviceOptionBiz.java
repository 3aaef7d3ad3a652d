package com.zk.acc.biz;

import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDeviceOption;
import com.zk.bll.biz.IDeviceOptionBiz;

import java.util.Set;

import org.codehaus.jettison.json.JSONObject;

/**
 * 设备选项表接口
 */
public interface IAccDeviceOptionBiz extends IDeviceOptionBiz<AccDeviceOption> {
    /**
     * 根据序列号和选项名称获取设备选项
     *
     * @param devSn
     * @param tandaerror
     * @return
     */
    AccDeviceOption getDevOptValueBySnAndName(String devSn, String tandaerror);

    /**
     * 获取设备主从模式
     *
     * @param devSn
     * @return
     */
    String getMasterSlave(String devSn);

    /**
     * 设置设备主从模式
     *
     * @param devSn
     * @param masterSlave
     */
    void setMasterSlaveOption(String devSn, String masterSlave);

    /**
     * 获取选项的值
     *
     * @param devSn
     * @param key
     * @return
     */
    String getOptVal(String devSn, String key);

    /**
     * 判断指定功能支持
     *
     * @param json
     * @param funName
     * @return
     */
    boolean isSupportFun(JSONObject json, String funName);

    /**
     * 判断设备是否支持此功能
     *
     * @param sdev
     * @param funName
     * @return
     */
    boolean isSupportFun(String sdev, String funName);

    /**
     * 添加选项
     */
    Set<AccDeviceOption> addDevOpt(JSONObject accDev, AccDevice dev);

    /**
     * Sets an option on the device by name. defaultVal is the value passed in.
     */
    void setDevOptValByName(AccDevice dev, String optName, String defaultVal);

    /**
     * Overload that takes an int index. The overload below takes a device JSONObject instead.
     */
    boolean getAccSupportFunListVal(int index, int val) ;

    /**
     * Overload that takes the device as a JSONObject in place of an int index.
     */
    boolean getAccSupportFunListVal(JSONObject dev, int val);
}
