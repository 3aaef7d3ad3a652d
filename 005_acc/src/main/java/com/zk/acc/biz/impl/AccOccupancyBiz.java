/*
 * Keeps zone occupancy limits in Redis and applies them when a person passes between zones. edit
 * saves an AccOccupancy with its condition-output rows, then writes the hash
 * OCCUPANCY_ZONE_<zoneId> (MIN, MAX, ACTIONTYPE, ACTIONTIME, COND, OUT) and per-output device JSON
 * under OCCUPANCY_OUT_AUX_<id> or OCCUPANCY_OUT_DOOR_<id>. checkOccupancyControl reads the hashes
 * for the target and source zones and refuses a pass when the target is full or the source is at
 * its minimum. personOccupancyLinkage reads the same hashes and matches each configured condition
 * against current headcounts in operatorOutput. On a match it sends close, open or normal-open
 * commands to the outputs that getOutputOperatorMap resolves. edit must have run for a zone before
 * the other methods find its keys.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccAuxOutBiz;
import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDevOpBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccOccupancyBiz;
import com.zk.acc.biz.IAccOccupancyInOutBiz;
import com.zk.acc.dao.IAccOccupancyDao;
import com.zk.acc.entity.AccAuxOut;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccOccupancy;
import com.zk.acc.entity.AccOccupancyInOut;
import com.zk.acc.util.AccRedisUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.SQLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 区域人数限制管理 控制方法实现类
 */
@Service
public class AccOccupancyBiz extends BaseBiz<AccOccupancy, IAccOccupancyDao> implements IAccOccupancyBiz {
    private static Logger logger = Logger.getLogger(AccOccupancyBiz.class);
    @Autowired
    private IAccDevOpBiz accDevOpBiz;
    @Autowired
    private IAccOccupancyInOutBiz accOccupancyInOutBiz;
    @Autowired
    private IAccAuxOutBiz accAuxOutBiz;
    @Autowired
    private IAccDeviceBiz accDeviceBiz;
    @Autowired
    private IAccDoorBiz accDoorBiz;
    /**
     * accDevCmdBiz sends the door and auxiliary-output commands in occupancyOperator; the other
     * injected services are used by edit to rebuild rows and caches.
     */
    @Autowired
    private IAccDevCmdBiz accDevCmdBiz;


    @Override
    public Integer getOccupancyCountByZoneId(String ids) {
        return dao.getOccupancyCountByZoneId(ids);
    }

    @Override
    public List<String> getOccupancyNameByReaderId(List<Integer> readerIdList) {
        return dao.getOccupancyNameByReaderId(readerIdList);
    }

    /**
     * 通过读取按到区域人数的最大值、最小值的比较，来控制门的状态
     * 进门是否失败
     */
    @Override
    public boolean checkOccupancyControl(List<?> toZonePersonList, List<?> fromZonePersonList, String toZone, String fromZone) {
        // Starts as true and only the two limit checks below can turn it false, so zones with no
        // cached hash always pass.
        boolean openDoor = true;// 条件状态
        //OCCUPANCY_ZONE_区域ID  例如OCCUPANCY_ZONE_1
        Map<String, String> toOccupancyMap = AccRedisUtil.hgetAll(String.format("OCCUPANCY_ZONE_%s", toZone));
        Map<String, String> fromOccupancyMap = AccRedisUtil.hgetAll(String.format("OCCUPANCY_ZONE_%s", fromZone));
        logger.info("toOccupancy:" + toOccupancyMap + "===" + "fromOccupancy:" + fromOccupancyMap);
        int toZonePersonNum = toZonePersonList == null ? 0 : toZonePersonList.size();//目标区域当前的人数
        int fromZonePersonNum = fromZonePersonList == null ? 0 : fromZonePersonList.size();//源区域当前的人数
        String min = null, max = null;//最小人数  和  最大人数
        // Limits are checked only when at least one of the two zones has a non-empty hash written
        // by edit.
        if ((toOccupancyMap != null && toOccupancyMap.size() > 0) || (fromOccupancyMap != null && fromOccupancyMap.size() > 0)) {
            //MAX MIN 是区人数控的值，  是否到限定人数  是直接根据刷卡人所在的降入即目标区域
            max = toOccupancyMap.containsKey("MAX") ? toOccupancyMap.get("MAX") : null;//获取目标区域的最大人数
            // When the source has no MIN, the default -1 fails the greater-than-zero test, so the
            // minimum check is skipped.
            min = fromOccupancyMap != null && fromOccupancyMap.containsKey("MIN") ? fromOccupancyMap.get("MIN") : "-1";//获取源区域的最小人数
            // Example: MAX "10" with 10 people already in the target gives 10 >= 10, so the pass
            // is refused and local event number 502 is recorded; a MAX of 0 or an empty MAX turns
            // this check off.
            if (max != null && !max.equals("") && Integer.parseInt(max) > 0 && toZonePersonNum >= Integer.parseInt(max)) {//目标区域设置了人数上限，且当前人数已达到上限
                openDoor = false;
                AccGlobalVerifyBiz.setLocalEventNo(502);
            }
            // Example: MIN "2" with 2 people in the source gives 2 <= 2, so leaving is refused
            // with the same event number 502; both checks run, and either one alone is enough to
            // refuse.
            if (min != null && !min.equals("") && Integer.parseInt(min) > 0 && fromZonePersonNum <= Integer.parseInt(min)) {
                openDoor = false;
                AccGlobalVerifyBiz.setLocalEventNo(502);
            }
        }
        logger.info("fromZonePersonNum=" + fromZonePersonNum + "====toZonePersonNum=" + toZonePersonNum);
        logger.info("=======checkOccupancyControl=========" + openDoor);
        return openDoor;
    }

    /**
     * 区域人数的联动输出方法
     * 先判断目标  在判断 源区域
     */
    @Override
    public void personOccupancyLinkage(List<?> toZonePersonList, List<?> fromZonePersonList, String toZone, String fromZone) {
        // Any exception during lookup, parsing or command sending is logged and swallowed, so a
        // linkage failure does not reach the caller.
        try {
            int toZonePersonNum = toZonePersonList == null ? 0 : toZonePersonList.size();//目标区域当前的人数
            int fromZonePersonNum = fromZonePersonList == null ? 0 : fromZonePersonList.size();//源区域当前的人数
            Map<String, String> toOccupancyMap = AccRedisUtil.hgetAll(String.format("OCCUPANCY_ZONE_%s", toZone));
            Map<String, String> fromOccupancyMap = AccRedisUtil.hgetAll(String.format("OCCUPANCY_ZONE_%s", fromZone));
            String min = null, max = null, toActionTime = null, fromActionTime = null, toActionType = null, fromActionType = null;
            // The target side is processed first and the source side second.
            if (toOccupancyMap != null || fromOccupancyMap != null) {
                max = toOccupancyMap.containsKey("MAX") ? toOccupancyMap.get("MAX") : null;//获取目标区域的最大人数
                min = fromOccupancyMap != null && fromOccupancyMap.containsKey("MIN") ? fromOccupancyMap.get("MIN") : "-1";//获取源区域的最小人数
                toActionType = toOccupancyMap.containsKey("ACTIONTYPE") ? toOccupancyMap.get("ACTIONTYPE") : null;//获取目标区域的联动状态
                fromActionType = fromOccupancyMap.containsKey("ACTIONTYPE") ? fromOccupancyMap.get("ACTIONTYPE") : null;//获取源区域的联动状态
                toActionTime = toOccupancyMap.containsKey("ACTIONTIME") ? toOccupancyMap.get("ACTIONTIME") : null;//获取目标区域的联动开门延时
                fromActionTime = fromOccupancyMap.containsKey("ACTIONTIME") ? fromOccupancyMap.get("ACTIONTIME") : null;//获取源区域的联动开门延时
                String[] condArray = null;
                String[] outPointArray = null;
                Map<String, AccDevice> outputOperatorMap = null;
                // Target-side conditions run only when COND and OUT are both present and COND is
                // non-empty; every condition is tested, and a match acts on every output point in
                // OUT.
                if (toOccupancyMap.containsKey("COND") && toOccupancyMap.containsKey("OUT") && !toOccupancyMap.get("COND").isEmpty()) {
                    condArray = toOccupancyMap.get("COND").split(",");
                    outPointArray = toOccupancyMap.get("OUT").split(",");
                    outputOperatorMap = getOutputOperatorMap(outPointArray);

                    for (String curCond : condArray) {
                        // The target side passes its own raw MIN and the target MAX. Example: COND
                        // "7,8" with MAX "10" and 9 people matches condition 8, and the action
                        // fires on each output.
                        operatorOutput(Integer.parseInt(curCond), toOccupancyMap.get("MIN"), max, "to", toZonePersonNum, outputOperatorMap, toActionType, toActionTime);
                    }
                }
                if (fromOccupancyMap.containsKey("COND") && fromOccupancyMap.containsKey("OUT") && !fromOccupancyMap.get("COND").isEmpty()) {
                    condArray = fromOccupancyMap.get("COND").split(",");
                    outPointArray = fromOccupancyMap.get("OUT").split(",");
                    outputOperatorMap = getOutputOperatorMap(outPointArray);
                    for (String curCond : condArray) {
                        // The source side passes min (the -1 default when absent) and the source's
                        // raw MAX, with the source headcount and type "from".
                        operatorOutput(Integer.parseInt(curCond), min, fromOccupancyMap.get("MAX"), "from", fromZonePersonNum, outputOperatorMap, fromActionType, fromActionTime);
                    }
                }
            }
        } catch (Exception e) {
            logger.error("exception", e);
        }
    }

    /**
     * Maps a condition id to a headcount test; a match runs the zone's action on all resolved
     * outputs, and ids outside 1 to 8 do nothing. Conditions 1 and 2 only match on the target
     * side, 3 and 4 only on the source side, and 5 to 8 on either side.
     */
    private void operatorOutput(int cond, String min, String max, String type, int zonePersonNum, Map<String, AccDevice> outputOperatorMap,
                                String actionType, String actionTime) {
        switch (cond) {
            //个人由A（源区域）到B（目标区域）B（目标区域）区域人数为0时
            case 1:
                if (zonePersonNum == 0 && type.equals("to")) {
                    occupancyOperator(outputOperatorMap, actionType, actionTime);
                }
                break;
            //个人由A（源区域）到B（目标区域）B（目标区域）区域有1人时
            case 2:
                if (zonePersonNum == 1 && type.equals("to")) {
                    occupancyOperator(outputOperatorMap, actionType, actionTime);
                }
                break;
            //个人由A（源区域）到B（目标区域）A（源区域）区域人数为2时
            case 3:
                if (zonePersonNum == 2 && type.equals("from")) {
                    occupancyOperator(outputOperatorMap, actionType, actionTime);
                }
                break;
            //个人由A（源区域）到B（目标区域）A（源区域）区域人数为2时
            case 4:
                if (zonePersonNum == 2 && type.equals("from")) {
                    occupancyOperator(outputOperatorMap, actionType, actionTime);
                }
                break;
            //区域人数等于最小值时
            case 5:
                // Example: min "3" matches a count of 3 here and a count of 4 in case 6; a null or
                // empty bound never matches.
                if (min != null && !min.equals("") && (Integer.parseInt(min)) == zonePersonNum) {
                    occupancyOperator(outputOperatorMap, actionType, actionTime);
                }
                break;
            //区域人数等于最小值+1时
            case 6:
                if (min != null && !min.equals("") && (Integer.parseInt(min) + 1) == zonePersonNum) {
                    occupancyOperator(outputOperatorMap, actionType, actionTime);
                }
                break;
            //区域人数等于最大值时
            case 7:
                if (max != null && !max.equals("") && Integer.parseInt(max) == zonePersonNum) {
                    occupancyOperator(outputOperatorMap, actionType, actionTime);
                }
                break;
            //区域人数等于最大值-1时
            case 8:
                // Example: max "10" matches a count of 10 in case 7 and a count of 9 here.
                if (max != null && !max.equals("") && Integer.parseInt(max) - 1 == zonePersonNum) {
                    occupancyOperator(outputOperatorMap, actionType, actionTime);
                }
                break;
        }
    }

    /**
     * Applies one action to every output in the map: 0 closes, 1 opens for actionTime, and 255
     * sets normal open; other action types send nothing. Keys are type_id strings, and the type
     * prefix selects the door or the auxiliary-output command; any other prefix is ignored.
     */
    private void occupancyOperator(Map<String, AccDevice> outputOperatorMap, String actionType, String actionTime) {
        String[] outPointArray;
        int outPointId; //门禁的门ID或辅助输出ID
        String outPointType;//点的类型
        for (String key : outputOperatorMap.keySet()) {
            // The limit of 2 keeps everything after the first underscore as the id, so "AccDoor_5"
            // gives type "AccDoor" and id 5.
            outPointArray = key.split("_", 2);//通过下划线分成 类型和ID
            outPointType = outPointArray[0];
            outPointId = Integer.parseInt(outPointArray[1]);
            switch (Integer.parseInt(actionType)) {
                case 0:
                    //闭门
                    if (outPointType.equals(AccDoor.class.getSimpleName()))
                        accDevCmdBiz.close("acc", outputOperatorMap.get(key), outPointId);
                    else if (outPointType.equals(AccAuxOut.class.getSimpleName())) {
                        accDevCmdBiz.closeAuxOut(outputOperatorMap.get(key), outPointId);
                    }
                    break;
                case 1:
                    //开门
                    if (outPointType.equals(AccDoor.class.getSimpleName()))
                        accDevCmdBiz.open("acc", outputOperatorMap.get(key), outPointId, Integer.parseInt(actionTime));
                    else if (outPointType.equals(AccAuxOut.class.getSimpleName())) {
                        // actionTime is parsed only in this open branch; the close and normal-open
                        // branches do not read it.
                        accDevCmdBiz.openAuxOut(outputOperatorMap.get(key), outPointId, Integer.parseInt(actionTime));
                    }
                    break;
                case 255:
                    //常开
                    if (outPointType.equals(AccDoor.class.getSimpleName()))
                        accDevCmdBiz.normalOpen("acc", outputOperatorMap.get(key), outPointId);
                    else if (outPointType.equals(AccAuxOut.class.getSimpleName())) {
                        accDevCmdBiz.auxOutNormalOpen(outputOperatorMap.get(key), outPointId);
                    }
                    break;
            }
        }
    }

    /**
     * Resolves each type_id output point to an AccDevice built from the SN and COMM_TYPE that edit
     * cached. An AccAuxOut prefix reads OCCUPANCY_OUT_AUX_<id>, and any other prefix is read as a
     * door. Repeated points collapse into one map entry, and a null or empty array gives an empty
     * map.
     */
    private Map<String, AccDevice> getOutputOperatorMap(String[] outPointArray) throws Exception {//门禁的门ID或辅助输出ID
        Map<String, AccDevice> outputOperatorMap = new HashMap<>();
        if (outPointArray != null && outPointArray.length > 0) {
            JSONObject outputJson = null;
            AccDevice accDevice = null;
            String tempType[] = null;
            for (String outPoint : outPointArray) {
                tempType = outPoint.split("_");
                //包含 AccAuxOut字段名的是  辅助输出状态的内容，否则是门的状态内容
                outputJson = AccRedisUtil.getJson(String.format((tempType[0].equals(AccAuxOut.class.getSimpleName()) ? "OCCUPANCY_OUT_AUX_%s" : "OCCUPANCY_OUT_DOOR_%s"), tempType[1]));
                // The device is rebuilt from the cached JSON instead of being loaded from the
                // database, so this code sets only its serial number and communication type.
                accDevice = new AccDevice(outputJson.getString("SN"), Short.valueOf(Short.parseShort(outputJson.getString("COMM_TYPE"))));
                outputOperatorMap.put(outPoint, accDevice); //类型_ID 为key，设备(SN,COMM_TYPE)为value
            }
        }
        return outputOperatorMap;
    }


    /**
     * Saves the zone rule and rebuilds its condition-output rows and Redis caches; each call
     * replaces the previous configuration for the zone.
     */
    @Override
    public void edit(AccOccupancy accOccupancy, String[] inputsAddr, String[] outputsAddr, int actionType, int actionTime) {
        // A null id means a new rule. Otherwise the rule's existing in/out rows are deleted first,
        // so the cross product below replaces them instead of adding to them.
        if (accOccupancy.getId() == null) {
            save(accOccupancy);//新增方法
        } else {
            List<AccOccupancyInOut> occupancyInOutList = accOccupancyInOutBiz.findBy("accOccupancy.id", accOccupancy.getId());
            if (occupancyInOutList.size() > 0) {
                accOccupancyInOutBiz.delete(occupancyInOutList);
            }
            merge(accOccupancy); //编辑方法
        }
        List<AccOccupancyInOut> accOccupancyCondoutList = new ArrayList<AccOccupancyInOut>();
        // Builds one row per input-output pair, so 2 inputs and 3 outputs give 6 rows, all sharing
        // actionType and actionTime.
        for (String input : inputsAddr) {
            int inputId = Integer.parseInt(input.split("_")[0]);//取下划线前的部分作为条件ID
            for (String output : outputsAddr) {
                // Outputs without an underscore are skipped. Output strings are id_type, so
                // "5_AccDoor" gives id 5 and type "AccDoor"; the Redis OUT value reverses this to
                // "AccDoor_5".
                if (output.contains("_")) {
                    int outputId = Integer.parseInt(output.split("_")[0]);
                    String outputType = output.split("_")[1];//获取输出类型
                    AccOccupancyInOut tempInOut = new AccOccupancyInOut(accOccupancy, inputId, outputId, outputType, actionTime, (short) actionType);
                    accOccupancyCondoutList.add(tempInOut);
                }
            }
        }
        addBatchTransaction(accOccupancyCondoutList);//批量保存输出条件列表 门输出和辅助输出
        accOccupancy.setAccOccupancyCondoutSet(new HashSet<AccOccupancyInOut>(accOccupancyCondoutList));//将输出条件设置到实体中
        // Builds the hash that checkOccupancyControl and personOccupancyLinkage later read; MIN
        // and MAX are stored as strings.
        Map<String, String> occupancyMap = new HashMap<String, String>();
        occupancyMap.put("MIN", accOccupancy.getMin() + "");//最小人数
        occupancyMap.put("MAX", accOccupancy.getMax() + "");//最大人数
        StringBuffer condBuf = new StringBuffer();
        StringBuffer outBuf = new StringBuffer();
        Set<AccOccupancyInOut> occupancyInOutSet = accOccupancy.getAccOccupancyCondoutSet();//内容的集合
        // COND and OUT are built in the same loop over one set, so each row adds one condition id
        // and one type_id output.
        for (AccOccupancyInOut inOut : occupancyInOutSet) {
            condBuf.append(inOut.getCondId()).append(","); //条件ID和 类型_ID 格式的输出点，均以逗号分隔
            outBuf.append(inOut.getOutputType()).append("_").append(inOut.getOutputId()).append(",");
        }
        occupancyMap.put("ACTIONTYPE", actionType + ""); //动作类型
        occupancyMap.put("ACTIONTIME", actionTime + ""); //动作时间
        // Trailing commas are stripped. With no rows both fields are empty strings, and
        // personOccupancyLinkage then skips the linkage.
        occupancyMap.put("COND", condBuf.length() > 0 ? condBuf.substring(0, condBuf.length() - 1) : "");
        occupancyMap.put("OUT", outBuf.length() > 0 ? outBuf.substring(0, outBuf.length() - 1) : "");
        // The key uses the zone id, not the rule id.
        AccRedisUtil.hmset(String.format("OCCUPANCY_ZONE_%s", accOccupancy.getAccZone().getId()), occupancyMap);

        // Refreshes the device JSON cache for each auxiliary output and door that the HQL queries
        // return for this rule id, so getOutputOperatorMap can resolve them without a database
        // lookup.
        List<AccAuxOut> auxOutList = accAuxOutBiz.findEntity(String.format(SQLUtil.getHQL("acc.occupancyAction.getAuxOutByIds"), accOccupancy.getId()));//获取辅助输出
        try {
            for (AccAuxOut accAuxOut : auxOutList) {                                                    //获取全量的辅助输出的内容
                AccDevice dev = accDeviceBiz.get(accAuxOut.getDevice().getId());//获取设备数据
                JSONObject json = new JSONObject();
                json.put("SN", dev.getSn());
                json.put("COMM_TYPE", dev.getCommType());
                AccRedisUtil.setJson(String.format("OCCUPANCY_OUT_AUX_%s", accAuxOut.getId()), json);
            }
            List<AccDoor> doorList = accDoorBiz.findEntity(String.format(SQLUtil.getHQL("acc.occupancyAction.getDoorByIds"), accOccupancy.getId()));//获取门
            for (AccDoor accDoor : doorList) {
                AccDevice dev = accDeviceBiz.get(accDoor.getDevice().getId());
                JSONObject json = new JSONObject();
                json.put("SN", dev.getSn() + "");
                json.put("COMM_TYPE", dev.getCommType());
                AccRedisUtil.setJson(String.format("OCCUPANCY_OUT_DOOR_%s", accDoor.getId()), json);
            }
        } catch (JSONException e) {
            // A JSONException is wrapped in a RuntimeException and passed on to the caller.
            throw new RuntimeException(e);
        }
    }

}
