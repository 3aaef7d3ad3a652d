package com.zk.acc.biz;

import com.zk.acc.entity.AccDevice;
import com.zk.bll.biz.IDevOpBiz;

import java.util.List;

/**
 * 门禁设备操作接口
 */
public interface IAccDevOpBiz extends IDevOpBiz<AccDevice> {
    /**
     * Sends verification parameters to a device. cmdSetType and cmdRequestType pick the command,
     * and the int return is the only outcome signal because no checked exception is declared.
     */
    int issueVerifyParamToDev(AccDevice device, String cmdSetType, String cmdRequestType, boolean isThread);

    /**
     * Takes no device argument, so the implementation decides which devices to query. It declares
     * Exception, so every caller must handle or pass on a failure.
     */
    List<Integer> getAutoTransFromDev() throws Exception;

    /**
     * 获取设备用户数据
     *
     * @param dev
     * @param isPage
     * @return
     */
    int getUserFromDev(AccDevice dev, boolean isPage);

    /**
     * 获取所有指纹模板
     *
     * @param dev     设备
     * @param isCheck true 删除重复的指纹模板
     * @return
     */
    int getFPTemplateFromDev(AccDevice dev, boolean isCheck);

    /**
     * 从设备中获取时间段
     *
     * @param dev
     * @return
     */
    int getTimeSegFromDev(AccDevice dev);

    /**
     * 从设备中获取权限组
     *
     * @param dev
     * @return
     */
    int getAuthFromDev(AccDevice dev);

    /**
     * 获取人脸模板
     *
     * @param dev     设备
     * @return
     */
    int getPersonFaceFromDev(AccDevice dev);

    /**
     * 清除挂失卡数据
     *
     * @param dev
     */
    void clearLossCardDataFromDev(AccDevice dev);

    /**
     * 清除所有的数据
     *
     * @param dev
     */
    void clearAllDataFromDev(AccDevice dev);

    /**
     * 同步数据到设备
     *
     * @param dev
     * @param cmdSetType
     * @throws Exception
     */
    void syncDataToDev(AccDevice dev, String[] cmdSetType) throws Exception;

    /**
     * 升级固件版本
     *
     * @param dev
     * @return
     */
    int updateFirmVer(AccDevice dev, int... type);

    /**
     * 获取设备选项
     *
     * @param dev
     * @param doorNo
     * @param type
     * @return
     */
    List<Integer> getOptFromDev(AccDevice dev, int doorNo, int type);

    /**
     * 获取设备指定表的数据条数
     *
     * @param dev
     * @param tableName
     * @return
     */
    int getTableDataCountFromDev(AccDevice dev, String tableName);

    /**
     * 设置设备连接RS485的地址
     *
     * @param dev
     * @param addr
     * @return
     */
    boolean updateRs485Addr(AccDevice dev, short addr);

    /**
     * 更新设备网络服务地址和端口号
     */
    int updateDevWebServerAddr(AccDevice dev, String key, short val);

    /**
     * 更新IPC外接设备连接的ip和端口号
     */
    int updateIPCLinkServerAddr(AccDevice dev, String serverAddr, short port, short type);

    /**
     * 给门禁设备下发时区
     */
    void setDeviceTimeZoneToDev(AccDevice device, String timeZone, int timeZoneId);

    /**
     * Takes the same arguments as getUserFromDev and returns an int in the same way.
     */
    int getExtuserFromDev(AccDevice dev, boolean isPage);

    /**
     * 同步首卡用户信息
     */
    void syncFirstPersonOpen(AccDevice device);

    /**
     * 搜索设备上的指静脉模板
     */
    int getFvtemplateFromDev(AccDevice dev, boolean b);

    /**
     * 搜索设备上的复合认证
     */
    int getMulCardUserFromDev(AccDevice dev);

    /**
     * 搜索无线网络
     */
    int searchWifiListFromDev(AccDevice device);
}
