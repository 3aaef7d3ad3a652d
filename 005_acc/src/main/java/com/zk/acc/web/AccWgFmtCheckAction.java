/*
 * Door actions around the wgFmt setting: sending a format to a device, resetting it, and polling
 * card events for a door. Each action reads parameters, calls the door biz and prints JSON.
 * Exceptions are logged, and nothing is printed in that case.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccTransaction;
import com.zk.acc.util.AccConstUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AccWgFmtCheckAction extends CrudAction<AccDoor, IAccDoorBiz> {

    public String sendWgFmtToDev() {
        JSONObject retJson = new JSONObject();
        try {
            String id = request.getParameter("id");
            String wgFmt = request.getParameter("wgFmt");
            // The biz result is printed as returned; if the call throws, nothing is written.
            retJson = ((IAccDoorBiz) biz).sendWgFmtToDev(id, wgFmt);
            printWriter(retJson);
        } catch (Exception e) {
            logger.error("exception", e);
        }
        return null;
    }

    public String reSetWgFmtToDev() {
        JSONObject retJson = new JSONObject();
        try {
            String id = request.getParameter("id");
            retJson = ((IAccDoorBiz) biz).reSetWgFmtToDev(id);
            printWriter(retJson);
        } catch (Exception e) {
            logger.error("exception", e);
        }
        return null;
    }

    /**
     * 根据参数读取数据库实时刷卡事件
     */
    public String getTransData() {
        // Returns the events getTransationData finds for timeNow and the door id as grid rows,
        // plus the timeNow to send on the next request.
        JSONObject dataJson = new JSONObject();
        try {
            JSONArray rowArray = new JSONArray();
            String id = request.getParameter("id");
            // A blank id prints an empty object, with neither timeNow nor rows.
            if (StringUtils.isNotBlank(id)) {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String timeNow = request.getParameter("timeNow");
                List<AccTransaction> accTransList = ((IAccDoorBiz) biz).getTransationData(timeNow, id);
                int num = 1;
                for (AccTransaction trans : accTransList) {
                    // num is 1-based, so it equals the size only on the last record. With three
                    // records, the third record's createTime becomes the returned timeNow. With
                    // none, the request value is returned unchanged.
                    if (accTransList.size() == num) {
                        //并且拿到数据的事件作为读取数据库基准
                        timeNow = df.format(trans.getCreateTime());
                    }
                    num++;
                    JSONArray cellArray = new JSONArray();
                    JSONObject rowJson = new JSONObject();
                    // Row ids are random numbers between 0 and 100000000, not record ids.
                    rowJson.put("id", Math.round(Math.random() * 100000000));
                    // Cells follow a fixed column order: event time, device alias with serial,
                    // event point, event name, pin, person name, card number, reader and verify
                    // mode.
                    cellArray.put(df.format(trans.getEventTime()));
                    cellArray.put(trans.getDevAlias() != null ? trans.getDevAlias() + "(" + trans.getDevSn() + ")" : "");
                    cellArray.put(trans.getEventPointName());
                    // For the link-control event code, a non-empty description is appended to the
                    // event name in parentheses.
                    if (trans.getEventNo().shortValue() == AccConstUtil.EVENT_LINKCONTROL.intValue()
                            && !"".equals(trans.getDescription())) {
                        cellArray.put(trans.getEventName() + "(" + trans.getDescription() + ")");
                    } else {
                        cellArray.put(trans.getEventName());
                    }
                    cellArray.put(trans.getPin());
                    cellArray.put(Validator.isNotNull(trans.getName()) ? trans.getName() : "");
                    cellArray.put(trans.getCardNo());
                    cellArray.put(trans.getReaderName());
                    cellArray.put(trans.getVerifyModeName());
                    rowJson.put("data", cellArray);
                    rowArray.put(rowJson);
                }
                dataJson.put("timeNow", timeNow);
                dataJson.put("rows", rowArray);
            }
            printWriter(dataJson);
        } catch (Exception e) {
            logger.error("exception", e);
        }
        return null;
    }
}
