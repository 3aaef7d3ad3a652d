/*
 * Request handler for auxiliary output points. It lists them with optional id-based include and
 * exclude filters, and saves an edited point while sending it to its device through the biz layer.
 * It also loads one point for the edit page along with whether its device supports the out-relay
 * setting, checks name uniqueness, and turns a selected id set into display names for a page
 * chosen by the request. Form fields bind into accAuxOut, which getAll hands to the inherited
 * listing as entity. Results go back either as request attributes plus a view name, or as text
 * written directly with null returned.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccAuxOutBiz;
import com.zk.acc.entity.AccAuxOut;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.web.CrudAction;

import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * accAuxOutAction.
 */
@Controller
@Scope("prototype")
public class AccAuxOutAction extends CrudAction<AccAuxOut, IAccAuxOutBiz> {

    private AccAuxOut accAuxOut = new AccAuxOut();

    public String getAll() {
        String filterPersonIds = request.getParameter("filterIds");
        if (filterPersonIds != null && isIdList(filterPersonIds)) {
            // The clause is added only when isIdList passes, so the text joined into the HQL
            // fragment holds just digits, minus signs, commas and spaces; any other value is
            // ignored and no exclusion applies.
            pager.putConnectHql(" and e.id not in(" + filterPersonIds + ")");
        }
        String personIds = request.getParameter("findEmpIds");
        if (personIds != null && !"".equals(personIds) && isIdList(personIds)) {
            // findEmpIds narrows the list to the given ids under the same digits-and-commas check;
            // an empty string skips it.
            pager.putConnectHql(" and e.id in(" + personIds + ")");
        }
        // 调整默认排序
        if ("".equals(pager.getOrderBy())) {
            // Sorting by device and then auxNo applies only when no order was requested.
            pager.setOrderBy("device.id,auxNo");
        }
        entity = accAuxOut;
        return super.getAll();
    }

    // 只接受以逗号分隔的整数ID
    private static boolean isIdList(String ids) {
        // Accepts e.g. "3, 7,-2"; rejects "", "3," and "3;x", so an empty value never produces an
        // empty in() clause.
        return ids.matches("\\s*-?\\d+(\\s*,\\s*-?\\d+)*\\s*");
    }

    @LogRequest(requestParams = "accAuxOut.device.alias/accAuxOut.name")
    public String edit() {
        //保存并发送命令
        ((IAccAuxOutBiz) biz).saveAndSendCmd(accAuxOut);
        writerRetResult(retStr, msgStr);
        return null;
    }

    public String getById() {
        AccAuxOut tempAccAuxOut = (AccAuxOut) ((IAccAuxOutBiz) biz)
                .get(id);
        // 判断该辅助输出点的设备类型
        boolean outRelaySetFunOn = ((IAccAuxOutBiz) biz).isSupportOutRelaySet(tempAccAuxOut.getDevice().getSn());
        request.setAttribute("tempAccAuxOut", tempAccAuxOut);
        request.setAttribute("outRelaySetFunOn", outRelaySetFunOn);
        request.setAttribute("editPage", true);

        return "editPage";
    }

    public String isExist() {
        // The biz is asked only when the submitted name differs from the bound one, ignoring case;
        // otherwise the inherited isExist value is written unchanged. The value written is the
        // negation of the biz result.
        if (!accAuxOut.getName().toLowerCase().equals(
                request.getParameter("name").toLowerCase()))
            isExist = !((IAccAuxOutBiz) biz).isExist(accAuxOut);
        writerRetResult(isExist);
        return null;
    }

    /**
     * 根据所选输出点设置页面所需的ID及名称，并返回type对应的页面
     */
    @SuppressWarnings("unchecked")
    public String getAuxOutIds() {
        String type = request.getParameter("type");//图号与输出点数
        if (type == null || type.isEmpty()) {
            return null;
        }
        Map<String, String> retMap = ((IAccAuxOutBiz) biz).getAuxOutIds(idsArr);
        // Any key the biz map lacks becomes an empty string, so the page always receives all four
        // attributes.
        request.setAttribute("retIds", retMap.containsKey("retIds") ? retMap.get("retIds") : "");
        request.setAttribute("auxOutsName", retMap.containsKey("auxOutsName") ? retMap.get("auxOutsName") : "");
        request.setAttribute("disabledAuxOutsName", retMap.containsKey("disabledAuxOutsName") ? retMap.get("disabledAuxOutsName") : "");
        request.setAttribute("offlineAuxOutsName", retMap.containsKey("offlineAuxOutsName") ? retMap.get("offlineAuxOutsName") : "");
        request.setAttribute("type", type);
        // The type parameter doubles as the view name; a missing or empty type returns null before
        // the biz is called.
        return type;
    }

    public AccAuxOut getAccAuxOut() {
        return accAuxOut;
    }

    public void setAccAuxOut(AccAuxOut accAuxOut) {
        this.accAuxOut = accAuxOut;
    }
}
