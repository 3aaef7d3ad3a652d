package com.zk.acc.biz;

import com.zk.acc.entity.AccDmr;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

/**
 * 消防管理接口
 */
public interface IAccDmrBiz extends IBaseBiz<AccDmr> {
    /**
     * Takes no arguments. The implementation chooses what to poll, as polling in IAccGlobalApbBiz
     * does.
     */
    void dmrPolling();

    /**
     * 删除管理无效的记录
     *
     * @param ids
     * @param zoneIds
     */
    void delDmrValid(String[] ids, String zoneIds);

    /**
     * 按人员和人员与部门设置有效性
     */
    void setDmrInfo(String validData, String[] deptInfo);

    /**
     * 获取区域对应消防管理记录
     *
     * @param zoneId
     * @return
     */
    Integer getDmrCountByZoneId(String zoneId);

    /**
     * 判断读卡器是否在消防管区域
     *
     * @param readerIds
     * @return
     */
    List<String> getDmrNameByReaderId(List<Integer> readerIds);

    /**
     * 获取消防管理记录对应的人员ID
     *
     * @param dmrId
     * @return
     */
    String getPersonIdByDmrId(Integer dmrId);

    /**
     * 删除消防管理中的人员
     *
     * @param personId
     * @param dmrId
     */
    void delDmrPersonByPersonIdAndDmrId(String personId, String dmrId);

    /**
     * 编辑消防管理标题
     *
     * @param dmrs
     */
    void edit(AccDmr dmrs);

    /**
     * 添加人员到消防管理
     *
     * @param areaId
     * @param dmrId
     * @param personId
     */
    void addPerson(Integer areaId, String dmrId, String personId);

    /**
     * 删除消防管理中的人员
     *
     * @param actionType
     * @param personId
     */
    void delPerson(String actionType, String personId);

    /**
     * 删除消防
     *
     * @param ids
     */
    void del(String[] ids);
}
