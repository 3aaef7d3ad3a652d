/*
 * Implements the access-control resource interface as a facade over five injected helpers for
 * devices, doors, transactions, persons and readers. Each method forwards its arguments to exactly
 * one helper and returns that helper's result unchanged. Input validation, status codes and JSON
 * shape are therefore decided in the helpers, not here. The class holds no state beyond these
 * injected components, and the only argument it converts is the boxed event count.
 */
package com.zk.acc.resources.api;

import com.zk.api.resource.IAccResourceApi;
import com.zk.base.bean.TransactionBean;

import java.util.List;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 门禁资源实现类
 * 
 */
@Component
public class AccResourceApi implements IAccResourceApi {
    
    /**
     * Backs the device lookups by serial number, area and name, and the combined door/level/reader
     * query.
     */
    @Autowired
    private AccDeviceApi accDeviceApi;
    
    /**
     * Backs door information, door control commands and door state queries.
     */
    @Autowired
    private AccDoorApi accDoorApi;
    
    /**
     * Backs real-time and historical event queries, event counts and the time-filtered event
     * lookups.
     */
    @Autowired
    private AccTransactionApi accTransactionApi;
    
    /**
     * Backs adding and removing access levels for persons.
     */
    @Autowired
    private AccPersonApi accPersonApi;
    
    
    /**
     * Backs every reader lookup, including the two getReaderId overloads.
     */
    @Autowired
    private AccReaderApi accReaderApi;
    
    
    @Override
    public JSONObject addPersonLevel(String levelIds, String pins) throws Exception{
        // levelIds and pins are passed on as given; their parsing and the reported status belong
        // to the person helper.
        return accPersonApi.addPersonLevel(levelIds, pins);

    }
    
    
    @Override
    public JSONObject immeDelPersonLevel(String levelIds, String pins) throws Exception{
        // Same argument pair as addPersonLevel, routed to the helper's removal method.
        return accPersonApi.immeDelPersonLevel(levelIds, pins);

    }
    

    @Override
    public JSONObject getDevInfoByDevSn(String devSns, String attribute) throws Exception {

        // devSns and attribute are forwarded unchanged; attribute limits which fields appear in
        // the JSON.
        return accDeviceApi.getDevInfoByDevSn(devSns, attribute);
    }
    
    @Override
    public JSONObject getDevInfoByAreaId(String areaIds, String attribute) throws Exception {
        
        return accDeviceApi.getDevInfoByAreaId(areaIds, attribute);
    }

    @Override
    public JSONObject getAllDevInfo(String attribute) throws Exception {

        return accDeviceApi.getAllDevInfo(attribute);
    }

    @Override
    public JSONObject getDoorInfoByDoorId(String doorIds, String attribute) throws Exception {

        return accDoorApi.getDoorInfoByDoorId(doorIds, attribute);
    }

    @Override
    public JSONObject getAllDoorInfo(String attribute) throws Exception {

        return accDoorApi.getAllDoorInfo(attribute);
    }

    @Override
    public JSONObject getReaderInfoByReaderId(String readerIds, String attribute) throws Exception {

        return accReaderApi.getReaderInfoByReaderId(readerIds, attribute);
    }

    @Override
    public JSONObject getAllReaderInfo(String attribute) throws Exception {

        return accReaderApi.getAllReaderInfo(attribute);
    }

    @Override
    public JSONObject opDoor(String doorIds, String type, Integer interval) throws Exception {

        // interval is a boxed Integer here and may be null when it reaches the door helper.
        return accDoorApi.opDoor(doorIds, type, interval);
    }

    @Override
    public JSONObject openDoor(String doorIds, int interval) throws Exception {

        // interval is a primitive int, so this path can never pass a null interval.
        return accDoorApi.openDoor(doorIds, interval);
    }

    @Override
    public JSONObject closeDoor(String doorIds) throws Exception {

        return accDoorApi.closeDoor(doorIds);
    }

    @Override
    public JSONObject normalOpenDoor(String doorIds) throws Exception {

        return accDoorApi.normalOpenDoor(doorIds);
    }

    @Override
    public JSONObject disableNormalOpenDoor(String doorIds) throws Exception {

        return accDoorApi.disableNormalOpenDoor(doorIds);
    }

    @Override
    public JSONObject getAllDoorState(String clientId, String attribute) throws Exception {

        // clientId is forwarded alongside attribute; its meaning for state reporting is decided by
        // the door helper.
        return accDoorApi.getAllDoorState(clientId, attribute);
    }

    @Override
    public JSONObject getDoorStateByDevSn(String devSns, String clientId, String attribute) throws Exception {

        return accDoorApi.getDoorStateByDevSn(devSns, clientId, attribute);
    }

    @Override
    public JSONObject getDoorStateByDoorId(String doorIds, String clientId, String attribute) throws Exception {

        return accDoorApi.getDoorStateByDoorId(doorIds, clientId, attribute);
    }

    @Override
    public JSONObject getRTTransaction(String clientId, String attribute) throws Exception {

        // The helper answers with RT events for this clientId, or with CLIENTID_ISNULL when
        // clientId is empty.
        return accTransactionApi.getRTTransaction(clientId, attribute);
    }

    @Override
    public JSONObject getTransaction(String id, List<Integer> doorIdList, List<String> accToAttEventNo, String attribute) throws Exception {

        // Without a count this calls the four-argument helper overload, which fails with
        // EVENTID_DOORID_ISNULL when id or doorIdList is missing.
        return accTransactionApi.getTransaction(id, doorIdList, accToAttEventNo, attribute);
    }

    @Override
    public JSONObject getTransaction(String id, List<Integer> doorIdList, List<String> accToAttEventNo, Integer count, String attribute) throws Exception {

        // count is unboxed to call the int overload, so a null count throws NullPointerException
        // here before the helper runs.
        return accTransactionApi.getTransaction(id, doorIdList, accToAttEventNo, count.intValue(), attribute);

    }

    @Override
    public JSONObject getTransactionCount(String id, List<Integer> doorIdList, List<String> accToAttEventNo) throws Exception {

        // The helper puts the count itself in "data", not an array of events.
        return accTransactionApi.getTransactionCount(id, doorIdList, accToAttEventNo);
    }


    /**
     * 根据设备名称获取设备信息
     */
    public JSONObject getDevInfoByDevName(String devName, String attribute) throws Exception {
        
        return accDeviceApi.getDevInfoByDevName(devName, attribute);
    }


    
    /**
     * 根据设备sn和读头ID查询 读头信息
     */
    
    public JSONObject getReaderByDevSN (List<String> devSNs, List<Integer> ids, String attribute) throws Exception {
        
        // The device serial list and the reader ID list both pass through unchanged to the reader
        // helper.
        return accReaderApi.getReaderByDevSN(devSNs, ids, attribute);
    }
    
    
    /**
     * 根据报警事件 获取 读头ID
     */
    public JSONObject getReaderId(Short state,Short eventAddr, int devId) throws Exception {
        // Chooses the reader by state, event address and device ID; the reader helper wraps the ID
        // in {"readerId": ...}.
        return accReaderApi.getReaderId(state, eventAddr, devId);
        
    }
    
    /**
     * 根据doorId 获取 读头ID
     */
    public JSONObject getReaderId(Integer doorId,Short inoutStatus) throws Exception {
        // Resolves the reader from a door ID and in/out status with the same response shape as the
        // other overload.
        return accReaderApi.getReaderId(doorId, inoutStatus);
        
    }

    /**
     * 获取指定时间段内设备的事件记录
     * 
     * @param startDate
     * @param endDate
     * @param devSn
     * @param attribute
     * @return
     * @throws: Exception
     */
    @Override
    public List<TransactionBean> getTransactionBean(String startDate, String endDate, List<String> devSn, String attribute) throws Exception {
        
        // This is the only method here that returns a list of beans rather than a JSONObject.
        return accTransactionApi.getTransactionBean(startDate, endDate, devSn, attribute);
    }
    
    
    
    /**
     * 根据设备名 获取设备信息
     */
    public JSONObject getLevelDevInfoByDevName(String devName, String attribute) throws Exception {
        // Takes the same inputs as getDevInfoByDevName but is routed to a different device helper
        // method.
        return accDeviceApi.getLevelDevInfoByDevName(devName, attribute);
        
    }
    
    /**
     * 根据设备sn和readerId获取门、权限组和读头信息
     */
    public JSONObject getDoorReaderLevelBySnReaderId(List<String> devSNList, List<Integer> readerIdList,
            String doorAttribute, String levelAttribute, String readerAttribute) throws Exception{
        // The three attribute strings select fields separately for doors, levels and readers in
        // the combined result.
        return accDeviceApi.getDoorReaderLevelBySnReaderId(devSNList, readerIdList, doorAttribute, levelAttribute, readerAttribute);
        
    }
    
    /**
     * It declares no checked exception, unlike most methods here, so the helper path it calls
     * throws none.
     */
    public JSONObject getEventToAttByClient(Integer eventId, Integer count, String doorIds){
        
        return accTransactionApi.getEventToAttByClient(eventId, count,doorIds);
        
    }


    @Override
    public JSONObject getDoorNameAndDoorId(String doorIds) throws Exception {

        // Only the door ID string is forwarded; no attribute selection is offered.
        return accDoorApi.getDoorNameAndDoorId(doorIds);
        
    }
    
    
    /**
     * 根据时间和门条件过滤 查出事件
     * @param startTime
     * @param endTime
     * @param doorId 
     */
    @Override
    public JSONObject getEventByFilter(String startTime, String endTime,  String doorId) {
        
        // Times and door are passed as strings; their parsing and validation happen inside the
        // transaction service.
        return accTransactionApi.getEventByFilter(startTime, endTime, doorId);
        
    }


}
