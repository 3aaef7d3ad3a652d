/*
 * Declares real-time monitoring services typed to AccTransaction: per-device monitor beans, event
 * lists and state JSON, door and auxiliary-output operations returning Strings, and tree data
 * keyed by a parent String.
 */
package com.zk.acc.biz;

import com.zk.acc.bean.AccDevRTMonitorDataBean;
import com.zk.acc.entity.AccTransaction;
import com.zk.auth.entity.AuthUser;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

/**
 * 层名称:AccRTMonitor层
 * 描述：AccRTMonitor层接口
 */
public interface IAccRTMonitorBiz extends IBaseBiz<AccTransaction> {
    List<AccDevRTMonitorDataBean> getDevRTMonitorDataBeanList(String devId);

    void addRTEventToClient(AccTransaction transaction, String devId);

    List<AccTransaction> getRTEventList(String devId);

    JSONObject getDevStateData(String devId);

    //门操作
    String operateDoor(String devId, String doorId, String operateCode);

    /**
     * Has the same shape as operateDoor, with a param String where that method takes a door id;
     * both return a String.
     */
    String operateAuxOut(String devId, String param, String operateCode);

    /**
     * Takes the requesting AuthUser as an explicit argument, alongside param and device id
     * Strings.
     */
    JSONObject getEventData(String param, String devId, AuthUser authUser);

    JSONArray getRTMonitorData(String parent);
}
