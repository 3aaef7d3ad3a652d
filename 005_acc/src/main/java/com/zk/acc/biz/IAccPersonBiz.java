/*
 * Declares the access-control person service on top of IPersonBiz typed to AccPerson.
 * getDataMapByPush reads a DevCQDataBean and returns the Map<String, Map<String, String>> shape
 * that the insert, update, build and multi-card record methods take, so its output can be passed
 * to them directly. Other methods push persons, cards and templates to an AccDevice, or look up
 * levels, pins and cards.
 */
package com.zk.acc.biz;

import com.zk.acc.bean.AccPersonOptBean;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccLevel;
import com.zk.acc.entity.AccPerson;
import com.zk.bll.bean.DevCQDataBean;
import com.zk.bll.bean.PersonAndCardBean;
import com.zk.bll.biz.IPersonBiz;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

import java.text.ParseException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jettison.json.JSONObject;

/**
 * 层名称:AccPerson层
 * 描述：AccPerson层接口
 */
public interface IAccPersonBiz extends IPersonBiz<AccPerson> {
    /**
     * Returns a primitive short, so an implementation cannot use null to report a missing person.
     */
    short getPrivilegeById(Integer personId);

    //解析设备推送的数据
    Map<String, Map<String, String>> getDataMapByPush(DevCQDataBean dataBean);

    /**
     * Three lookup maps travel with the data map; operType is a String while oper is an int.
     */
    JSONObject insertPersonRecord(Map<String, Map<String, String>> dataMap, String operType, int oper, Map<String, PersPerson> persPersonList, Map<String, PersCard> persCardList, Map<String, PersCard> persCardPinList);

    //更新人员
    JSONObject updateExtuserRecord(Map<String, Map<String, String>> dataMap, String date, int oper, Map<String, PersPerson> persPersonMap);

    //自定义信息构建
    List<AccPerson> buildAccPersonData(Map<String, Map<String, String>> dataMap, Map<String, PersPerson> persPersonMap);

    //修改门禁人员
    void updateAccPerson(Map<String, Map<String, String>> dataMap, Map<String, PersPerson> persPersonCardList);

    //给设备发卡
    void issuedCard(String devId);

    //人员查询通过级别ID
    List<Object> getPersonIdByLevel(String param, int commType);

    //人员查询
    List<Integer> getIdByPersPersonId(String pin);

    //获取所有的数字个人独立密码
    List<String> getPersonPwd();

    List<?> getLevelPersonByDoorId(String levelId);

    List<?> getValidCardPersonInfoByParam();

    //根据用户ID修改卡号
    void setCardNoToPerson(String cardNo, String personId);

    //通过cardNo获取对象
    PersCard getPersCard(String persCard);

    //下达级别命令
    void addPersonLevel(String levelId, String personId);

    //获取主级别
    AccLevel getMasterLevel();

    //恢复用户"在GAP组不验证"的状态
    void resetPersonGAPB(String personId);

    //添加指静脉模板
    Map<String, String> addPersonFvTempalteRecord(DevCQDataBean data);

    //设置人员
    void setPersonToDev(AccDevice accDevice, List<AccPersonOptBean> personOptBeans);

    //根据人员获取pin和人员ID
    List<Object[]> getPersonPinAndPersonIdByParam(String personId, List<Object> persons);

    //根据人员获取卡号
    Map<String, String> getPersonCardNo(String pin);

    //添加人脸模板
    Map<String, String> addPersonFaceRecord(DevCQDataBean data);

    //获取人员级别
    List<AccLevel> getLevelByPersonId(Integer accPersonId);

    //获取人员的门禁级别
    List<AccLevel> getLevelByPersonPin(String accPersonPin);

    //重发 同步人员和指纹模板
    void sendPersOrTemplateToDevs(DevCQDataBean dataBean) throws ParseException;

    //修改/新增时保存门禁人员
    void editAccPerson(AccPerson accPerson, String persPersonId);

    /**
     * respMap has the Map<String, Set<String>> shape that getPersCardByCardNo returns.
     */
    JSONObject insertMulCardRecord(Map<String, Map<String, String>> dataMap, int oper, PersonAndCardBean ACData, Map<String, Set<String>> respMap);

    List<Integer> getAccLevelIdByAccPersonId(String persPersonId);

    //删除用户从设备
    void delExuserFromDev(AccDevice accDevice, Collection<String> personIds);

    //删除多重卡
    void delMulCardFromDev(AccDevice accDevice, Collection<String> keys);

    //根据卡号获取pin和卡号
    Map<String, Set<String>> getPersCardByCardNo(Set<String> cardPwSet);

    /**
     * Takes and returns nothing, so the caller cannot choose which records are copied.
     */
    void copyPersPersonToAcc();
}
