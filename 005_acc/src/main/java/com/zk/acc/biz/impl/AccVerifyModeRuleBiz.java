/*
 * Manages verify-mode rules that pair a time segment's intervals with verification modes, links
 * those rules to doors and persons in the database, and pushes matching commands to access
 * devices. Each change follows the same path: update the rule row or a link table, find the
 * devices that own the rule's doors, and group door numbers by device. For each device it then
 * builds a BllCmdDigest and sends the CmdEgg made by CmdDiffTimezoneVSGenerator through
 * accDevCmdBiz. Three device tables are kept in step: the rule's time-zone record, door mappings
 * and per-pin user mappings. The filter methods return comma-joined ids that callers exclude from
 * selection.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccDeviceVerifyModeBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.IAccReaderBiz;
import com.zk.acc.biz.IAccVerifyModeRuleBiz;
import com.zk.acc.dao.IAccTimeSegBiz;
import com.zk.acc.dao.IAccVerifyModeRuleDao;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDeviceOption;
import com.zk.acc.entity.AccDeviceVerifyMode;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccTimeSeg;
import com.zk.acc.entity.AccVerifyModeRule;
import com.zk.base.util.BaseStringUtil;
import com.zk.base.util.JSONObjectUtil;
import com.zk.bll.bean.BllCmdDigest;
import com.zk.cmd.diffTimezoneVS.CmdDiffTimezoneVS;
import com.zk.cmd.diffTimezoneVS.CmdDiffTimezoneVSGenerator;
import com.zk.cmd.diffTimezoneVS.CmdDoorVSTimezone;
import com.zk.cmd.diffTimezoneVS.CmdUserVSTimezone;
import com.zk.cmd.protocol.CmdCommType;
import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.Validator;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service whose dao, inherited from BaseBiz, handles the rule rows and also inserts into
 * the acc_verifymoderule_person and acc_verifymoderule_door link tables.
 */
@Service
public class AccVerifyModeRuleBiz extends BaseBiz<AccVerifyModeRule, IAccVerifyModeRuleDao> implements IAccVerifyModeRuleBiz {

    /**
     * setDiffTimezoneVSToDev reloads the full segment from here by id, so a rule only needs its
     * time segment reference to carry an id.
     */
    @Autowired
    private IAccTimeSegBiz accTimeSegBiz;
    @Autowired
    private IAccDeviceBiz accDeviceBiz;
    /**
     * Read for the function-support flag at position 12, and also passed into every BllCmdDigest
     * built in this class.
     */
    @Autowired
    private IAccDeviceOptionBiz accDeviceOptionBiz;
    @Autowired
    private IAccDoorBiz accDoorBiz;
    @Autowired
    private IAccDeviceVerifyModeBiz accDeviceVerifyModeBiz;
    /**
     * Used only to find the devices that own a comma-joined list of door ids.
     */
    @Autowired
    private IAccLevelBiz accLevelBiz;
    /**
     * Every generated CmdEgg is sent through this bean, and synVerifyRuleToDev also uses it to
     * clear the three device tables.
     */
    @Autowired
    private IAccDevCmdBiz accDevCmdBiz;
    @Autowired
    private IPersDepartmentBiz persDepartmentBiz;
    @Autowired
    private IPersPersonBiz persPersonBiz;
    /**
     * Supplies the ids of doors that have 485 readers; getFilterDoorId excludes them when a rule
     * sets any person-side mode.
     */
    @Autowired
    private IAccReaderBiz accReaderBiz;

    @Override
    public JSONArray getTimeSegJSONWithoutRule(String id) {
        JSONArray jsonArray = new JSONArray();
        List<AccTimeSeg> accTimeSegList = new ArrayList<AccTimeSeg>();
        // The id must be a numeric string; otherwise Integer.parseInt throws NumberFormatException
        // before any lookup runs.
        List<Integer> timeSegIdList = dao.getTimeSegIdByVerifyRule(Integer.parseInt(id));
        if (timeSegIdList.size() > 0) {
            // A non-empty id list is passed to getTimeSegByFilterId, which decides the returned
            // segments.
            accTimeSegList = accTimeSegBiz.getTimeSegByFilterId(timeSegIdList);
        } else {
            // With no ids from the DAO, every time segment is listed, fetched through getAll with
            // "id" as the sort field.
            accTimeSegList = accTimeSegBiz.getAll("id", true);
        }
        for (AccTimeSeg timeSeg : accTimeSegList) {
            JSONObject jsonObject = new JSONObject();
            JSONObjectUtil.setToJson(jsonObject, "timeSegId", timeSeg.getId());
            JSONObjectUtil.setToJson(jsonObject, "timeSegName", timeSeg.getName());
            jsonArray.put(jsonObject);
        }

        return jsonArray;
    }

    @Override
    public JSONObject getVerifyMode() {
        JSONObject jsonObject = new JSONObject();
        List<AccDeviceOption> optionList = accDeviceOptionBiz.findBy("name", "AccSupportFunList");
        List<Integer> devIdSupportVS = new ArrayList<Integer>();
        for (AccDeviceOption option : optionList) {
            String val = option.getValue();
            // position 12 of AccSupportFunList flags verify mode rule support
            if (val.length() > 12 && val.charAt(12) == '1') {
                devIdSupportVS.add(option.getDevice().getId());
            }
        }
        List<Object[]> devVerifyModeList = new ArrayList<Object[]>();
        // The verify-mode query runs only when at least one device qualifies; with none, the
        // result is an empty doorVerifyMode array.
        if (devIdSupportVS.size() > 0) {
            devVerifyModeList = accDeviceVerifyModeBiz.getCommonVerifyModeByDevId(devIdSupportVS);
        }
        JSONArray jsonArray = new JSONArray();
        JSONObject tempObj = null;
        // Each row is read by position: index 0 becomes verifyNo and index 1 becomes name.
        for (Object[] verifyMode : devVerifyModeList) {
            tempObj = new JSONObject();
            JSONObjectUtil.setToJson(tempObj, "verifyNo", verifyMode[0]);
            JSONObjectUtil.setToJson(tempObj, "name", verifyMode[1]);
            jsonArray.put(tempObj);
        }
        JSONObjectUtil.setToJson(jsonObject, "doorVerifyMode", jsonArray);
        return jsonObject;
    }

    @Override
    public void setDiffTimezoneVSToDev(AccVerifyModeRule accVerifyModeRule, AccDevice accDevice) {
        AccTimeSeg timeSeg = accTimeSegBiz.get(accVerifyModeRule.getTimeSeg().getId());
        Set<CmdDiffTimezoneVS> diffTimezoneVSs = new HashSet<CmdDiffTimezoneVS>();
        // The constructor is positional: the segment id first, then, for Sunday to Saturday and
        // holiday types 1 to 3, three intervals each as start, end, person mode, door mode. That
        // makes 10 day kinds × 3 intervals × 4 values = 120 values plus the id, 121 arguments. A
        // swapped pair here would silently send the wrong schedule.
        CmdDiffTimezoneVS cmdDiffTimezoneVS = new CmdDiffTimezoneVS(timeSeg.getId(), timeSeg.getSundayStart1(),
                timeSeg.getSundayEnd1(), accVerifyModeRule.getSundayTime1VSPerson(),
                accVerifyModeRule.getSundayTime1VSDoor(), timeSeg.getSundayStart2(), timeSeg.getSundayEnd2(),
                accVerifyModeRule.getSundayTime2VSPerson(), accVerifyModeRule.getSundayTime2VSDoor(),
                timeSeg.getSundayStart3(), timeSeg.getSundayEnd3(), accVerifyModeRule.getSundayTime3VSPerson(),
                accVerifyModeRule.getSundayTime3VSDoor(), timeSeg.getMondayStart1(), timeSeg.getMondayEnd1(),
                accVerifyModeRule.getMondayTime1VSPerson(), accVerifyModeRule.getMondayTime1VSDoor(),
                timeSeg.getMondayStart2(), timeSeg.getMondayEnd2(), accVerifyModeRule.getMondayTime2VSPerson(),
                accVerifyModeRule.getMondayTime2VSDoor(), timeSeg.getMondayStart3(), timeSeg.getMondayEnd3(),
                accVerifyModeRule.getMondayTime3VSPerson(), accVerifyModeRule.getMondayTime3VSDoor(),
                timeSeg.getTuesdayStart1(), timeSeg.getTuesdayEnd1(), accVerifyModeRule.getTuesdayTime1VSPerson(),
                accVerifyModeRule.getTuesdayTime1VSDoor(), timeSeg.getTuesdayStart2(), timeSeg.getTuesdayEnd2(),
                accVerifyModeRule.getTuesdayTime2VSPerson(), accVerifyModeRule.getTuesdayTime2VSDoor(),
                timeSeg.getTuesdayStart3(), timeSeg.getTuesdayEnd3(), accVerifyModeRule.getTuesdayTime3VSPerson(),
                accVerifyModeRule.getTuesdayTime3VSDoor(), timeSeg.getWednesdayStart1(), timeSeg.getWednesdayEnd1(),
                accVerifyModeRule.getWednesdayTime1VSPerson(), accVerifyModeRule.getWednesdayTime1VSDoor(),
                timeSeg.getWednesdayStart2(), timeSeg.getWednesdayEnd2(), accVerifyModeRule.getWednesdayTime2VSPerson(),
                accVerifyModeRule.getWednesdayTime2VSDoor(), timeSeg.getWednesdayStart3(), timeSeg.getWednesdayEnd3(),
                accVerifyModeRule.getWednesdayTime3VSPerson(), accVerifyModeRule.getWednesdayTime3VSDoor(),
                timeSeg.getThursdayStart1(), timeSeg.getThursdayEnd1(), accVerifyModeRule.getThursdayTime1VSPerson(),
                accVerifyModeRule.getThursdayTime1VSDoor(), timeSeg.getThursdayStart2(), timeSeg.getThursdayEnd2(),
                accVerifyModeRule.getThursdayTime2VSPerson(), accVerifyModeRule.getThursdayTime2VSDoor(),
                timeSeg.getThursdayStart3(), timeSeg.getThursdayEnd3(), accVerifyModeRule.getThursdayTime3VSPerson(),
                accVerifyModeRule.getThursdayTime3VSDoor(), timeSeg.getFridayStart1(), timeSeg.getFridayEnd1(),
                accVerifyModeRule.getFridayTime1VSPerson(), accVerifyModeRule.getFridayTime1VSDoor(),
                timeSeg.getFridayStart2(), timeSeg.getFridayEnd2(), accVerifyModeRule.getFridayTime2VSPerson(),
                accVerifyModeRule.getFridayTime2VSDoor(), timeSeg.getFridayStart3(), timeSeg.getFridayEnd3(),
                accVerifyModeRule.getFridayTime3VSPerson(), accVerifyModeRule.getFridayTime3VSDoor(),
                timeSeg.getSaturdayStart1(), timeSeg.getSaturdayEnd1(), accVerifyModeRule.getSaturdayTime1VSPerson(),
                accVerifyModeRule.getSaturdayTime1VSDoor(), timeSeg.getSaturdayStart2(), timeSeg.getSaturdayEnd2(),
                accVerifyModeRule.getSaturdayTime2VSPerson(), accVerifyModeRule.getSaturdayTime2VSDoor(),
                timeSeg.getSaturdayStart3(), timeSeg.getSaturdayEnd3(), accVerifyModeRule.getSaturdayTime3VSPerson(),
                accVerifyModeRule.getSaturdayTime3VSDoor(), timeSeg.getHolidayType1Start1(),
                timeSeg.getHolidayType1End1(), accVerifyModeRule.getHolidayType1Time1VSPerson(),
                accVerifyModeRule.getHolidayType1Time1VSDoor(), timeSeg.getHolidayType1Start2(),
                timeSeg.getHolidayType1End2(), accVerifyModeRule.getHolidayType1Time2VSPerson(),
                accVerifyModeRule.getHolidayType1Time2VSDoor(), timeSeg.getHolidayType1Start3(),
                timeSeg.getHolidayType1End3(), accVerifyModeRule.getHolidayType1Time3VSPerson(),
                accVerifyModeRule.getHolidayType1Time3VSDoor(), timeSeg.getHolidayType2Start1(),
                timeSeg.getHolidayType2End1(), accVerifyModeRule.getHolidayType2Time1VSPerson(),
                accVerifyModeRule.getHolidayType2Time1VSDoor(), timeSeg.getHolidayType2Start2(),
                timeSeg.getHolidayType2End2(), accVerifyModeRule.getHolidayType2Time2VSPerson(),
                accVerifyModeRule.getHolidayType2Time2VSDoor(), timeSeg.getHolidayType2Start3(),
                timeSeg.getHolidayType2End3(), accVerifyModeRule.getHolidayType2Time3VSPerson(),
                accVerifyModeRule.getHolidayType2Time3VSDoor(), timeSeg.getHolidayType3Start1(),
                timeSeg.getHolidayType3End1(), accVerifyModeRule.getHolidayType3Time1VSPerson(),
                accVerifyModeRule.getHolidayType3Time1VSDoor(), timeSeg.getHolidayType3Start2(),
                timeSeg.getHolidayType3End2(), accVerifyModeRule.getHolidayType3Time2VSPerson(),
                accVerifyModeRule.getHolidayType3Time2VSDoor(), timeSeg.getHolidayType3Start3(),
                timeSeg.getHolidayType3End3(), accVerifyModeRule.getHolidayType3Time3VSPerson(),
                accVerifyModeRule.getHolidayType3Time3VSDoor()
        );
        diffTimezoneVSs.add(cmdDiffTimezoneVS);
        CmdDiffTimezoneVSGenerator cmdDiffTimezoneVSGenerator = new CmdDiffTimezoneVSGenerator();
        // Each send builds a fresh digest from the device's serial number, comm type and machine
        // type, so commands always target the device passed in.
        CmdDigest cmdDigest = new BllCmdDigest("acc", accDevice.getSn(), false,
                CmdCommType.getCommTypeByValue(accDevice.getCommType()), accDevice.getMachineType(), accDeviceOptionBiz);
        CmdEgg cmdEgg = cmdDiffTimezoneVSGenerator.setDiffTimezoneVS(cmdDigest, diffTimezoneVSs);
        accDevCmdBiz.sendDevCmd(cmdEgg);
    }

    /**
     * Maps each given door number on this device to the rule's time segment, one CmdDoorVSTimezone
     * per door, and sends them all as one command. Callers only invoke it with a non-empty set.
     */
    private void setDoorVSTimezoneToDev(AccVerifyModeRule accVerifyModeRule, AccDevice accDevice, Set<Short> doorNoSet) {
        Set<CmdDoorVSTimezone> doorVSTimezones = new HashSet<CmdDoorVSTimezone>();
        CmdDoorVSTimezone cmdDoorVSTimezone = null;
        for (Short doorNo : doorNoSet) {
            cmdDoorVSTimezone = new CmdDoorVSTimezone(accDevice.getId(), doorNo, accVerifyModeRule.getTimeSeg().getId());
            doorVSTimezones.add(cmdDoorVSTimezone);
        }
        CmdDigest cmdDigest = new BllCmdDigest("acc", accDevice.getSn(), false,
                CmdCommType.getCommTypeByValue(accDevice.getCommType()), accDevice.getMachineType(), accDeviceOptionBiz);
        CmdDiffTimezoneVSGenerator cmdDiffTimezoneVSGenerator = new CmdDiffTimezoneVSGenerator();
        CmdEgg cmdEgg = cmdDiffTimezoneVSGenerator.setDoorVSTimezone(cmdDigest, doorVSTimezones);
        accDevCmdBiz.sendDevCmd(cmdEgg);
    }

    @Override
    public void del(String ids) {
        // ids is a comma-separated list; rules not found are simply absent from the list and are
        // skipped.
        List<AccVerifyModeRule> accVerifyModeRuleList = dao.findIn("id", BaseStringUtil.stringToList(ids));
        for (AccVerifyModeRule accVerifyModeRule : accVerifyModeRuleList) {
            List<Integer> doorIdList = dao.getDoorIdByVerifyRuleId(accVerifyModeRule.getId()); // 时间段相关的门
            if (doorIdList.size() > 0) {
                List<String> pins = dao.getPinsByRuleId(accVerifyModeRule.getId());
                // Devices are resolved from the door ids the DAO links to the rule, joined back
                // into a comma string for accLevelBiz.
                List<AccDevice> devList = accLevelBiz.getDeviceByDoorId(BaseStringUtil.join(doorIdList, ","));
                Set<Short> doorNoSet = null;
                for (AccDevice dev : devList) {
                    // The time-zone record is deleted by time segment id alone on every such
                    // device, even if none of the rule's doors from getDoorSet belong to it.
                    delDiffTimezoneVSFromDev(dev, accVerifyModeRule);
                    doorNoSet = new HashSet<Short>();
                    // Door numbers come from the rule's own door set, filtered to the current
                    // device by comparing device ids with Objects.equals, which also copes with
                    // boxed ids.
                    for (AccDoor door : accVerifyModeRule.getDoorSet()) {
                        if (Objects.equals(door.getDevice().getId(), dev.getId())) {
                            doorNoSet.add(door.getDoorNo());
                        }
                    }
                    if (doorNoSet.size() > 0) {
                        delDoorVSTimezoneFromDev(dev, doorNoSet);
                    }
                    if (pins.size() > 0) {
                        // Removal is by pin only, so every user mapping for these pins on the
                        // device is dropped, not only those for this rule's doors.
                        delUserVSTimezoneFromDevByPin(dev, pins);
                    }
                }
            }
            // The rule row is deleted even when it has no doors and therefore nothing was sent to
            // any device.
            dao.delete(accVerifyModeRule);
        }
    }

    /**
     * Only the time segment id is needed to identify the record to delete, so the single-argument
     * constructor is used.
     */
    private void delDiffTimezoneVSFromDev(AccDevice accDevice, AccVerifyModeRule accVerifyModeRule) {
        CmdDiffTimezoneVS cmdDiffTimezoneVS = new CmdDiffTimezoneVS(accVerifyModeRule.getTimeSeg().getId());
        Set<CmdDiffTimezoneVS> diffTimezoneVSs = new HashSet<CmdDiffTimezoneVS>();
        diffTimezoneVSs.add(cmdDiffTimezoneVS);
        CmdDigest cmdDigest = new BllCmdDigest("acc", accDevice.getSn(), false,
                CmdCommType.getCommTypeByValue(accDevice.getCommType()), accDevice.getMachineType(), accDeviceOptionBiz);
        CmdDiffTimezoneVSGenerator cmdDiffTimezoneVSGenerator = new CmdDiffTimezoneVSGenerator();
        CmdEgg cmdEgg = cmdDiffTimezoneVSGenerator.delDiffTimezoneVS(cmdDigest, diffTimezoneVSs);
        accDevCmdBiz.sendDevCmd(cmdEgg);
    }

    /**
     * Door mappings are deleted by door number alone, so the rule and time segment are not needed.
     */
    private void delDoorVSTimezoneFromDev(AccDevice dev, Set<Short> doorNoSet) {
        Set<CmdDoorVSTimezone> doorVSTimezones = new HashSet<CmdDoorVSTimezone>();
        CmdDoorVSTimezone cmdDoorVSTimezone = null;
        for (Short doorNo : doorNoSet) {
            cmdDoorVSTimezone = new CmdDoorVSTimezone(doorNo);
            doorVSTimezones.add(cmdDoorVSTimezone);
        }
        CmdDigest cmdDigest =
                new BllCmdDigest("acc", dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()),
                        dev.getMachineType(), accDeviceOptionBiz);
        CmdDiffTimezoneVSGenerator cmdDiffTimezoneVSGenerator = new CmdDiffTimezoneVSGenerator();
        CmdEgg cmdEgg = cmdDiffTimezoneVSGenerator.delDoorVSTimezone(cmdDigest, doorVSTimezones);
        accDevCmdBiz.sendDevCmd(cmdEgg);
    }

    @Override
    public void addPerson(String ruleId, String personIds, String deptIds) {
        // A null personIds switches to department mode, where the ids come from persDepartmentBiz
        // for deptIds. An empty string does not trigger this fallback.
        if (personIds == null) {
            personIds = persDepartmentBiz.getPersonByDept(deptIds, "accPerson"); // 人员ids
        }
        // If either the rule id or the resolved person ids are empty, nothing is written or sent.
        if (Validator.isNotNull(ruleId) && Validator.isNotNull(personIds)) {
            AccVerifyModeRule accVerifyModeRule = dao.get(Integer.parseInt(ruleId));
            String[] personIdsArray = personIds.split(",");
            List<String> fieldList = new ArrayList<String>();
            String tableName = "acc_verifymoderule_person";
            fieldList.add("verifymoderule_id");
            fieldList.add("person_id");
            List<List<?>> fieldValList = new ArrayList<List<?>>();
            List<Integer> personIdList = dao.getPersonIdByVerifyRuleId(accVerifyModeRule.getId());
            for (String personId : personIdsArray) {
                List<String> tempFieldVal = new ArrayList<String>();
                // Ids already linked to the rule are left out of the batch insert; each id must
                // parse as an integer or NumberFormatException is thrown. Example: with linked ids
                // [5] and input "5,7", only the row (ruleId, "7") is inserted.
                if (personIdList.contains(Integer.parseInt(personId))) {
                    continue;
                }
                tempFieldVal.add(ruleId);
                tempFieldVal.add(personId);
                fieldValList.add(tempFieldVal);
            }
            dao.addBatchSQL(tableName, fieldList, fieldValList, null, null);
            // Pins are taken from every given id, including ones skipped above, so already linked
            // persons are sent to the devices again.
            List<PersPerson> personList = persPersonBiz.findIn("id", BaseStringUtil.stringToList(personIds));
            List<String> pins = new ArrayList<String>();
            for (PersPerson person : personList) {
                pins.add(person.getPin());
            }
            List<Integer> doorIdList = dao.getDoorIdByVerifyRuleId(accVerifyModeRule.getId());
            if (doorIdList.size() > 0) {
                List<AccDevice> devList = accLevelBiz.getDeviceByDoorId(BaseStringUtil.join(doorIdList, ","));
                // All doors of the rule are loaded once and then grouped by device in the loop, so
                // each device gets only its own door numbers.
                List<AccDoor> doorList = accDoorBiz.findIn("id", doorIdList);
                for (AccDevice accDevice : devList) {
                    Set<Short> doorNoSet = new HashSet<Short>();
                    for (AccDoor door : doorList) {
                        if (Objects.equals(door.getDevice().getId(), accDevice.getId())) {
                            doorNoSet.add(door.getDoorNo());
                        }
                    }
                    // One command per device covers every pin × door pair for that device.
                    setUserVSTimezoneToDev(accDevice, accVerifyModeRule, pins, doorNoSet);
                }
            }
        }
    }

    /**
     * Builds the cross product of pins and door numbers, each entry tagged with the device id and
     * the rule's time segment id. Example: 2 pins and doors {1, 3} give 4 entries. An empty door
     * collection yields no entries.
     */
    private void setUserVSTimezoneToDev(AccDevice accDevice, AccVerifyModeRule accVerifyModeRule,
            Collection<String> pins, Collection<Short> doorNos) {
        Set<CmdUserVSTimezone> userVSTimezones = new HashSet<CmdUserVSTimezone>();
        CmdUserVSTimezone cmdUserVSTimezone = null;
        for (String pin : pins) {
            for (Short doorNo : doorNos) {
                cmdUserVSTimezone =
                        new CmdUserVSTimezone(pin, accDevice.getId(), doorNo, accVerifyModeRule.getTimeSeg().getId());
                userVSTimezones.add(cmdUserVSTimezone);
            }
        }
        CmdDigest cmdDigest = new BllCmdDigest("acc", accDevice.getSn(), false,
                CmdCommType.getCommTypeByValue(accDevice.getCommType()), accDevice.getMachineType(), accDeviceOptionBiz);
        CmdDiffTimezoneVSGenerator cmdDiffTimezoneVSGenerator = new CmdDiffTimezoneVSGenerator();
        CmdEgg cmdEgg = cmdDiffTimezoneVSGenerator.setUserVSTimezone(cmdDigest, userVSTimezones);
        accDevCmdBiz.sendDevCmd(cmdEgg);
    }

    @Override
    public void delPerson(String ruleId, String personIds) {
        // The link rows are removed before the rule is loaded; the rule row itself stays.
        dao.delPersonByRuleIdAndPersId(Integer.parseInt(ruleId), personIds);
        AccVerifyModeRule accVerifyModeRule = dao.get(Integer.parseInt(ruleId));
        List<PersPerson> personList = persPersonBiz.findIn("id", BaseStringUtil.stringToList(personIds));
        List<String> pins = new ArrayList<String>();
        for (PersPerson person : personList) {
            pins.add(person.getPin());
        }
        List<Integer> doorIdList = dao.getDoorIdByVerifyRuleId(accVerifyModeRule.getId());
        if (doorIdList.size() > 0) {
            List<AccDevice> devList = accLevelBiz.getDeviceByDoorId(BaseStringUtil.join(doorIdList, ","));
            for (AccDevice accDevice : devList) {
                // Deletion by pin clears every user mapping for those pins on the device, whatever
                // door or rule they came from.
                delUserVSTimezoneFromDevByPin(accDevice, pins);
            }
        }
    }

    @Override
    public String getFilterDoorId(Integer id) {
        Set<Integer> filterDoorIds = new HashSet<Integer>();
        List<AccDevice> devSupportVerifyRule = new ArrayList<AccDevice>();
        List<AccDevice> deviceList = accDeviceBiz.getAll();
        for (AccDevice accDevice : deviceList) {
            // Position 12 of the device's function list decides support, the same flag read
            // directly in getVerifyMode.
            boolean hasRight = accDeviceOptionBiz.getAccSupportFunListVal(accDevice.getId(), 12);
            if (!hasRight) { // 不具备该用户进行“设备到设备”时间段设置权限
                List<Integer> doorIds = accDoorBiz.getIdByDevId(accDevice.getId());
                filterDoorIds.addAll(doorIds);
            } else {
                devSupportVerifyRule.add(accDevice);
            }
        }
        if (devSupportVerifyRule.size() > 0) {
            List<Short> verifyNoList = new ArrayList<Short>();
            AccVerifyModeRule accVerifyModeRule = dao.get(id);
            // Reflection gathers every verify value the rule holds without naming the many day and
            // interval getters one by one.
            Field[] fields = AccVerifyModeRule.class.getDeclaredFields();
            // Because of the alternation, a field matches if its name contains "Door" with any
            // prefix or contains "Person" anywhere, so each ...VSDoor and ...VSPerson field is
            // picked up.
            String regex = "([\\s\\S]*?)Door|Person";
            boolean hasTimeVSPerson = false;
            for (Field field : fields) {
                String name = field.getName();
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(name);
                if (matcher.find()) {
                    // The getter name is built by upper-casing the first letter, e.g.
                    // sundayTime1VSDoor becomes getSundayTime1VSDoor.
                    String methodName =
                            "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1, name.length());
                    try {
                        Method method = AccVerifyModeRule.class.getMethod(methodName);
                        // The getter's result is cast to Short; a matching field whose getter
                        // returns another type would fail here.
                        Short verifyNo = (Short) method.invoke(accVerifyModeRule);
                        if (verifyNo != null) {
                            // Null values and the value 255 are left out of the collected verify
                            // numbers.
                            if (verifyNo != 255) {
                                // A single non-null person-side value other than 255 sets the flag
                                // that later excludes 485-reader doors.
                                if (!hasTimeVSPerson && methodName.endsWith("Person")) {
                                    hasTimeVSPerson = true;
                                }
                                // Keeping verifyNoList free of duplicates lets
                                // filterDoorIdByVerifyNo compare counts. Example: values 1, 1, 4
                                // give [1, 4].
                                if (!verifyNoList.contains(verifyNo)) {
                                    verifyNoList.add(verifyNo);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any reflection or cast failure is rethrown unchecked, so the whole
                        // filter call fails rather than returning a partial list.
                        throw new RuntimeException(e);
                    }
                }
            }
            filterDoorIds.addAll(filterDoorIdByVerifyNo(devSupportVerifyRule, verifyNoList));
            if (hasTimeVSPerson) {
                List<Integer> doorIds = accReaderBiz.getDoorIdWith485Reader();
                filterDoorIds.addAll(doorIds);
            }
        }
        // Doors already bound to any verify rule are always excluded, even when no device supports
        // the feature.
        List<Integer> doorIdWithVerifyRyle = dao.getDoorIdByVerifyRule();
        filterDoorIds.addAll(doorIdWithVerifyRyle);
        // The Set removes door ids added by more than one of the checks above before they are
        // joined.
        return Validator.isNotNull(filterDoorIds) ? BaseStringUtil.join(filterDoorIds, ",") : "";
    }

    /**
     * Returns all door ids of each supporting device whose verify-mode lookup is null or returns a
     * count different from verifyNoList. Example: the rule uses [1, 4, 6] and a device's lookup
     * returns two rows, so every door on that device is filtered.
     */
    private List<Integer> filterDoorIdByVerifyNo(List<AccDevice> devSupportVerifyRule, List<Short> verifyNoList) {
        List<Integer> filterDoorId = new ArrayList<Integer>();
        List<AccDeviceVerifyMode> accDeviceVerifyModeList = null;
        for (AccDevice dev : devSupportVerifyRule) {
            accDeviceVerifyModeList = accDeviceVerifyModeBiz.findByVerifyNoAndDevId(verifyNoList, dev.getId());
            if (accDeviceVerifyModeList == null || accDeviceVerifyModeList.size() != verifyNoList.size()) {
                filterDoorId.addAll(accDoorBiz.getIdByDevId(dev.getId()));
            }
        }
        return filterDoorId;
    }

    @Override
    public void addDoor(String ruleId, String doorIds) {
        AccVerifyModeRule accVerifyModeRule = dao.get(Integer.parseInt(ruleId));
        // doorIds is split on commas with no trimming, and, unlike addPerson, existing links are
        // not checked before the batch insert.
        String[] doorIdsArray = doorIds.split(",");
        List<String> fieldList = new ArrayList<String>();
        String tableName = "acc_verifymoderule_door";
        fieldList.add("verifymoderule_id");
        fieldList.add("door_id");
        List<List<?>> fieldValList = new ArrayList<List<?>>();
        for (String doorId : doorIdsArray) {
            List<String> tempFieldVal = new ArrayList<String>();
            tempFieldVal.add(ruleId);
            tempFieldVal.add(doorId);
            fieldValList.add(tempFieldVal);
        }
        dao.addBatchSQL(tableName, fieldList, fieldValList, null, null);
        List<AccDoor> doorList = accDoorBiz.findIn("id", BaseStringUtil.stringToList(doorIds));
        // Only devices of the newly added doors are updated; devices of doors already linked are
        // not resent anything.
        List<AccDevice> devList = accLevelBiz.getDeviceByDoorId(doorIds);
        List<String> pins = dao.getPinsByRuleId(Integer.parseInt(ruleId));
        Set<Short> doorNoSet = null;
        for (AccDevice dev : devList) {
            // The full time-zone record is sent again to each affected device before the door and
            // user mappings that point at its time segment.
            setDiffTimezoneVSToDev(accVerifyModeRule, dev);
            doorNoSet = new HashSet<Short>();
            for (AccDoor door : doorList) {
                if (Objects.equals(door.getDevice().getId(), dev.getId())) {
                    doorNoSet.add(door.getDoorNo());
                }
            }
            if (doorNoSet.size() > 0) {
                setDoorVSTimezoneToDev(accVerifyModeRule, dev, doorNoSet);
            }
            if (pins.size() > 0) {
                // User mappings pair every pin already linked to the rule with only the new door
                // numbers on this device.
                setUserVSTimezoneToDev(dev, accVerifyModeRule, pins, doorNoSet);
            }
        }
    }

    @Override
    public void delDoor(String ruleId, String doorIds) {
        // The database link is removed first; pins are read afterward from the rule's person
        // links, which this method does not touch.
        dao.delDoorByRuleIdAndDoorId(Integer.parseInt(ruleId), doorIds);
        List<AccDoor> accDoorList = accDoorBiz.findIn("id", BaseStringUtil.stringToList(doorIds));
        List<AccDevice> devList = accLevelBiz.getDeviceByDoorId(doorIds);
        List<String> pins = dao.getPinsByRuleId(Integer.parseInt(ruleId));
        for (AccDevice dev : devList) {
            Set<Short> doorNoSet = new HashSet<Short>();
            for (AccDoor door : accDoorList) {
                if (Objects.equals(door.getDevice().getId(), dev.getId())) {
                    doorNoSet.add(door.getDoorNo());
                }
            }
            if (doorNoSet.size() > 0) {
                delDoorVSTimezoneFromDev(dev, doorNoSet);
            }
            if (pins.size() > 0) {
                // Deletion here is per pin and door pair, so the pins' mappings for the rule's
                // other doors on the same device stay. No time-zone delete is sent.
                delUserVSTimezoneFromDevByPinAndDoorNo(dev, pins, doorNoSet);
            }
        }
    }

    @Override
    public String getFilterPersonId() {
        List<Integer> filterPersonIds = dao.getPersonIdByVerifyRule();
        return Validator.isNotNull(filterPersonIds) ? BaseStringUtil.join(filterPersonIds, ",") : "";
    }

    @Override
    public List<Integer> getDoorIdByVerifyRuleId(Integer id) {
        return dao.getDoorIdByVerifyRuleId(id);
    }

    @Override
    public void edit(AccVerifyModeRule accVerifyModeRule) {
        // merge returns the persisted copy, whose id drives the door and pin lookups below.
        AccVerifyModeRule newacAccVerifyModeRule = dao.merge(accVerifyModeRule);
        List<Integer> doorIdList = dao.getDoorIdByVerifyRuleId(newacAccVerifyModeRule.getId()); // 时间段相关的门
        if (doorIdList.size() > 0) {
            List<String> pins = dao.getPinsByRuleId(newacAccVerifyModeRule.getId());
            List<AccDoor> doorList = accDoorBiz.findIn("id", doorIdList);
            List<AccDevice> devList = accLevelBiz.getDeviceByDoorId(BaseStringUtil.join(doorIdList, ","));
            for (AccDevice accDevice : devList) {
                // The argument, not the merged copy, supplies the time segment id and verify
                // values sent to the device.
                setDiffTimezoneVSToDev(accVerifyModeRule, accDevice);
                Set<Short> doorNoSet = new HashSet<Short>();
                for (AccDoor door : doorList) {
                    if (Objects.equals(door.getDevice().getId(), accDevice.getId())) {
                        doorNoSet.add(door.getDoorNo());
                    }
                }
                if (doorNoSet.size() > 0) {
                    setDoorVSTimezoneToDev(accVerifyModeRule, accDevice, doorNoSet);
                }
                if (pins.size() > 0) {
                    setUserVSTimezoneToDev(accDevice, accVerifyModeRule, pins, doorNoSet);
                }
            }
        }
    }

    /**
     * Builds pin-only entries so the device deletes user mappings by pin alone.
     */
    private void delUserVSTimezoneFromDevByPin(AccDevice accDevice, Collection<String> pins) {
        Set<CmdUserVSTimezone> userVSTimezones = new HashSet<CmdUserVSTimezone>();
        CmdUserVSTimezone cmdUserVSTimezone = null;
        for (String pin : pins) {
            cmdUserVSTimezone = new CmdUserVSTimezone(pin);
            userVSTimezones.add(cmdUserVSTimezone);
        }
        CmdDigest cmdDigest = new BllCmdDigest("acc", accDevice.getSn(), false,
                CmdCommType.getCommTypeByValue(accDevice.getCommType()), accDevice.getMachineType(), accDeviceOptionBiz);
        CmdDiffTimezoneVSGenerator cmdDiffTimezoneVSGenerator = new CmdDiffTimezoneVSGenerator();
        CmdEgg cmdEgg = cmdDiffTimezoneVSGenerator.delUserVSTimezoneByPin(cmdDigest, userVSTimezones);
        accDevCmdBiz.sendDevCmd(cmdEgg);
    }

    /**
     * Builds one entry per pin and door number pair, so only those exact mappings are deleted.
     * Example: 2 pins and 2 doors give 4 entries.
     */
    private void delUserVSTimezoneFromDevByPinAndDoorNo(AccDevice dev, Collection<String> pins,
            Collection<Short> doorNoSet) {
        Set<CmdUserVSTimezone> userVSTimezones = new HashSet<CmdUserVSTimezone>();
        CmdUserVSTimezone cmdUserVSTimezone = null;
        for (String pin : pins) {
            for (Short doorNo : doorNoSet) {
                cmdUserVSTimezone = new CmdUserVSTimezone(pin, doorNo);
                userVSTimezones.add(cmdUserVSTimezone);
            }
        }
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), false,
                CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), accDeviceOptionBiz);
        CmdDiffTimezoneVSGenerator cmdDiffTimezoneVSGenerator = new CmdDiffTimezoneVSGenerator();
        CmdEgg cmdEgg = cmdDiffTimezoneVSGenerator.delUserVSTimezoneByPinAndDoorNo(cmdDigest, userVSTimezones);
        accDevCmdBiz.sendDevCmd(cmdEgg);
    }

    @Override
    public void synVerifyRuleToDev(AccDevice accDevice) {
        // Clearing comes first so mappings from rules that no longer apply do not stay on the
        // device after the resend.
        accDevCmdBiz.clearDataByTableFromDev(accDevice, "DiffTimezoneVS");
        accDevCmdBiz.clearDataByTableFromDev(accDevice, "DoorVSTimezone");
        accDevCmdBiz.clearDataByTableFromDev(accDevice, "PersonalVSTimezone");
        // For each rule the time-zone record is sent before the door and user mappings that refer
        // to its time segment.
        List<AccVerifyModeRule> accVerifyModeRuleList = dao.getRuleByDevId(accDevice.getId());
        for (AccVerifyModeRule accVerifyModeRule : accVerifyModeRuleList) {
            setDiffTimezoneVSToDev(accVerifyModeRule, accDevice);
            Set<Short> doorNoSet = new HashSet<Short>();
            // Only the rule's doors on this device are mapped; other devices' doors in the same
            // rule are ignored.
            for (AccDoor accDoor : accVerifyModeRule.getDoorSet()) {
                if (Objects.equals(accDoor.getDevice().getId(), accDevice.getId())) {
                    doorNoSet.add(accDoor.getDoorNo());
                }
            }
            if (doorNoSet.size() > 0) {
                setDoorVSTimezoneToDev(accVerifyModeRule, accDevice, doorNoSet);
            }
            // Pins are looked up per rule, so a person linked to several rules gets user mappings
            // for each of them.
            List<String> pins = dao.getPinsByRuleId(accVerifyModeRule.getId());
            if (pins.size() > 0) {
                setUserVSTimezoneToDev(accDevice, accVerifyModeRule, pins, doorNoSet);
            }
        }
    }

}
