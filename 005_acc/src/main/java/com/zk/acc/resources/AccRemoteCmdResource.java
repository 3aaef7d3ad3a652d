/*
 * Accepts remote commands over POST /remote/processData, and for open_door, the only type handled,
 * opens the door with a given name for a number of seconds. processData checks the type and wraps
 * the string returned by openDoor under retValue. openDoor looks up the door, calls the device
 * command service and reduces its result to "0" for success, "-1" when the door is unknown or the
 * command returns -1, or "-3" on an unexpected exception.
 */
package com.zk.acc.resources;

import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.entity.AccDoor;
import com.zk.common.util.Validator;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Component;

/**
 * 远程命令资源
 *
 */
@Component
@Path("/remote")
public class AccRemoteCmdResource {

    private static Logger logger = Logger.getLogger(AccRemoteCmdResource.class);
    /**
     * Sentinel result that openDoor keeps when no door is found or the command fails.
     */
    private final int ERROR = -1;

    private IAccDoorBiz accDoorBiz;
    private IAccDevCmdBiz accDevCmdBiz;

    public AccRemoteCmdResource(IAccDevCmdBiz accDevCmdBiz, IAccDoorBiz accDoorBiz) {
        this.accDevCmdBiz = accDevCmdBiz;
        this.accDoorBiz = accDoorBiz;
    }

    /**
     * 远程命令处理方法
     * @param json json数据
     * {
     *   "type":"open_door",
     *   "doorName":"门禁点名称",
     *   "openTime":5 //开门时长，默认5，单位(S)
     * }
     * @return jsonDatas {"retValue": "{\"return\":\"0\"}"}
     * @throws JSONException
     */
    @POST
    @Path("/processData")
    @Produces("application/json")
    public JSONObject processData(final JSONObject json) throws JSONException {
        JSONObject retJson = new JSONObject();
        try {
            String type = String.valueOf(json.get("type"));
            // Any type other than open_door returns an empty JSON object.
            if (type.equals("open_door")) {
                String temp = openDoor(json);
                retJson.put("retValue",temp);
            }
        } catch (Exception e) {
            // A null body or a missing type field also ends here, through the exception.
            retJson.put("retValue","Open door failed...");
            logger.error("exception", e);
        }
        return retJson;
    }


    /**
     * 根据门禁点名称开门
     * @param jsonObject
     * @return 0表示设备开门成功
     */
    public String openDoor(JSONObject jsonObject) {
        int ret = ERROR;
        int openTime = 5;
        try {
            // A missing doorName becomes an empty string, which usually matches no door and yields
            // "-1".
            String doorName = jsonObject.has("doorName")?jsonObject.getString("doorName"):"";
            try {
                // A missing, blank or non-numeric openTime keeps the default of 5 seconds; for
                // example "abc" fails parseInt, is logged, and leaves 5.
                if (jsonObject.get("openTime") != null && jsonObject.get("openTime").toString().trim().length() > 0) {
                    openTime = Integer.parseInt(jsonObject.get("openTime").toString());
                }
            } catch (Exception e) {
                logger.error("exception", e);
            }

            // 根据门禁点名称查询门禁点对象
            if (doorName != null) {
                AccDoor doorObj = (AccDoor) accDoorBiz.findUniqueBy("name", doorName);

                if (Validator.isNotNull(doorObj)) {
                    ret = accDevCmdBiz.open("acc", doorObj.getDevice(), doorObj.getDoorNo()
                            .shortValue(), openTime);
                }

                // Any result other than -1 from open is reported as 0. For example, 3 becomes "0"
                // while -1 stays "-1".
                if (ret != ERROR)// acc success
                    ret = 0;
            }
        } catch (Exception e) {
            logger.error("exception", e);
            // This is a separate failure code from -1, used only when the lookup or the open call
            // throws.
            return  "{\"return\":\"-3\"}";
        }
        return  "{\"return\":\""+ret+"\"}";
    }
}
