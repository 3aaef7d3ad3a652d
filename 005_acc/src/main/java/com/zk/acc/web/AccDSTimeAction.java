/*
 * Request handler for daylight-saving-time records. It lists, edits and deletes them, pushes a
 * record to a set of devices or turns it off on one device, and supplies JSON for the record list
 * and for month, week and day pickers. edit saves through a biz call that also sends the setting
 * to devices. getById serves two pages: the device-assignment page, which gets only the id, and
 * the edit page, which gets the loaded record. The other public methods taking a value are per-row
 * helpers: two format stored start and end values through the biz, and one filters rows by an
 * operation code.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccDSTimeBiz;
import com.zk.acc.entity.AccDSTime;
import com.zk.acc.util.AccConstUtil;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.web.CrudAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 夏令时
 */
@Controller
@Scope("prototype")
public class AccDSTimeAction extends CrudAction<AccDSTime, IAccDSTimeBiz> {

    private AccDSTime accDSTime = new AccDSTime();

    @SuppressWarnings("unchecked")
    public String getAll() {
        entity = accDSTime;
        return super.getAll();
    }

    @LogRequest(requestParams = "accDSTime.name")
    public String edit() {
        ((IAccDSTimeBiz) biz).editAndSetDstToDevs(accDSTime);
        writerRetResult(retStr, msgStr);
        return null;
    }

    @LogDB(items = {@LogDBItem(idsNameInReq = "ids", entityClass = "AccDSTime", entityFields = {"name"})})
    public String del() {
        ((IAccDSTimeBiz) biz).del(ids);
        writerRetResult(retStr, msgStr);
        return null;
    }

    public String getById() {
        String page = null;
        String type = request.getParameter("type");
        // A type of setDSTime returns the device-assignment view with only the raw id; any other
        // type, or none, loads the record after parsing id as an integer.
        if (type != null && type.equals("setDSTime")) {
            request.setAttribute("id", request.getParameter("id"));
            page = "setDSTime";
        } else {
            AccDSTime tempAccDSTime = (AccDSTime) ((IAccDSTimeBiz) biz).get(Integer.parseInt(request
                    .getParameter("id")));
            request.setAttribute("tempAccDSTime", tempAccDSTime);
            page = "editPage";
        }
        // editPage is set on both paths.
        request.setAttribute("editPage", true);
        return page;
    }

    public String isExist() {
        if (request.getParameter("name") != null) {
            // The biz is consulted only when the name changed, ignoring case, and always when no
            // name parameter is sent; the value written is the negation of the biz result.
            if (!accDSTime.getName().toLowerCase().equals(request.getParameter("name").toLowerCase()))
                isExist = !((IAccDSTimeBiz) biz).isExist(accDSTime);
        } else
            isExist = !((IAccDSTimeBiz) biz).isExist(accDSTime);

        writerRetResult(isExist);
        return null;
    }

    @LogDB(items = {@LogDBItem(idsNameInReq = "dSTimeId", entityClass = "AccDSTime", entityFields = {"name"})})
    public String setDSTime() {
        String dSTimeId = request.getParameter("dSTimeId");
        String devIds = request.getParameter("devIds");

        ((IAccDSTimeBiz) biz).setDSTime(dSTimeId, devIds);
        writerRetResult(retStr, msgStr);
        return null;
    }

    @LogDB(items = {@LogDBItem(idsNameInReq = "devId", entityClass = "AccDevice", entityFields = {"alias"})})
    public String disableDSTime() {
        String devId = request.getParameter("devId");
        ((IAccDSTimeBiz) biz).disableDSTime(devId);
        // Nothing is written to the response here, unlike setDSTime.
        return null;
    }

    @SuppressWarnings("unchecked")
    public String getAllJsonData() {
        try {
            String type = request.getParameter("type");
            JSONArray jsonArray = new JSONArray();
            // "dSTime" yields an array of {no: id, name}; any other type, including none, yields
            // one object holding month, week and day arrays.
            if ("dSTime".equals(type)) {
                List<AccDSTime> dSTimeList = ((IAccDSTimeBiz) biz).getAll();
                for (AccDSTime dsTime : dSTimeList) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("no", dsTime.getId());
                    jsonObject.put("name", dsTime.getName());
                    jsonArray.put(jsonObject);
                }
                printWriter(jsonArray);
            } else {
                Map<String, String> dataMap = null;
                String keyStr = "";
                JSONObject retJsonObject = new JSONObject();
                for (int i = 0; i < 3; i++) {
                    JSONArray tempJsonArray = new JSONArray();
                    // The loop index picks the source map (0 month, 1 week, 2 day), and the same
                    // index picks the key below, so the two ternaries must stay in step.
                    dataMap = i == 0 ? AccConstUtil.MONTH_MAP
                            : i == 1 ? AccConstUtil.WEEK_MAP : i == 2 ? AccConstUtil.TH_MAP : null;

                    List<String> keyList = new ArrayList<String>(dataMap.keySet());
                    // Keys are sorted in String order, character by character, so each array
                    // follows the key text rather than the map's own order.
                    Collections.sort(keyList);
                    for (String key : keyList) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("no", key);
                        jsonObject.put("name", dataMap.get(key));
                        tempJsonArray.put(jsonObject);
                    }
                    keyStr = i == 0 ? "month" : i == 1 ? "week" : i == 2 ? "day" : "";
                    retJsonObject.put(keyStr, tempJsonArray);
                }
                printWriter(retJsonObject);
            }

        } catch (Exception e) {
            // On failure the error is only logged and the response body stays empty.
            logger.error("exception", e);
        }
        return null;
    }

    //转化结束时间
    public String convertEndTime(Object value, HttpServletRequest request) {
        // The second argument tells the biz which field of the record value to format.
        return ((IAccDSTimeBiz) biz).convertDSTime(value, "endTime");
    }

    //转化开始时间
    public String convertStartTime(Object value, HttpServletRequest request) {
        return ((IAccDSTimeBiz) biz).convertDSTime(value, "startTime");
    }

    /**
     * 过滤，当设备操作为夏令时时，则不展现为夏时制，改为与之相关的一些信息
     * 0表示不显示，1表示显示
     *
     * @param value
     * @return
     */
    public boolean filterOperateByDstime(Object[] value) {
        // Returns false only when value[0] equals "INIT_CODE_US_DSTIME"; any other first element,
        // including null, gives true.
        return !"INIT_CODE_US_DSTIME".equals(value[0]);
    }

    public AccDSTime getAccDSTime() {
        return accDSTime;
    }

    public void setAccDSTime(AccDSTime accDSTime) {
        this.accDSTime = accDSTime;
    }
}
