/*
 * Serves access-control event records to outside callers. The validated methods check their
 * required arguments with Validator and then query the injected transaction service. Each returned
 * AccTransaction is serialized with beanToJson, limited to the requested attributes, and the
 * results are wrapped in a "ret"/"data" object. On failed validation "data" is an empty string and
 * "ret" carries a code from IAccResourceApi. getTransactionBean instead copies entities into
 * TransactionBean objects, and the last two methods return the service's JSON unchanged.
 */
package com.zk.acc.resources.api;

import com.zk.acc.biz.api.IAccTransactionApiBiz;
import com.zk.acc.entity.AccTransaction;
import com.zk.api.resource.IAccResourceApi;
import com.zk.base.bean.TransactionBean;
import com.zk.base.util.BaseBeanOperateUtil;
import com.zk.base.util.BaseConstUtil;
import com.zk.common.util.BeanMapper;
import com.zk.common.util.Validator;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 门禁对外提供实时事件服务接口
 * 
 */
@Component
public class AccTransactionApi {

    /**
     * The only collaborator; every query in this class is delegated to it.
     */
    @Autowired
    private IAccTransactionApiBiz accTransactionApiBiz;

    /**
	 * 获取实时事件（根据客户端ID获取实时事件记录）
	 * @param clientId 客户端ID
	 * @param attribute 序列化属性, 多个以逗号分隔
	 * @return
	 * @throws Exception
	 */
    public JSONObject getRTTransaction(String clientId, String attribute) throws Exception {

        JSONObject dataJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        // A null or empty clientId skips the query and returns CLIENTID_ISNULL with an
        // empty-string "data".
        if (Validator.isNotNull(clientId)) {
            List<AccTransaction> list = accTransactionApiBiz.getRTTransaction(clientId);
            for (int i = 0; i < list.size(); i++) {
                jsonArray.put(BaseBeanOperateUtil.beanToJson(list.get(i), attribute));
            }
            dataJson.put("ret", BaseConstUtil.SUCCESS);
            dataJson.put("data", jsonArray);
        } else {
            dataJson.put("ret", IAccResourceApi.CLIENTID_ISNULL);
            dataJson.put("data", "");
        }
        return dataJson;
    }

    /**
	 * 获取历史事件（根据起始事件ID、门ID获取该门下的事件记录）
	 * @param id 拉取历史事件的起始ID
	 * @param doorIdList 需要拉取的门ID集合
	 * @param accToAttEventNo 需要拉取的事件码
	 * @param attribute 序列化属性, 多个以逗号分隔
	 * @return
	 * @throws Exception
	 */
    public JSONObject getTransaction(String id, List<Integer> doorIdList, List<String> accToAttEventNo, String attribute) throws Exception {

        JSONObject dataJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        // Both the start id and the door list are required, while accToAttEventNo is not checked
        // and may reach the service as null.
        if (Validator.isNotNull(id) && Validator.isNotNull(doorIdList)) {
            List<AccTransaction> list = accTransactionApiBiz.getTransaction(id, doorIdList, accToAttEventNo);
            for (int i = 0; i < list.size(); i++) {
                jsonArray.put(BaseBeanOperateUtil.beanToJson(list.get(i), attribute));
            }
            dataJson.put("ret", BaseConstUtil.SUCCESS);
            dataJson.put("data", jsonArray);
        } else {
            dataJson.put("ret", IAccResourceApi.EVENTID_DOORID_ISNULL);
            dataJson.put("data", "");
        }
        return dataJson;
    }

    /**
     * 获取历史事件（根据起始事件ID、门ID、获取事件个数获取该门下的事件记录）
     * @param id 拉取历史事件的起始ID
     * @param doorIdList 需要拉取的门ID集合
     * @param accToAttEventNo 需要拉取的事件码
     * @param count 需要拉取的事件数量
     * @param attribute 序列化属性, 多个以逗号分隔
     * @return
     * @throws Exception
     */
    public JSONObject getTransaction(String id, List<Integer> doorIdList, List<String> accToAttEventNo, int count, String attribute) throws Exception {

        JSONObject dataJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        // Boxing the primitive count always gives a non-null Integer, so only id and doorIdList
        // decide the branch, and a count of 0 or below is still forwarded.
        if (Validator.isNotNull(id) && Validator.isNotNull(doorIdList) && Validator.isNotNull(Integer.valueOf(count))) {
            // The service takes count before the event codes, the reverse of this method's
            // parameter order.
            List<AccTransaction> list = accTransactionApiBiz.getTransaction(id, doorIdList, count, accToAttEventNo);
            for (int i = 0; i < list.size(); i++) {
                jsonArray.put(BaseBeanOperateUtil.beanToJson(list.get(i), attribute));
            }
            dataJson.put("ret", BaseConstUtil.SUCCESS);
            dataJson.put("data", jsonArray);
        } else {
            // This uses a code distinct from the one returned by the overload without a count.
            dataJson.put("ret", IAccResourceApi.EVENTID_DOORID_COUNT_ISNULL);
            dataJson.put("data", "");
        }
        return dataJson;
    }
    
    /**
	 * 获取历史事件大小（根据起始事件ID、门ID获取该门下的事件数量）
	 * @param id 拉取历史事件的起始ID
	 * @param doorIdList 需要拉取的门ID集合
	 * @param accToAttEventNo 需要拉取的事件码
	 * @return
	 * @throws Exception
	 */
    public JSONObject getTransactionCount(String id, List<Integer> doorIdList, List<String> accToAttEventNo) throws Exception {
        JSONObject dataJson = new JSONObject();
        // The validation and error code are the same as in the four-argument getTransaction, so
        // both report a missing id or door list alike.
        if (Validator.isNotNull(id) && Validator.isNotNull(doorIdList)) {
            dataJson.put("ret", BaseConstUtil.SUCCESS);
            // "data" holds the service's count value directly rather than a JSON array.
            dataJson.put("data", accTransactionApiBiz.getTransactionCount(id, doorIdList, accToAttEventNo));
        } else {
            dataJson.put("ret", IAccResourceApi.EVENTID_DOORID_ISNULL);
            dataJson.put("data", "");
        }
        return dataJson;
    }
    
    
    /**
     * 获取一段时间内指定设备的事件
    * @param startDate
    * @param endDate
    * @param devSn
    * @param attribute
    * @return
    * @throws: Exception
     */
    public List<TransactionBean> getTransactionBean(String startDate, String endDate, List<String> devSn, String attribute) throws Exception{

        // Replaced by a fresh list before any return, so the result is never null and is empty
        // when no transactions match.
        List<TransactionBean> results = null;

        // No argument checks are made; the date strings and the serial list go to the service as
        // received.
        List<AccTransaction> transactions = accTransactionApiBiz.getTransactionBean(startDate, endDate, devSn);

        results = new ArrayList<TransactionBean>();
        for (AccTransaction accTransaction : transactions) {
            TransactionBean transactionBean = new TransactionBean();
            // BeanMapper.copy fills each new TransactionBean from the entity's properties, giving
            // one bean per transaction in service order.
            BeanMapper.copy(accTransaction, transactionBean);
            results.add(transactionBean);
        }

        return results;
    }
    
    /**
     * 根据起始事件ID、数量和门ID获取事件
     */
    public JSONObject getEventToAttByClient(Integer eventId, Integer count, String doorIds){
        // No validation happens here, because the service builds the whole response object,
        // including its status.
        return accTransactionApiBiz.getTransactionByStartEndNum(eventId, count,doorIds);

        
    }
    
    /**
     * 根据时间和门条件过滤 查出事件
     * @param doorId
     */
    public JSONObject getEventByFilter(String startTime, String endTime, String doorId) {
        
        // The filter strings are forwarded as is, and the service alone builds and returns the
        // response.
        return accTransactionApiBiz.getEventByFilter(startTime, endTime, doorId);
    }

}
