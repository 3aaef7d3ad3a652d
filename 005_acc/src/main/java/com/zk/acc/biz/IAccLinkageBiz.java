package com.zk.acc.biz;

import com.zk.acc.bean.AccLinkageBean;
import com.zk.acc.entity.AccDeviceEvent;
import com.zk.acc.entity.AccLinkage;
import com.zk.acc.entity.AccLinkageMedia;
import com.zk.acc.entity.AccLinkageVid;
import com.zk.acc.entity.AccTransaction;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

/**
 * 层名称:IAccLinkage层
 * 描述：IAccLinkage层接口
 */
public interface IAccLinkageBiz extends IBaseBiz<AccLinkage> {
    //根据设备ID获取联动信息
    List<Object[]> getLinkageInfoByDevId(String devId, String linkageType);

    //根据ID删除联动
    void delLinkage(String[] linkageIds);

    //根据触发类型获取触发选项
    JSONArray getLinkTriggerOpt(String triggerType, AccLinkage accLinkage);

    //获取所有的门，读卡器，辅助输入
    JSONObject getInOutInfo(String devIds, String[] deviceTypes, AccLinkage accLinkage);

    //执行扩展联动
    Map<String, String> executeExtendLinkage(int linkageIndex, AccTransaction accTransaction, AccTransaction nextAccTransaction);

    //执行视频联动
    String executeVideoLinkage(List<AccLinkageVid> list, AccTransaction transaction) throws Exception;

    //发送邮件或短信
    void sendMailAndSMS(AccLinkageMedia accLinkageMedia, String doorName, String doorStateName) throws Exception;

    //根据LinkageIndex和devId获取联动ID
    Integer getLinkageIdByIndexAndDevId(int linkageIndex, int devId) throws Exception;

    //判断是否有属于辅助事件的辅助输入触发项
    boolean isAuxInEvent(List<Integer> auxIds);

    //查询当前设备联动列表
    List<Object[]> getLinkageInfoByParams(String devId, int linkageType);

    //根据ID获取实体名称
    String getEntityNameById(String id, int type);

    //获取联动操作
    Map<String, String> getLinkageAction(String id, int isCreateData);

    //修改联动
    void edit(AccLinkageBean accLinkageBean, AccLinkage accLinkage);

    //根据设备ID获取设备事件
    List<AccDeviceEvent> getDeviceEventByDevId(Integer devId);

    //检查联动触发选项
    JSONArray checkTriggerOpt(String devIds, String[] deviceTypes, String[] deviceIds, String eventIds);

    //获取联动所有过滤ID
    String getAllFilterId();

    //获取触发条件
    List<?> getTriggerCondByLinkId(Object object);
}
