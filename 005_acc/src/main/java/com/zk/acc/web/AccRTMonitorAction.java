/*
 * Web endpoints for live monitoring. Three list methods send the doors, auxiliary inputs and
 * auxiliary outputs that AuthPermUtil.findAllByUser returns as JSON arrays. Two polling methods
 * pass clientId to the IAccRTMonitorBiz and write back its device-state or event JSON. Command
 * methods forward a fixed operation name and the ids string to operateDoor or operateAuxOut. The
 * read methods catch every exception, log it and return null, so a failure leaves the response
 * without a body from this code. The command methods have no catch and let exceptions leave the
 * action.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccRTMonitorBiz;
import com.zk.acc.entity.AccAuxIn;
import com.zk.acc.entity.AccAuxOut;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccTransaction;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.web.CrudAction;

import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AccRTMonitorAction extends CrudAction<AccTransaction, IAccRTMonitorBiz> {
    private static Logger logger = Logger.getLogger(AccRTMonitorAction.class);

    /**
     * Identifies the polling client; it is set through setClientId and passed unchanged to
     * getDevStateData and getEventData.
     */
    private String clientId;

    /**
     * Lists only enabled doors; disabled ones are left out of the array entirely.
     */
    public String getAllDoor() {
        try {
            List<AccDoor> doorList = AuthPermUtil.findAllByUser(AccDoor.class, null);
            JSONArray dataArray = new JSONArray();
            // The sensor, relay and alarm fields start as this loading text, connect as -1 and
            // display as "none"; none of these are read from the door here.
            String loadText = "${common_paging_loading}";
            for (AccDoor door : doorList) {
                if (door.getEnabled()) {
                    JSONObject objJson = new JSONObject();
                    objJson.put("id", door.getId());
                    // The chain through getDevice and getBaseArea needs both to be non-null; a
                    // null ends the loop in the catch, and no array is written.
                    objJson.put("areaId", door.getDevice().getBaseArea().getId());
                    objJson.put("devAlias", door.getDevice().getAlias());
                    objJson.put("devSn", door.getDevice().getSn());
                    objJson.put("no", door.getDoorNo());
                    objJson.put("name", door.getName());
                    objJson.put("image", "default");
                    objJson.put("sensor", loadText);
                    objJson.put("relay", loadText);
                    objJson.put("alarm", loadText);
                    objJson.put("connect", -1);
                    objJson.put("display", "none");
                    objJson.put("audio", door.getIsDisableAudio());
                    dataArray.put(objJson);
                }
            }
            printWriter(dataArray);
        } catch (Exception e) {
            logger.error("exception", e);
        }
        // Null is returned because the JSON has already been written to the response.
        return null;
    }

    public String getAllAuxIn() {
        try {
            List<AccAuxIn> auxInList = AuthPermUtil.findAllByUser(AccAuxIn.class, null);
            JSONArray dataArray = new JSONArray();
            for (AccAuxIn auxIn : auxInList) {
                JSONObject objJson = new JSONObject();
                objJson.put("id", auxIn.getId());
                // getDevice is cast to AccDevice before the area, alias and serial number are
                // read; a device of another type raises ClassCastException, which the catch logs.
                objJson.put("areaId", ((AccDevice) auxIn.getDevice()).getBaseArea().getId());
                objJson.put("devAlias", ((AccDevice) auxIn.getDevice()).getAlias());
                objJson.put("devSn", ((AccDevice) auxIn.getDevice()).getSn());
                objJson.put("no", auxIn.getAuxNo());
                objJson.put("name", auxIn.getName());
                objJson.put("image", "default");
                dataArray.put(objJson);
            }
            printWriter(dataArray);
        } catch (Exception e) {
            logger.error("exception", e);
        }
        return null;
    }

    public String getAllAuxOut() {
        try {
            List<AccAuxOut> auxOutList = AuthPermUtil.findAllByUser(AccAuxOut.class, null);
            JSONArray dataArray = new JSONArray();
            for (AccAuxOut auxOut : auxOutList) {
                JSONObject objJson = new JSONObject();
                objJson.put("id", auxOut.getId());
                objJson.put("areaId", auxOut.getDevice().getBaseArea().getId());
                objJson.put("devAlias", auxOut.getDevice().getAlias());
                objJson.put("devSn", auxOut.getDevice().getSn());
                objJson.put("no", auxOut.getAuxNo());
                objJson.put("name", auxOut.getName());
                objJson.put("image", "default");
                dataArray.put(objJson);
            }
            printWriter(dataArray);
        } catch (Exception e) {
            logger.error("exception", e);
        }
        return null;
    }

    public String getDevStateData() {
        try {
            JSONObject devMonitorJson = ((IAccRTMonitorBiz) biz).getDevStateData(clientId);
            printWriter(devMonitorJson);
        } catch (Exception e) {
            logger.error("exception", e);
        }
        return null;
    }

    @LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AccDoor", entityFields = "name"))
    public void openDoor() {
        String interval = request.getParameter("openInterval");
        msgStr = ((IAccRTMonitorBiz) biz).operateDoor("openDoor", interval, ids);
        writerRetData(retStr, msgStr, dataObj);
    }

    @LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AccDoor", entityFields = "name"))
    public void normalOpenDoor() {
        msgStr = ((IAccRTMonitorBiz) biz).operateDoor("normalOpenDoor", null, ids);
        writerRetData(retStr, msgStr, dataObj);
    }

    @LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AccDoor", entityFields = "name"))
    public void enableNormalOpenDoor() {
        msgStr = ((IAccRTMonitorBiz) biz).operateDoor("enableNormalOpenDoor", null, ids);
        writerRetData(retStr, msgStr, dataObj);
    }

    @LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AccDoor", entityFields = "name"))
    public void closeDoor() {
        msgStr = ((IAccRTMonitorBiz) biz).operateDoor("closeDoor", null, ids);
        writerRetData(retStr, msgStr, dataObj);
    }

    @LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AccDoor", entityFields = "name"))
    public void disableNormalOpenDoor() {
        msgStr = ((IAccRTMonitorBiz) biz).operateDoor("disableNormalOpenDoor", null, ids);
        writerRetData(retStr, msgStr, dataObj);
    }

    @LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AccDoor", entityFields = "name"))
    public void cancelAlarm() {
        msgStr = ((IAccRTMonitorBiz) biz).operateDoor("cancelAlarm", null, ids);
        writerRetData(retStr, msgStr, dataObj);
    }

    @LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AccDoor", entityFields = "name"))
    public void lockDoor() {
        msgStr = ((IAccRTMonitorBiz) biz).operateDoor("lockDoor", null, ids);
        writerRetData(retStr, msgStr, dataObj);
    }

    @LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AccDoor", entityFields = "name"))
    public void unLockDoor() {
        msgStr = ((IAccRTMonitorBiz) biz).operateDoor("unLockDoor", null, ids);
        writerRetData(retStr, msgStr, dataObj);
    }

    /**
     * Auxiliary-output counterpart of openDoor: the openInterval parameter and the ids go to
     * operateAuxOut with "openAuxOut"; closeAuxOut and auxOutNormalOpen pass a null interval
     * instead.
     */
    @LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AccAuxOut", entityFields = "name"))
    public void openAuxOut() {
        String interval = request.getParameter("openInterval");
        msgStr = ((IAccRTMonitorBiz) biz).operateAuxOut("openAuxOut", interval, ids);
        writerRetData(retStr, msgStr, dataObj);
    }

    @LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AccAuxOut", entityFields = "name"))
    public void closeAuxOut() {
        msgStr = ((IAccRTMonitorBiz) biz).operateAuxOut("closeAuxOut", null, ids);
        writerRetData(retStr, msgStr, dataObj);
    }

    @LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AccAuxOut", entityFields = "name"))
    public void auxOutNormalOpen() {
        msgStr = ((IAccRTMonitorBiz) biz).operateAuxOut("auxOutNormalOpen", null, ids);
        writerRetData(retStr, msgStr, dataObj);
    }

    /**
     * Builds the default user image path from the context path, then passes it to getEventData
     * together with the current user from AuthPermUtil and the clientId.
     */
    public String getEventData() {
        try {
            String userImage = request.getContextPath() + "pers//images//userImage.gif";
            AuthUser authUser = AuthPermUtil.getCurrentUser();
            JSONObject dataJson = ((IAccRTMonitorBiz) biz).getEventData(clientId, userImage, authUser);
            printWriter(dataJson);
        } catch (Exception e) {
            logger.error("exception", e);
        }
        return null;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Getter and setter for the inherited ids field, which every command method passes to the biz.
     */
    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
