/*
 * Provides the door side of the access API: door lookups, remote door commands and real-time door
 * states, most of them answered as a JSONObject with "ret" and "data". Lookups and commands go
 * through IAccDoorApiBiz. openDoor, closeDoor, normalOpenDoor and disableNormalOpenDoor all funnel
 * into opDoor with a fixed operation name. State queries fetch every device's monitor data for a
 * clientId, then flatten or filter the per-door state beans before serialising them with the
 * caller's attribute selection.
 */
package com.zk.acc.resources.api;

import com.zk.acc.bean.AccDevRTMonitorDataBean;
import com.zk.acc.biz.api.IAccDoorApiBiz;
import com.zk.acc.entity.AccDoor;
import com.zk.api.resource.IAccResourceApi;
import com.zk.base.util.BaseBeanOperateUtil;
import com.zk.base.util.BaseConstUtil;
import com.zk.common.util.Validator;

import java.util.Arrays;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AccDoorApi {
    @Autowired
    private IAccDoorApiBiz accDoorApiBiz;

    public JSONObject getDoorInfoByDoorId(String doorIds, String attribute)
        throws Exception {
        JSONObject dataJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        if (Validator.isNotNull(doorIds)) {
            // doorIds is passed to getDoorByDoorId as the raw string. An empty or null value gives
            // DOORID_ISNULL and skips the lookup.
            List<AccDoor> list = accDoorApiBiz.getDoorByDoorId(doorIds);
            for (int i = 0; i < list.size(); i++) {
                jsonArray.put(BaseBeanOperateUtil.beanToJson(list.get(i), attribute));
            }
            dataJson.put("ret", BaseConstUtil.SUCCESS);
            dataJson.put("data", jsonArray);
        } else {
            dataJson.put("ret", IAccResourceApi.DOORID_ISNULL);
            dataJson.put("data", "");
        }
        return dataJson;
    }


    public JSONObject getAllDoorInfo(String attribute) throws Exception {
        JSONObject dataJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        List<AccDoor> list = accDoorApiBiz.getAll();
        for (int i = 0; i < list.size(); i++) {
            jsonArray.put(BaseBeanOperateUtil.beanToJson(list.get(i), attribute));
        }
        dataJson.put("ret", BaseConstUtil.SUCCESS);
        dataJson.put("data", jsonArray);
        return dataJson;
    }


    /**
     * 门操作
     *
     * @param doorIds
     * @param type    操作类型
     * @param interval
     * @return
     * @throws Exception
     */
    public JSONObject opDoor(String doorIds, String type, Integer interval) throws Exception {
        JSONObject dataJson = new JSONObject();
        if (Validator.isNotNull(doorIds)) {
            // The business layer's JSON replaces the empty object outright, so its ret and data
            // come back unchanged. Only the empty-doorIds case is answered here.
            dataJson = accDoorApiBiz.opDoor(doorIds, type, interval);
        } else {
            dataJson.put("ret", IAccResourceApi.DOORID_ISNULL);
            dataJson.put("data", "");
        }
        return dataJson;
    }

    /**
     * 开门(远程)
     *
     * @param doorIds
     * @param interval
     * @return
     * @throws Exception
     */
    public JSONObject openDoor(String doorIds, int interval) throws Exception {
        JSONObject dataJson = new JSONObject();
        // Both bounds are inclusive: an interval equal to INTERVAL_MIN or INTERVAL_MAX passes.
        // Anything outside returns INTERVAL_RANGE_ERROR before doorIds is even checked.
        if (interval < IAccResourceApi.INTERVAL_MIN || interval > IAccResourceApi.INTERVAL_MAX) {
            dataJson.put("ret", IAccResourceApi.INTERVAL_RANGE_ERROR);
            dataJson.put("data", "");
            return dataJson;
        }
        dataJson = this.opDoor(doorIds, "openDoor", interval);
        return dataJson;
    }


    /**
     * 关门（远程）
     *
     * @param doorIds
     * @return
     * @throws Exception
     */
    public JSONObject closeDoor(String doorIds) throws Exception {
        // Every command except openDoor passes a null interval to opDoor.
        return this.opDoor(doorIds, "closeDoor", null);
    }


    /**
     * 常开（远程）
     *
     * @param doorIds
     * @return
     * @throws Exception
     */
    public JSONObject normalOpenDoor(String doorIds) throws Exception {
        return this.opDoor(doorIds, "normalOpenDoor", null);
    }

    /**
     * 禁止常开（远程）
     *
     * @param doorIds
     * @return
     * @throws Exception
     */
    public JSONObject disableNormalOpenDoor(String doorIds) throws Exception {
        return this.opDoor(doorIds, "disableNormalOpenDoor", null);
    }


    /**
     * 获取所有门状态
     *
     * @param clientId
     * @param attribute
     * @return
     * @throws Exception
     */
    public JSONObject getAllDoorState(String clientId, String attribute) throws Exception {
        JSONObject devMonitorJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // clientId is required. Each monitor bean contributes all of its door states, so the
        // result is one flat array of doors across every device.
        if (Validator.isNotNull(clientId)) {
            List<AccDevRTMonitorDataBean> list = accDoorApiBiz.getAllDoorState(clientId);
            for (int i = 0; i < list.size(); i++) {
                for (AccDevRTMonitorDataBean.DoorStateBean doorStateBean : list.get(i)
                    .getDoorStateBeanList()) {
                    jsonArray.put(BaseBeanOperateUtil.beanToJson(doorStateBean, attribute));
                }
            }
            devMonitorJson.put("ret", BaseConstUtil.SUCCESS);
            devMonitorJson.put("data", jsonArray);
        } else {
            devMonitorJson.put("ret", IAccResourceApi.CLIENTID_ISNULL);
            devMonitorJson.put("data", "");

        }
        return devMonitorJson;
    }

    /**
     * 根据设备序列号获取门状态
     *
     * @param devSns
     * @param clientId
     * @param attribute
     * @return
     * @throws Exception
     */
    public JSONObject getDoorStateByDevSn(String devSns, String clientId, String attribute)
        throws Exception {
        JSONObject devMonitorJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        // devSns is checked before clientId, so when both are missing the reply is DEVSN_ISNULL.
        if (Validator.isNotNull(devSns)) {
            if (Validator.isNotNull(clientId)) {
                List<AccDevRTMonitorDataBean> list = accDoorApiBiz.getAllDoorState(clientId);

                for (int i = 0; i < list.size(); i++) {
                    // A device is kept when its serial number occurs anywhere inside the devSns
                    // text, tested with String.contains on the whole string.
                    if (devSns.contains(list.get(i).getDevice().getSn())) {
                        for (AccDevRTMonitorDataBean.DoorStateBean doorStateBean : list.get(i)
                            .getDoorStateBeanList()) {
                            jsonArray.put(BaseBeanOperateUtil.beanToJson(doorStateBean, attribute));
                        }
                    }
                }
                devMonitorJson.put("ret", BaseConstUtil.SUCCESS);
                devMonitorJson.put("data", jsonArray);
            } else {
                devMonitorJson.put("ret", IAccResourceApi.CLIENTID_ISNULL);
                devMonitorJson.put("data", "");
            }
        } else {
            devMonitorJson.put("ret", IAccResourceApi.DEVSN_ISNULL);
            devMonitorJson.put("data", "");
        }
        return devMonitorJson;
    }


    /**
     * 根据门ID获取门状态
     *
     * @param doorIds
     * @param clientId
     * @param attribute
     * @return
     * @throws Exception
     */
    public JSONObject getDoorStateByDoorId(String doorIds, String clientId, String attribute)
        throws Exception {
        JSONObject devMonitorJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        if (Validator.isNotNull(doorIds)) {
            if (Validator.isNotNull(clientId)) {
                List<AccDevRTMonitorDataBean> list = accDoorApiBiz.getAllDoorState(clientId);

                for (int i = 0; i < list.size(); i++) {
                    for (AccDevRTMonitorDataBean.DoorStateBean doorStateBean : list.get(i)
                        .getDoorStateBeanList()) {
                        // doorIds is trimmed and split on commas with any surrounding spaces, then
                        // each part is compared as a string with the state's id. For "3, 7" the
                        // parts are "3" and "7", so door 7 matches while door 37 does not.
                        if (Arrays.asList(doorIds.trim().split("\\s*,\\s*")).contains(String.valueOf(doorStateBean.getId()))) {
                            jsonArray.put(BaseBeanOperateUtil.beanToJson(doorStateBean, attribute));
                        }
                    }
                }
                devMonitorJson.put("ret", BaseConstUtil.SUCCESS);
                devMonitorJson.put("data", jsonArray);
            } else {
                devMonitorJson.put("ret", IAccResourceApi.CLIENTID_ISNULL);
                devMonitorJson.put("data", "");
            }
        } else {
            devMonitorJson.put("ret", IAccResourceApi.DOORID_ISNULL);
            devMonitorJson.put("data", "");
        }
        return devMonitorJson;
    }


    /**
     * Builds a flat object mapping each door id, as a string key, to the door name. An empty
     * doorIds gives an empty object with no ret or data keys.
     */
    public JSONObject getDoorNameAndDoorId(String doorIds) throws Exception {
        JSONObject dataJson = new JSONObject();
        if (Validator.isNotNull(doorIds)) {
            List<AccDoor> accDoorList = accDoorApiBiz.getDoorByDoorId(doorIds);
            for (AccDoor accDoor : accDoorList) {
                dataJson.put(accDoor.getId() + "", accDoor.getName());
            }
        }
        return dataJson;
    }

}
