/*
 * Handles multi-reader zone requests. Each handler reads ids or the form-bound accReaderZone from
 * the request, calls IAccReaderZoneBiz, and writes a result code or JSON straight to the response,
 * returning null. getById and getReadersInfo are the exceptions: they put data on request
 * attributes and return a view name. The check handlers use retStr as a status code, "400" or
 * "500", with msgStr and an id string as payload.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccReaderZoneBiz;
import com.zk.acc.entity.AccReaderZone;
import com.zk.auth.aop.annotation.AuthLicenseFilterResourceAnnotation;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Scope("prototype")
@Controller
@AuthLicenseFilterResourceAnnotation("accadvanced")
public class AccReaderZoneAction extends CrudAction<AccReaderZone,IAccReaderZoneBiz> {

    private AccReaderZone accReaderZone = new AccReaderZone();

    /**
     * 目标描述：获取多读头分组数据。
     *
     * @return
     */
    @Override
    public String getAll() {
        // super.getAll queries against whatever entity holds, so the request-bound zone must be
        // assigned first.
        entity = accReaderZone;
        return super.getAll();
    }

    /**
     * 目标描述：编辑多读头分组信息。
     *
     * @return
     */
    @LogDB(items = @LogDBItem(idsNameInReq = "accReaderZone.accReader.id", entityClass = "AccReader", entityFields = "name"))
    public String edit() {
        // accReaderZone arrives already filled from request parameters prefixed "accReaderZone.".
        biz.edit(accReaderZone);
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 目标描述：删除多读头分组信息。
     *
     * @return
     */
    @LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AccReaderZone", entityFields = "accReader.name"))
    public String del() {
        biz.del(ids);
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 目标描述：多读头分组编辑获取id。
     *
     * @return
     */
    public String getById() {
        // A missing or non-numeric id parameter makes parseInt throw before any lookup.
        int id = Integer.parseInt(request.getParameter("id"));
        AccReaderZone tempAccReaderZone = biz.get(id);
        request.setAttribute("tempAccReaderZone", tempAccReaderZone);
        request.setAttribute("editPage", true);

        return "editPage";
    }

    /**
     * 目标描述：多读头分组根据所选分组id获取分组内的所有读头名称。
     *
     * @return null
     */
    public String getAccDoorByZone() {
        JSONArray jsonArray = new JSONArray();
        // Without zoneId the response is an empty JSON array rather than an error.
        if (request.getParameter("zoneId") != null) {
            Integer zoneId = Integer.parseInt(request.getParameter("zoneId"));
            jsonArray = biz.getDoorNameByZoneId(zoneId);
        }
        printWriter(jsonArray);
        return null;
    }

    /**
     * 目标描述：获取已分组读头的id。
     *
     * @return null
     */
    public String getAllRecordId() {
        // The cast targets biz's declared interface type.
        String idsStr = ((IAccReaderZoneBiz) biz).getReaderIdWithReaderZone();
        printWriter(idsStr);
        return null;
    }

    /**
     * 目标描述：验证该读头是否分组。
     *
     * @return null
     */
    public String checkReaderRefer() {
        // The check only reports through retStr and msgStr; the response is always written by
        // writerRetResult.
        biz.checkReaderRefer(idsArr);
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 目标描述：多读头新建上传权限时 验证允许被操作设备是否可以下发。
     *
     * @return null
     */
    public String checkDevIssueVerify() {
        String zoneId = request.getParameter("zoneId");
        String opType = request.getParameter("opType");
        String ids = biz.checkDevIssueVerify(Integer.parseInt(zoneId), opType);
        // A non-empty id string means some devices failed the check. For example, "3,8" sets
        // retStr to "500", and the ids are still returned for display.
        if (ids.length() > 0) {
            retStr = "500";
        }
        writerRetData(retStr, msgStr, ids);
        return null;
    }
    /**
     * 目标描述：查看分组读头详细信息。
     *
     * @return opAccReadersZone
     */
    public String getReadersInfo() {
        // The ids go to the view so it can leave those readers out of the selection list.
        String filterReaderIds = ((IAccReaderZoneBiz) biz).getFilterReaderId();
        request.setAttribute("filterReaderIds", filterReaderIds);

        return "opAccReadersZone";
    }

    /**
     * 目标描述：向多读头分组添加读头。
     *
     * @return null
     */
    @LogDB(items = @LogDBItem(idsNameInReq = "addAccReaderIds", entityClass = "AccReader", entityFields = "name"))
    public String addReaders() {
        // The raw addAccReaderIds string is passed as is; its format is handled by biz.addReaders.
        String accReaderIds = request.getParameter("addAccReaderIds");
        biz.addReaders(accReaderIds, accReaderZone);
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 目标描述：获取所有多读头分组信息。
     *
     * @return null
     */
    public String getAllJsonData() {
        JSONArray jsonArray = biz.getAllJsonData();
        printWriter(jsonArray);
        return null;
    }

    /**
     * 目标描述：验证是否允许下发权限。
     *
     * @return null
     */
    public String checkDevsVerify(){
        // With no zones at all the result is "400" and ids stays "", so checkDevsVerify is never
        // called. Otherwise a non-empty ids string gives "500", and an empty one leaves retStr
        // unchanged.
        List<AccReaderZone> accReaderZones=biz.getAll();
        String ids="";
        if(Validator.isNull(accReaderZones)){
            retStr="400";
        }else{
            ids=biz.checkDevsVerify();
            if(ids.length()>0){
                retStr="500";
            }
        }

        writerRetData(retStr, msgStr, ids);
        return null;
    }

    public AccReaderZone getAccReaderZone() {
        return this.accReaderZone;
    }

    public void setAccReaderZone(AccReaderZone accReaderZone) {
        this.accReaderZone = accReaderZone;
    }

}
