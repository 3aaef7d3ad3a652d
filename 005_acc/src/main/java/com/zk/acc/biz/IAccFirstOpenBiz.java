package com.zk.acc.biz;

import com.zk.acc.bean.AccPersonOptBean;
import com.zk.acc.entity.AccFirstOpen;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

import org.codehaus.jettison.json.JSONObject;

/**
 * 首卡开门接口
 */
public interface IAccFirstOpenBiz extends IBaseBiz<AccFirstOpen> {
    /**
     * 编辑首卡开门信息
     *
     * @param name
     * @param time
     * @param id   首卡开门id
     */
    void edit(String name, String time, String id);

    /**
     * 删除首卡开门
     *
     * @param ids
     */
    void del(String ids);

    /**
     * 添加首卡开门人员
     *
     * @param personId
     * @param firstOpen
     * @param open
     */
    JSONObject addPerson(String personId, String firstOpen, AccFirstOpen open);

    /**
     * 删除首卡开门人员
     *
     * @param personId
     * @param firstOpen
     */
    void delPerson(String personId, String firstOpen);

    /**
     * 根据门id获取首卡开门Id
     *
     * @param doorIds
     * @return
     */
    List<Object[]> getFirstOpenIdByDoorId(List<Integer> doorIds);

    /**
     * 获取人员总数
     *
     * @param param
     * @return
     */
    List<?> getPersonCountByStatusAndFirstOpenIdAndPersonType(Object param);

    /**
     * 根据首卡开门id获取人员id
     *
     * @return
     */
    List<?> getPersonIdByFirstOpenId(String firstOpenId);

    /**
     * 首卡开门过滤门id
     *
     * @return
     */
    String getFilterDoorId();

    /**
     * Takes ids as one string, while delPerson takes a person id and a first-open id.
     */
    void delPersonByIds(String ids);

    /**
     * 从设备中删除首卡记录
     *
     * @param delOpts
     *            包含删除操作的首卡记录对象，用于确定需要删除的记录。
     */
    void delFirstOpenFromDev(List<AccPersonOptBean> delOpts);
    
}
