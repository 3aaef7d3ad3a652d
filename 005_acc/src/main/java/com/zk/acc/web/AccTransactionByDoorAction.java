/*
 * Exports the persons tied to one door. The door id comes from searchObjectId, biz builds the
 * person HQL, and ExportCrudAction loads and writes the rows.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccTransactionBiz;
import com.zk.acc.entity.AccPerson;
import com.zk.acc.entity.AccTransaction;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.web.ExportCrudAction;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Scope("prototype")
@Controller
public class AccTransactionByDoorAction extends ExportCrudAction<AccTransaction, IAccTransactionBiz> {
    @LogProp
    public String export() {
        try {
            // A missing or empty searchObjectId leaves doorId at 0, while a non-numeric value
            // throws and is rethrown below.
            int doorId = 0;
            if (request.getParameter("searchObjectId") != null && !"".equals(request.getParameter("searchObjectId"))) {
                doorId = Integer.valueOf(request.getParameter("searchObjectId"));
            }
            String hql = biz.getPersonHqlByDoorId(doorId);
            List<AccPerson> dataSource = null;
            dataSource = getDataSource(hql);
            return exportNew(dataSource, null, null, null);
        } catch (Exception e) {
            // exportResult is set to 2 before rethrowing, so the failure is recorded in the
            // action's state.
            exportResult = 2;
            throw new RuntimeException(e);
        }
    }
}
