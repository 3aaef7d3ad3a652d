/*
 * Handles combined door-opening rules, each tying a door to ordered person groups with a required
 * opener count per group. edit gathers parallel groupId, sort and openerNumber arrays from the
 * request and hands them, with the door and rule id, to the biz. getById reorders a rule's group
 * entries by their sort value for the edit page. Other methods delete rules by a comma-separated
 * id list, check rule-name uniqueness and report whether a door uses background verification. Form
 * fields bind into accCombOpenDoor, which getAll hands to the inherited listing.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccCombOpenDoorBiz;
import com.zk.acc.entity.AccCombOpenComb;
import com.zk.acc.entity.AccCombOpenDoor;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.web.CrudAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AccCombOpenDoorAction extends
        CrudAction<AccCombOpenDoor, IAccCombOpenDoorBiz> {
    private AccCombOpenDoor accCombOpenDoor = new AccCombOpenDoor();

    public String getAll() {
        entity = accCombOpenDoor;
        return super.getAll();
    }

    @LogRequest(requestParams = "accCombOpenDoor.name")
    @LogDB(items = {@LogDBItem(idsNameInReq = "accCombOpenDoor.accDoor.id", entityClass = "AccDoor", entityFields = {"name"})})
    public String edit() {
        // 接收ID
        String id = request.getParameter("id");
        // 接收人员组ID
        String[] groupIds = request.getParameterValues("groupId");
        // 各人员组的开门人数
        String[] openerNumbers = request.getParameterValues("openerNumber");
        // 组合开门序号
        String[] sorts = request.getParameterValues("sort");
        // 组合开门门禁点ID
        String doorId = request.getParameter("accCombOpenDoor.accDoor.id");
        // 转换groupIds
        List<String> groupList = new ArrayList<String>();
        // Blank group ids are dropped, so groupIds may end up shorter than the sorts and
        // openerNumbers arrays passed alongside it.
        for (String groupId : groupIds) {
            if (StringUtils.isNotBlank(groupId)) {
                groupList.add(groupId);
            }
        }
        // toArray with a five-slot array returns at least five entries: with two groups kept the
        // result is {g1, g2, null, null, null}, and with more than five it is a new array of exact
        // size.
        groupIds = groupList.toArray(new String[5]);
        ((IAccCombOpenDoorBiz) biz).edit(id, doorId, groupIds, sorts, openerNumbers, accCombOpenDoor);
        writerRetResult(retStr, msgStr);
        return null;
    }

    @LogDB(items = {@LogDBItem(idsNameInReq = "ids", entityClass = "AccCombOpenDoor", entityFields = {"accDoor.name"})})
    public String del() {
        // ids is split on commas without trimming, so "3,4" gives {"3","4"}.
        String[] ids = request.getParameter("ids").split(",");
        ((IAccCombOpenDoorBiz) biz).del(ids, accCombOpenDoor);
        writerRetResult(retStr, msgStr);
        return null;
    }

    public String getById() {
        AccCombOpenDoor tempAccCombOpenDoor = (AccCombOpenDoor) ((IAccCombOpenDoorBiz) biz).get(Integer
                .parseInt(request.getParameter("id")));
        request.setAttribute("tempAccCombOpenDoor", tempAccCombOpenDoor);
        // 按照sort将设置的各组合人员组和开门人数装配到list中，供遍历使用
        Set<AccCombOpenComb> combSet = tempAccCombOpenDoor.getAccCombOpenCombSet();
        List<AccCombOpenComb> list = new ArrayList<AccCombOpenComb>();
        // Walks sort values 1..size and collects matching entries, so sorts {2,1,3} come out as
        // 1,2,3; an entry whose sort falls outside that range is left out, and entries sharing a
        // sort both appear.
        for (int i = 1; i <= combSet.size(); i++) {
            for (AccCombOpenComb accCombOpenComb : combSet) {
                if (accCombOpenComb.getSort() == i) {
                    list.add(accCombOpenComb);
                }
            }
        }
        request.setAttribute("editPage", true);
        request.setAttribute("tempList", list);
        return "editPage";
    }

    public String combOpenDoorNameExist() {
        if (request.getParameter("combOpenDoorName") != null) {
            // The biz check runs only when the submitted name differs, case-sensitively, from the
            // bound name; with no combOpenDoorName parameter it always runs.
            if (!accCombOpenDoor.getName().equals(request.getParameter("combOpenDoorName")))
                isExist = !((IAccCombOpenDoorBiz) biz).isExist(accCombOpenDoor);
        } else {
            isExist = !((IAccCombOpenDoorBiz) biz).isExist(accCombOpenDoor);
        }
        writerRetResult(isExist);
        return null;
    }

    /**
     * 组合开门设置时根据当前门禁点是否开启背景验证判断是否为组合开门添加人员做响应处理
     *
     * @return
     */
    public String validBackgroundVerify() {
        boolean backgroundVerifyFlag = true;
        int doorId = Integer.parseInt(request.getParameter("doorId"));
        // The initial true is overwritten by the biz result before it is written.
        backgroundVerifyFlag = ((IAccCombOpenDoorBiz) biz).validBackgroundVerify(doorId);
        printWriter(backgroundVerifyFlag);
        return null;
    }

    public AccCombOpenDoor getAccCombOpenDoor() {
        return accCombOpenDoor;
    }

    public void setAccCombOpenDoor(AccCombOpenDoor accCombOpenDoor) {
        this.accCombOpenDoor = accCombOpenDoor;
    }
}
