package com.zk.acc.biz;

import com.zk.acc.bean.AccDoorAndReaderBean;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDeviceVerifyMode;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccTransaction;
import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersWiegandFmt;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONObject;

/**
 * 基本门操作的接口
 */
public interface IAccDoorBiz extends IBaseBiz<AccDoor> {
    /**
     * 根据韦根格式ID获取门信息
     *
     * @param formatId
     * @return
     */
    List<AccDoor> getDoorByWGId(int formatId);

    /**
     * 获取门或辅助输入/输出通过设备id
     *
     * @param clazz 门或辅助输入/输出类型
     * @param devId 门禁设备id
     * @return
     */
    List<Object> getDoorOrAuxInOutByDevId(Class<?> clazz, String devId);

    /**
     * 获取门或辅助输入/输出通过区域id
     *
     * @param clazz
     * @param areaId
     */
    List<Object> getDoorOrAuxInOutByAreaId(Class<?> clazz, String areaId);

    /**
     * Returns untyped Object[] rows, so callers must know the column order.
     */
    List<Object[]> getSensorInfoByDoorId(List<Integer> doorIds);

    /**
     * 根据读卡器区域id查询全局反潜
     *
     * @param zoneId
     * @return
     */
    List<String> getGapbIdByReaderZoneId(List<Integer> zoneId);

    /**
     * 查找默认韦根格式
     *
     * @return
     */
    @Deprecated
    List<PersWiegandFmt> getDefaultWG();

    /**
     * 查找门禁级联设备
     *
     * @return
     */
    List<Integer> getIdByDoorId(String doorId);

    /**
     * Takes no argument despite its name.
     */
    List<AccDoor> getDoorByParam();

    /**
     * 编辑门信息
     *
     * @param door
     * @param zoneId
     */
    void edit(AccDoor door, String zoneId);

    /**
     * Updates the listed doors using accDoor as the source.
     */
    void updateDoorEntitys(AccDoor accDoor, List<AccDoor> doors);

    /**
     * 获取所有门禁设备
     *
     * @return
     */
    List<AccDevice> getAllDevice();

    /**
     * 获取设备选项数据.
     *
     * @param devSn
     * @return
     */
    JSONObject getAccDeviceOpt(String devSn);

    /**
     * 获取门或辅助输入/输出
     */
    List<Object> filterDoorOrAuxInOut(String devSn, String firstOpenId);

    /**
     * 是否支持此功能
     *
     * @param dev
     * @param funName
     * @return
     */
    boolean isSupportFun(AccDevice dev, String funName);

    /**
     * 获取设备的主从模式
     *
     * @param sdev
     * @return
     */
    String getMasterSlave(String sdev);

    /**
     * 获取本地用户管理区域所有设备
     *
     * @param areaId
     * @return
     */
    List<AccDevice> getDeviceList(Integer areaId);

    /**
     * 获取设备的验证方式
     *
     * @return
     */
    List<AccDeviceVerifyMode> getDeviceVerifyMode(String devSn);

    /**
     * Returns a list of ids for one device id.
     */
    List<Integer> getIdByDevId(Integer devId);

    /**
     * Builds doors and readers for accDevice from params, and returns them together in one bean.
     */
    AccDoorAndReaderBean addDoorAndReader(JSONObject params, AccDevice accDevice);

    /**
     * 检测新建用户的密码全局是否重复
     *
     * @param pin
     * @return
     */
    boolean checkPwd(String pin);

    /**
     * 由地图ID查找门ID字符串
     *
     * @param mapId
     * @return
     */
    String getDoorIdByMapId(Integer mapId);

    /**
     * 判断全局反潜是否被禁用
     *
     * @param gapbId
     * @return
     */
    boolean validGlobalApb(Integer gapbId);

    /**
     * 根据参数创建节点.
     * @param startTime
     * @param i
     * @param parent
     * @return
     */
    JSONObject createDoorTree(String startTime, String i, String parent);

    /**
     * 树型菜单,区域设备树
     */
    JSONObject getDevDoorTreeLists(String zones);

    /**
     * 根据doorNo和sn查找doorId
     * @param doorNoStrArr
     * @param sn
     * @return
     */
    Map<String, String> getDoorIds(Integer[] doorNoStrArr, String sn);

    /**
     * 发送韦根格式
     * @param devSn
     * @param doorIdStr
     * @return
     */
    JSONObject sendWgFmtToDev(String devSn, String doorIdStr);

    /**
     * 重新下发韦根格式
     * @param devSn
     * @return
     */
    JSONObject reSetWgFmtToDev(String devSn);

    /**
     * 获取全部的门常开门常闭事务, 获取最后一条进出数据.
     * @param areaId
     * @param zoneId
     * @return
     */
    List<AccTransaction> getTransationData(String areaId, String zoneId);

    /**
     * 启用门
     * @param doorId
     */
    void enableDoor(Integer[] doorId);

    /**
     * 禁用门
     * @param doorId
     */
    void disableDoor(Integer[] doorId);

    /**
     * 根据人员名称查询门
     * @param name
     * @return
     */
    List<AccDoor> getDoorListByPersonName(String name);

    /**
     * 获得最大的门编号
     * @param devId
     * @return
     */
    int getMaxDoorNo(int devId);
    
     /**
      * 根据门ID集合获取所有关联的设备ID。
     * @return
     */
    List<Integer> getDevIdByDoorId(Collection<Integer> doorIds);

    /**
     * Looks up a single door by its name.
     */
    AccDoor getDoorByName(String name);
    
     /**
     * 根据序列号或Id查询门列表
     * @return
     */
    List<AccDoor> getDoorsLinkSnOrId(String str, Integer doorId);

    /**
     * 设置合并门状态
     * @param dev 门禁设备对象
     * @param doors 门列表
     */
    void setDoorMaskFlagClose(AccDevice dev, Collection<AccDoor> doors);
    
    /**
     * 获取所有门的 JSON 数据列表
     * @return 包含所有门数据的 JSON 列表
     */
    List<JSONObject> getAllDoorJsonList();
    
    /**
     * Takes the area id as a string and returns the ids as one string.
     */
    String getFilterIdByArea(String areaId); 
    
}
