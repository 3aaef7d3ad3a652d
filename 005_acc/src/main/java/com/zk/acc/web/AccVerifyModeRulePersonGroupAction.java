/*
 * Manages which persons belong to a multi-verification rule. addPerson and delPerson pass rule and
 * person ids from the request to the rule biz and write a result, and filterPerson prepares the
 * person picker page.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccVerifyModeRuleBiz;
import com.zk.acc.entity.AccVerifyModeRule;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AccVerifyModeRulePersonGroupAction extends CrudAction<AccVerifyModeRule, IAccVerifyModeRuleBiz> {

    @LogDB(items = {@LogDBItem(idsNameInReq = "personIds", entityClass = "PersPerson", entityFields = {"pin", "name"}),
            @LogDBItem(idsNameInReq = "ruleId", entityClass = "AccVerifyModeRule", entityFields = "name")})
    public String addPerson() {
        String ruleId = request.getParameter("ruleId");
        String personIds = request.getParameter("personIds");
        // deptIds goes to the biz along with the person ids, but it is not among the logged items.
        String deptIds = request.getParameter("deptIds");
        ((IAccVerifyModeRuleBiz) biz).addPerson(ruleId, personIds, deptIds);
        writerRetResult(retStr, msgStr);
        return null;
    }

    @LogDB(items = {@LogDBItem(idsNameInReq = "personIds", entityClass = "PersPerson", entityFields = {"pin", "name"}),
            @LogDBItem(idsNameInReq = "ruleId", entityClass = "AccVerifyModeRule", entityFields = "name")})
    public String delPerson() {
        String ruleId = request.getParameter("ruleId");
        String personIds = request.getParameter("personIds");
        // Deletion runs only when both ids are present; the result is written either way.
        if (Validator.isNotNull(ruleId) && Validator.isNotNull(personIds)) {
            ((IAccVerifyModeRuleBiz) biz).delPerson(ruleId, personIds);
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    public String filterPerson() {
        // The page receives the rule id under id. getFilterPersonId takes no rule, so the filter
        // list does not depend on it.
        String ruleId = request.getParameter("id");
        request.setAttribute("id", ruleId);
        String filterPersonIds = ((IAccVerifyModeRuleBiz) biz).getFilterPersonId();
        request.setAttribute("filterPersonIds", filterPersonIds);
        return "addPersonPage";
    }
}
