/*
 * Links and unlinks access levels to departments and lists a department's levels. Each method
 * reads its ids from the request, delegates to IAccLevelDeptBiz in biz, and writes the reply
 * directly.
 */
package com.zk.acc.web;

import com.google.gson.Gson;
import com.zk.acc.biz.IAccLevelDeptBiz;
import com.zk.acc.entity.AccLevel;
import com.zk.acc.entity.AccLevelDept;
import com.zk.bll.web.PersonLevelByDeptAction;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AccPersonLevelByDeptAction extends
        PersonLevelByDeptAction<AccLevelDept, IAccLevelDeptBiz> {

    /**
     * 部门设置权限组
     */
    @LogDB(items = {@LogDBItem(idsNameInReq = "deptId", entityClass = "PersDepartment", entityFields = "name"),
            @LogDBItem(idsNameInReq = "addAccLevelIds", entityClass = "AccLevel", entityFields = "name")})
    public void addLevel() {
        String deptId = request.getParameter("deptId");
        String addAccLevelIds = request.getParameter("addAccLevelIds");
        String immeUpdate = request.getParameter("immeUpdate");
        // A blank deptId skips the link, but the reply is still ok.
        if (StringUtils.isNotBlank(deptId)) {
            ((IAccLevelDeptBiz) biz).setDeptLinkLevel(deptId,
                    addAccLevelIds, immeUpdate);
        }
        retStr = "ok";
        writerRetResult(retStr,msgStr);
    }

    @LogDB(items = {@LogDBItem(idsNameInReq = "deptId", entityClass = "PersDepartment", entityFields = "name"),
            @LogDBItem(idsNameInReq = "levelIds", entityClass = "AccLevel", entityFields = "name")})
    public void delLevel() {
        String deptId = request.getParameter("deptId");
        String levelIds = request.getParameter("levelIds");
        String immeUpdate = request.getParameter("immeUpdate");
        // Both ids are needed. The immediate removal runs after the stored link is deleted, and
        // only for a non-blank immeUpdate.
        if(StringUtils.isNotBlank(deptId) && StringUtils.isNotBlank(levelIds)) {
            ((IAccLevelDeptBiz) biz).delDeptLevel(levelIds, deptId);
            if (StringUtils.isNotBlank(immeUpdate)){
                ((IAccLevelDeptBiz) biz).immeDelDeptLevel(deptId, levelIds);
            }
        }
        writerRetResult(retStr,msgStr);
    }


    public void getLevelListByDept() {
        String deptId = request.getParameter("deptId");
        if(StringUtils.isNotBlank(deptId)) {
            // A non-numeric deptId throws NumberFormatException, and a blank one writes no reply.
            List<AccLevelDept> levelDepts = ((IAccLevelDeptBiz)biz).findBy("deptId", Integer.valueOf(deptId));
            // Keyed by level id, so duplicate links to one level collapse into one entry before
            // Gson serialises the map.
            Map<Integer, String> accLevelDeptMap = new HashMap<>();
            for (AccLevelDept levelDept : levelDepts) {
                accLevelDeptMap.put(((AccLevel) levelDept.getLevel()).getId(),
                        ((AccLevel) levelDept.getLevel()).getName());
            }

            Gson gson = new Gson();
            writerRetData("ok",msgStr,gson.toJson(accLevelDeptMap));
        }
    }

}
