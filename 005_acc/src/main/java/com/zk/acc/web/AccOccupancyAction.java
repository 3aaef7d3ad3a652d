/*
 * Serves web requests for occupancy rules in the access-control module: listing, editing,
 * deleting, checking names, and building the JSON tree used to pick trigger conditions and
 * outputs. The request-bound accOccupancy field carries form values into edit, isExist and
 * getInOutInfo. getById loads an entity and exposes it as request attributes for the edit page.
 * getInOutInfo is the main path: it gathers selected and unselected conditions, loads devices,
 * their doors and auxiliary outputs through named HQL, groups outputs by device in
 * convertListToMap, merges them under each device in setToArray, and writes one JSON object. del
 * clears Redis keys tied to each occupancy before the records are removed.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccOccupancyBiz;
import com.zk.acc.entity.AccAuxOut;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccOccupancy;
import com.zk.acc.entity.AccOccupancyInOut;
import com.zk.acc.util.AccConstUtil;
import com.zk.acc.util.AccRedisUtil;
import com.zk.auth.aop.annotation.AuthLicenseFilterResourceAnnotation;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.SQLUtil;
import com.zk.common.web.CrudAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * Comment:门禁模块中occupancy的Action
 */
@Controller
@Scope("prototype")
@AuthLicenseFilterResourceAnnotation("accadvanced")
public class AccOccupancyAction extends CrudAction<AccOccupancy, IAccOccupancyBiz> {
    /**
     * Starts non-null so request parameters such as accOccupancy.name can be bound onto it. Its id
     * and name are read by getInOutInfo and isExist, and del overwrites it with each entity it
     * loads.
     */
    private AccOccupancy accOccupancy = new AccOccupancy();

    @Override
    public String getAll() {
        // Hands the bound accOccupancy to the inherited entity field before delegating, so the
        // base listing sees the values bound in this request.
        entity = accOccupancy;
        return super.getAll();
    }

    @LogRequest(requestParams = "accOccupancy.name")
    public String edit() {
        try {
            // Input and output addresses arrive as comma-separated strings. An empty parameter
            // still yields a one-element array holding an empty string, and a missing parameter
            // throws before biz.edit is reached.
            String[] inputsAddr = request.getParameter("inputAddr").split(",");
            String[] outputsAddr = request.getParameter("outputAddr").split(",");
            // A non-numeric actionType or actionTime throws NumberFormatException, which is
            // rethrown below, so no "ok" result is written.
            int actionType = Integer.parseInt(request.getParameter("actionType"));
            int actionTime = Integer.parseInt(request.getParameter("actionTime"));

            // One actionType and one actionTime are passed for all inputs and outputs together.
            biz.edit(accOccupancy, inputsAddr, outputsAddr, actionType, actionTime);
            retStr = "ok";
        } catch (Exception e) {
            // Wrapping the failure means writerRetResult is skipped; the error leaves the method
            // instead of being returned as a result string.
            throw new RuntimeException(e);
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    @LogDB(items = {@LogDBItem(idsNameInReq = "ids", entityClass = "AccOccupancy", entityFields = {"name"})})
    public String del() {
        // Ids are comma-separated, for example "3,7" deletes occupancies 3 and 7.
        String ids[] = request.getParameter("ids").split(",");

        /////如果对该occupancy进行了级联操作，删除redis中对应的辅助输出点辅助门的内容
        for (String id : ids) {
            // Each occupancy is loaded before deletion because its linked outputs and zone are
            // needed to build the Redis keys. After biz.deleteByIds those links can no longer be
            // read, so this loop must run first.
            accOccupancy = biz.get(Integer.parseInt(id));

            for (AccOccupancyInOut inOut : accOccupancy.getAccOccupancyCondoutSet()) {
                // outputType holds a simple class name, so it is compared with AccAuxOut and
                // AccDoor to choose the key prefix. For example, a door with id 12 clears
                // OCCUPANCY_OUT_DOOR_12.
                if (inOut.getOutputType().equals(AccAuxOut.class.getSimpleName())) {
                    AccRedisUtil.del(String.format("OCCUPANCY_OUT_AUX_%s", inOut.getOutputId() + ""));
                } else if (inOut.getOutputType().equals(AccDoor.class.getSimpleName())) {
                    AccRedisUtil.del(String.format("OCCUPANCY_OUT_DOOR_%s", inOut.getOutputId() + ""));
                }
            }
            // The zone key is cleared for every deleted occupancy, whether or not it has outputs.
            AccRedisUtil.del(String.format("OCCUPANCY_ZONE_%s", accOccupancy.getAccZone().getId()));
        }

        biz.deleteByIds(ids);

        retStr = "ok";
        writerRetResult(retStr, msgStr);
        return null;
    }

    public String getById() {
        // The id must be present and numeric; otherwise parseInt throws.
        AccOccupancy tempAccOccupancy = biz.get(Integer.parseInt(request.getParameter("id")));
        if (tempAccOccupancy.getAccOccupancyCondoutSet() != null && tempAccOccupancy.getAccOccupancyCondoutSet().size() > 0) {
            // Only the first linked record supplies the action type and time shown on the edit
            // page, matching edit, which takes a single pair for all records. Which record comes
            // first depends on the set's iteration order.
            AccOccupancyInOut inOut = tempAccOccupancy.getAccOccupancyCondoutSet().iterator().next();
            Short actionType = inOut.getActionType();
            Integer actionTime = inOut.getActionTime();
            request.setAttribute("actionType", actionType);
            request.setAttribute("actionTime", actionTime);
        }
        request.setAttribute("tempAccOccupancy", tempAccOccupancy);
        // Marks the shared edit page as editing an existing occupancy rather than creating a new
        // one.
        request.setAttribute("editPage", true);

        return "editPage";
    }

    // 获取联动条件（输入点）和输出点（门、辅助输出）信息
    public String getInOutInfo() {
        try {
            // A null id means no saved occupancy is being edited, so every condition is offered as
            // unselected.
            Integer occupancyId = accOccupancy.getId();
            // zoneId must be numeric when an id is present, because Integer.valueOf is applied to
            // it below. A failure there is caught and logged, and nothing is written back.
            String zoneId = request.getParameter("zoneId");
            AccOccupancy tempOccupancy = null;
            List<Object[]> selInputList = new ArrayList<Object[]>();
            List<Object[]> unSelInputList = new ArrayList<Object[]>();
            Map<String, String> doorOutputType = null;
            Map<String, String> auxOutType = null;

            if (occupancyId != null) {
                //把数据库对应的put进map
                Map<String, List<Object>> selInputMap = new HashMap<String, List<Object>>();
                Map<String, List<Object>> selOutputMap = new HashMap<String, List<Object>>();
                selInputMap.put("cond", new ArrayList<Object>());
                selOutputMap.put("AccDoor", new ArrayList<Object>());
                selOutputMap.put("AccAuxOut", new ArrayList<Object>());
                doorOutputType = new HashMap<String, String>();
                auxOutType = new HashMap<String, String>();
                tempOccupancy = biz.get(occupancyId);
                Set<AccOccupancyInOut> tempOccupancyCondoutSet = tempOccupancy.getAccOccupancyCondoutSet();
                // Door and auxiliary output ids go into separate maps used only as key sets.
                // convertListToMap later marks matching outputs as checked.
                for (AccOccupancyInOut tempOut : tempOccupancyCondoutSet) {
                    if (tempOut.getOutputType().equals(AccDoor.class.getSimpleName())) {
                        doorOutputType.put(tempOut.getOutputId() + "", "");
                    } else if (tempOut.getOutputType().equals(AccAuxOut.class.getSimpleName())) {
                        auxOutType.put(tempOut.getOutputId() + "", "");
                    }
                }
                for (AccOccupancyInOut tempCondout : tempOccupancyCondoutSet) {
                    selInputMap.get("cond").add(tempCondout.getId());
                    // selOutputMap only has AccDoor and AccAuxOut lists. An output type other than
                    // these two gets a null list, and the resulting exception is caught at the end
                    // of the method.
                    selOutputMap.get(tempCondout.getOutputType()).add(tempCondout.getOutputId());
                }
                List tempSelCondList = new ArrayList();
                List<String> containCondId = new ArrayList<String>();
                // selInputMap only has the "cond" key, so this loop body runs once.
                for (String key : selInputMap.keySet()) {
                    List<Object> inputIdList = selInputMap.get(key);
                    List<Object[]> selCondoutList = biz.findByNamedParams(String.format(SQLUtil.getHQL("acc.occupancyAction.getOccuInOutByZoneIdAndId"), Integer.valueOf(zoneId)), "list", inputIdList);

                    for (Object[] condout : selCondoutList) {
                        // Column 1 of each row is the condition id. It is turned into a label
                        // through AccConstUtil.OCCUPANCY_COND and tagged "cond", giving rows such
                        // as {"5", "cond", label}.
                        String condId = String.valueOf(condout[1]);
                        containCondId.add(condId);
                        tempSelCondList.add(new Object[]{condId, "cond", AccConstUtil.OCCUPANCY_COND.get(Integer.parseInt(condId))});
                    }
                    selInputList.addAll(tempSelCondList);
                    /////收集未选中的occupancy条件
                    Map<String, String> cloneOccupancyCond = new HashMap<String, String>();
                    // Every key of OCCUPANCY_COND not found among the selected ids becomes
                    // unselected. For example, if conditions 1 and 5 are selected, all other keys
                    // go to the unselected list. A HashMap collects them, so their order is not
                    // fixed.
                    for (int containKey : AccConstUtil.OCCUPANCY_COND.keySet()) {
                        if (!containCondId.contains(containKey + "")) {

                            cloneOccupancyCond.put(containKey + "", "");
                        }
                    }
                    List tempUnselCondList = new ArrayList();
                    Set<String> condKey = cloneOccupancyCond.keySet();
                    for (String currCondId : condKey) {
                        tempUnselCondList.add(new Object[]{currCondId, "cond", AccConstUtil.OCCUPANCY_COND.get(Integer.parseInt(currCondId))});
                    }
                    unSelInputList.addAll(tempUnselCondList);
                }
            } else {////没有选择occupancy，就把输入点全放在未选中里
                //输入点的ID暂时用1,2,3,4,5,6,7,8表示
                List<Object[]> list = new ArrayList<Object[]>();
                // These eight rows have the same {id, "cond", label} shape as the rows built from
                // OCCUPANCY_COND, so toJsonArray handles both branches alike.
                list.add(new Object[]{"1", "cond", "${acc_occupancy_from0to1}"});
                list.add(new Object[]{"2", "cond", "${acc_occupancy_from1to2}"});
                list.add(new Object[]{"3", "cond", "${acc_occupancy_from2to1}"});
                list.add(new Object[]{"4", "cond", "${acc_occupancy_from1to0}"});
                list.add(new Object[]{"5", "cond", "${acc_occupancy_atMin}"});
                list.add(new Object[]{"6", "cond", "${acc_occupancy_minAdd1}"});
                list.add(new Object[]{"7", "cond", "${acc_occupancy_atMax}"});
                list.add(new Object[]{"8", "cond", "${acc_occupancy_maxSub1}"});
                unSelInputList.addAll(list);
            }
            // Device ids found here limit the door and auxiliary output queries. All three queries
            // append the per-user filter HQL, so only entities the current user may see are
            // listed.
            String hql = String.format(SQLUtil.getHQL("acc.occupancyAction.getDevByCommType"), Short.valueOf((short) 3)) + AuthPermUtil.getFilterHqlByUser(AccDevice.class, "d");
            List<Object[]> devList = biz.find(hql, new Object[]{});
            List<Object> devIdList = new ArrayList<Object>();
            for (Object[] obj : devList) {
                devIdList.add(obj[0]);
            }
            hql = String.format(SQLUtil.getHQL("acc.occupancyAction.getDoorByDevIds"), AuthPermUtil.getFilterHqlByUser(AccDoor.class, "d"));
            List<Object[]> doorList = biz.findByNamedParams(hql, "list", devIdList);////查出所有的门,转换成map,以设备ID为key
            // doorOutputType and auxOutType stay null when no occupancy id was given.
            // convertListToMap checks for null, so no output is marked checked in that case.
            Map<String, JSONArray> doorOutputMap = convertListToMap(doorList, AccDoor.class.getSimpleName(), doorOutputType);
            hql = String.format(SQLUtil.getHQL("acc.occupancyAction.getAuxOutByDevIds"), AuthPermUtil.getFilterHqlByUser(AccAuxOut.class, "a"));
            List<Object[]> auxOutList = biz.findByNamedParams(hql, "list", devIdList);////查出所有辅助输出点,转换成map,以设备ID为key
            Map<String, JSONArray> auxOutMap = convertListToMap(auxOutList, AccAuxOut.class.getSimpleName(), auxOutType);
            JSONArray unSelInputJsonArray = toJsonArray(unSelInputList);
            JSONArray selInputJsonArray = toJsonArray(selInputList);
            JSONObject actionObject = new JSONObject();
            actionObject.put("selInput", selInputJsonArray);
            actionObject.put("unSelInput", unSelInputJsonArray);
            // The response object has three keys, selInput, unSelInput and outputArray, and is
            // written straight to the response instead of through a view.
            JSONArray outputArray = setToArray(devList, doorOutputMap, auxOutMap);
            actionObject.put("outputArray", outputArray);
            printWriter(actionObject);
        } catch (Exception e) {
            // Any failure is only logged, and nothing is written to the response.
            logger.error("exception", e);
        }
        return null;
    }

    /**
     * 把obj[0]（id）、obj[1]（名称）转换成JSONObject，按obj[2]（设备ID）分组，
     * 以设备ID为key存放在map中；checkMap中包含的id标记为选中。
     */
    public Map<String, JSONArray> convertListToMap(List<Object[]> objList, String typeStr, Map<String, String> checkMap) {
        // Rows are grouped by runs of equal device id in column 2. A new group starts each time
        // the device id changes, so rows must come ordered by device. If the same device appears
        // again later, its later group replaces the earlier one in the map.
        Map<String, JSONArray> objMap = new HashMap<String, JSONArray>();
        try {
            JSONArray objArray = new JSONArray();
            JSONObject jsonObj = null;
            String devId = "";
            for (Object[] obj : objList) {
                jsonObj = new JSONObject();
                // The id joins the row id and type name, for example "12_AccDoor", so doors and
                // auxiliary outputs with the same numeric id stay distinct in one tree.
                jsonObj.put("id", obj[0] + "_" + typeStr);
                jsonObj.put("text", obj[1]);
                // checkMap keys are string ids, so column 0 is compared through String.valueOf.
                if ((checkMap != null) && checkMap.containsKey(String.valueOf(obj[0]))) {
                    jsonObj.put("checked", "1");
                }
                // The first row sets the current device; the empty string only marks that no group
                // has started yet.
                if ("".equals(devId)) {
                    devId = String.valueOf(obj[2]);
                }
                if (devId.equals(String.valueOf(obj[2]))) {
                    objArray.put(jsonObj);
                } else {
                    objMap.put(devId, objArray);
                    objArray = new JSONArray();
                    objArray.put(jsonObj);
                    devId = String.valueOf(obj[2]);
                }
            }
            // The last group is never flushed inside the loop, so it is stored here. An empty
            // input list returns an empty map.
            if (objArray.length() > 0) {
                objMap.put(devId, objArray);
            }
            return objMap;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 将list<object[]>转为js能接受的JSONArray对象
     */
    public JSONArray toJsonArray(List<Object[]> list) {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObj = null;
            for (Object[] array : list) {
                jsonObj = new JSONObject();
                // Each value joins column 0 and column 1, for example "5_cond", and column 2
                // becomes the display text.
                jsonObj.put("value", new StringBuffer().append(array[0]).append("_").append(array[1]).toString());
                jsonObj.put("text", array[2]);
                jsonArray.put(jsonObj);
            }
            return jsonArray;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String isExist() {
        // With a name parameter, the lookup runs only when the submitted name differs from the
        // bound name, ignoring case. An unchanged name keeps the inherited isExist value.
        if (request.getParameter("name") != null) {
            if (!accOccupancy.getName().toLowerCase().equals(request.getParameter("name").toLowerCase())) {
                // The result is inverted, so true is written when biz.isExist reports no match.
                isExist = !biz.isExist(accOccupancy);
            }
        } else {
            // Without a name parameter, the lookup uses the bound id and name together. Any row
            // found sets the result to false.
            List<AccOccupancy> occupancyList = biz.findEntity(String.format(SQLUtil.getHQL("acc.occupancyAction.getOccuByNameAndId"), accOccupancy.getId()), accOccupancy.getName());
            if (occupancyList != null && occupancyList.size() > 0) {
                isExist = false;
            }
        }
        writerRetResult(isExist);
        return null;
    }

    /**
     * Each device becomes a node that is open by default. Its item children hold its doors
     * followed by its auxiliary outputs. Auxiliary outputs are added only when the device also has
     * doors in obj1Map, so a device with only auxiliary outputs gets no item list.
     */
    private JSONArray setToArray(List<Object[]> devList, Map<String, JSONArray> obj1Map, Map<String, JSONArray> obj2Map) {
        JSONArray objArray = new JSONArray();
        try {
            JSONObject jsonObj = null;
            JSONArray tempArray = new JSONArray();
            String key = "";
            for (Object[] obj : devList) {
                jsonObj = new JSONObject();
                jsonObj.put("id", obj[0]);
                jsonObj.put("text", obj[1]);
                jsonObj.put("open", 1);
                key = String.valueOf(obj[0]);
                if (obj1Map.containsKey(key)) {
                    for (int i = 0; i < obj1Map.get(key).length(); i++) {
                        tempArray.put(obj1Map.get(key).getJSONObject(i));
                    }
                    if (obj2Map != null && obj2Map.containsKey(key)) {
                        for (int i = 0; i < obj2Map.get(key).length(); i++) {
                            tempArray.put(obj2Map.get(key).getJSONObject(i));
                        }
                    }
                    jsonObj.put("item", tempArray);
                    // A fresh array is made after each device so the next device's children do not
                    // collect into the same array.
                    tempArray = new JSONArray();
                }

                objArray.put(jsonObj);
            }
            return objArray;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * value is the occupancy id. The entity is loaded on every call, and a maximum of 0 is shown
     * with the unlimited label instead of the number.
     */
    public String convertOccupancyMax(Object value, HttpServletRequest request) {
        String ret = "";
        AccOccupancy occupancy = biz.get(Integer.parseInt(value.toString()));
        if (occupancy.getMax() == 0) {
            ret = "${acc_occupancy_unlimit}";
        } else {
            ret = String.valueOf(occupancy.getMax());
        }
        return ret;
    }

    /**
     * Works like convertOccupancyMax for the minimum: 0 shows the unlimited label, and any other
     * value is shown as its number.
     */
    public String convertOccupancyMin(Object value, HttpServletRequest request) {
        String ret = "";
        AccOccupancy occupancy = biz.get(Integer.parseInt(value.toString()));
        if (occupancy.getMin() == 0) {
            ret = "${acc_occupancy_unlimit}";
        } else {
            ret = String.valueOf(occupancy.getMin());
        }
        return ret;
    }

    public AccOccupancy getAccOccupancy() {
        return accOccupancy;
    }

    public void setAccOccupancy(AccOccupancy accOccupancy) {
        this.accOccupancy = accOccupancy;
    }

}
