/*
 * Handles access-control time segments on top of the shared TimeSegAction, passing the
 * request-bound accTimeSeg and the "acc" type to its edit, getById and dataValid. It also supports
 * name uniqueness checks and a JSON list of all segments for selectors.
 */
package com.zk.acc.web;

import com.zk.acc.dao.IAccTimeSegBiz;
import com.zk.acc.entity.AccTimeSeg;
import com.zk.bll.web.TimeSegAction;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Scope("prototype")
@Controller
public class AccTimeSegAction extends TimeSegAction<AccTimeSeg, IAccTimeSegBiz> {

    private AccTimeSeg accTimeSeg = new AccTimeSeg();

    /**
     * 目标描述：获取所有门禁时段列表。
     *
     * @return
     */
    @Override
    public String getAll() {
        entity = accTimeSeg;
        return super.getAll();
    }


    /**
     * 目标描述：编辑门禁时段的时间段列表。
     *
     * @return null
     */
    @LogRequest(requestParams = "accTimeSeg.name")
    public String edit() {
        // The "acc" argument selects the access-control variant inside the shared edit logic,
        // which writes the response itself.
        super.edit(accTimeSeg, "acc");
        return null;
    }

    /**
     * 目标描述：删除门禁时段列表并删除对应的时间段列表数据。
     *
     * @return null
     */
    @LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AccTimeSeg", entityFields = "name"))
    public String del() {
        biz.del(ids);
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 目标描述：编辑获取门禁时段时间段列表。
     *
     * @return
     */
    public String getById() {
        // The loaded segment is published under the attribute name tempAccTimeSeg.
        return super.getById("tempAccTimeSeg");
    }

    /**
     * 目标描述：查看该门禁时段是否存在。
     *
     * @return null
     */
    public String isExist() {
        // When a name parameter is present, uniqueness is only checked if the bound name differs
        // ignoring case. For example, renaming "Day" to "day" skips the lookup, and isExist keeps
        // its prior value. Without the parameter the check always runs.
        if (request.getParameter("name") != null) {
            if (!accTimeSeg.getName().toLowerCase().equals(request.getParameter("name").toLowerCase())) {
                isExist = !biz.isExist(accTimeSeg);
            }
        } else {
            isExist = !biz.isExist(accTimeSeg);
        }
        writerRetResult(isExist);
        return null;
    }

    /**
     * 目标描述：获取所有门禁时间段name。
     *
     * @return null
     */
    public String getAllJsonData() {
        try {
            // Segments are sorted by id, and each becomes {timeSegId, timeSegName}.
            List<AccTimeSeg> accTimeSegList = biz.getAll("id", true);
            JSONArray jsonArray = new JSONArray();
            for (AccTimeSeg timeSeg : accTimeSegList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("timeSegId", timeSeg.getId());
                jsonObject.put("timeSegName", timeSeg.getName());
                jsonArray.put(jsonObject);
            }
            printWriter(jsonArray);
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked.
            throw new RuntimeException(e);
        }
        return null;
    }

    /**
     * 目标描述：根据所选时段过滤时段列表。
     *
     * @param value
     * @return
     */
    @Override
    public boolean filterOperateByTimeSeg(Object[] value) {
        // Overrides only to delegate; behaviour is unchanged from TimeSegAction.
        return super.filterOperateByTimeSeg(value);
    }

    /**
     * 目标描述：校验设备支持的最大时间段。
     *
     * @return null
     */
    public String dataValid() {
        super.dataValid(accTimeSeg);
        return null;
    }

    public AccTimeSeg getAccTimeSeg() {
        return this.accTimeSeg;
    }

    public void setAccTimeSeg(AccTimeSeg accTimeSeg) {
        this.accTimeSeg = accTimeSeg;
    }
}
