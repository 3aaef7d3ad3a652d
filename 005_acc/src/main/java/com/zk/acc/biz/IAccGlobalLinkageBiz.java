package com.zk.acc.biz;

import com.zk.acc.bean.AccGlobalLinkageBean;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccGLinkOutInfo;
import com.zk.acc.entity.AccGlobalLinkage;
import com.zk.acc.entity.AccGlobalLinkageTrigger;
import com.zk.acc.entity.AccTransaction;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONObject;

/**
 * Interface for AccGlobalLinkage records, built on IBaseBiz.
 */
public interface IAccGlobalLinkageBiz extends IBaseBiz<AccGlobalLinkage> {
    /**
     * 联动判断是否触发
     *
     * @param transTime
     * @param eventType
     * @param readerId
     * @param tran
     * @return
     */
    Map<String, String> globalLinkage(Integer transTime, Integer eventType, Integer readerId, AccTransaction tran);

    /**
     * 清除设备缓存
     *
     * @param dev
     */
    void delDevOfGLinkFromCache(AccDevice dev);

    /**
     * 根据联动id获取分组包含人员
     *
     * @param linkId
     * @return
     */
    List<Integer> getPersonIdByLinkId(String linkId);

    /**
     * 根据触发事件类型ID获取触发事件
     *
     * @param eventType
     * @return
     */
    List<AccGlobalLinkageTrigger> getLinkageTriggerById(int eventType);

    /**
     * Takes the transaction log as its only argument and returns nothing.
     */
    void addLogAfterVidLinkage(AccTransaction log);

    /**
     * 联动判断是否触发
     *
     * @param triggerNo
     * @param devSN
     * @param transTime
     * @param number
     * @return
     */
    List<AccGLinkOutInfo> judgeGlobalLinkage(String triggerNo, String devSN, Date transTime, Integer number);

    /**
     * 获取需要包含的部分输入点
     *
     * @param doorIds
     * @param auxOutIds
     * @return
     */
    String getInputFilterIds(List<Integer> doorIds, List<String> auxOutIds);

    /**
     * 获取需要包含的部分输出点
     *
     * @param linkId
     * @return
     */
    String getOutputFilterIds(String linkId);

    /**
     * 判断邮件信息是否完善
     *
     * @return
     */
    boolean completeMailInfo();

    /**
     * 添加人员时验证人员是否被使用
     *
     * @param hideColumnId
     */
    String addPersonValidate(String hideColumnId);

    /**
     * 全局联动验证处理
     *
     * @param linkIds
     * @param typeNo
     * @return
     */
    List<String> getGLinkageNameByParam(List<Integer> linkIds, String typeNo);

    /**
     * 根据联动id删除人员
     *
     * @param linkId
     * @param typeNo
     */
    void delPerson(String linkId, String typeNo);

    /**
     * 编辑标题
     *
     * @param linkBean
     * @param linkage
     */
    void edit(AccGlobalLinkageBean linkBean, AccGlobalLinkage linkage);

    /**
     * 根据id获取实体信息
     *
     * @param bean
     * @return
     */

    AccGlobalLinkageBean getLinkageInfo(AccGlobalLinkage bean);

    /**
     * Deletes by string ids, while enable and disable below take Integer ids.
     */
    void del(String[] ids);

    /**
     * Takes Integer ids, unlike del, which takes strings.
     */
    void enable(Integer[] ids);

    /**
     * Takes Integer ids, the same as enable.
     */
    void disable(Integer[] ids);

    /**
     * Returns the trigger options of one linkage as a JSONObject.
     */
    JSONObject getLinkTriggerOpt(Integer linkId);

    /**
     * Takes hideColumnId, performer and approver, all as strings.
     */
    void addPerson(String hideColumnId, String performer, String approver);

    /**
     * Takes the type strings as one string.
     */
    void delPeronsByIds(String tempTypeStrings);

    /**
     * Looks up support by the device serial number.
     */
    boolean isSupportLockDoor(String devSn);
}
