package com.zk.acc.biz;

import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDeviceEvent;
import com.zk.base.entity.BaseMediaFile;
import com.zk.bll.biz.IDeviceEventBiz;

import java.util.List;

import org.codehaus.jettison.json.JSONObject;

/**
 * 基本事件类型接口
 */
public interface IAccDeviceEventBiz extends IDeviceEventBiz<AccDeviceEvent> {
    /**
     * 获取事件对象列表
     *
     * @param auxIds
     * @return
     */
    List<AccDeviceEvent> getEventListByAuxId(String auxIds);

    /**
     * 编辑基本事件信息
     *
     * @param ids
     */
    void batchUpdate(String ids, String nameCnStr, BaseMediaFile mediaFile, String data);

    /**
     * Returns one boolean for the whole list of aux ids.
     */
    boolean isAuxInEvent(List<Integer> auxIds);

    /**
     * 根据通信协议类型清空设备事件类型和实时事件
     *
     * @param commType 通信协议类型
     */
    void deleteEventTypeByCommType(short commType);

    /**
     * 根据设备id获取事件对象列表
     *
     * @param devId
     * @return
     */
    List<AccDeviceEvent> getDeviceEventByDevId(Integer devId);

    /**
     * 获取全局联动触发事件
     *
     * @return [开始时间，结束时间，事件]
     */
    List<Object[]> getGlobalLinkTriggerEvent();

     /**
     * 根据事件ID获取事件名称
     *
     * @param eventId      事件ID
     * @param languageType 语言类型
     * @return 事件名称
     */
    String getEventName(String eventId, String languageType);


    /**
     * The only edit here that declares Exception, so callers must handle a failure. tempPath is
     * passed along with the audio file.
     */
    void edit(AccDeviceEvent obj, String bo, BaseMediaFile audio, String tempPath) throws Exception;

    /**
     * Returns the events built from json for the given device.
     */
    List<AccDeviceEvent> addEvent(JSONObject json, AccDevice device);

    /**
     * 门禁编辑联动输入点事件类型
     *
     * @param json
     * @param device
     */
    void saveDevEventType(JSONObject json, AccDevice device);

    /**
     * Takes an int event type id and returns a short.
     */
    short getDefaultEventTypeById(int eventTypeId);
}
