/*
 * Serves today's access events. getAll, clearData, export and getFieldTreeJson each limit their
 * query to the current date through one of two HQL condition templates, chosen by whether the
 * configured driver class name contains "oracle". getAll adds filters from request parameters and
 * hands paging to the inherited getAll. export loads the rows, replaces ${key} placeholders in
 * description and reader name with session attributes, and passes them to exportNew. The field
 * tree turns the values the biz returns for a requested field into JSON items.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccTransactionBiz;
import com.zk.acc.entity.AccTransaction;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.web.ExportCrudAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 刷卡记录-实时事件<br>
 * 门禁模块
 */
@Controller
@Scope("prototype")
public class AccTransactionTodayAction extends ExportCrudAction<AccTransaction, IAccTransactionBiz> {
    private static Logger logger = Logger.getLogger(AccTransactionTodayAction.class);
    private AccTransaction accTransaction = new AccTransaction();
    /**
     * Both %s slots take the same date, so the range runs from 00:00:00 to 23:59:59 of that day,
     * and rows with an empty pin are excluded.
     */
    private String connectHql = " and e.eventTime >='%s 00:00:00' and e.eventTime <='%s 23:59:59' and e.pin != ''";
    /**
     * Oracle form of the same condition: the bounds are parsed with to_date, and null pins are
     * excluded instead of empty ones.
     */
    private String connectOracleHql = " and e.eventTime >=to_date('%s 00:00:00','yyyy-mm-dd hh24:mi:ss') " +
            "and e.eventTime <=to_date('%s 23:59:59','yyyy-mm-dd hh24:mi:ss') and e.pin is not null";
    /**
     * Read once when the class loads and shared by every instance; the "oracle" test on it picks
     * the template in each method.
     */
    private static String driverClassName = PropertiesUtil.getValue("datasource.driverClassName");

    /**
     * 获取门禁事件
     * @return String
     */
    @Override
    public String getAll() {
        // Without a requested sort column the newest events come first.
        if ("".equals(pager.getOrderBy())) {
            pager.setOrderBy("eventTime");
            pager.setOrderType("desc");
        }

        // transType 1 keeps event numbers up to 255 and 2 keeps those above it; any other value
        // adds no filter.
        String transType = request.getParameter("transType");
        if (transType != null && !"".equals(transType)) {
            if (transType.equals("1")) {
                pager.putConnectHql(" and e.eventNo <= 255");
            } else if (transType.equals("2")) {
                pager.putConnectHql(" and e.eventNo > 255");
            }
        }

        // Limits the listing to the date returned by EnvironmentUtil, filled into both bounds of
        // the chosen template.
        String currentDate = EnvironmentUtil.getCurrentDate();
        if (driverClassName.contains("oracle")) {
            pager.putConnectHql(String.format(connectOracleHql, currentDate, currentDate));
        } else {
            pager.putConnectHql(String.format(connectHql, currentDate, currentDate));
        }
        String eventNames = request.getParameter("eventName");
        if (eventNames != null && !"".equals(eventNames)) {
            // 转义单引号，防止拼接到HQL中被注入
            eventNames = "'" + eventNames.replace("\\", "").replace("'", "''").replaceAll(",", "','") + "'";
            // Example: eventName a,b becomes the condition and e.eventName in('a','b').
            pager.putConnectHql(" and e.eventName in(" + eventNames + ") ");
        }
        // The inherited getAll works on entity, so the form object must be assigned before
        // delegating.
        entity = accTransaction;
        super.getAll();
        return null;
    }

    @LogProp
    public String clearData() {
        // Passes the chosen template with its placeholders still unfilled, together with today's
        // date, to delTransDataByParam.
        String currentDate = EnvironmentUtil.getCurrentDate();
        if (driverClassName.contains("oracle")) {
            ((IAccTransactionBiz) biz).delTransDataByParam(connectOracleHql, currentDate);
        } else {
            ((IAccTransactionBiz) biz).delTransDataByParam(connectHql, currentDate);
        }
        retStr = "ok";
        writerRetResult(retStr, msgStr);
        return null;
    }

    @LogProp
    public String export() {
        try {
            // queryConditions comes from the client and is passed with the date template to the
            // biz, which returns the HQL to load.
            String queryConditions = request.getParameter("queryConditions");
            String hql = "";
            if (driverClassName.contains("oracle")) {
                hql = ((IAccTransactionBiz) biz).getTransDataHqlByParam(queryConditions, connectOracleHql);
            } else {
                hql = ((IAccTransactionBiz) biz).getTransDataHqlByParam(queryConditions, connectHql);
            }
            List<?> accTransactionList = this.getDataSource(hql);
            // Placeholders are resolved before export so the file shows session text instead of
            // ${key} markers.
            List<AccTransaction> accListForReport = analiz(accTransactionList, request);
            Map<String, String> map = new HashMap<>();
            // These two maps go to exportNew. eventTime is paired with dateLong, and readerState
            // codes 0, 1 and 2 are paired in key=label form with labels read from the session. A
            // final entry covers a blank value.
            map.put("eventTime", "dateLong");
            Map<String, List<String>> converContent = new HashMap<>();
            List<String> value = new ArrayList<>();
            value.add("0=" + (String) request.getSession().getAttribute("common_in"));
            value.add("1=" + (String) request.getSession().getAttribute("common_out"));
            value.add("2=" + (String) request.getSession().getAttribute("common_other"));
            value.add(" = ");
            converContent.put("readerState", value);
            return exportNew(accListForReport, map, converContent, null);
        } catch (Exception e) {
            exportResult = 2;
            throw new RuntimeException(e);
        }
    }

    /**
     * Casts each element to AccTransaction and rewrites its description and reader name in place.
     * The returned list holds the same objects in the same order.
     */
    public List<AccTransaction> analiz(List<?> accTransactionList, HttpServletRequest request) {
        List<AccTransaction> result = new ArrayList<AccTransaction>();
        Iterator<?> it = accTransactionList.iterator();
        while (it.hasNext()) {
            AccTransaction acc = (AccTransaction) it.next();
            String description_r = this.analyzeProp(acc.getDescription(), request);
            String readerName_r = this.analyzeProp(acc.getReaderName(), request);
            acc.setDescription(description_r);
            acc.setReaderName(readerName_r);
            result.add(acc);
        }
        return result;
    }

    /**
     * Example: "a${k}b" splits on ${ into "a" and "k}b". The first piece is copied as is, and the
     * second contributes the session attribute k followed by "b". An absent attribute is appended
     * as the text null, and text without ${ is returned unchanged.
     */
    private String analyzeProp(String source, HttpServletRequest request) {
        String goal = source;
        if (source != null && !"".equals(source)
                && source.contains("${")) {
            goal = "";
            String[] des = source.split("\\$\\{");
            for (String str : des) {
                if (str.contains("}")) {
                    String s = str.substring(0, str.indexOf("}"));
                    goal += (String) request.getSession().getAttribute(s);
                    goal += str.substring(str.indexOf("}") + 1);
                } else {
                    goal += str;
                }
            }
        }
        return goal;
    }

    public String getFieldTreeJson() {
        try {
            // Exceptions are only logged, so the client then receives no tree.
            String currentDate = EnvironmentUtil.getCurrentDate();
            if (driverClassName.contains("oracle")) {
                printWriter(createFieldJsonTree(String.format(connectOracleHql, currentDate, currentDate), request));
            } else {
                printWriter(createFieldJsonTree(String.format(connectHql, currentDate, currentDate), request));
            }
        } catch (Exception e) {
            logger.error("exception", e);
        }
        return null;
    }

    /**
     * Builds a root with id 0 whose item array holds one entry per value from getTransactionTree,
     * using the value as both id and text. Null and empty values are skipped, so ["Door 1", null,
     * ""] yields one item.
     */
    public JSONObject createFieldJsonTree(String connectHql, HttpServletRequest request) {
        JSONObject fieldsJson = new JSONObject();
        try {
            String filterField = request.getParameter("filterField");
            fieldsJson.put("id", 0);
            JSONArray fieldJsonArray = new JSONArray();
            List<?> fieldList = ((IAccTransactionBiz) biz).getTransactionTree(filterField, connectHql);
            for (Object field : fieldList) {
                if (field == null || "".equals(field.toString())) {
                    continue;
                }
                JSONObject fieldJson = new JSONObject();
                fieldJson.put("id", field);
                fieldJson.put("text", field);
                fieldJson.put("open", 1);
                fieldJsonArray.put(fieldJson);
            }
            fieldsJson.put("item", fieldJsonArray);
            return fieldsJson;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public AccTransaction getAccTransaction() {
        return accTransaction;
    }

    public void setAccTransaction(AccTransaction accTransaction) {
        this.accTransaction = accTransaction;
    }
}
