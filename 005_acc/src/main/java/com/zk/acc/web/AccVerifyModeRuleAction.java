/*
 * Handles multi-verification rules: listing, editing, deleting and existence checks, plus
 * attaching doors to a rule. Each action reads ids from the request, delegates to the rule biz,
 * and then writes a result, prints JSON or returns a view name. Time segment details come from the
 * injected time segment biz.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccVerifyModeRuleBiz;
import com.zk.acc.dao.IAccTimeSegBiz;
import com.zk.acc.entity.AccTimeSeg;
import com.zk.acc.entity.AccVerifyModeRule;
import com.zk.base.util.BaseBeanOperateUtil;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 多重认证
 */
@Controller
@Scope("prototype")
public class AccVerifyModeRuleAction extends CrudAction<AccVerifyModeRule, IAccVerifyModeRuleBiz> {
    @Autowired
    private IAccTimeSegBiz accTimeSegBiz;
    @Autowired
    private IAccDoorBiz accDoorBiz;
    /**
     * Form object read by getAll, edit and isExist; its getter and setter let the web layer fill
     * it.
     */
    private AccVerifyModeRule accVerifyModeRule = new AccVerifyModeRule();

    @Override
    public String getAll() {
        // The inherited getAll works on entity, so the form object is assigned before delegating.
        entity = accVerifyModeRule;
        return super.getAll();
    }

    @LogRequest(requestParams = {"accVerifyModeRule.name"})
    public String edit() {
        // With an id, the stored rule's door and person sets are copied onto the submitted object,
        // so saving keeps the existing associations. Without an id, the object goes to edit as
        // submitted.
        if (accVerifyModeRule.getId() != null) {
            AccVerifyModeRule oldAccVerifyModeRule = ((IAccVerifyModeRuleBiz) biz).get(accVerifyModeRule.getId());
            accVerifyModeRule.setDoorSet(oldAccVerifyModeRule.getDoorSet());
            accVerifyModeRule.setPersonSet(oldAccVerifyModeRule.getPersonSet());
        }
        ((IAccVerifyModeRuleBiz) biz).edit(accVerifyModeRule);
        writerRetResult(retStr, msgStr);
        return null;
    }

    @LogDB(items = {@LogDBItem(idsNameInReq = "leftIds", entityClass = "AccVerifyModeRule", entityFields = "name")})
    public String del() {
        // leftIds is passed to the biz as the unparsed request string.
        String ids = request.getParameter("leftIds");
        ((IAccVerifyModeRuleBiz) biz).del(ids);
        writerRetResult(retStr, msgStr);
        return null;
    }

    public String getById() {
        // Uses the inherited id field and exposes the rule to the edit page as
        // tempAccVerifyModeRule.
        AccVerifyModeRule accVerifyModeRule = ((IAccVerifyModeRuleBiz) biz).get(id);
        request.setAttribute("tempAccVerifyModeRule", accVerifyModeRule);
        request.setAttribute("editPage", true);
        return "editPage";
    }

    /**
     * 获取时间段列表
     */
    public String getTimeSegJSONWithoutRule() {
        String id = request.getParameter("id");
        // A blank or missing id becomes -1, so the biz always receives a value.
        if (StringUtils.isBlank(id)) {
            id = "-1";
        }
        JSONArray jsonArray = ((IAccVerifyModeRuleBiz) biz).getTimeSegJSONWithoutRule(id);
        printWriter(jsonArray);
        return null;
    }

    public String getTimeSegById() {
        String id = request.getParameter("id");
        // A missing or non-numeric id makes parseInt throw.
        AccTimeSeg accTimeSeg = accTimeSegBiz.get(Integer.parseInt(id));
        JSONObject json = BaseBeanOperateUtil.beanToJson(accTimeSeg);
        printWriter(json);
        return null;
    }

    public String getVerifyMode() {
        JSONObject obj = ((IAccVerifyModeRuleBiz) biz).getVerifyMode();
        printWriter(obj);
        return null;
    }

    public String isExist() {
        // The response carries the negation of the biz check.
        isExist = !((IAccVerifyModeRuleBiz) biz).isExist(accVerifyModeRule);
        writerRetResult(isExist);
        return null;
    }

    public String filterDoor() {
        // Supplies the rule id and the door ids from getFilterDoorId to the addDoor view.
        String filterDoorIds = ((IAccVerifyModeRuleBiz) biz).getFilterDoorId(id);
        request.setAttribute("ruleId", id);
        request.setAttribute("filterDoorIds", filterDoorIds);
        return "addDoor";
    }

    @LogDB(items = {@LogDBItem(idsNameInReq = "doorIds", entityClass = "AccDoor", entityFields = "name"),
            @LogDBItem(idsNameInReq = "ruleId", entityClass = "AccVerifyModeRule", entityFields = "name")})
    public String addDoor() {
        String ruleId = request.getParameter("ruleId");
        String doorIds = request.getParameter("doorIds");
        // Door ids are passed on only when Validator.isNotNull accepts them; the result is written
        // in either case.
        if (Validator.isNotNull(doorIds)) {
            ((IAccVerifyModeRuleBiz) biz).addDoor(ruleId, doorIds);
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    @LogDB(items = {@LogDBItem(idsNameInReq = "doorIds", entityClass = "AccDoor", entityFields = "name"),
            @LogDBItem(idsNameInReq = "ruleId", entityClass = "AccVerifyModeRule", entityFields = "name")})
    public String delDoor() {
        String ruleId = request.getParameter("ruleId");
        String doorIds = request.getParameter("doorIds");
        ((IAccVerifyModeRuleBiz) biz).delDoor(ruleId, doorIds);
        writerRetResult(retStr, msgStr);
        return null;
    }

    public AccVerifyModeRule getAccVerifyModeRule() {
        return accVerifyModeRule;
    }

    public void setAccVerifyModeRule(AccVerifyModeRule accVerifyModeRule) {
        this.accVerifyModeRule = accVerifyModeRule;
    }
}
