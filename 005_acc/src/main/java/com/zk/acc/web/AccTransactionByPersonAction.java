/*
 * Exports a report for one person: export reads the person id from the request, places it into a
 * named HQL template, loads the matching rows and passes them to the inherited exportNew. A
 * failure while loading is only logged, so the export still runs with a null data source. Any
 * other failure sets exportResult to 2 and is rethrown wrapped in a RuntimeException.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccTransactionBiz;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccTransaction;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.util.SQLUtil;
import com.zk.common.web.ExportCrudAction;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 人员进出报表
 */
@Controller
@Scope("prototype")
public class AccTransactionByPersonAction extends ExportCrudAction<AccTransaction, IAccTransactionBiz> {

    private static Logger logger = Logger.getLogger(AccTransactionByPersonAction.class);

    @LogProp
    public String export() {
        try {
            // A missing or empty searchObjectId leaves the id at 0, and a non-numeric value throws
            // into the outer catch.
            int personId = 0;
            if (request.getParameter("searchObjectId") != null && !"".equals(request.getParameter("searchObjectId"))) {
                personId = Integer.valueOf(request.getParameter("searchObjectId"));
            }
            String hql = String.format(SQLUtil.getHQL("acc.transactionByPersonAction.getDoorByPersonId"), personId);
            List<AccDoor> dataSource = null;
            try {
                dataSource = getDataSource(hql);
            } catch (Exception e) {
                logger.error("exception", e);
            }
            return exportNew(dataSource, null, null, null);
        } catch (Exception e) {
            exportResult = 2;
            throw new RuntimeException(e);
        }
    }
}
