/*
 * Manages person groups used by combined door-opening rules: creating and renaming groups,
 * deleting them, adding and removing members, and serving JSON lists, the edit page and the
 * membership page. Most handlers call the biz and write a result directly, returning null; getById
 * and getLevelById instead set request attributes and return a view name. The three methods taking
 * a value and a request build per-row display strings: a group's member count, the total openers a
 * door's rule requires, and a "name(count)" list of the rule's groups. accCombOpenPerson receives
 * form fields, including the group id that addPerson works on.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccCombOpenPersonBiz;
import com.zk.acc.entity.AccCombOpenComb;
import com.zk.acc.entity.AccCombOpenPerson;
import com.zk.acc.entity.AccPerson;
import com.zk.acc.util.AccConstUtil;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;

import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AccCombOpenPersonAction extends CrudAction<AccCombOpenPerson, IAccCombOpenPersonBiz> {

    private static Logger logger = Logger.getLogger(AccCombOpenPersonAction.class);

    private AccCombOpenPerson accCombOpenPerson = new AccCombOpenPerson();

    private AccPerson accPerson = new AccPerson();

    public String getAll() {
        entity = accCombOpenPerson;
        return super.getAll();
    }

    @LogRequest(requestParams = "accCombOpenPerson.name")
    public String edit() {
        // Starts from a fresh entity and, when the form carries an id, replaces it with the stored
        // group. Only name and remark are copied in, so the stored group's other fields, such as
        // its members, stay as loaded before merge.
        AccCombOpenPerson accCombOpenPersons = new AccCombOpenPerson();
        if (accCombOpenPerson.getId() != null) {
            accCombOpenPersons = (AccCombOpenPerson) ((IAccCombOpenPersonBiz) biz).get(accCombOpenPerson.getId());
        }
        accCombOpenPersons.setName(accCombOpenPerson.getName());
        accCombOpenPersons.setRemark(accCombOpenPerson.getRemark());
        ((IAccCombOpenPersonBiz) biz).merge(accCombOpenPersons);
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 删除左边新增的人员组信息（组合开门信息也删除）
     *
     * @return
     */
    @LogDB(items = {@LogDBItem(idsNameInReq = "accMoreIds", entityClass = "AccCombOpenComb", entityFields = {"name"})})
    public String del() {
        // The raw leftIds string goes to the biz unchanged.
        String delIds = request.getParameter("leftIds");
        ((IAccCombOpenPersonBiz) biz).del(delIds);
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 添加人员
     *
     * @return
     */
    @LogDB(items = {@LogDBItem(idsNameInReq = "accCombOpenPerson.id", entityClass = "AccCombOpenPerson", entityFields = {"name"}),
            @LogDBItem(idsNameInReq = "personIds", entityClass = "AccPerson", entityFields = {"person.pin", "person.name"})})
    public String addPerson() {
        String personIds = request.getParameter("personIds"); // 人员IDS
        String deptIds = request.getParameter("deptIds"); // 部门IDS
        // The biz receives person ids and department ids plus the bound group and returns an
        // Integer that is written back with the result message.
        Integer openPersonNum = ((IAccCombOpenPersonBiz) biz).addPerson(personIds, deptIds, accCombOpenPerson);
        writerRetData(retStr, msgStr, openPersonNum);
        return null;
    }

    /**
     * 删除人员
     *
     * @return
     */
    @LogDB(items = {@LogDBItem(idsNameInReq = "objId", entityClass = "AccCombOpenPerson", entityFields = {"name"}),
            @LogDBItem(idsNameInReq = "accPersonIds", entityClass = "AccPerson", entityFields = {"person.pin", "person.name"})})
    public String delPerson() {
        String combOpenPersonId = request.getParameter("objId");
        String personIds = request.getParameter("accPersonIds");
        ((IAccCombOpenPersonBiz) biz).delPerson(combOpenPersonId, personIds);
        writerRetResult(retStr, msgStr);
        return null;
    }

    public String getAllJsonData() {
        try {
            JSONArray jsonArray = ((IAccCombOpenPersonBiz) biz).getAllJsonData();
            // The encoding is set before printWriter so the JSON goes out as UTF-8; on any failure
            // the body is the plain string "false" instead of an array.
            response.setCharacterEncoding("UTF-8");
            printWriter(jsonArray);
        } catch (Exception e) {
            printWriter("false");
            logger.error("exception", e);
        }
        return null;
    }

    /**
     * 获取所有人员组信息，将其在树状菜单中展示
     *
     * @return
     */
    public String getCombOpenJsonData() {
        try {
            List<AccCombOpenPerson> combOpenPersonList = ((IAccCombOpenPersonBiz) biz).getAll();
            response.setCharacterEncoding("UTF-8");
            JSONArray jsonArray = new JSONArray();
            for (AccCombOpenPerson combOpenPerson : combOpenPersonList) {
                JSONObject jsonObject = new JSONObject();
                // Each group becomes {id, groupName, remark}; an empty group list yields [].
                jsonObject.put("id", combOpenPerson.getId());
                jsonObject.put("groupName", combOpenPerson.getName());
                jsonObject.put("remark", combOpenPerson.getRemark());
                jsonArray.put(jsonObject);
            }
            printWriter(jsonArray);
        } catch (Exception e) {
            printWriter("false");
            logger.error("exception", e);
        }
        return null;
    }

    public String checkPersonCount() throws Exception {
        JSONObject resultJson = new JSONObject();
        try {
            // personCount starts at 0 and stays 0 for a blank groupId, for a group whose member
            // set is null, and after an exception; the JSON object is written in each of these
            // cases.
            resultJson.put("personCount", 0);
            String groupId = request.getParameter("groupId");
            AccCombOpenPerson tempAccPerson = new AccCombOpenPerson();
            if (StringUtils.isNotBlank(groupId)) {
                tempAccPerson = (AccCombOpenPerson) ((IAccCombOpenPersonBiz) biz)
                        .get(Integer.parseInt(request.getParameter("groupId")));
                Set<AccPerson> accPersons = tempAccPerson.getAccPersonSet();
                if (Validator.isNotNull(accPersons)) {
                    resultJson.put("personCount", accPersons.size());
                }
            }
        } catch (Exception e) {
            resultJson.put("personCount", 0);
            logger.error("exception", e);
        }
        printWriter(resultJson);
        return null;
    }

    public String getById() {
        try {
            AccCombOpenPerson tempAccCombOpenPersonGroup = (AccCombOpenPerson) ((IAccCombOpenPersonBiz) biz)
                    .get(Integer.parseInt(request.getParameter("id")));
            request.setAttribute("tempAccCombOpenPersonGroup", tempAccCombOpenPersonGroup);
            request.setAttribute("editPage", true);
        } catch (Exception e) {
            logger.error("exception", e);
        }
        return "editPage";
    }

    /**
     * 获取组合开门人员组信息
     *
     * @return
     * @throws Exception
     */
    public String getLevelById() throws Exception {
        String id = request.getParameter("id");
        AccCombOpenPerson oldAccCombOpen = (AccCombOpenPerson) ((IAccCombOpenPersonBiz) biz).get(Integer
                .parseInt(id));
        request.setAttribute("accCombOpenPerson", oldAccCombOpen);
        request.setAttribute("id", id);

        List<?> personIds = ((IAccCombOpenPersonBiz) biz).getPersonIdByCombPersonId();
        if (personIds.size() > 0) {
            // List.toString gives "[12, 15]"; stripping the brackets leaves "12, 15" as the page's
            // filter value.
            String personIdsStr = personIds.toString();
            // 移除[]
            request.setAttribute("filterPersonIds", personIdsStr.replace("[", "").replace("]", ""));
        } else {
            // With no ids, the constant FILTER_PERSON_IDS is passed as the filter instead.
            request.setAttribute("filterPersonIds", AccConstUtil.FILTER_PERSON_IDS);
        }
        return "combOpen";
    }

    /**
     * 判断人员组名称是否存在
     *
     * @return
     */
    public String isExist() {
        String name = request.getParameter("name");
        String id = request.getParameter("id");
        // isExist is only ever set to false here, meaning the name is taken; when no clash is
        // found, the inherited value is written as is.
        List<AccCombOpenPerson> personList = ((IAccCombOpenPersonBiz) biz).getAll();
        //增加人员组  
        if ("".equals(id)) {
            for (int i = 0; i < personList.size(); i++) {
                if (name.equals(personList.get(i).getName())) {
                    isExist = false;
                }
            }
        } else {//修改人员组
            AccCombOpenPerson accCombOpenPerson = (AccCombOpenPerson) ((IAccCombOpenPersonBiz) biz)
                    .get(Integer.parseInt(id));
            for (int i = 0; i < personList.size(); i++) {
                //判断是否修改了名称且该名称已经存在
                if (!(accCombOpenPerson.getName().equals(name) && id.equals(personList.get(i).getId().toString()))) {
                    if (name.equals(personList.get(i).getName())) {
                        isExist = false;
                    }
                }
            }
        }
        printWriter(isExist);
        return null;
    }

    /**
     * 获取已经绑定人员组的人数
     */
    public String convertCombOpenPersonCount(Object value, HttpServletRequest request) {
        return ((IAccCombOpenPersonBiz) biz).getPersonCount(value).toString();
    }

    /**
     * 获取绑定组合门开门的人数总和
     */
    public String getCombOpenPersonByGroup(Object value, HttpServletRequest request) {
        int count = 0;
        // Sums openerNumber over the group entries of the door rule whose id is value; entries
        // with 2 and 3 give "5", and no entries give "0".
        List<AccCombOpenComb> list = ((IAccCombOpenPersonBiz) biz).getCombOpenComb("accCombOpenDoor.id", value
                .toString());
        for (AccCombOpenComb accCombOpenComb : list) {
            count += accCombOpenComb.getOpenerNumber();
        }
        return String.valueOf(count);
    }

    /**
     * 获取设置组合开门的门分组和分组的开门人数 @label 语句说明:查询所有组合开门的绑定的分组id,分组名称.
     */
    public String getCombOpenComb(Object value, HttpServletRequest request) {
        StringBuffer gourpString = new StringBuffer();
        List<AccCombOpenComb> list = ((IAccCombOpenPersonBiz) biz).getCombOpenComb("accCombOpenDoor.id", value
                .toString());
        for (AccCombOpenComb accCombOpenComb : list) {
            int groupId = accCombOpenComb.getAccCombOpenPerson().getId();
            // Each entry's group is looked up again by id through findUniqueBy to get its name.
            AccCombOpenPerson accCardPersonGroup = (AccCombOpenPerson) ((IAccCombOpenPersonBiz) biz)
                    .findUniqueBy("id", groupId);
            // Entries with an opener count of 0 or less are left out of the text.
            if (accCombOpenComb.getOpenerNumber() > 0) {
                gourpString.append(accCardPersonGroup.getName() + "(" + accCombOpenComb.getOpenerNumber() + ")" + ",");
            }
        }
        // Drops the trailing comma: groups A(2) and B(1) give "A(2),B(1)", and with nothing
        // appended the result is "".
        return String.valueOf(gourpString.length() > 0 ? gourpString.substring(0, gourpString
                .length() - 1) : "");
    }

    public AccPerson getAccPerson() {
        return accPerson;
    }

    public void setAccPerson(AccPerson accPerson) {
        this.accPerson = accPerson;
    }

    public AccCombOpenPerson getAccCombOpenPerson() {
        return accCombOpenPerson;
    }

    public void setAccCombOpenPerson(AccCombOpenPerson accCombOpenPerson) {
        this.accCombOpenPerson = accCombOpenPerson;
    }
}
