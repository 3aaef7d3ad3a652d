/*
 * Serves a JAX-RS GET endpoint that pages access-transaction records. Request parameters are bound
 * onto a fresh filter bean and a fresh pager. An optional event-number list is added to the pager
 * as an extra query condition. The pager, filter, servlet request and response then go to
 * AuthPageUtil.responsePagerData.
 */
package com.zk.acc.resources;

import com.zk.acc.entity.AccTransaction;
import com.zk.auth.page.AuthPageUtil;
import com.zk.common.bean.PagerBean;
import com.zk.common.biz.IBaseBiz;
import com.zk.common.util.ClassUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
@Path("/acc_transaction")
public class AccTransactionResource {
    // provide me the request object
    @Context
    HttpServletRequest request;
    @Context
    HttpServletResponse response;

    private static Logger logger = Logger.getLogger(AccTransactionResource.class);//日志
    private IBaseBiz baseBiz;
    private AccTransaction accTransaction = new AccTransaction();
    private PagerBean pager = new PagerBean();

    @GET
    @Path("/getAll")
    @Produces("text/html")
    @Consumes("application/x-www-form-urlencoded")
    public String getAll() {
        try {
            AccTransaction accTransaction = (AccTransaction) ClassUtil.objectToBean(new AccTransaction(), request.getParameterMap(), null);
            PagerBean pager = (PagerBean) ClassUtil.objectToBean(new PagerBean(), request.getParameterMap(), null);

            // 仅允许数字列表拼入查询语句
            String eventNo = request.getParameter("eventNo");
            // Only a comma-separated list of integers, each optionally negative and padded with
            // spaces, is concatenated into the HQL in() clause. For example "1, -2,3" adds " and
            // e.eventNo in(1, -2,3)", while "1;2" or an empty value adds nothing.
            if (eventNo != null && eventNo.matches("\\s*-?\\d+\\s*(,\\s*-?\\d+\\s*)*")) {
                pager.putConnectHql(" and e.eventNo in(" + eventNo + ")");
            }

            AuthPageUtil authPageUtil = new AuthPageUtil();
            // baseBiz is whatever setBaseBiz last stored. The method returns null whether or not
            // this call or the binding above throws, because every exception is logged and
            // swallowed.
            authPageUtil.responsePagerData(request, response, pager, baseBiz, accTransaction, null);

        } catch (Exception e) {
            logger.error("exception",e);
        }
        return null;
    }

    public void setBaseBiz(IBaseBiz baseBiz) {
        this.baseBiz = baseBiz;
    }
}
