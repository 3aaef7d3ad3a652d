/*
 * Declares the access-level service on top of ILevelBiz typed to AccLevel. It gathers calls that
 * push or remove level, person, card, multi-card, combined-open and first-card data on an
 * AccDevice, along with queries that map levels, persons, doors and devices to one another. Ids
 * travel mostly as Strings and sometimes as Integer or int, so callers convert at the boundary.
 * Two names are overloaded with different return types: getPersonByIds takes a String or a Map,
 * and immeDelPersonLevel takes two Strings or a Map.
 */
package com.zk.acc.biz;

import com.zk.acc.bean.AccPersonInfoBean;
import com.zk.acc.bean.AccPersonOptBean;
import com.zk.acc.entity.AccCombOpenDoor;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccLevel;
import com.zk.acc.entity.AccPerson;
import com.zk.bll.biz.ILevelBiz;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONObject;

/**
 * 层名称:IAccLevel层
 * 描述：IAccLevel层接口
 */
public interface IAccLevelBiz extends ILevelBiz<AccLevel> {
    //给设备设置级别
    void setLevelToDev(AccDevice accDevice, Collection<String> levelIds);

    //用户授权给设备
    void setPersonAuthorizeToDev(AccLevel accLevel, AccDevice accDevice);

    //设置人员到设备
    void setPersonLevelToDev(AccDevice accDevice, AccPersonInfoBean personInfoBean, boolean isAll);

    //立即删除级别所有人员和门
    void immeDelLevelDoor(String devIds, String levelIds);

    //给设备下发CardNo
    void setPersonCardNoToDev(AccDevice accDevice, Collection<Map<String, String>> cardMap);

    //给设备删除CardNo
    void delCardNoFromDev(AccDevice accDevice, Collection<String> cardNoList);

    //从设备中删除CardNo
    void delPersonCardNoFromDev(AccDevice accDevice, Collection<Map<String, String>> cardMap);

    //根据设备查询人员
    List<Object> searchPersonByDev(AccDevice accDevice);

    //获取级别下人员数量
    Long getLevelPersonCount(Integer levelId);

    //根据级别ID获取人员数量
    Long getPersonCountByLevelId(Integer levelId);

    //获取主级别
    AccLevel getMasterLevel();

    //根据personId获取人员相关数据
    AccPersonInfoBean getPersonByIds(String personId);

    //根据ID获取用户所在级别的设备
    List<AccDevice> getDevByPersonLevel(String personId);

    //根据级别获取设备列表
    List<AccDevice> getDevByLevel(String levelId);

    //获取人员所在级别IDs(人员ID)
    List<Integer> getPersonLevelId(String id);

    //获取所有级别(人员ID)
    List<AccLevel> getLevelByPersonId(String personId);

    //获取所有级别(人员pin)
    List<AccLevel> getLevelByPersonPin(String pin);

    //保存人员级别中间表
    void addLevelByParamIds(String appendAreaIds, String levelId, String personId);

    //多卡开门时丢失的卡设置至设备
    void setLoseCardToDev(AccDevice accDevice, Collection<String> cardNo);

    //多卡开门时删除丢失的卡
    void delLoseCardFromDev(AccDevice accDevice, Collection<String> cardNo);

    //多卡开门时为丢失卡人员设置权限
    void setLossCardPersonToDev(AccDevice accDevice, List<Object> persons);

    //下发组合开门命令到设备
    void addGroupCmdByCombOpenToDev(AccCombOpenDoor accCombOpenDoor);

    //删除组合开门
    void delCombOpenFromDev(AccCombOpenDoor accCombOpenDoor, boolean isDel);

    //同步首卡人员信息
    void syncFirstPersonOpenToDev(AccDevice accDevice, Short groupNo, Collection<Map<String, Object>> firstPersonIds);

    //删除首卡开门信息
    void delFirstPersonOpenFromDev(AccDevice accDevice, Collection<Short> indexList);

    //删除首卡开门人员
    void delFirstPersonOpenPersonFromDev(AccDevice accDevice, Collection<String> devIds);

    //批量移除级别下人员
    void delBatchLevel(String levelIds, String personIds);

    //删除级别下人员更新设备里的人员级别
    Map<String, Collection<String>> setLevelMap(List<AccPersonOptBean> persons);

    //删除设备里指定的人员
    void delPersonLevelFromDev(AccDevice accDevice, Map<String, Collection<String>> personMap, Map<String, List<Object>> levelMap);

    //根据参数获取人员
    List<AccPersonOptBean> getPersonByIds(Map<String, Object> param);

    //删除级别人员
    void delLevelPersonByIds(String personIds);

    //删除级别人员
    void delLevelPersonByLevelIds(String levelIds);

    //获取人员
    List<Object> getPersonIdByLevelId(String levelId);

    //根据门ID获取设备列表
    List<AccDevice> getDeviceByDoorId(String doorId);

    //根据设备ID获取人员数量
    Integer getPersonCountBydevId(int devId);

    //根据设备ID和生物特征类型获取生物特征数量
    Integer getBioTemplateCountByDevIdAndBioType(int devId, short code);

    /**
     * This two-String overload returns an int, while the one-argument Map overload returns
     * nothing, so code that needs the int must use this form.
     */
    public int immeDelPersonLevel(String levelId, String personId);

    /**
     * Returns an int, while IAccPersonBiz declares addPersonLevel with the same two String
     * parameters returning void, so one class cannot implement both interfaces.
     */
    public int addPersonLevel(String levelId, String personId);

    /**
     * This is the only one-argument immeDelPersonLevel, so a call with a bare null still resolves
     * here without a cast.
     */
    public void immeDelPersonLevel(Map<String, String> param);

    public void immeDelLevel(String param);

    //立即添加级别门
    public void immeAddLevelDoor(String devIds, String levelIds, boolean immeAdd);

    //按时间段给设备同步人员级别
    public void syncTimeSegLevelToDev(String devId);

    //立即更新级别下人员
    public int immeUpdatePersonLevel(String newLevelId, String personId, String oldLevelId);

    /**
     * Takes no arguments, so any filtering comes from state outside the call; the List<Object>
     * return leaves element types to the implementation.
     */
    List<Object> filterDoorOrAuxInOutByUser();

    AccPerson getAccPerson(String personId);

    /**
     * Takes three Strings and returns a Jettison JSONObject, so callers read the result by key
     * rather than through typed getters.
     */
    JSONObject getPersonLevel(String levelId, String keyword, String levelExist);

    /**
     * Takes a boxed Integer array, so callers pass Integer[] rather than int[] and elements may be
     * null.
     */
    List<AccLevel> getLevelByLevelTypeAndId(Integer[] levelIds);

    //获取级别下门总数
    Long getLevelDoorCount(Integer levelId);

    /**
     * The wildcard return lets callers read elements only as Object; devId is an untyped Object
     * and isAdmin a String rather than a boolean.
     */
    List<?> getPersonCount(short commType, Object devId, short lock485Reader, String isAdmin);

    /**
     * Returns a String rather than a number, so callers that need arithmetic must parse it.
     */
    String getGroupDoorCount(Object levelId, String personId);

    AccLevel getLevelByName(String level);

    //根据levelId查询ids
    List<Integer> getPersonIdsByLevelId(Integer levelId);

    /**
     * Takes one boxed Integer named params, unlike getPersonLevelId, which takes its id as a
     * String and returns the same List<Integer> type.
     */
    List<Integer> getLevelIdByPersonId(Integer params);

    //新增用户时检测卡号是否已存在
    Boolean checkAddCard(String cardNo, String persIds);
}
