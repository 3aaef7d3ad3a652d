/*
 * Builds JSON responses that describe card readers for callers outside the access-control module.
 * Each public method asks the injected reader service for AccReader entities or an ID, then wraps
 * the result in an object with a "ret" status code and a "data" payload. List results are
 * serialized one entity at a time through BaseBeanOperateUtil.beanToJson, keeping only the
 * attributes the caller named. Only the ID lookup checks its input; the other methods pass their
 * arguments straight to the service and report SUCCESS whenever that call returns.
 */
package com.zk.acc.resources.api;

import com.zk.acc.biz.api.IAccReaderApiBiz;
import com.zk.acc.entity.AccReader;
import com.zk.api.resource.IAccResourceApi;
import com.zk.base.util.BaseBeanOperateUtil;
import com.zk.base.util.BaseConstUtil;
import com.zk.common.util.StringUtil;
import com.zk.common.util.Validator;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 门禁对外提供读头信息接口服务
 * 
 */
@Component
public class AccReaderApi {

    /**
     * Every read in this class goes through this service, and the class keeps no other state.
     */
    @Autowired
    private IAccReaderApiBiz accReaderApiBiz;

    /**
     * 获取读头信息（根据读头ID获取单个或多个读头信息）
     * @param readerIds 读头ID, 多个ID以逗号分隔
     * @param attribute 序列化属性, 多个以逗号分隔
     * @return
     * @throws Exception
     */
    public JSONObject getReaderInfoByReaderId(String readerIds, String attribute) throws Exception {

        JSONObject dataJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        // A null or empty readerIds skips the query entirely and returns READERID_ISNULL, with
        // "data" set to an empty string rather than an array, so callers must check "ret" before
        // reading "data" as a list.
        if (Validator.isNotNull(readerIds)) {
            // The comma-separated ID string is turned into a list and matched against the "id"
            // property, so "3,7" looks up readers 3 and 7.
            List<AccReader> list = accReaderApiBiz.findIn("id", StringUtil.stringToList(readerIds));
            for (int i = 0; i < list.size(); i++) {
                jsonArray.put(BaseBeanOperateUtil.beanToJson(list.get(i), attribute));
            }
            // SUCCESS is reported even when no reader matches; "data" is then an empty array.
            dataJson.put("ret", BaseConstUtil.SUCCESS);
            dataJson.put("data", jsonArray);
        } else {
            dataJson.put("ret", IAccResourceApi.READERID_ISNULL);
            dataJson.put("data", "");
        }

        return dataJson;
    }

    /**
     * 获取所有读头信息
     * @param attribute 序列化属性, 多个以逗号分隔
     * @return
     * @throws Exception
     */
    public JSONObject getAllReaderInfo(String attribute) throws Exception {

        JSONObject dataJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        // No filter is applied, so the response size grows with the total number of readers.
        List<AccReader> list = accReaderApiBiz.getAll();
        for (int i = 0; i < list.size(); i++) {
            jsonArray.put(BaseBeanOperateUtil.beanToJson(list.get(i), attribute));
        }
        dataJson.put("ret", BaseConstUtil.SUCCESS);
        dataJson.put("data", jsonArray);

        return dataJson;
    }
    
    public JSONObject getReaderByDevSN (List<String> devSNs, List<Integer> ids, String attribute) throws Exception {
        // Both lists are forwarded without checks; how devSNs and ids combine as filters is
        // decided by the service.
        List<AccReader> readerList = accReaderApiBiz.getReaderByDevSN(devSNs, ids);
        JSONObject dataJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < readerList.size(); i++) {
            jsonArray.put(BaseBeanOperateUtil.beanToJson(readerList.get(i), attribute));
        }

        dataJson.put("ret", BaseConstUtil.SUCCESS);
        dataJson.put("data", jsonArray);

        return dataJson;
    }
    
    
    public JSONObject getReaderId(Short state,Short eventAddr, int devId) throws Exception {
        
        Integer  readerId = accReaderApiBiz.getReaderId(state, eventAddr, devId);
        
        JSONObject dataJson = new JSONObject();
        JSONObject readerJson = new JSONObject();
        // Unlike the list methods, "data" here is an object holding the single "readerId" key.
        readerJson.put("readerId", readerId);
        dataJson.put("ret", BaseConstUtil.SUCCESS);
        dataJson.put("data", readerJson);
        
        return dataJson;
    }
    
    
    /**
     * This overload finds the reader from a door and its in/out status instead of from an event
     * address on a device.
     */
    public JSONObject getReaderId(Integer doorId,Short inoutStatus) throws Exception {
        
        Integer  readerId = accReaderApiBiz.getReaderId(doorId, inoutStatus);
        
        JSONObject dataJson = new JSONObject();
        JSONObject readerJson = new JSONObject();
        readerJson.put("readerId", readerId);
        dataJson.put("ret", BaseConstUtil.SUCCESS);
        dataJson.put("data", readerJson);
        
        return dataJson;
    }
    
}
