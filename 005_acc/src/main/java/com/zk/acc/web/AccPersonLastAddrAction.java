/*
 * Lists, exports and clears AccPersonLastAddr records and answers tree and pin lookups. getAll
 * sets a default newest-first order and an optional event-name filter before the inherited query.
 * export builds HQL through the biz layer, replaces ${key} placeholders in description and reader
 * name with session texts, then hands the rows to exportNew with format and code tables. The tree
 * and pin lookups write JSON straight to the response.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccPersonLastAddrBiz;
import com.zk.acc.entity.AccPersonLastAddr;
import com.zk.base.biz.impl.BaseMapPosBiz;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.web.ExportCrudAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AccPersonLastAddrAction extends ExportCrudAction<AccPersonLastAddr, IAccPersonLastAddrBiz> {

    @Override
    public String getAll() {
        // Only when no sort was requested does it default to eventTime descending.
        if("".equals(pager.getOrderBy())){
            pager.setOrderBy("eventTime");
            pager.setOrderType("desc");
        }
        // 动态设置事件名称查询条件
        String eventNames = request.getParameter("eventName");
        if(eventNames != null && !"".equals(eventNames)){
            // Backslashes are dropped, quotes doubled and commas turned into quote boundaries, so
            // "A,B'C" becomes 'A','B''C'.
            eventNames = "'"+eventNames.replace("\\", "").replace("'", "''").replaceAll(",", "','")+"'";
            pager.putConnectHql(" and e.eventName in("+eventNames+") ");
        }
        entity = accPersonLastAddr;
        super.getAll();
        return null;
    }

    @LogProp
    public String clearData() {
        ((IAccPersonLastAddrBiz) biz).deleteAll();
        retStr = "ok";
        writerRetResult(retStr, msgStr);
        return null;
    }
    @LogProp
    public String export() throws Exception {
        try {
            String queryConditions = request.getParameter("queryConditions");
            String hql = ((IAccPersonLastAddrBiz) biz).getTransDataByParam(queryConditions);
            List<?> accPersonLastAddrList = getDataSource(hql);
            List<AccPersonLastAddr> accListForReport = analiz(accPersonLastAddrList,request);

            Map<String, String> map = new HashMap<String, String>();
            map.put("eventTime", "dateLong");

            Map<String, List<String>> converContent = new HashMap<String, List<String>>();
            List<String> value = new ArrayList<String>();
            // readerState codes 0, 1 and 2 become the session's common_in, common_out and
            // common_other texts, written in code=text form.
            value.add("0=" + (String)request.getSession().getAttribute("common_in"));
            value.add("1=" + (String)request.getSession().getAttribute("common_out"));
            value.add("2=" + (String)request.getSession().getAttribute("common_other"));
            value.add(" = ");
            converContent.put("readerState", value);
            return exportNew(accListForReport,map,converContent,null);
        } catch (Exception e) {
            // exportResult is set to 2 before the cause is rethrown inside a RuntimeException.
            exportResult = 2;
            throw new RuntimeException(e);
        }
    }

    /**
     * Description and reader name are rewritten on the fetched entities themselves, so the result
     * holds the same objects.
     */
    public List<AccPersonLastAddr> analiz(List<?> accPersonLastAddrList,HttpServletRequest request) {
        List<AccPersonLastAddr> result = new ArrayList<AccPersonLastAddr>();
        for (Object accPersonLastAddr : accPersonLastAddrList) {
            AccPersonLastAddr acc =  (AccPersonLastAddr)accPersonLastAddr;
            String description_r = analyzeProp(acc.getDescription(), request);
            String readerName_r = analyzeProp(acc.getReaderName(), request);
            acc.setDescription(description_r);
            acc.setReaderName(readerName_r);
            result.add(acc);
        }
        return result;
    }
    //描述字符串国际化
    private String analyzeProp(String source,HttpServletRequest request){
        String goal = source;
        if(source != null && !"".equals(source) && source.contains("${")){
            goal = "";
            String[] des = source.split("\\$\\{");
            for(String str : des){
                if(str.contains("}")){
                    String s = str.substring(0, str.indexOf("}"));
                    goal += (String)request.getSession().getAttribute(s);
                    goal += str.substring(str.indexOf("}") + 1);
                }else{
                    goal = goal+str;
                }
            }
        }
        return goal;
    }

    private static Logger logger = Logger.getLogger(AccPersonLastAddrAction.class);

    /**
     * Errors are only logged, so a failure writes no tree; timing is logged only in dev mode.
     */
    public String getFieldTreeJson() {
        try {
            long startTime = System.currentTimeMillis();
            printWriter(createFieldJsonTree("", request));
            if(EnvironmentUtil.isDevMode()) {
                logger.info("Tree drop-down menu loading--Time cost: [" + (System.currentTimeMillis() - startTime) + "] Millisecond");
            }
        } catch (Exception e) {
            logger.error("exception", e);
        }
        return null;
    }

    /**
     * Under root id 0, each non-null, non-blank value becomes an item whose id and text are both
     * the value.
     */
    public JSONObject createFieldJsonTree(String connectHql, HttpServletRequest request) {
        JSONObject fieldsJson = new JSONObject();
        try {
            String filterField = request.getParameter("filterField");
            fieldsJson.put("id", 0);
            JSONArray fieldJsonArray = new JSONArray();
            List<?> fieldList = ((IAccPersonLastAddrBiz) biz).getTransactionTreeData(filterField, connectHql);
            for (Object field : fieldList) {
                if (field != null && !"".equals(field.toString())) {
                    JSONObject fieldJson = new JSONObject();
                    fieldJson.put("id", field);
                    fieldJson.put("text", field);
                    fieldJson.put("open", 1);
                    fieldJsonArray.put(fieldJson);
                }
            }
            fieldsJson.put("item", fieldJsonArray);
            if(EnvironmentUtil.isDevMode()){
                System.out.println(fieldsJson.toString());
            }
            return fieldsJson;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Autowired
    private BaseMapPosBiz baseMapPosBiz;

    /**
     * On error nothing is written and the exception is only logged.
     */
    public String getPersonLastAddrByPin() {
        try {
            String pin = request.getParameter("pin");

            // 获取json数据
            JSONObject data = baseMapPosBiz.getPersonLastAddrByPin(pin);

            printWriter(data);
        } catch (Exception e) {
            logger.error("exception", e);
        }
        return null;
    }


    private AccPersonLastAddr accPersonLastAddr = new AccPersonLastAddr();

    public AccPersonLastAddr getAccPersonLastAddr() {
        return accPersonLastAddr;
    }

    public void setAccPersonLastAddr(AccPersonLastAddr accPersonLastAddr) {
        this.accPersonLastAddr = accPersonLastAddr;
    }

    public BaseMapPosBiz getBaseMapPosbiz() {
        return baseMapPosBiz;
    }

    public void setBaseMapPosbiz(BaseMapPosBiz baseMapPosbiz) {
        this.baseMapPosBiz = baseMapPosbiz;
    }
}
