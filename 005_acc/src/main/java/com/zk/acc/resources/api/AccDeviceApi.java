/*
 * Answers API queries about access devices and their doors. Entities are loaded through
 * IAccDevApiBiz or the current user's permission scope, and each is converted with
 * BaseBeanOperateUtil.beanToJson using the caller's attribute selection. Every method returns an
 * object holding a "ret" status and a "data" value. Successful queries put a JSONArray in data. A
 * missing required argument instead gives an IAccResourceApi status constant with data set to the
 * empty string. Door queries nest each door's readers and access levels inside the door's JSON.
 */
package com.zk.acc.resources.api;

import com.zk.acc.biz.api.IAccDevApiBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccReader;
import com.zk.acc.util.api.AccCommonApiUtil;
import com.zk.api.resource.IAccResourceApi;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.util.BaseBeanOperateUtil;
import com.zk.base.util.BaseConstUtil;
import com.zk.common.util.StringUtil;
import com.zk.common.util.Validator;

import java.util.Iterator;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AccDeviceApi {
    @Autowired
    private IAccDevApiBiz accDevApiBiz;

    /**
     * devSns is split by AccCommonApiUtil.strToList and matched on the sn property. A null or
     * empty value goes straight to DEVSN_ISNULL without a lookup, and unknown serials simply
     * produce an empty array.
     */
    public JSONObject getDevInfoByDevSn(String devSns, String attribute) throws Exception {
        JSONObject dataJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        if (Validator.isNotNull(devSns)) {
            List<AccDevice> list = accDevApiBiz.findIn("sn", AccCommonApiUtil.strToList(devSns));
            for (int i = 0; i < list.size(); i++) {
                jsonArray.put(BaseBeanOperateUtil.beanToJson(list.get(i), attribute));
            }
            dataJson.put("ret", BaseConstUtil.SUCCESS);
            dataJson.put("data", jsonArray);
        } else {
            dataJson.put("ret", IAccResourceApi.DEVSN_ISNULL);
            dataJson.put("data", "");
        }
        return dataJson;
    }


    /**
     * Follows the serial-number lookup, but areaIds is split by StringUtil.stringToList and
     * matched against baseArea.id, with AREAID_ISNULL when it is empty.
     */
    public JSONObject getDevInfoByAreaId(String areaIds, String attribute) throws Exception {
        JSONObject dataJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        if (Validator.isNotNull(areaIds)) {
            List<AccDevice> list = accDevApiBiz.findIn("baseArea.id", StringUtil.stringToList(areaIds));
            for (int i = 0; i < list.size(); i++) {
                jsonArray.put(BaseBeanOperateUtil.beanToJson(list.get(i), attribute));
            }
            dataJson.put("ret", BaseConstUtil.SUCCESS);
            dataJson.put("data", jsonArray);
        } else {
            dataJson.put("ret", IAccResourceApi.AREAID_ISNULL);
            dataJson.put("data", "");
        }
        return dataJson;
    }


    /**
     * There is no filter here: every device returned by getAll is serialised, and ret is SUCCESS
     * unless an exception escapes.
     */
    public JSONObject getAllDevInfo(String attribute) throws Exception {
        JSONObject dataJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        List<AccDevice> list = accDevApiBiz.getAll();
        for (int i = 0; i < list.size(); i++) {
            jsonArray.put(BaseBeanOperateUtil.beanToJson(list.get(i), attribute));
        }
        dataJson.put("ret", BaseConstUtil.SUCCESS);
        dataJson.put("data", jsonArray);
        return dataJson;
    }


    public JSONObject getDevInfoByDevName(String devName, String attribute)
        throws Exception {
        JSONObject dataJson = new JSONObject();
        // Devices come from AuthPermUtil.findAllByUser rather than accDevApiBiz. An empty devName
        // keeps all of them; otherwise a device is kept when its alias contains devName as a
        // case-sensitive substring. For example, "Gate" keeps "Main Gate" but not "main gate".
        List<AccDevice> devList = AuthPermUtil.findAllByUser(AccDevice.class, null);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < devList.size(); i++) {
            if (!Validator.isNotNull(devName) || devList.get(i).getAlias().indexOf(devName) != -1) {
                jsonArray.put(BaseBeanOperateUtil.beanToJson(devList.get(i), attribute));
            }
        }
        dataJson.put("ret", BaseConstUtil.SUCCESS);
        dataJson.put("data", jsonArray);
        return dataJson;
    }

    public JSONObject getLevelDevInfoByDevName(String devName, String attribute)
        throws Exception {
        JSONObject dataJson = new JSONObject();
        // Applies the same alias filter as getDevInfoByDevName, but to the devices returned by
        // getDevByAllLevel.
        List<AccDevice> devList = accDevApiBiz.getDevByAllLevel();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < devList.size(); i++) {
            if (!Validator.isNotNull(devName) || devList.get(i).getAlias().indexOf(devName) != -1) {
                jsonArray.put(BaseBeanOperateUtil.beanToJson(devList.get(i), attribute));
            }
        }
        dataJson.put("ret", BaseConstUtil.SUCCESS);
        dataJson.put("data", jsonArray);
        return dataJson;
    }

    /**
     * devSNList selects the doors to load. readerIdList names readers to leave out, and a null
     * list keeps every reader.
     */
    public JSONObject getDoorReaderLevelBySnReaderId(List<String> devSNList,
                                                     List<Integer> readerIdList,
                                                     String doorAttribute,
                                                     String levelAttribute,
                                                     String readerAttribute)
            throws Exception {
        JSONObject dataJson = new JSONObject();
        List<AccDoor> list = accDevApiBiz.getDoorReaderLevelBySnScope(devSNList);

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            AccDoor door = list.get(i);

            JSONArray levelJsonArray = new JSONArray();
            JSONArray readerJsonArray = new JSONArray();

            Iterator readerIt = door.getAccReaderList().iterator();
            while (readerIt.hasNext()) {
                AccReader accReader = (AccReader) readerIt.next();
                if (readerIdList != null && readerIdList.contains(accReader.getId())) {
                    continue;
                }

                // Each reader object gets an "index" equal to the door's position i in the loaded
                // list, so the readers of the second door carry index 1.
                readerJsonArray.put(BaseBeanOperateUtil.beanToJson(accReader, readerAttribute).put("index", i));
            }

            // Every access level in the door's level set is included without filtering.
            Iterator doorIt = door.getAccLevelSet().iterator();
            while (doorIt.hasNext()) {
                levelJsonArray.put(BaseBeanOperateUtil.beanToJson(doorIt.next(), levelAttribute));
            }

            JSONObject doorJSONObject = BaseBeanOperateUtil.beanToJson(door, doorAttribute);
            // Readers are stored under the key patrolTags and levels under levels, both on the
            // door's own JSON object.
            doorJSONObject.put("patrolTags", readerJsonArray);
            doorJSONObject.put("levels", levelJsonArray);
            jsonArray.put(doorJSONObject);
        }
        dataJson.put("ret", BaseConstUtil.SUCCESS);
        dataJson.put("data", jsonArray);
        return dataJson;
    }

}
