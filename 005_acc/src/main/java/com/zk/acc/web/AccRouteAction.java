/*
 * Drives gate route plans, which are ordered lists of readers plus assigned persons. getAll, edit,
 * del and isExist work on the request-bound accRoute. getById builds the edit page's reader list
 * and filter ids, and getRoutePerson and getReaderList prepare the person and reader pickers.
 * getReaderDetailById returns reader rows as JSON for the editor. The two convert methods take a
 * row value and return display text for the list grid: a person count and comma-joined reader
 * names.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccRouteBiz;
import com.zk.acc.entity.AccPerson;
import com.zk.acc.entity.AccReader;
import com.zk.acc.entity.AccRoute;
import com.zk.acc.entity.AccRouteReader;
import com.zk.acc.util.AccConstUtil;
import com.zk.auth.aop.annotation.AuthLicenseFilterResourceAnnotation;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Scope("prototype")
@Controller
@AuthLicenseFilterResourceAnnotation("accadvanced")
public class AccRouteAction extends CrudAction<AccRoute, IAccRouteBiz> {

    private static Logger logger = Logger.getLogger(AccRouteAction.class);
    /**
     * accRoute and accPerson are bound from request parameters before a handler runs, and handlers
     * read them directly.
     */
    private AccRoute accRoute = new AccRoute();
    private AccPerson accPerson = new AccPerson();

    /**
     * 目标描述：获取道闸通行方案所有数据。
     *
     * @return
     */
    @Override
    public String getAll() {
        entity = accRoute;
        return super.getAll();
    }

    /**
     * 目标描述：编辑道闸通行方案。
     *
     * @return
     */
    @LogRequest(requestParams = "accRoute.name")
    public String edit() {
        // The reader id and order string is passed unparsed; biz.edit interprets it together with
        // the route.
        String readerIdAndOrder = request.getParameter("readerIdAndOrderName");
        biz.edit(accRoute, readerIdAndOrder);
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 目标描述：删除道闸通行方案。
     *
     * @return null
     */
    @LogDB(items = @LogDBItem(idsNameInReq = "leftIds", entityClass = "AccRoute", entityFields = "name"))
    public String del() {
        // Deletion ids come from leftIds, not the inherited ids field, matching the LogDBItem
        // above.
        String delIds = request.getParameter("leftIds");
        biz.del(delIds);
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 目标描述：为道闸通行方案添加人员信息。
     *
     * @return null
     */
    @LogDB(items = {@LogDBItem(idsNameInReq = "accRoute.id", entityClass = "AccRoute", entityFields = "name"),
            @LogDBItem(idsNameInReq = "personIds", entityClass = "AccPerson", entityFields = {"person.pin", "person.name"})})
    public String addPerson() {
        // On success the JSON built by biz.addPerson is returned with ret set to "ok". On any
        // exception the client instead gets a fresh object holding only ret "fail", and the error
        // is logged rather than propagated.
        try {
            String personIds = request.getParameter("personIds");
            String deptIds = request.getParameter("deptIds");
            retJson = biz.addPerson(accRoute, personIds, deptIds);
            retJson.put("ret", "ok");
            printWriter(retJson);
        } catch (Exception e) {
            logger.error("exception", e);
            try {
                retJson = new JSONObject();
                retJson.put("ret", "fail");
                printWriter(retJson);
            } catch (Exception e1) {
                logger.error("exception", e);
            }
        }
        return null;

    }

    /**
     * 目标描述：为道闸通行方案删除人员信息。
     *
     * @return null
     */
    @LogDB(items = {@LogDBItem(idsNameInReq = "objId", entityClass = "AccRoute", entityFields = "name"),
            @LogDBItem(idsNameInReq = "personIds", entityClass = "AccPerson", entityFields = {"person.pin", "person.name"})})
    public String delPerson() {
        String routeId = request.getParameter("objId");
        String personIds = request.getParameter("personIds");
        biz.delPerson(accRoute, routeId, personIds);
        // retStr is set to "ok" after biz.delPerson returns; an exception there skips the response
        // write.
        retStr = "ok";
        writerRetResult(retStr, msgStr);
        return null;

    }

    /**
     * 目标描述：获取道闸通行方案编辑所需的相关信息。
     *
     * @return
     */
    public String getById() {
        try {
            AccRoute accRoute;
            List<AccRouteReader> routeReaderList;
            // With no id (a new route) only the filter ids below are computed, and readerJsonArray
            // is left unset.
            if (Validator.isNotNull(id)) {
                accRoute = biz.get(id);
                request.setAttribute("tempAccRoute", accRoute);
                //获取道闸通行方案编辑读头信息
                routeReaderList = biz.getRouteReaderByRouteId(id);
                // Each reader becomes a JSON object with every double quote turned into a single
                // quote, and the objects are joined by '$'. For example, two readers give
                // "{'readerId':'5',...}${'readerId':'9',...}", and the substring drops the
                // trailing '$'.
                StringBuffer ret = new StringBuffer();
                // The size check avoids calling substring on an empty buffer, which would give a
                // negative end index.
                if (routeReaderList.size() > 0) {
                    for (AccRouteReader routeReader : routeReaderList) {
                        JSONObject retJson = new JSONObject();
                        AccReader reader = routeReader.getAccReader();
                        retJson.put("readerId", reader.getId() + "");
                        retJson.put("readerName", reader.getName());
                        retJson.put("door", reader.getDoor().getName());
                        retJson.put("dev", reader.getDoor().getDevice().getAlias());
                        retJson.put("readerOrder", routeReader.getRouteOrder() + "");
                        String retJsonStr = retJson.toString().replaceAll("\"", "'");
                        ret.append(retJsonStr).append("$");
                    }
                    request.setAttribute("readerJsonArray", ret.substring(0, ret.length() - 1));
                }
            }
            //获取所有已经被通行方案配置的读头ID信息，新建或者编辑读头时过滤这些读头
            String filterReaderIds = biz.getFilterReaderId(id);
            request.setAttribute("filterPersonIds", filterReaderIds);
        } catch (JSONException e) {
            logger.error("accRouteGetById", e);
        }
        return "editPage";
    }

    /**
     * 目标描述：获取道闸通行方案中的人员信息。
     *
     * @return person
     * @throws Exception
     */
    public String getRoutePerson() throws Exception {
        String id = request.getParameter("id");
        request.setAttribute("id", id);
        // The list's toString gives "[4, 11]", which becomes "4, 11" once the brackets are
        // stripped. An empty list falls back to AccConstUtil.FILTER_PERSON_IDS.
        List<?> personIds = biz.getPersonIdByRouteId(Integer.parseInt(id));
        if (personIds.size() > 0) {
            String personIdsStr = personIds.toString();
            request.setAttribute("filterPersonIds", personIdsStr.replace("[", "").replace("]", ""));
        } else {
            request.setAttribute("filterPersonIds", AccConstUtil.FILTER_PERSON_IDS);
        }
        return "person";
    }

    /**
     * 目标描述：获取道闸通行方案中的读头信息。
     *
     * @return
     * @throws Exception
     */
    public String getReaderList() throws Exception {
        String checkedReaderByRoute = request.getParameter("checkedReaderByRoute");
        // The attribute is only set for a non-empty value, so the view sees it as absent
        // otherwise.
        if (checkedReaderByRoute != null && !checkedReaderByRoute.equals("")) {
            request.setAttribute("checkedReaderByRoute", checkedReaderByRoute);
        }
        return "assignReader";
    }

    /**
     * 目标描述：获取某读头的具体信息。
     *
     * @return null
     */
    public String getReaderDetailById() {
        try {
            AccReader reader;
            JSONArray jsonArray = new JSONArray();
            String readerIds = request.getParameter("getReaderIds");
            if (readerIds != null && !readerIds.equals("")) {
                List<AccReader> readerList = biz.getAccReaderById(readerIds);
                for (int i = 0; i < readerList.size(); i++) {
                    reader = readerList.get(i);
                    JSONObject retJson = new JSONObject();
                    // JSONObject.append stores each value inside a JSON array, so readerId is sent
                    // as [5] rather than 5.
                    retJson.append("readerId", reader.getId());
                    retJson.append("readerName", reader.getName());
                    retJson.append("dev", reader.getDoor().getDevice().getAlias());
                    // readerOrder is the 1-based position in the list returned by
                    // biz.getAccReaderById, not a stored order.
                    retJson.append("readerOrder", i + 1);
                    jsonArray.put(retJson);
                }
            }
            // The array is written even when getReaderIds is absent, giving "[]". Exceptions are
            // logged and nothing further is written.
            printWriter(jsonArray);
        } catch (Exception e) {
            logger.error("exception", e);
        }
        return null;
    }

    /**
     * 目标描述：判断通行方案名称是否存在。
     *
     * @return null
     */
    public String isExist() {
        // The response carries the negation of biz.isExist for the bound accRoute.
        isExist = !biz.isExist(accRoute);
        writerRetResult(isExist);
        return null;
    }

    /**
     * 目标描述：配置编辑时显示配置的具体人员个数。
     *
     * @param value   行对象
     * @param request request
     */
    public String convertAccRoutePersonCount(Object value, HttpServletRequest request) {
        // The first element of the result is taken as the count, so the list must be non-empty.
        Object count = biz.getPersonCountByRoute(value).get(0);
        return count.toString();
    }

    /**
     * 目标描述：配置编辑时显示配置的具体读头详细信息。
     * @param value
     * @param request
     * @return
     */
    public String convertReadersDetail(Object value, HttpServletRequest request) {
        StringBuffer readerStr = new StringBuffer();
        // value must be a route id whose toString parses as an int. No readers gives an empty
        // string, and three readers give "A,B,C".
        List<AccRouteReader> readerList = biz.getRouteReaderByRouteId(Integer.parseInt(value.toString()));
        if (readerList != null && readerList.size() > 0) {
            for (int i = 0; i < readerList.size(); i++) {
                readerStr.append(readerList.get(i).getAccReader().getName());
                if (i != readerList.size() - 1) {
                    readerStr.append(",");
                }
            }
        }
        return readerStr.toString();

    }

    public AccRoute getAccRoute() {
        return this.accRoute;
    }

    public void setAccRoute(AccRoute accRoute) {
        this.accRoute = accRoute;
    }

    public AccPerson getAccPerson() {
        return this.accPerson;
    }

    public void setAccPerson(AccPerson accPerson) {
        this.accPerson = accPerson;
    }

}
