package com.zk.acc.biz;

import com.zk.acc.entity.AccDSTime;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDeviceOption;
import com.zk.base.entity.BaseArea;
import com.zk.bll.bean.DevCQDataBean;
import com.zk.bll.biz.IDeviceBiz;
import com.zk.common.util.ProcessUtil;

import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONObject;

/**
 * 门禁设备接口
 */
public interface IAccDeviceBiz extends IDeviceBiz<AccDevice> {

    /**
     * Takes no device or user argument, so the two flag strings alone decide what is sent.
     */
    void setUserAuthorizeToDev(String rtAccFlag, String accFlag);

    /**
     * 修改设备信息-网络设置-自动同步时间勾选
     *
     * @param param
     * @return
     */
    String updateDevInfo(JSONObject param) throws Exception;

    /**
     * 更新操作项
     *
     * @param param
     * @return
     */
    String updateDevOptInfo(JSONObject param) throws Exception;

    /**
     * Applies the option data carried in the bean and reports success as a boolean.
     */
    boolean updateDevOption(DevCQDataBean cQDataBean);

    /**
     * The device id is a String here, while most other methods take Integer ids.
     */
    void delDevHandle(String devId);

    /**
     * Returns a table for the given device ids as nested lists of strings.
     */
    List<List<String>> queryDevUsage(Integer[] devIds);

    /**
     * 判断机器类型是否属于Byong设备
     *
     * @param machType
     * @return
     */
    boolean isByongDevs(int machType);

    /**
     * Looks up the device by serial number and returns its counts in a JSONObject.
     */
    JSONObject getDevUserAndTempCounts(String sn);

    /**
     * Filters devices by reader ids and event names, and returns the matching devices.
     */
    List<AccDevice> filterDevByAuthAndTrigger(List<Integer> readerIds, List<String> event);

    /**
     * Maps reader ids to the ids of their devices.
     */
    List<Integer> getDevIdListByReaderIdList(List<Integer> readerIds);

    /**
     * 获取基本授权信息
     */
    Map<String, Integer> getBeforeLicensedCount();

    /**
     * Counterpart of getBeforeLicensedCount for one device id and one license type.
     */
    Map<String, Integer> getAfterLicensedCount(int devId, short licenseType);

    /**
     * 拉转推操作
     *
     * @param accDevices
     */
    void pullToPushOperation(List<AccDevice> accDevices);

    /**
     * 进入实时监控，更新设备的服务器的ip和端口
     *
     * @return
     */
    List<AccDevice> updateDevServerIpAndPort(List<AccDevice> devices);

    /**
     * Same area-id string as getDevByAreaIds, but the name adds Auth.
     */
    List<AccDevice> getDevByAreaIdsAndAuth(String areaIds);

    /**
     * Takes the area ids as one string, not as a list.
     */
    List<AccDevice> getDevByAreaIds(String areaIds);

    /**
     * 从redis获取设备信息
     *
     * @param devId
     * @return
     */
    @Deprecated
    JSONObject getDevInfo(String devId);

    /**
     * Deprecated like getDevInfo(String). It looks up by serial number instead of by id.
     */
    @Deprecated
    JSONObject getDevInfoBySn(String sn);

    /**
     * 处理从redis中拿出的设备用户信息历史，通信数据信息
     *
     * @param devList
     * @param count
     * @param processUtil
     * @param isLocal
     * @param isZKCrtt
     * @return
     */
    public int dealQueryDataFromRedis(List<Integer> devList, int count, ProcessUtil processUtil, boolean isLocal, boolean isZKCrtt);

    /**
     * 获取大于此设备权限的设备
     *
     * @param level
     * @return
     */
    List<AccDevice> getDevByLevel(String level);

    /**
     * 更新IPC连接的IP地址
     *
     * @param devId
     * @param serverAddr
     * @param serverPort
     * @param rs485Port
     */
    void updateIPCLinkServerAddr(Integer devId, String serverAddr, short serverPort, short rs485Port);

    /**
     * 获取设备事件配置
     *
     * @param sn
     * @return
     */
    JSONObject getDevEvent(String sn);

    /**
     * Looks up by serial number and returns the result as a JSONObject.
     */
    JSONObject getVerifyMode(String sn);

    /**
     * Looks up by serial number and returns the result as a JSONObject.
     */
    JSONObject getDetailDevSn(String sn);

    /**
     * Returns a yes or no answer for the device with this serial number.
     */
    boolean isOneWay(String sn);

    /**
     * Not deprecated, unlike the String overloads. It takes the device entity and an int area id.
     */
    JSONObject getDevInfo(AccDevice device, int areaId);

    /**
     * The address, serial number, ip and port are all passed as strings, including port.
     */
    void addDev(AccDevice obj, String address, String sn, String ip, String port);

    /**
     * 更新设备名称
     *
     * @param device 设备对象
     * @param name   设备名称
     */
    void editDev(AccDevice device, String name);

    /**
     * 更新IP地址
     *
     * @param device 设备对象
     */
    void updateIpAddr(AccDevice device);

    /**
     * 更新网卡IP地址
     *
     * @param device 设备对象
     */
    void updateNetworkCardIpAddr(AccDevice device);

    /**
     * 更新灵敏度
     *
     * @param device      设备对象
     * @param mThreshold  灵敏度
     */
    void updateMThreshold(AccDevice device, String mThreshold);

    /**
     * 更新通讯密码
     *
     * @param device 设备对象
     */
    void updateCommPwd(AccDevice device);

    /**
     * 远程重启设备
     *
     * @param devIds
     * @param mnemonicCode
     */
    void rebootDevice(Integer[] devIds, boolean mnemonicCode);

    /**
     * 更新设备服务地址及端口号
     *
     * @param devId
     * @param sDevId
     * @param sDevSn
     * @param sAddress
     */
    void updateServerIPAndPort(Integer devId, String sDevId, String sDevSn, String sAddress);

    /**
     * 获取设备的夏令时对象
     *
     * @param dstId 夏令时ID
     */
    AccDSTime getAccDSTime(String dstId);

    /**
     * 根据区域ID获取设备列表
     */
    List<AccDevice> filterDevsByAreaId(String areaId);

    /**
     * 查询当前用户下，所属的设备列表
     *
     * @return
     */
    List<AccDevice> filterDevsByUser();

    /**
     * 检查设备是否点击了多人开门
     *
     * @param str
     * @return
     */
    StringBuffer checkCombOpenDoor(String str);

    /**
     * 设备运行规则
     *
     * @param areaId
     * @param devSn
     * @return
     */
    List<List<String>> queryDevRule(Integer areaId, String devSn);

    /**
     * 判断是否有默认区域权限,这个权限用来控制是否可以编辑默认区域和添加设备到默认区域.
     *
     * @return
     */
    boolean hasDefaultAreaAuth();

    /**
     * 获取区域对象
     *
     * @param areaId 区域id
     * @return
     */
    BaseArea getBaseArea(Integer areaId);

     /**
     * 服务器模式更新
     *
     * @param device    设备对象
     * @param newvValue 服务器模式
     */
    void updateAutoServerMode(AccDevice device, String newvValue);

     /**
     * 获取远程选项值
     *
     * @param sn      设备序列号
     * @param optName 远程选项名称
     * @return
     */
    String getOptVal(String sn, String optName);

    /**
     * 根据设备sn判断是否支持此功能
     */
    boolean isSupportFun(String sn, String funName);

    /**
     * Returns one AccDeviceOption chosen by the two arrays. strs are names and objs are untyped
     * values.
     */
    AccDeviceOption getAccDeviceOption(String[] strs, Object[] objs);

    /**
     * Has the same signature as getMasterSlave in IAccDeviceOptionBiz and IAccDoorBiz.
     */
    String getMasterSlave(String devSn);

    /**
     * 根据设备sn判断是否支持此功能选项
     */
    boolean isSupportDevParam(String sn, String funName);

     /**
     * 根据指定表清空设备数据
     *
     * @param device
     * @param tableName
     */
    void clearDataByTableFromDev(AccDevice device, String tableName);

    /**
     * Returns a boxed Integer, so by its type the result may be null.
     */
    Integer getCountByDSTimeId(String dsTimeId);

    /**
     * 设置设备模式为推模式
     *
     * @param sn 设备信息
     */
    String setPushDevice(JSONObject sn);

    /**
     * 检查设备是否需要进行特定操作，并获取相关事务。
     *
     * @param accDevice 门禁设备对象，用于表示需要进行检查的设备。
     * @param flag      标志位，用于指示是否需要进行特定操作。
     */
    List<Integer> checkUpdateAndGetTrans(AccDevice accDevice, boolean flag);

    /**
     * Takes one string and returns one string. The argument is used as given.
     */
    String getFingerFvFaceFunOn(String st);

    /**
     * Takes an address and a setting value, both as strings.
     */
    void configMasterSlave(String addr, String st);

    /**
     * The machine type is a boxed Short, so a null argument passes the type check.
     */
    List<AccDevice> getByUserAndMachineType(Short aShort);

    /**
     * Both the device ids and the employee ids are passed as single strings.
     */
    void uploadPersonInfo(String deviceIds, String employeeIds);

    /**
     * 设置清理临时用户时间
     * @param destinationSn 目标设备sn
     * @param cleanTempUserTime 清理临时用户时间（HHmm）
     */
    void setCleanTempUserTime(String destinationSn, Integer cleanTempUserTime);

    /**
     * 打开设备的韦根测试模式
     * @param devSns 设备的序列号列表
     * @param isOpen 是否打开韦根测试
     */
    void openWgFmtTestForDevice(String devSns, boolean isOpen);

    /**
     * Looks up one device by its serial number.
     */
    AccDevice getDeviceBySn(String sn);

    /**
     * Takes no argument and returns a single boolean.
     */
    boolean checkDevNoSupportMultiCard();

    /**
     * Sends a command to the device with this serial number. The sensor id and data type are
     * passed as strings.
     */
    void issueCustomCmd(String devSn, String sensorId, String wgDataType);
}
