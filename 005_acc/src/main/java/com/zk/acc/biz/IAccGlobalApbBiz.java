package com.zk.acc.biz;

import com.zk.acc.entity.AccGlobalApb;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.Date;
import java.util.List;

/**
 * Interface for AccGlobalApb records, built on IBaseBiz.
 */
public interface IAccGlobalApbBiz extends IBaseBiz<AccGlobalApb> {
    /**
     * 根据读卡器id获取读卡器区域id
     *
     * @param readerId
     * @return
     */
    List<Integer> getReaderZoneIdByReaderId(int readerId);

    /**
     * 全局反潜验证
     *
     * @param readerId
     * @param date
     * @param personId
     * @param inOutFlag
     * @return
     * @throws Exception
     */
    boolean checkGapb(int readerId, Date date, String personId, String inOutFlag) throws Exception;

    /**
     * 轮询全局反潜回
     */
    void polling();

    /**
     * 重置人员反潜状态
     *
     * @param personId
     */
    void resetPersonGAPBRule(int personId);

    /**
     * 根据区域id查询全局反潜回是否已使用
     *
     * @param zoneId
     * @return
     */
    Integer getGlobalApbCountByZoneId(String zoneId);

    /**
     * 根据读卡器区域id查询全局反潜回是否已使用
     *
     * @param zoneIds
     * @return
     */
    List<String> getGapbNameByReaderZoneId(List<Integer> zoneIds);

    /**
     * 根据读卡器区域id查询全局反潜回是否已使用
     *
     * @param zoneIds
     * @return
     */
    List<String> getGapbIdByReaderZoneId(List<Integer> zoneIds);

    /**
     * 编辑全局反潜回
     *
     * @param apbInfo
     */
    void edit(AccGlobalApb apbInfo);

    /**
     * 删除全局反潜回
     *
     * @param ids
     */
    void del(String[] ids);

    /**
     * 删除反潜区域中带有此门号或读卡器,进入或者出去的,提示判断
     *
     * @param doorNo
     * @param zoneId
     * @return
     */
    boolean judge(String doorNo, String zoneId);

    /**
     * 获取已选的所有不同区域id的字符串
     *
     * @return
     */
    String getAllSelectedZoneId();

    /**
     * 判断同一个反潜区域中是否存在相同的门
     *
     * @param like
     * @return
     */
    boolean validApb(String like);

    /**
     * 判断是否分为出和入的反潜区域
     *
     * @param areaName
     * @return
     */
    boolean validEntranceApb(String areaName);

    /**
     * 根据反潜区域id获取人员id
     * @param idStr
     * @return
     */
    List<Integer> getPersonIdByApbId(String idStr);

    /**
     * Counterpart of delPerson below. Both take the person ids and hideColumnId as strings.
     */
    void addPerson(String personId, String optionField, String hideColumnId);

    /**
     * 删除全局反潜回中的人员
     *
     * @param personId
     * @param hideColumnId
     */
    void delPerson(String personId, String hideColumnId);
}
