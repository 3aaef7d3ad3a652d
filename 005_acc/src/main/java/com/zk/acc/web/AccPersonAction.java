/*
 * Backs the access-control person screens: a filtered person list, an edit form, level assignment
 * and card lookups. getAll turns optional request parameters into HQL fragments on the shared
 * pager, always adds a status and person-type restriction, then runs the inherited list query on
 * accPerson. The other actions read request parameters and delegate to the IAccPersonBiz in biz.
 * They either set request attributes and return a view name, or write a reply and return null.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.IAccPersonBiz;
import com.zk.acc.entity.AccLevel;
import com.zk.acc.entity.AccPerson;
import com.zk.acc.util.AccConstUtil;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.pers.entity.PersCard;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AccPersonAction extends CrudAction<AccPerson, IAccPersonBiz> {

    @Override
    public String getAll() {
        String filterDept = request.getParameter("filterDept");
        AuthUser authUser = AuthPermUtil.getCurrentUser();

        // Department narrowing applies only to non-superusers who send filterDept=true and belong
        // to at least one department; "-1" stands in if deptIds() returns null.
        if (!authUser.getIsSuperuser() && filterDept != null && "true".equals(filterDept)) {
            if (authUser.getDeptSet().size() > 0) {
                String finalDeptIds = StringUtils.defaultString(authUser.deptIds(), "-1");
                pager.putConnectHql(" and" + PageUtil.processInConnectHql("in", "e.person.dept.id", finalDeptIds));
            }
        }

        String filterPersonIds = request.getParameter("filterPersonIds");
        String beginPin = request.getParameter("beginPin");
        String endPin = request.getParameter("endPin");
        boolean noValidCard = false;
        // 人员
        if (filterPersonIds != null) {
            // The token noValidCard inside filterPersonIds switches on the card-state filter below
            // and is swapped for -1, so "4,noValidCard" becomes the id list "4,-1".
            noValidCard = filterPersonIds.contains("noValidCard");
            filterPersonIds = filterPersonIds.replaceAll("noValidCard", "-1");
            StringBuffer hql = new StringBuffer("");
            // With letterless pins, bounds compare as long values, and a bound that is not an
            // optionally signed integer is dropped. Otherwise pins compare as strings with quotes
            // doubled, so "10" sorts before "9".
            if (beginPin != null) {
                if ("false".equals(PropertiesUtil.getValue("pers.pinSupportLetter").trim())) {
                    if (beginPin.matches("-?\\d+")) {
                        hql.append(" and cast(e.person.pin, long) >= " + beginPin);
                    }
                }else {
                    hql.append(" and e.person.pin>='" + beginPin.replace("'", "''") + "'");
                }
            }

            if (endPin != null) {
                if ("false".equals(PropertiesUtil.getValue("pers.pinSupportLetter").trim())) {
                    if (endPin.matches("-?\\d+")) {
                        hql.append(" and cast(e.person.pin, long) <= " + endPin);
                    }
                }else {
                    hql.append(" and e.person.pin<='" + endPin.replace("'", "''") + "'");
                }
            }

            // This excludes AccPerson ids (e.id), while findPersonIds below matches person ids
            // (e.person.id).
            hql.append(" and" + PageUtil.processInConnectHql("not in", "e.id", filterPersonIds));
            pager.putConnectHql(hql.toString());
        }

        String filterOperationId = request.getParameter("filterOperationId");
        // Only a numeric level id is used; persons already holding that level are left out.
        if (StringUtils.isNotBlank(filterOperationId) && filterOperationId.matches("-?\\d+")) {
            pager.putConnectHql(" and not exists(select ap.id from AccPerson ap inner join ap.accLevelSet as al where e.id=ap.id and al.id=" + filterOperationId + ")");
        }

        if (StringUtils.isNotBlank(request.getParameter("filterValidCard"))) {
            pager.putJoinTableHql("left join e.person.persCardSet pc");
            pager.putConnectHql(" and pc.cardNo is null");
        }

        String personIds = request.getParameter("findPersonIds");
        if (personIds != null && !"".equals(personIds)) {
            pager.putConnectHql(" and" + PageUtil.processInConnectHql("in", "e.person.id", personIds));
        }
        String filterHideId = request.getParameter("filterHideId");
        if (filterHideId != null && !"".equals(filterHideId)) {
            // The in-list is seeded with -1 so it is never empty; a result of [5, 9] gives
            // "-1,5,9".
            List<?> list = ((IAccPersonBiz) biz).getLevelPersonByDoorId(filterHideId);
            StringBuffer personId = new StringBuffer();
            personId.append("-1");
            for (int i = 0; i < list.size(); i++) {
                personId.append("," + list.get(i));
            }
            pager.putConnectHql(" and " + PageUtil.processInConnectHql("in", "e.person.id", personId.toString()));
        }
        // 筛选时，根据有效卡 、有卡人员（在职人员）
        if (request.getParameter("filter:person.persCardSet.cardNo") != null && !"".equals(request.getParameter("filter:person.persCardSet.cardNo").trim()) || noValidCard) {
            if (noValidCard) {
                pager.putJoinTableHql(" left join e.person.persCardSet persCardSet");
                pager.putConnectHql(" and (persCardSet.cardState is null or persCardSet.cardState <> 1)");
            } else {
                pager.putConditionField("person.persCardSet.cardState", (short) 1);
            }
        }
        pager.putConnectHql(" and e.person.status != 1 and e.person.personType =0");
        // The base query works from entity, so it must point at accPerson before the call.
        entity = accPerson;
        super.getAll();
        return null;
    }

    /**
     * An id loads that record and its levels, and a missing record is only logged. With no id, the
     * master level becomes the default for a new record. A non-numeric id throws
     * NumberFormatException.
     */
    public String getById() {
        AccPerson tempAccPerson = null;
        String id = request.getParameter("id");
        List<AccLevel> tempList = new ArrayList<AccLevel>();
        if (Validator.isNotNull(id)) {
            tempAccPerson = (AccPerson) ((IAccPersonBiz) biz).findUniqueBy("id", Integer.parseInt(id));
            request.setAttribute("tempAccPerson", tempAccPerson);
            if (tempAccPerson != null) {
                tempList = ((IAccPersonBiz) biz).getLevelByPersonId(tempAccPerson.getId());
                request.setAttribute("tempList", tempList);
            } else {
                logger.error("per_person acc_person data not sync");
            }
        } else {
            AccLevel masterLevel = ((IAccPersonBiz) biz).getMasterLevel();
            if (Validator.isNotNull(masterLevel)) {
                request.setAttribute("defaultLevel", masterLevel);
            }
        }
        request.setAttribute("editPage", "true");
        return "editPersonPage";
    }

    @LogDB(items = {@LogDBItem(idsNameInReq = "personId", entityClass = "AccPerson", entityFields = {"person.pin", "person.name"})})
    public String resetPersonGAPB() {
        // return is true on success and false on any exception, and finally writes the JSON in
        // both cases.
        JSONObject json = new JSONObject();
        try {
            String personId = request.getParameter("personId");
            ((IAccPersonBiz) biz).resetPersonGAPB(personId);
            json.put("return", "true");
        } catch (Exception e) {
            logger.error("exception", e);
            try {
                json.put("return", "false");
            } catch (JSONException e1) {
                logger.error("JSONException", e1);
            }
        } finally {
            printWriter(json);
        }

        return null;
    }

    /**
     * An unknown card number gives cardNoExist=false and an empty pin.
     */
    public String filterPersonByVaildCard() throws Exception {
        String cardNo = request.getParameter("cardNo");
        PersCard persCard = ((IAccPersonBiz) biz).getPersCard(cardNo);
        String cardNoExist = "false";
        String personPin = "";
        if (persCard != null) {
            cardNoExist = "true";
            personPin = persCard.getPerson().getPin();
        }

        request.setAttribute("cardNoExist", cardNoExist);
        request.setAttribute("cardNo", cardNo);
        request.setAttribute("filterPersonIds", AccConstUtil.FILTER_PERSON_IDS);
        request.setAttribute("personPin", personPin);
        return "cardNoToPerson";
    }

    public String setCardNoToPerson() {
        String cardNo = request.getParameter("cardNo");
        String personId = request.getParameter("personId");
        ((IAccPersonBiz) biz).setCardNoToPerson(personId, cardNo);
        retStr = "ok";
        writerRetResult(retStr, msgStr);
        return null;
    }

    private AccPerson accPerson = new AccPerson();

    public AccPerson getAccPerson() {
        return accPerson;
    }

    public void setAccPerson(AccPerson accPerson) {
        this.accPerson = accPerson;
    }

    /**
     * Joins the person's level ids with commas and cuts the trailing one: levels 2 and 7 give
     * "2,7", no levels give "". The order follows set iteration.
     */
    public String filterPersonLevel() {
        String idFromReq = request.getParameter("tempAccPersonId");
        if (!"".equals(idFromReq) && idFromReq != null) {
            AccPerson accPerson = (AccPerson) ((IAccPersonBiz) biz).get(Integer.parseInt(idFromReq));
            Set<AccLevel> listAccLevel = accPerson.getAccLevelSet();
            String filterLevelIds = "";
            if (listAccLevel.size() > 0) {
                for (AccLevel level : listAccLevel) {
                    filterLevelIds += level.getId() + ",";
                }
                filterLevelIds = filterLevelIds.substring(0, filterLevelIds.lastIndexOf(","));
            }
            request.setAttribute("filterLevelIds", filterLevelIds);
        } else {
            request.setAttribute("filterLevelIds", AccConstUtil.FILTER_PERSON_IDS);
        }
        return "level";
    }

    public String addLevel() {
        String personId = request.getParameter("personId");
        String levelIds = request.getParameter("levelIds");
        ((IAccPersonBiz) biz).addPersonLevel(personId, levelIds);
        writerRetResult("ok", msgStr);
        return null;
    }

    /**
     * The same accPerson values are applied to each comma-separated id; a missing entityId throws
     * NullPointerException at split.
     */
    public String edit() {
        String ids = request.getParameter("entityId");
        String[] personIds = ids.split(",");
        for (String id : personIds) {
            ((IAccPersonBiz) biz).editAccPerson(accPerson, id);
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    @Autowired
    private IAccDeviceBiz accDeviceBiz;

    @Autowired
    private IAccLevelBiz accLevelBiz;

}
