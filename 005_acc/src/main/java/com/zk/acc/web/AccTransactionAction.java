/*
 * Lists, exports and clears access-control event records, building on TransactionAction. getAll
 * turns request filters into HQL fragments on the shared pager before the inherited query runs.
 * export turns query conditions into HQL, loads and reshapes the rows, and passes label mappings
 * to exportNew. getCardNo polls for the newest card-issue event at the given readers, so a page
 * can tell whether a fresh card number appeared. The remaining handlers set request attributes and
 * return view names.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccTransactionBiz;
import com.zk.acc.entity.AccTransaction;
import com.zk.base.util.BaseMediaFileUtil;
import com.zk.bll.entity.Transaction;
import com.zk.bll.web.TransactionAction;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.util.FileUtil;
import com.zk.common.util.PageUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Scope("prototype")
@Controller
public class AccTransactionAction extends TransactionAction<AccTransaction, IAccTransactionBiz> {

    private AccTransaction accTransaction = new AccTransaction();

    /**
     * 目标描述：获取所有记录。
     *
     * @return
     */
    @Override
    public String getAll() {
        // Only an empty orderBy gets the default of newest first; a client-chosen order is kept.
        if ("".equals(pager.getOrderBy())) {
            pager.setOrderBy("eventTime");
            pager.setOrderType("desc");
        }
        String alarmEvent = request.getParameter("alarmEvent");
        if (alarmEvent != null && !"".equals(alarmEvent)) {
            // Any non-empty alarmEvent value limits rows to event numbers 20 through 199.
            pager.putConnectHql(" and e.eventNo >=20 and e.eventNo < 200");
        }
        String transType = request.getParameter("transType");
        if (transType != null && !"".equals(transType)) {
            // transType "1" keeps event numbers up to 255, and "2" keeps those above 255. Any
            // other value adds no clause.
            if (transType.equals("1")) {
                pager.putConnectHql(" and e.eventNo <= 255");
            } else if (transType.equals("2")) {
                pager.putConnectHql(" and e.eventNo > 255");
            }
        }
        String eventNames = request.getParameter("eventName");
        if (eventNames != null && !"".equals(eventNames)) {
            //处理传递过来的参数如：1,2,3,4，并转义单引号
            eventNames = "'" + eventNames.replace("\\", "").replace("'", "''").replaceAll(",", "','") + "'";
            pager.putConnectHql(" and e.eventName in(" + eventNames + ") ");
        }
        entity = accTransaction;
        return super.getAll();
    }

    /**
     * 目标描述：清空门禁表数据。
     *
     * @return String
     */
    @LogProp
    public String clearData() {
        // Records are deleted before the photo directory. A failure in either step is rethrown, so
        // writerRetResult is reached only when both succeed.
        try {
            //删除事件表数据调用方法
            biz.deleteAll();
            //删除本地snap记录
            String path = BaseMediaFileUtil.getLocalUrl() + "event/photo";
            FileUtil.deleteDirectory(path);
            retStr = "ok";
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 目标描述：导出门禁事件。
     *
     * @return String
     */
    @LogProp
    public String export() throws Exception {
        try {
            String queryConditions = request.getParameter("queryConditions");
            //组织调用方法所需要的参数
            String hql = biz.getTransDataHqlByParam(queryConditions, "");
            List<?> accTransactionList = getDataSource(hql);
            List<Transaction> accListForReport = analiz(accTransactionList, request);


            //数据转换列表
            Map<String, String> map = new HashMap<>();
            // eventTime is exported in the dateLong format.
            map.put("eventTime", "dateLong");
            Map<String, List<String>> converContent = new HashMap<>();
            List<String> value = new ArrayList<>();
            // readerState codes 0, 1 and 2 map to the session's localized in, out and other
            // labels, and a blank maps to a blank.
            value.add("0=" + (String) request.getSession().getAttribute("common_in"));
            value.add("1=" + (String) request.getSession().getAttribute("common_out"));
            value.add("2=" + (String) request.getSession().getAttribute("common_other"));
            value.add(" = ");
            converContent.put("readerState", value);
            return exportNew(accListForReport, map, converContent, null);
        } catch (Exception e) {
            // exportResult is set to 2 before rethrowing, so the failure is recorded in the
            // action's state.
            exportResult = 2;
            throw new RuntimeException(e);
        }
    }

    /**
     * 目标描述：查询读头下最新发卡事件。
     *
     * @return
     */
    public String getCardNo() {
        JSONObject jsonObj = new JSONObject();
        try {
            boolean currIssueCardNoFlag = false;
            String timeNow = request.getParameter("timeNow");
            String readerIds = request.getParameter("readerIds");
            String lastIssuedCardTime = request.getParameter("lastIssuedCardTime");

            SimpleDateFormat df = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");//设置日期格式
            String currTime = df.format(new Date());
            // When the client sends no timeNow, the current server time in yyyy-MM-dd HH:mm:ss is
            // used as the query bound.
            if (timeNow == null || "".equals(timeNow)) {
                timeNow = currTime;
            }
            // Only the first row is used, with obj[0] as the card number and obj[1] as the issue
            // time.
            List<Object[]> issuedCardList = biz.getCurrIssueCardNoByReader(timeNow, readerIds);
            if (issuedCardList.size() > 0) {
                Object[] obj = issuedCardList.get(0);
                //数据库中查询验证时间
                List<?> cardList = biz.getIssuedCardNo(obj);
                // If biz.getIssuedCardNo finds the card, the flag is raised only when its time
                // differs from the client's lastIssuedCardTime, which must then be present.
                // Otherwise the card number itself is returned.
                if (cardList.size() > 0) {
                    //获取前台最后一次时间
                    if (!lastIssuedCardTime.trim().equals(obj[1].toString().trim())) {
                        currIssueCardNoFlag = true;
                    }
                } else {
                    jsonObj.put("cardNo", String.valueOf(obj[0]));
                }
                jsonObj.put("issuedCardTime", String.valueOf(obj[1]));
            }

            jsonObj.put("issuedCardFlag", currIssueCardNoFlag);
            // The time bound actually used is echoed in the response.
            jsonObj.put("timeNow", timeNow);//存放查询结束时间
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        writerRetData(retStr, msgStr, jsonObj);
        return null;
    }

    /**
     * 目标描述：根据所选多功能门禁点和今天获取交易记录的最后一条数据。
     *
     * @return String
     */
    public String getTransactionsTodayLast() {
        String eventPointId = request.getParameter("eventPointId");
        String eventPointType = request.getParameter("eventPointType");
        // The rows are handed to the lastTransactions view as tempList.
        List<?> transactionsLastList = biz.getTransaction(eventPointId, eventPointType);
        request.setAttribute("tempList", transactionsLastList);
        return "lastTransactions";
    }

    /**
     * 目标描述：首页监控获取人员快照照片。
     *
     * @return String
     */
    public String getPersPhoto() {
        String photoPath = request.getParameter("photoPath");
        request.setAttribute("snapPhotoPath", photoPath);
        // The localized view-photo caption is resolved here and passed to the view as message.
        String text = PageUtil.i18n("${acc_trans_viewPhotos}");
        request.setAttribute("message", text);
        return "showUserPhoto";
    }

    public AccTransaction getAccTransaction() {
        return this.accTransaction;
    }

    public void setAccTransaction(AccTransaction accTransaction) {
        this.accTransaction = accTransaction;
    }
}
