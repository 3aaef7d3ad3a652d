/*
 * Brings access-control person data uploaded by devices into the database and pushes person data
 * back out to devices. Uploads arrive as DevCQDataBean text. getDataMapByPush turns them into
 * per-person field maps. insertPersonRecord, insertMulCardRecord and updateExtuserRecord sort
 * those maps into insert and update sets and write person and card rows through inherited
 * PersonBiz helpers before creating or merging AccPerson rows. Going outward, setPersonToDev turns
 * AccPersonOptBean lists into user, card, super-authorize and extended-user commands for one
 * device. sendPersOrTemplateToDevs relays uploads from a registration device to the other devices
 * reachable through the person's levels and doors.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.bean.AccPersonInfoBean;
import com.zk.acc.bean.AccPersonOptBean;
import com.zk.acc.biz.IAccCombOpenPersonBiz;
import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccGlobalApbBiz;
import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.IAccPersonBiz;
import com.zk.acc.dao.IAccPersonDao;
import com.zk.acc.entity.AccCombOpenPerson;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccLevel;
import com.zk.acc.entity.AccPerson;
import com.zk.acc.util.AccConstUtil;
import com.zk.acc.util.AccDataUtil;
import com.zk.acc.util.AccRedisUtil;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.util.BaseStringUtil;
import com.zk.bll.bean.BioTemplateBean;
import com.zk.bll.bean.BllCmdDigest;
import com.zk.bll.bean.DevCQDataBean;
import com.zk.bll.bean.PersonAndCardBean;
import com.zk.bll.biz.impl.PersonBiz;
import com.zk.bll.util.BllCommonUtil;
import com.zk.cmd.biotemplate.CmdBiotemplateType;
import com.zk.cmd.mulcarduser.CmdMulCardUser;
import com.zk.cmd.mulcarduser.CmdMulCardUserGenerator;
import com.zk.cmd.protocol.CmdCommType;
import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;
import com.zk.cmd.user.CmdExtuser;
import com.zk.cmd.user.CmdManageAuthType;
import com.zk.cmd.user.CmdPassageAuthType;
import com.zk.cmd.user.CmdUser;
import com.zk.cmd.user.CmdUserGenerator;
import com.zk.cmd.user.CmdUserSuperAuthorize;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.pers.biz.IPersBioTemplateBiz;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersIssueCardBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersBioTemplate;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersIssueCard;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.util.PersPersonUtil;

import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class AccPersonBiz extends PersonBiz<AccPerson, IAccPersonDao> implements IAccPersonBiz {
    @Autowired
    private IPersPersonBiz persPersonBiz;

    @Autowired
    private IAccDeviceBiz accDeviceBiz;

    @Autowired
    private IPersCardBiz persCardBiz;

    @Autowired
    private IAccCombOpenPersonBiz accCombOpenPersonBiz;

    @Autowired
    private IAccLevelBiz accLevelBiz;

    @Autowired
    private IAccDeviceOptionBiz accDeviceOptionBiz;

    @Autowired
    private IPersIssueCardBiz persIssueCardBiz;

    @Autowired
    private IAccGlobalApbBiz accGlobalApbBiz;

    @Autowired
    private IAccDevCmdBiz accDevCmdBiz;

    /**
     * Puts the injected option service into the parent's deviceOptionBiz field. Every BllCmdDigest
     * built in this class is passed that inherited field, so each digest receives the
     * access-control option service.
     */
    @Autowired
    public void setDeviceOptionBiz(IAccDeviceOptionBiz accDeviceOptionBiz) {
        super.deviceOptionBiz = accDeviceOptionBiz;
    }

    /**
     * Puts the same command service into the parent's devCmdBiz. delExuserFromDev and
     * delMulCardFromDev send through that inherited field, while setPersonToDev uses the
     * accDevCmdBiz field. Both paths reach the same bean.
     */
    @Autowired
    public void setDevCmdBiz(IAccDevCmdBiz accDevCmdBiz) {
        super.devCmdBiz = accDevCmdBiz;
    }

    @Autowired
    private IPersBioTemplateBiz persBioTemplateBiz;
    /**
     * Used for the empty-record messages of the two template upload methods and for the substring
     * failure in setPersonToDev.
     */
    private static Logger logger = Logger.getLogger(AccPersonBiz.class);

    /**
     * 通过主键ID获取权限
     */
    public short getPrivilegeById(Integer id) {
        // Direct DAO delegate; no validation or caching is added here.
        return dao.getPrivilegeById(id);
    }

    /**
     * Parses one device upload into a map of field maps. The table name is used as the separator
     * between the record prefix and its tab-separated key=value pairs. For table "user", the line
     * "user cardno=123\tpin=1\tname=Ann#Lee" gives pin=1, name=Ann, lastName=Lee and cardno=123,
     * with the card number rewritten when the card-hex setting is "1". The outer key comes from
     * the inherited getExtendMap's compareKey.
     */
    public Map<String, Map<String, String>> getDataMapByPush(DevCQDataBean devCQDataBean) {
        String data = devCQDataBean.getData();
        String split = devCQDataBean.getTable();
        Map<String, Map<String, String>> retMap = new HashMap<String, Map<String, String>>();
        // StringUtils.split treats "\r\n" as a set of separator characters, so CR and LF each end
        // a record and the empty tokens between them are dropped.
        String personDataArray[] = StringUtils.split(data.trim(), "\r\n");
        String[] fieldArr = null;
        Map<String, String> fieldMap = null;
        String keyValArr[] = null;
        // The card format setting: "1" means cards are kept in hex form and "0" in decimal form,
        // as the comment in setPersonToDev also states.
        String cardHex = PropertiesUtil.getValue("pers.cardHex");
        for (String record : personDataArray) {
            // String.split takes a regex and index 1 is the text after the leading table name. A
            // line that lacks the table name has no index 1 and throws
            // ArrayIndexOutOfBoundsException.
            fieldArr = StringUtils.split(record.split(split)[1].trim(), "\t");
            fieldMap = new HashMap<String, String>();
            int len = fieldArr.length;
            for (int i = 0; i < len; i++) {
                // A limit of 2 keeps any '=' inside a value, so "template=ab=cd" stays whole. Keys
                // keep the case the device sent; only the name and cardno checks lowercase them.
                keyValArr = fieldArr[i].trim().split("=", 2);
                if ("name".equals(keyValArr[0].toLowerCase())) {//如果有名字，且名字中包含#号，
                    // Only the first two '#' parts are used. The -1 limit keeps a trailing empty
                    // part, so "Ann#" gives name "Ann" and lastName "".
                    if (keyValArr[1].contains("#")) {
                        fieldMap.put(keyValArr[0], keyValArr[1].split("#", -1)[0]);
                        fieldMap.put("lastName", keyValArr[1].split("#", -1)[1]);
                    } else {
                        fieldMap.put(keyValArr[0], keyValArr[1]);
                    }
                } else if ("cardno".equals(keyValArr[0].toLowerCase())) {//判断是否是卡号，是的话进行处理
                    String cardNo = keyValArr[1];
                    // Card numbers from the mulcarduser table are read as base 16 and turned into
                    // decimal first. After that they take the same path as cards from the other
                    // tables.
                    if (split.equals("mulcarduser")) {
                        cardNo = PersPersonUtil.convertCardNo(cardNo, 16, 10);
                    }
                    // With the hex setting on, the decimal number is stored in base 16, so 255
                    // becomes the base-16 form of 255. Blank card numbers are stored unchanged.
                    if (StringUtils.isNotBlank(cardNo) && cardHex.equals("1")) {
                        fieldMap.put(keyValArr[0], PersPersonUtil.convertCardNo(cardNo, 10, 16));
                    } else {
                        fieldMap.put(keyValArr[0], cardNo);
                    }
                } else {
                    fieldMap.put(keyValArr[0], keyValArr[1]);
                }
            }
            // Records whose pin fails PersPersonUtil.isPersonPin are dropped without any log
            // entry.
            if (PersPersonUtil.isPersonPin(fieldMap.get("pin"))) {//检测PIN是否合法
                Map<String, String> getMap = getExtendMap(split, fieldMap);
                // If two records give the same compareKey, the later one replaces the earlier one
                // in the result.
                retMap.put(getMap.get("compareKey"), getMap);
            }

        }


        return retMap;
    }


    /**
     * Writes AccPerson rows for one upload. New persons are built from scratch and saved in one
     * batch, and existing persons are then loaded by pin and merged. supportTime chooses how
     * device time strings are read.
     */
    private void accPerson(Map<String, Map<String, String>> insertData, Map<String, Map<String, String>> updateData, boolean supportTime, Map<String, PersPerson> persPersonMap) {
        if (insertData != null && insertData.size() > 0) {
            Map<String, Map<String, String>> accData = getInsertAccPerson(insertData, supportTime);
            List<AccPerson> accPersonList = buildAccPersonData(accData, persPersonMap);
            dao.save(accPersonList);
        }
        // flush() runs between the two phases, ahead of the pin queries that updateAccPerson
        // issues through getAccPersonByPin.
        flush();
        if (updateData != null && updateData.size() > 0) {
            Map<String, Map<String, String>> updateAccData = getUpdateAccPerson(updateData, supportTime);
            updateAccPerson(updateAccData, persPersonMap);
        }

    }

    //获取要插入AccPerson的数据
    @SuppressWarnings("deprecation")
    private Map<String, Map<String, String>> getInsertAccPerson(Map<String, Map<String, String>> insertData, boolean supportTime
    ) {
        // Maps device field maps onto AccPerson property maps for new rows. Each result map is
        // keyed by pin and carries the property names that buildAccPersonData reads.
        String startTime = null;
        String endTime = null;
        String isValidTime = null;
        Map<String, Map<String, String>> accData = new HashMap<String, Map<String, String>>();
        for (String tempKey : insertData.keySet()) {
            Map<String, String> curr = insertData.get(tempKey);
            Map<String, String> temp = null;
            temp = new HashMap<String, String>();
            startTime = curr.get("starttime");
            endTime = curr.get("endtime");
            isValidTime = "1";
            // validTime is "0" only when both times are missing or "0". For starttime "0" with no
            // endtime the flag is "0"; if either time holds a real value the flag is "1".
            if ((Validator.isNull(startTime) || startTime.equals("0")) && (Validator.isNull(endTime) || endTime.equals("0"))) {
                isValidTime = "0";
            }

            // Non-zero times go through AccDataUtil.transformTime when the device reports
            // DateFmtFunOn, otherwise through transformDate. The result is then formatted with the
            // inherited simpleDateFormat, so buildAccPersonData can parse it back with the same
            // formatter.
            if (!"0".equals(startTime) && StringUtils.isNotBlank(startTime)) {
                startTime = supportTime ? simpleDateFormat.format(AccDataUtil.transformTime(startTime)) : simpleDateFormat.format(AccDataUtil.transformDate(startTime));
            } else {
                startTime = null;
            }

            if (!"0".equals(endTime) && StringUtils.isNotBlank(endTime)) {
                endTime = supportTime ? simpleDateFormat.format(AccDataUtil.transformTime(endTime)) : simpleDateFormat.format(AccDataUtil.transformDate(endTime));
            } else {
                endTime = null;
            }

            temp.put("id", curr.get("pin"));
            temp.put("validTime", isValidTime);
            temp.put("superAuth", curr.get("superauthorize"));
            // Without a group field the combined-open id defaults to "0", which setCombOpenPerson
            // treats as no group. New rows are always marked as obeying global anti-passback.
            temp.put("combopenPersonId", curr.containsKey("group") ? curr.get("group") : "0");
            temp.put("obeyGapb", "1");
            temp.put("startTime", startTime);
            temp.put("endTime", endTime);
            if (curr.containsKey("privilege")) {
                temp.put("privilege", curr.get("privilege"));
            }
            // A missing disable key falls back to AccConstUtil.DISABLE.
            if (curr.containsKey("disable")) {
                temp.put("disable", curr.get("disable"));
            } else {
                temp.put("disable", AccConstUtil.DISABLE.toString());
            }
            temp.put("delayPassage", "0");
            // Re-keyed by pin, because buildAccPersonData looks each key up in persPersonMap,
            // which is keyed by pin.
            accData.put(curr.get("pin"), temp);

        }
        return accData;

    }

    //获取要更新AccPerson的数据
    @SuppressWarnings("deprecation")
    private Map<String, Map<String, String>> getUpdateAccPerson(Map<String, Map<String, String>> updateData, boolean supportTime
    ) {
        // Same time and validity rules as getInsertAccPerson. It differs in that it sets no
        // obeyGapb or delayPassage, so updateAccPerson leaves those properties alone on existing
        // rows.
        String startTime = null;
        String endTime = null;
        String isValidTime = null;
        Map<String, Map<String, String>> updateAccData = new HashMap<String, Map<String, String>>();
        for (String tempKey : updateData.keySet()) {
            Map<String, String> curr = updateData.get(tempKey);
            Map<String, String> temp = new HashMap<String, String>();

            temp.put("id", curr.get("pin"));
            startTime = curr.get("starttime");
            endTime = curr.get("endtime");
            isValidTime = "1";
            if ((Validator.isNull(startTime) || startTime.equals("0")) && (Validator.isNull(endTime) || endTime.equals("0"))) {
                isValidTime = "0";
            }

            if (!"0".equals(startTime) && StringUtils.isNotBlank(startTime)) {
                startTime = supportTime ? simpleDateFormat.format(AccDataUtil.transformTime(startTime)) : simpleDateFormat.format(AccDataUtil.transformDate(startTime));
            } else {
                startTime = null;
            }

            if (!"0".equals(endTime) && StringUtils.isNotBlank(endTime)) {
                endTime = supportTime ? simpleDateFormat.format(AccDataUtil.transformTime(endTime)) : simpleDateFormat.format(AccDataUtil.transformDate(endTime));
            } else {
                endTime = null;
            }

            temp.put("validTime", isValidTime);
            temp.put("superAuth", curr.get("superauthorize"));
            temp.put("combopenPersonId", curr.containsKey("group") ? curr.get("group") : "0");
            temp.put("startTime", startTime);
            temp.put("endTime", endTime);
            if (curr.containsKey("privilege")) {
                temp.put("privilege", curr.get("privilege"));
            }

            // Unlike the insert path, this tests for a null value rather than a missing key. A
            // present but null disable value therefore also falls back to AccConstUtil.DISABLE.
            if (curr.get("disable") != null) {
                temp.put("disable", curr.get("disable"));
            } else {
                temp.put("disable", AccConstUtil.DISABLE.toString());
            }

            updateAccData.put(curr.get("pin"), temp);
        }
        return updateAccData;

    }

    //更新用户
    public JSONObject updateExtuserRecord(Map<String, Map<String, String>> personData,
                                          String sn, int cmdId, Map<String, PersPerson> persPersonMap) {
        // Handles extended-user uploads: for each pin it records the delay-passage flag and the
        // first and last names, then applies them through updateExtPerson. The returned JSON
        // reports the record count, an insert count that is always 0, and the number of rows
        // actually changed.
        JSONObject ret = new JSONObject();
        try {
            int updateCount = 0;
            Map<String, Map<String, String>> updateAccData = new HashMap<String, Map<String, String>>();
            if (personData != null && personData.size() > 0) {
                String delayPassage = "";
                for (String tempKey : personData.keySet()) {
                    Map<String, String> curr = personData.get(tempKey);
                    Map<String, String> temp = new HashMap<String, String>();
                    temp.put("id", curr.get("pin"));
                    // Takes the flag at index 0 of the funswitch value and stores it as "1" or "0"
                    // text, which updateExtPerson compares with "1".
                    delayPassage = AccDataUtil.getFunswitchByIndex(curr.get("funswitch"), 0);
                    temp.put("delayPassage", delayPassage);
                    temp.put("lastName", curr.containsKey("lastname") ? curr.get("lastname") : "");
                    temp.put("firstName", curr.containsKey("firstname") ? curr.get("firstname") : "");
                    updateAccData.put(curr.get("pin"), temp);
                }
                // Only rows that updateExtPerson finds changed are counted, so updateCount can be
                // lower than the record count.
                updateCount = updateExtPerson(updateAccData, persPersonMap);
            }

            ret.put("count", personData.size());
            ret.put("insert", 0);
            ret.put("update", updateCount);
            return ret;
        } catch (Exception e) {
            // Any failure, including the checked JSONException, is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Sorts uploaded person records into inserts and updates, flags card and password problems,
     * and persists the results. An existing person whose card and password match the upload is
     * skipped and counted in neither set. Records are flagged on exceptionFlag: "1" for a card
     * owned by someone else and "2" for a password longer than six characters. Person, card and
     * AccPerson rows are then written in that order.
     */
    public JSONObject insertPersonRecord(Map<String, Map<String, String>> personData,
                                         String sn, int cmdId, Map<String, PersPerson> persPersonMap,
                                         Map<String, PersCard> personCardMap, Map<String, PersCard> cardSetMap) {
        JSONObject ret = new JSONObject();
        try {
            Map<String, Map<String, String>> updateData = new HashMap<String, Map<String, String>>();
            Map<String, Map<String, String>> insertData = new HashMap<String, Map<String, String>>();
            ret.put("count", personData.size());
            List<String> conflictCardList = new ArrayList<String>();
            // Builds a quoted SQL IN list for new pins, seeded with '-1'. Pins 1001 and 1002 give
            // "'-1','1001','1002'".
            StringBuffer insertPin = new StringBuffer("'-1'");
            for (String personPin : personData.keySet()) {
                Map<String, String> personMap = personData.get(personPin);
                if (Validator.isNotNull(personMap)) {
                    PersPerson tempPerson = null;
                    boolean updateFlag = true;
                    if (Validator.isNotNull(persPersonMap.get(personPin))) {
                        tempPerson = persPersonMap.get(personPin);
                        // checkPersonRecordIsChange returns true when nothing differs, so the
                        // continue drops unchanged records from both sets.
                        if (checkPersonRecordIsChange(personCardMap, personMap, tempPerson)) {
                            continue;
                        }
                    }
                    if (Validator.isNull(tempPerson)) {
                        updateFlag = false;
                    }
                    if (personMap.containsKey("cardno") && Validator.isNotNull(personMap.get("cardno"))) {
                        PersCard persCard = null;
                        String cardNo = personMap.get("cardno");
                        if (Validator.isNotNull(personCardMap.get(cardNo))) {
                            persCard = personCardMap.get(cardNo);
                        }
                        // A card is a conflict when it is already stored and either the person is
                        // new or the card belongs to a different person id. Each conflicting card
                        // number is listed once.
                        if (Validator.isNotNull(persCard) && (Validator.isNull(tempPerson) || persCard.getPerson().getId().intValue() != tempPerson.getId().intValue())) {
                            personMap.put("exceptionFlag", "1");
                            if (!conflictCardList.contains(cardNo)) {
                                conflictCardList.add(cardNo);
                            }
                        }
                    }


                    // A password longer than six characters sets flag "2", which replaces a "1"
                    // set just above.
                    if (personMap.containsKey("personPwd") && personMap.get("personPwd").length() > 6) {
                        personMap.put("exceptionFlag", String.valueOf(2));
                    }

                    if (!personMap.containsKey("exceptionFlag")) {
                        personMap.put("exceptionFlag", "0");
                    }
                    personData.put(personPin, personMap);
                    // Persons found in persPersonMap become updates; all others become inserts and
                    // also go into the pin list for the child-table insert.
                    if (updateFlag) {
                        updateData.put(personPin, personData.get(personPin));
                    } else {
                        insertData.put(personPin, personData.get(personPin));
                        // escapeSql doubles single quotes, so a pin such as O'1 cannot end the
                        // quoted literal early.
                        insertPin.append(",'").append(StringEscapeUtils.escapeSql(personPin)).append("'");
                    }

                }
            }
            // Conflicting cards are stored under a key that includes cmdId, so the result of each
            // command can be read back separately.
            if (conflictCardList.size() > 0) {
                setConflictCardToCache(conflictCardList, cmdId);
            }

            // insert and update count only the records that reached a set; count is the total
            // number of records received.
            ret.put("insert", insertData.size());
            ret.put("update", updateData.size());
            // The inherited persPersonOper and persCard run before accPerson, which reads the same
            // persPersonMap. A pin that has no entry in it by then is skipped in
            // buildAccPersonData.
            persPersonOper(insertData, updateData, persPersonMap);
            persCard(insertData, updateData, persPersonMap, cardSetMap);
            boolean supportTime = false;
            // If no device matches the serial number, supportTime stays false and times are read
            // with transformDate.
            AccDevice dev = (AccDevice) accDeviceBiz.findUniqueByProperty("sn", sn);
            if (dev != null)
                supportTime = accDeviceOptionBiz.isSupportFun(dev.getSn(), "DateFmtFunOn");
            accPerson(insertData, updateData, supportTime, persPersonMap);
            // "'-1'" is exactly four characters, so a longer string means at least one new pin was
            // appended.
            if (insertPin.toString().length() > 4) {
                persPersonBiz.insertPersonForChildTable(insertPin.toString(), "acc");
            }
            return ret;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * 设备上传的超级权限: 编码形式或数字
     */
    private short getSuperAuth(String superAuth) {
        // Devices report super authority either as one of two fixed encoded strings or as a
        // number. One fixed string maps to ORDINARY and the other to ADMINISTRATOR; any other text
        // is parsed as a short, for example "0".
        if ("AAAAAAAAAAAAAAAAAAAAAA==".equals(superAuth)) {
            return CmdPassageAuthType.ORDINARY.value();
        } else if ("//////////8AAAAAAAAAAA==".equals(superAuth)) {
            return CmdPassageAuthType.ADMINISTRATOR.value();
        }
        // Text that is neither fixed string nor numeric throws NumberFormatException.
        return Short.parseShort(superAuth);
    }

    /**
     * 设备上传的多人开门人员组
     */
    private void setCombOpenPerson(AccPerson accPerson, Map<String, String> fieldMap) {
        // Only a positive group id is looked up. An id of 0, or one with no matching combined-open
        // record, leaves the person's current group unchanged.
        if (fieldMap.containsKey("combopenPersonId") && Validator.isNotNull(fieldMap.get("combopenPersonId"))) {
            int combopenPersonId = Integer.parseInt(fieldMap.get("combopenPersonId"));
            if (combopenPersonId > 0) {
                AccCombOpenPerson accCombOpenPerson = accCombOpenPersonBiz.get(combopenPersonId);
                if (Validator.isNotNull(accCombOpenPerson)) {
                    accPerson.setAccCombOpenPerson(accCombOpenPerson);
                }
            }
        }
    }

    /**
     * Returns true when the upload carries the same main card and password as the stored person,
     * which the caller treats as nothing to do. The name reads the other way, but the caller skips
     * a record when this returns true.
     */
    private boolean checkPersonRecordIsChange(Map<String, PersCard> personCardMap, Map<String, String> personMap, PersPerson tempPerson) {
        // A missing card or card "0" is normalised to "", which matches a person who has no main
        // card.
        String checkCardNo = personMap.get("cardno") != null && !personMap.get("cardno").equals("0") ? personMap.get("cardno") : "";
        String cardNo = "";
        // The stored card counts only if it is a main card (type 0) and belongs to this person's
        // pin. A secondary card therefore compares as "".
        if (personCardMap.get(checkCardNo) != null && personCardMap.get(checkCardNo).getCardType() == 0 && personCardMap.get(checkCardNo).getPerson().getPin().equals(tempPerson.getPin())) {
            cardNo = personCardMap.get(checkCardNo).getCardNo();
        }
        String personPwd = tempPerson.getPersonPwd() == null ? "" : tempPerson.getPersonPwd();
        String checkPersonPwd = personMap.get("personPwd") == null ? "" : personMap.get("personPwd");
        // With no card and no password on both sides, "" equals "" twice, so the result is true
        // and the record is skipped. If the upload sends card 123 while the stored person has no
        // main card, the card numbers differ and the result is false.
        return cardNo.equals(checkCardNo) && personPwd.equals(checkPersonPwd);
    }

    /**
     * 将用户卡号冲突添加到缓存
     */
    private void setConflictCardToCache(List<String> conflictCardList, int cmdId) {
        // Joins the cards with commas and drops the trailing comma: cards 11 and 22 with cmdId 5
        // are stored under QUERY_ACC_CONFLICT_CARD_CMDID_5 as "11,22". Callers call it only with a
        // non-empty list.
        StringBuffer conflictCardNo = new StringBuffer("");
        for (String cardNo : conflictCardList) {
            conflictCardNo.append(cardNo).append(",");
        }
        AccRedisUtil.set(String.format("QUERY_ACC_CONFLICT_CARD_CMDID_%s", cmdId),
                (conflictCardNo.length() > 0 ? conflictCardNo.substring(0, conflictCardNo.length() - 1) : ""));
    }


    /**
     * 根据人员PIN获取人员
     */
    private Map<Integer, AccPerson> getAccPersonByPin(Set<String> pinSet) {
        // Runs one DAO query per pin and merges all results into a map keyed by AccPerson id. If
        // an id comes back more than once, the first instance is kept.
        Map<Integer, AccPerson> accPersonMap = new HashMap<>();
        List<String> personPinList = new ArrayList<>();
        personPinList.addAll(pinSet);
        List<AccPerson> personList = null;
        List<AccPerson> allPersonList = new ArrayList<>();
        for (String personPin : personPinList) {
            personList = dao.getAccPersonByPin(personPin);
            if (personList.size() > 0) {
                allPersonList.addAll(personList);
            }
        }
        for (AccPerson person : allPersonList) {
            if (!accPersonMap.containsKey(person.getId())) {
                accPersonMap.put(person.getId(), person);
            }
        }
        return accPersonMap;
    }

    /**
     * 通过对应人员及门禁人员的map获取数据
     */
    public List<AccPerson> buildAccPersonData(Map<String, Map<String, String>> accPersonMap, Map<String, PersPerson> persPersonMap) {
        // Builds new, unsaved AccPerson objects from property maps. Entries whose pin has no
        // PersPerson are skipped. Only keys present in the map are copied, so any other property
        // keeps the AccPerson default.
        List<AccPerson> accPersonList = new ArrayList<AccPerson>();
        try {
            Set<String> keySet = accPersonMap.keySet();
            for (String key : keySet) {
                Map<String, String> fieldMap = accPersonMap.get(key);
                AccPerson accPerson = new AccPerson();
                if (fieldMap.containsKey("id")) {
                    PersPerson persPerson = null;
                    if (Validator.isNotNull(persPersonMap.get(key))) {
                        persPerson = persPersonMap.get(key);
                    }
                    if (Validator.isNotNull(persPerson)) {
                        // AccPerson takes the PersPerson id as its own, so both rows share one
                        // key. getAccPersonByPin and updateExtPerson rely on this when they look
                        // up by that id.
                        accPerson.setId(persPerson.getId());
                        accPerson.setPerson(persPerson);
                        if (fieldMap.containsKey("validTime")) {
                            accPerson.setIsSetValidTime(fieldMap.get("validTime").equals("1"));
                        }
                        if (fieldMap.containsKey("superAuth") && StringUtils.isNotBlank(fieldMap.get("superAuth"))) {
                            accPerson.setSuperAuth(getSuperAuth(fieldMap.get("superAuth")));

                        }
                        if (fieldMap.containsKey("obeyGapb")) {
                            accPerson.setIsObeyGapb(fieldMap.get("obeyGapb").equals("1"));
                        }
                        setCombOpenPerson(accPerson, fieldMap);
                        if (fieldMap.containsKey("startTime")) {
                            // The time strings were formatted with simpleDateFormat in
                            // getInsertAccPerson, so parsing with the same formatter recovers the
                            // Date. A ParseException is rethrown unchecked after the loop.
                            accPerson.setStartTime(Validator.isNotNull(fieldMap.get("startTime")) ? simpleDateFormat.parse(fieldMap.get("startTime")) : null);
                        }
                        if (fieldMap.containsKey("endTime")) {
                            accPerson.setEndTime(Validator.isNotNull(fieldMap.get("endTime")) ? simpleDateFormat.parse(fieldMap.get("endTime")) : null);
                        }
                        if (fieldMap.containsKey("disable")) {
                            accPerson.setDisabled(fieldMap.get("disable").equals("1"));
                        }
                        if (fieldMap.containsKey("privilege")) {
                            accPerson.setPrivilege(Short.parseShort(fieldMap.get("privilege")));
                        }
                        // delayPassage is always false on creation; updateExtuserRecord changes it
                        // later.
                        accPerson.setDelayPassage(false);
                        accPersonList.add(accPerson);
                    }
                }

            }
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        return accPersonList;
    }

    /**
     * 修改门禁用户
     */
    public void updateAccPerson(Map<String, Map<String, String>> accPersonMap, Map<String, PersPerson> persPersonMap) {
        // Merges upload values into existing AccPerson rows, or creates a row for a person who has
        // none. Map values are applied on top of the loaded state, so properties absent from the
        // map keep their stored values.
        try {
            Set<String> keySet = accPersonMap.keySet();
            // Loads AccPerson rows for every pin in persPersonMap, which can be more pins than
            // this update set holds.
            Map<Integer, AccPerson> accAllPersonMap = getAccPersonByPin(persPersonMap.keySet());
            for (String key : keySet) {
                Map<String, String> fieldMap = accPersonMap.get(key);
                if (fieldMap.containsKey("id")) {
                    PersPerson persPerson = null;
                    if (Validator.isNotNull(persPersonMap.get(key))) {
                        persPerson = persPersonMap.get(key);
                    }
                    if (Validator.isNotNull(persPerson)) {
                        AccPerson accPerson = accAllPersonMap.get(persPerson.getId());
                        // A person with no AccPerson row gets a new one with anti-passback
                        // obedience off. The insert path sets it on.
                        if (Validator.isNull(accPerson)) {
                            accPerson = new AccPerson();
                            accPerson.setId(persPerson.getId());
                            accPerson.setPerson(persPerson);
                            accPerson.setIsObeyGapb(false);
                        }
                        if (fieldMap.containsKey("validTime")) {
                            accPerson.setIsSetValidTime(fieldMap.get("validTime").equals("1"));
                        }
                        if (fieldMap.containsKey("superAuth") && StringUtils.isNotBlank(fieldMap.get("superAuth"))) {
                            accPerson.setSuperAuth(getSuperAuth(fieldMap.get("superAuth")));
                        }
                        setCombOpenPerson(accPerson, fieldMap);
                        if (fieldMap.containsKey("startTime")) {
                            accPerson.setStartTime(Validator.isNotNull(fieldMap.get("startTime")) ? simpleDateFormat.parse(fieldMap.get("startTime")) : null);
                        }
                        if (fieldMap.containsKey("endTime")) {
                            accPerson.setEndTime(Validator.isNotNull(fieldMap.get("endTime")) ? simpleDateFormat.parse(fieldMap.get("endTime")) : null);
                        }
                        if (fieldMap.containsKey("privilege")) {
                            accPerson.setPrivilege(Short.parseShort(fieldMap.get("privilege")));
                        }
                        if (fieldMap.containsKey("disable")) {
                            accPerson.setDisabled(fieldMap.get("disable").equals("1"));
                        }
                        accPerson.setDelayPassage(false);
                        // merge writes either the loaded or the new entity.
                        merge(accPerson);
                    }
                }
            }
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * 修改门禁用户
     */
    private int updateExtPerson(Map<String, Map<String, String>> updateAccData, Map<String, PersPerson> persPersonMap) {
        // Applies extended-user values to existing AccPerson rows and counts the rows it merges.
        // Persons without an AccPerson row, or whose values match, are neither merged nor counted.
        int updateCount = 0;
        Set<String> keySet = updateAccData.keySet();
        for (String key : keySet) {
            Map<String, String> fieldMap = updateAccData.get(key);
            if (Validator.isNotNull(fieldMap) && fieldMap.containsKey("id")) {
                PersPerson persPerson = null;
                if (Validator.isNotNull(persPersonMap.get(key))) {
                    persPerson = persPersonMap.get(key);
                }

                if (Validator.isNotNull(persPerson)) {
                    AccPerson accPerson = get(persPerson.getId());
                    if (Validator.isNotNull(accPerson) && checkExtUserIsChange("1".equals(fieldMap.get("delayPassage")),
                            fieldMap.get("lastName"), fieldMap.get("firstName"), accPerson)) {
                        if (fieldMap.containsKey("delayPassage")) {
                            accPerson.setDelayPassage("1".equals(fieldMap.get("delayPassage")));
                        }
                        // Device names only fill blank stored names; a non-blank first or last
                        // name is never overwritten here.
                        if (fieldMap.containsKey("lastName") && StringUtils.isBlank(accPerson.getPerson().getLastName())) {
                            accPerson.getPerson().setLastName(fieldMap.get("lastName"));
                        }
                        if (fieldMap.containsKey("firstName") && StringUtils.isBlank(accPerson.getPerson().getName())) {
                            accPerson.getPerson().setName(fieldMap.get("firstName"));
                        }
                        updateCount++;
                        merge(accPerson);
                    }
                }
            }
        }
        return updateCount;
    }


    /**
     * Returns false only when the delay flag and both names are equal, with null names treated as
     * "". A stored last name null and an uploaded "" compare equal, so a missing name alone does
     * not count as a change.
     */
    private boolean checkExtUserIsChange(boolean delayPassage, String lastName, String firstName, AccPerson accPerson) {
        lastName = Validator.isNull(lastName) ? "" : lastName;
        firstName = Validator.isNull(firstName) ? "" : firstName;
        String checkLastName = Validator.isNull(accPerson.getPerson().getLastName()) ? "" : accPerson.getPerson().getLastName();
        String checkFirstName = Validator.isNull(accPerson.getPerson().getName()) ? "" : accPerson.getPerson().getName();
        if (accPerson.getDelayPassage() == delayPassage && lastName.equals(checkLastName) && firstName.equals(checkFirstName)) {
            return false;
        }
        return true;

    }

    /**
     * 发卡成功,下发至物理设备
     */
    public void issuedCard(String personId) {
        // Pushes one person's current data to every device reached through that person's levels.
        // Nothing is sent when the person list is empty.
        AccPersonInfoBean personInfoBean = accLevelBiz.getPersonByIds(personId);
        List<AccDevice> devList = accLevelBiz.getDevByPersonLevel(personId);
        for (AccDevice dev : devList) {
            if (personInfoBean.getPersonList().size() > 0) {
                setPersonToDev(dev, personInfoBean.getPersonList());
            }
        }
    }

    /**
     * 通过人员id、组id获取人员的id
     */
    public List<Object> getPersonIdByLevel(String personIds, int devId) {
        return dao.getPersonIdByLevel(personIds, devId);
    }

    @Override
    public List<Integer> getIdByPersPersonId(String personStr) {
        return dao.getIdByPersPersonId(personStr);
    }

    /**
     * 获取门禁人员的密码
     */
    public List<String> getPersonPwd() {
        return dao.getPersonPwd();
    }

    /**
     * Returns the DAO result unchanged; the element type depends on the DAO query.
     */
    public List<?> getLevelPersonByDoorId(String filterHideId) {
        return dao.getLevelPersonByDoorId(filterHideId);
    }


    public List<?> getValidCardPersonInfoByParam() {
        return dao.getValidCardPersonInfoByParam();
    }

    /**
     * 分配卡号给人员
     */
    public void setCardNoToPerson(String personId, String cardNo) {
        // Gives a person a new card, logs the issue, and pushes the person to devices. The person
        // id must be numeric text, or Integer.parseInt throws.
        PersPerson person = persPersonBiz.get(Integer.parseInt(personId));
        PersCard persCard = new PersCard();
        persCard.setCardNo(cardNo);
        short cardTypeInteger = 0;
        Set<PersCard> persCardSet = person.getPersCardSet();
        // If the person already holds a main card (type 0), the new card becomes type 1. Otherwise
        // it becomes the main card.
        for (PersCard pc : persCardSet) {
            if (pc.getCardType() == 0) {
                cardTypeInteger = 1;//已有主卡，新卡作为副卡
            }
        }
        persCard.setCardType(cardTypeInteger);
        persCard.setCardState((short) 1);
        persCard.setPerson(person);
        persCard.setIssueTime(new Timestamp(new Date().getTime()));
        // The card is saved before the issue log and before issuedCard, so the person data loaded
        // by issuedCard can include the new card.
        persCardBiz.save(persCard);

        PersIssueCard persIssueCard = new PersIssueCard();
        persIssueCard.setCardState((short) 1);
        persIssueCard.setCardNo(cardNo);
        persIssueCard.setIssueTime(new Timestamp(new Date().getTime()));
        persIssueCard.setPin(person.getPin());
        persIssueCard.setName(person.getName());
        persIssueCard.setLastName(person.getLastName());
        persIssueCard.setChangeTime(new Timestamp(new Date().getTime()));
        // The issue record names the operator that AuthPermUtil reports as logged in.
        persIssueCard.setOperator(AuthPermUtil.getUsername());
        persIssueCardBiz.save(persIssueCard);
        issuedCard(person.getId().toString());

    }

    /**
     * 获取卡号
     */
    public PersCard getPersCard(String cardNo) {
        // findUniqueBy expects at most one card per number.
        PersCard persCard = persCardBiz.findUniqueBy("cardNo", cardNo);
        return persCard;
    }

    public void addPersonLevel(String personId, String levelIds) {
        accLevelBiz.addPersonLevel(levelIds, personId);
    }

    public AccLevel getMasterLevel() {
        return accLevelBiz.getMasterLevel();
    }

    /**
     * 恢复门禁人员的全局时间段
     */
    public void resetPersonGAPB(String personId) {
        // A null or empty id does nothing; any other text must be numeric, or parseInt throws.
        if (personId == null || personId.equals(""))
            return;
        accGlobalApbBiz.resetPersonGAPBRule(Integer.parseInt(personId));
    }

    /**
     * Stores finger-vein templates from an upload, adding new ones and overwriting existing ones.
     * It returns count, insert and update as strings.
     */
    @Override
    public Map<String, String> addPersonFvTempalteRecord(DevCQDataBean devCQDataBean) {
        int commType = devCQDataBean.getCommType();
        Map<String, String> rs = new HashMap<String, String>();
        String data = devCQDataBean.getData();
        int count = 0;
        int insert = 0;
        int update = 0;
        String pin = "";
        String fingetId = "";//手指编号
        String fvIdIndex = "";//指静脉模板索引
        String template = "";//模板数据
        String duress = "";//胁迫标识
        // For comm type 3 every line is a record. For other comm types the line at index 0 is
        // skipped.
        int index = commType == 3 ? 0 : 1;
        // replaceAll takes a regex, and removing each "table " prefix leaves the bare record text.
        String[] recordArr = data.replaceAll(devCQDataBean.getTable() + " ", "").split("\r\n");
        if (Validator.isNotNull(recordArr)) {
            String recordData = "";
            for (int i = index; i < recordArr.length; i++) {
                recordData = recordArr[i].trim();
                if (commType == 1 || commType == 2) {
                    // Comma layout: position 1 is the pin, 2 the finger number, 3 the template
                    // index, 4 the duress flag and 6 the template data.
                    String[] arr = recordData.split(",");
                    pin = arr[1];
                    fingetId = arr[2];
                    fvIdIndex = arr[3];
                    duress = arr[4];
                    template = arr[6];
                } else if (commType == 3) {
                    // Tab layout of key=value fields: 0 pin, 1 finger, 2 index, 4 duress, 5
                    // template. A limit of 2 keeps '=' characters inside the template data.
                    String[] arr = recordData.split("\t");
                    pin = arr[0].split("=")[1];
                    fingetId = arr[1].split("=")[1];
                    fvIdIndex = arr[2].split("=")[1];
                    duress = arr[4].split("=")[1];
                    template = arr[5].split("=", 2)[1];
                }

                // Existing templates are matched by pin, finger, index and bio type 7.
                PersBioTemplate persBioTemplate = persBioTemplateBiz.checkPersonFvTemplateIsExit(pin, fingetId, fvIdIndex, (short) 7);
                if (persBioTemplate == null) {
                    // Every new template is added, but only index "1" is counted. The other
                    // indexes of the same finger are stored without raising insert or update.
                    if (persBioTemplateBiz.addPersonFvTemplate(pin, fingetId, fvIdIndex, template, duress) && "1".equals(fvIdIndex)) {
                        insert++;
                    }
                } else {
                    persBioTemplate.setTemplate(template);
                    // The duress field is stored as the validity type and must be numeric, or
                    // Short.valueOf throws.
                    persBioTemplate.setValidType(Short.valueOf(duress));
                    persBioTemplateBiz.save(persBioTemplate);
                    if ("1".equals(fvIdIndex)) {
                        update++;
                    }
                }

            }
            // count is the sum of the counted inserts and updates, not the number of lines read.
            count = insert + update;
        } else {
            logger.info("AccPersonBiz.addPersonFvTempalteRecord method: record null");
        }
        rs.put("count", count + "");
        rs.put("insert", insert + "");
        rs.put("update", update + "");

        return rs;
    }


    /**
     * Stores face templates the same way as the finger-vein method, matching on bio type 2. Only
     * index "0" is counted.
     */
    @Override
    public Map<String, String> addPersonFaceRecord(DevCQDataBean devCQDataBean) {
        int commType = devCQDataBean.getCommType();
        Map<String, String> rs = new HashMap<String, String>();
        String data = devCQDataBean.getData();
        int count = 0;
        int insert = 0;
        int update = 0;
        String pin = "";
        String faceId = "";//人脸ID
        String faceIdIndex = "";//人脸索引
        String template = "";//模板数据
        int index = commType == 3 ? 0 : 1;
        String[] recordArr = data.replaceAll(devCQDataBean.getTable() + " ", "").split("\r\n");
        if (Validator.isNotNull(recordArr)) {
            String recordData = "";
            for (int i = index; i < recordArr.length; i++) {
                recordData = recordArr[i].trim();
                if (commType == 1 || commType == 2) {
                    String[] arr = recordData.split(",");
                    pin = arr[1];
                    faceId = arr[2];
                    faceIdIndex = arr[3];
                    template = arr[4];
                } else if (commType == 3) {
                    String[] arr = recordData.split("\t");
                    pin = arr[0].split("=")[1];
                    // Tab-format face records carry no face id, so "1" is used. The index is
                    // normalised through Integer, so "01" becomes "1" before the lookup.
                    faceId = "1";
                    faceIdIndex = String.valueOf(Integer.valueOf(arr[1].split("=")[1]));
                    template = arr[4].split("=")[1];
                }

                PersBioTemplate persBioTemplate = persBioTemplateBiz.checkPersonFaceTemplateIsExist(pin, faceId, faceIdIndex, (short) 2);
                if (persBioTemplate == null) {
                    if (persBioTemplateBiz.addPersonFaceTemplate(pin, faceId, faceIdIndex, template) && "0".equals(faceIdIndex)) {
                        insert++;
                    }
                } else {
                    persBioTemplate.setTemplate(template);
                    persBioTemplateBiz.save(persBioTemplate);
                    if ("0".equals(faceIdIndex)) {
                        update++;
                    }
                }

            }
            count = insert + update;
        } else {
            logger.info("accPersonBiz.addPersonFaceRecord method:record null");
        }
        rs.put("count", count + "");
        rs.put("insert", insert + "");
        rs.put("update", update + "");
        return rs;
    }


    /**
     * Builds and sends all person commands for one device. Card numbers are converted to the
     * device's expected base, user and extended-user entries are built for main-card or untyped
     * entries, and multi-card and super-authorize lists are collected. The command batches are
     * then sent in a fixed order.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setPersonToDev(AccDevice dev, List<AccPersonOptBean> personOptBeanList) {
        Set<CmdUser> cmdUserSet = new HashSet<>();
        Set<CmdExtuser> cmdExtuserSet = new HashSet<>();
        Set<CmdUserSuperAuthorize> cmdUserSuperAuthorizeSet = new HashSet<>();
        Set<String> delpins = new HashSet<>();
        List<Map<String, String>> cardOptColl = new ArrayList<>();
        Map<String, String> cardOpt = null;
        String cardhex = PropertiesUtil.getValue("pers.cardHex"); // 发卡格式(cardhex为1是Hex格式，cardhex为0是Dec格式)
        // Device support flags read by index choose temp-user handling, long names, multi-card
        // mode and super-authorize commands.
        boolean isCleanTempUser = accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 9);
        boolean isLongNameOn = accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 5);
        boolean isMulCardUser = accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 7);
        boolean isSuperAuthorize = accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 16);

        for (AccPersonOptBean accPersonOptBean : personOptBeanList) {
            String cardNo = "";
            // Only a card in state 1 is sent; any other state leaves the card number blank.
            if (accPersonOptBean.getCardState() != null && accPersonOptBean.getCardState() == 1) {
                cardNo = accPersonOptBean.getCardNo();
            }
            if (StringUtils.isNotBlank(cardNo)) {
                // Multi-card devices receive hex and other devices decimal. With the setting at
                // "0", a multi-card device gets the base-16 form of a stored decimal 255, while a
                // plain device gets hex values read back to decimal.
                if (isMulCardUser) {// 支持多卡
                    if (cardhex.equals("0")) {
                        cardNo = PersPersonUtil.convertCardNo(cardNo, 10, 16);
                    }
                } else {
                    if (cardhex.equals("1")) {
                        cardNo = PersPersonUtil.convertCardNo(cardNo, 16, 10);
                    }
                }
            }

            // A null super authority is sent as value 0.
            CmdPassageAuthType superAuth = CmdPassageAuthType.getPassageAuthTypeByValue(accPersonOptBean.getSuperAuth() == null ? Short.valueOf("0") : accPersonOptBean.getSuperAuth());
            // 通用命令
            if (accPersonOptBean.getCardType() == null || accPersonOptBean.getCardType() == 0) {
                // Only entries with card type null or 0 produce user records. On multi-card
                // devices the card is left out of the user record and sent in the card list
                // instead.
                CmdUser cmdUser = new CmdUser(accPersonOptBean.getPin(), accPersonOptBean.getName(), accPersonOptBean.getLastName(), accPersonOptBean.getPersonPwd(),
                        isMulCardUser ? "" : cardNo, accPersonOptBean.getStartTime(), accPersonOptBean.getEndTime(), superAuth,
                        accPersonOptBean.getGroupId(), accPersonOptBean.getDisabled(), "1".equals(accPersonOptBean.getDelayPassage()), CmdManageAuthType.getManageAuthTypeByValue(accPersonOptBean.getPrivilege() == null
                        ? Short.valueOf("0") : accPersonOptBean.getPrivilege()));
                String funSwitch = "";
                if (isCleanTempUser) {
                    // 支持该功能 拼装延迟开门和一次性人员(1:一次性人员 0:非一次性人员)
                    funSwitch = accPersonOptBean.getTempUser() + accPersonOptBean.getDelayPassage();
                } else {
                    // 不支持该功能 拼装延迟开门
                    funSwitch = accPersonOptBean.getDelayPassage();
                }

                // funSwitch is read as a binary string. Temp user "1" followed by delay "0" gives
                // "10", which is sent as "2"; without temp-user support, delay "1" is sent as "1".
                // A null or non-binary string makes parseInt throw.
                CmdExtuser cmdExtuser = new CmdExtuser(accPersonOptBean.getPin(), Integer.parseInt(funSwitch, 2) + "");
                if (isLongNameOn) {
                    // With long names on, the user record carries no name and the names travel as
                    // LastName and FirstName of at most 63 units.
                    cmdUser.setName("");// 若支持长姓名，将CmdUser的Name字段置空
                    try {
                        cmdExtuser.addExtParam("LastName", BaseStringUtil.substring(accPersonOptBean.getLastName(), 63));
                        if (StringUtils.isNotBlank(accPersonOptBean.getLastName())) {
                            // When a last name exists, only the part of the stored name before '#'
                            // is sent as FirstName.
                            cmdExtuser.addExtParam("FirstName", BaseStringUtil.substring(accPersonOptBean.getName().split("#")[0], 63));
                        } else {
                            cmdExtuser.addExtParam("FirstName", BaseStringUtil.substring(accPersonOptBean.getName(), 63));
                        }
                    } catch (UnsupportedEncodingException e) {
                        logger.error("substring error", e);
                        throw new RuntimeException(e);
                    }
                }
                cmdUserSet.add(cmdUser);
                cmdExtuserSet.add(cmdExtuser);
                // On super-authorize devices, administrators are added to the super list and
                // everyone else is queued for removal from it.
                if (isSuperAuthorize) {
                    if (superAuth == CmdPassageAuthType.ADMINISTRATOR) {
                        cmdUserSuperAuthorizeSet.add(new CmdUserSuperAuthorize(accPersonOptBean.getPin(), dev.getId()));
                    } else {
                        delpins.add(accPersonOptBean.getPin());
                    }
                }
            }
            // Any entry with a card, including secondary cards, goes into the card list for
            // multi-card devices.
            if (isMulCardUser
                    && (!StringUtils.isEmpty(cardNo))) {

                cardOpt = new HashMap<String, String>();
                cardOpt.put("pin", accPersonOptBean.getPin());
                cardOpt.put("cardNo", cardNo);
                cardOpt.put("cardType", accPersonOptBean.getCardType().toString());

                cardOptColl.add(cardOpt);
            }
        }
        // The digest carries the device serial, comm type and machine type and is shared by every
        // command batch below.
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()),
                dev.getMachineType(), deviceOptionBiz);
        //用户信息
        CmdUserGenerator cmdUserGenerator = new CmdUserGenerator();
        // The user batch is built and sent even when it is empty. The order is users, cards, super
        // adds, super removals, then extended users.
        CmdEgg cmdEgg = cmdUserGenerator.setUsers(cmdDigest, cmdUserSet);
        accDevCmdBiz.sendDevCmd(cmdEgg);

        //发卡信息
        if (Validator.isNotNull(cardOpt)) {
            // cardOpt is only assigned when an entry is added to cardOptColl, so a non-null value
            // means the list is non-empty.
            accDevCmdBiz.setPersonMulCardToDev(dev, cardOptColl);

        }

        //超级用户组
        if (cmdUserSuperAuthorizeSet.size() > 0) {
            // Super-authorize records include the device id as well as the pin.
            cmdEgg = cmdUserGenerator.setSuperAuthorizes(cmdDigest, cmdUserSuperAuthorizeSet);
            accDevCmdBiz.sendDevCmd(cmdEgg);

        }

        if (delpins.size() > 0) {
            cmdEgg = cmdUserGenerator.delSuperAuthorizes(cmdDigest, delpins);
            accDevCmdBiz.sendDevCmd(cmdEgg);

        }
        //用户其他信息
        cmdEgg = cmdUserGenerator.setExtusers(cmdDigest, cmdExtuserSet);
        // Extended-user records go out last, after every other batch for this device.
        accDevCmdBiz.sendDevCmd(cmdEgg);

    }

    @Override
    public List<Object[]> getPersonPinAndPersonIdByParam(String param, List<Object> personParamList) {
        // BllCommonUtil turns the parameter list into one or more strings. Each is queried
        // separately and the results are concatenated in order.
        List<Object[]> personPinAndPersonIdList = new ArrayList<Object[]>();
        List<String> personParamListStr = BllCommonUtil.getPersonPropertyList(personParamList);
        for (String personParam : personParamListStr) {
            List<Object[]> partPersonPinAndPersonIdList = dao.getPersonPinAndPersonIdByParam(param, personParam);
            personPinAndPersonIdList.addAll(partPersonPinAndPersonIdList);
        }
        return personPinAndPersonIdList;
    }


    /**
     * 根据人员PIN，获取其对应卡号
     * @param pins
     * @return
     */
    public Map<String, String> getPersonCardNo(String pins) {
        // Looks up cards for a comma-separated pin list, 1000 pins per query. For 2500 pins the
        // queries cover 1000, 1000 and 500 pins, the last one from the leftover text after the
        // loop.
        List<Object[]> cardList = new ArrayList<Object[]>();
        String[] pinArray = pins.split(",");
        String pin = "";
        for (int i = 0; i < pinArray.length; i++) {
            pin += pinArray[i] + ",";
            if ((i + 1) % 1000 == 0) {
                cardList.addAll(dao.getPersonCardNo(pin.substring(0, pin.length() - 1)));
                pin = "";
            }
        }
        if (!pin.equals("")) {
            cardList.addAll(dao.getPersonCardNo(pin.substring(0, pin.length() - 1)));
        }
        Map<String, String> personCardMap = new HashMap<String, String>();
        for (Object[] card : cardList) {
            // Each row is keyed by its third column, and several cards for one key are joined with
            // '&', giving "A&B". If the stored value is the inactive-person marker, the next card
            // replaces it instead of being appended.
            if (personCardMap.containsKey(card[2] + "") && !personCardMap.get(card[2] + "").equals("(${pers_person_inactive})")) {
                personCardMap.put(card[2] + "", personCardMap.get(card[2] + "") + "&" + card[0]);
            } else {
                personCardMap.put(card[2] + "", card[0] + "");
            }
        }
        return personCardMap;
    }

    /**
     * 根据人员ID获取权限组
     * @param personId
     * @return
     */
    @Override
    public List<AccLevel> getLevelByPersonId(Integer personId) {
        // The id is passed to the level service as text.
        return accLevelBiz.getLevelByPersonId(personId.toString());
    }

    /**
     * 根据人员PIN获取权限组
     * @param pin
     */
    public List<AccLevel> getLevelByPersonPin(String pin) {
        return accLevelBiz.getLevelByPersonPin(pin);
    }

    @Override
    public void sendPersOrTemplateToDevs(DevCQDataBean devCQDataBean) throws ParseException {
        // Relays an upload from a registration device to the other devices of the person's access
        // levels. Uploads from other devices are ignored, and only the user and three template
        // tables are relayed.
        AccDevice accDevice = (AccDevice) accDeviceBiz.findUniqueBy("sn", devCQDataBean.getSn());
        // The device must exist for this serial; the method reads its registration flag directly.
        if (accDevice.getIsRegistrationDevice()) {
            String table = devCQDataBean.getTable();
            String data = devCQDataBean.getData();
            short commType = devCQDataBean.getCommType();
            if ("user".equals(table)) {
                String personDataArray[] = StringUtils.split(data.trim(), "\r\n");
                for (String recordData : personDataArray) {
                    Map<String, String> devMap = new HashMap<String, String>();
                    AccPersonOptBean persBean = getPersByTableAndData(table, recordData, commType, devCQDataBean.getSn());
                    List<AccPersonOptBean> personOptBeanList = new ArrayList<AccPersonOptBean>();
                    personOptBeanList.add(persBean);
                    // Persons with no AccPerson row are not relayed.
                    AccPerson accPerson = (AccPerson) dao.findUniqueBy("person.pin", persBean.getPin());
                    if (Validator.isNotNull(accPerson)) {
                        Set<AccLevel> accLevelSet = accPerson.getAccLevelSet();
                        for (AccLevel accLevel : accLevelSet) {
                            Set<AccDoor> accDoorSet = accLevel.getAccDoorSet();
                            for (AccDoor accDoor : accDoorSet) {
                                // devMap stops a device that appears behind several doors or
                                // levels from receiving the same record twice. The source device
                                // is excluded by serial number.
                                if (!devMap.containsKey(accDoor.getDevice().getSn()) && !accDoor.getDevice().getSn().equals(devCQDataBean.getSn())) {
                                    devMap.put(accDoor.getDevice().getSn(), "");
                                    setPersonToDev(accDoor.getDevice(), personOptBeanList);
                                }
                            }
                        }
                    }
                }
            } else if ("templatev10".equals(table) || "fvtemplate".equals(table) || "facev7".equals(table)) {
                int index = (commType == 3 || "templatev10".equals(table)) ? 0 : 1;
                String[] recordArr = data.replaceAll(devCQDataBean.getTable() + " ", "").split("\r\n");
                if (Validator.isNotNull(recordArr)) {
                    String recordData = "";
                    for (int i = index; i < recordArr.length; i++) {
                        Map<String, String> devMap = new HashMap<String, String>();
                        recordData = recordArr[i].trim();
                        BioTemplateBean bioTem = getBioByTableAndData(table, recordData, commType);
                        List<BioTemplateBean> bioTems = new ArrayList<BioTemplateBean>();
                        bioTems.add(bioTem);
                        // Each template line is parsed and relayed on its own, so a person with
                        // several templates triggers one device push per line.
                        AccPerson accPerson = (AccPerson) dao.findUniqueBy("person.pin", bioTem.getPin());
                        if (Validator.isNotNull(accPerson)) {
                            Set<AccLevel> accLevelSet = accPerson.getAccLevelSet();
                            for (AccLevel accLevel : accLevelSet) {
                                Set<AccDoor> accDoorSet = accLevel.getAccDoorSet();
                                for (AccDoor accDoor : accDoorSet) {
                                    if (!devMap.containsKey(accDoor.getDevice().getSn()) && !accDoor.getDevice().getSn().equals(devCQDataBean.getSn())) {
                                        devMap.put(accDoor.getDevice().getSn(), "");
                                        setBioTemplateToDev(accDoor.getDevice(), bioTems, "acc");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private AccPersonOptBean getPersByTableAndData(String table, String recordData, short commType, String sn) throws ParseException {
        // Reads a user line by fixed field positions, so the device must send fields in the
        // expected order: 1 card, 2 pin, 3 password, 4 group, 5 start, 6 end, 7 name, 8 privilege,
        // 9 disable.
        String[] fieldArr = StringUtils.split(recordData.split(table)[1].trim(), "\t");
        String startTime = fieldArr[5].split("=")[1];//起始有效日期
        String endTime = fieldArr[6].split("=")[1];//结束有效日期
        AccPersonOptBean accPersonOptBean = new AccPersonOptBean();
        boolean supportTime = false;
        // The device lookup runs once for every record.
        AccDevice dev = (AccDevice) accDeviceBiz.findUniqueByProperty("sn", sn);
        if (dev != null) {
            supportTime = accDeviceOptionBiz.isSupportFun(dev.getSn(), "DateFmtFunOn");
        }

        if (!"0".equals(startTime) && StringUtils.isNotBlank(startTime)) {
            // Times get the same conversion as the upload path and are then parsed straight back
            // into Date values.
            startTime = supportTime ? simpleDateFormat.format(AccDataUtil.transformTime(startTime)) : simpleDateFormat.format(AccDataUtil.transformDate(startTime));
            accPersonOptBean.setStartTime(simpleDateFormat.parse(startTime));
        } else {
            startTime = null;
            accPersonOptBean.setStartTime(null);
        }

        if (!"0".equals(endTime) && StringUtils.isNotBlank(endTime)) {
            endTime = supportTime ? simpleDateFormat.format(AccDataUtil.transformTime(endTime)) : simpleDateFormat.format(AccDataUtil.transformDate(endTime));
            accPersonOptBean.setEndTime(simpleDateFormat.parse(endTime));
        } else {
            endTime = null;
            accPersonOptBean.setEndTime(null);
        }

        String[] keyValArr = fieldArr[2].trim().split("=", 2);
        accPersonOptBean.setPin(keyValArr[1]);

        keyValArr = fieldArr[7].trim().split("=", 2);
        accPersonOptBean.setName(keyValArr[1]);

        keyValArr = fieldArr[3].trim().split("=", 2);
        accPersonOptBean.setPersonPwd(keyValArr[1]);

        keyValArr = fieldArr[1].trim().split("=", 2);
        accPersonOptBean.setCardNo(keyValArr[1]);

        keyValArr = fieldArr[9].trim().split("=", 2);
        accPersonOptBean.setDisabled("1".equals(keyValArr[1]));

        keyValArr = fieldArr[8].trim().split("=", 2);
        accPersonOptBean.setPrivilege(Short.parseShort(keyValArr[1]));

        keyValArr = fieldArr[4].trim().split("=", 2);
        accPersonOptBean.setGroupId(Integer.parseInt(keyValArr[1]));
        // No card state, card type, super authority or delay flag is set here, so setPersonToDev
        // reads the bean's own defaults for them.
        return accPersonOptBean;
    }

    private BioTemplateBean getBioByTableAndData(String table, String recordData, short commType) {
        String pin = "";
        String biotemplateNo = "";
        // The template index defaults to "1"; only the face and vein branches override it.
        String biotemplateNoIndex = "1";
        String template = "";
        String valid = "";
        boolean isDuress = true;
        CmdBiotemplateType type = CmdBiotemplateType.FINGERPRINT;
        // templatev10 uses tab-separated key=value fields: pin at 2, template number at 3, valid
        // flag at 4, template at 5.
        if ("templatev10".equals(table)) {
            String[] recordArray = recordData.split("\t");
            pin = recordArray[2].split("=")[1];
            biotemplateNo = recordArray[3].split("=")[1];
            template = recordArray[5].split("=", 2)[1];
            valid = recordArray[4].split("=", 2)[1];
            // A valid flag of "1" marks a normal template; any other value keeps it marked as
            // duress.
            if (valid == null || "1".equals(valid)) {
                isDuress = false;
            }
        } else if ("facev7".equals(table)) {
            // Face templates are never marked as duress, whatever their layout.
            if (commType == 1 || commType == 2) {
                String[] arr = recordData.split(",");
                pin = arr[1];
                biotemplateNo = arr[2];
                biotemplateNoIndex = arr[3];
                template = arr[4];
            } else if (commType == 3) {
                String[] arr = recordData.split("\t");
                pin = arr[0].split("=")[1];
                biotemplateNo = "1";
                biotemplateNoIndex = String.valueOf(Integer.valueOf(arr[1].split("=")[1]));
                template = arr[4].split("=")[1];
            }
            isDuress = false;
            type = CmdBiotemplateType.FACE;
        } else if ("fvtemplate".equals(table)) {
            // Vein templates take duress from the flag field: "1" is duress, anything else is not.
            if (commType == 1 || commType == 2) {
                String[] arr = recordData.split(",");
                pin = arr[1];
                biotemplateNo = arr[2];
                biotemplateNoIndex = arr[3];
                isDuress = "1".equals(arr[4]);
                template = arr[6];
            } else if (commType == 3) {
                String[] arr = recordData.split("\t");
                pin = arr[0].split("=")[1];
                biotemplateNo = arr[1].split("=")[1];
                biotemplateNoIndex = arr[2].split("=")[1];
                isDuress = "1".equals(arr[4].split("=")[1]);
                template = arr[5].split("=", 2)[1];
            }
            type = CmdBiotemplateType.VEIN;
        }

        BioTemplateBean bioTemplateBean = new BioTemplateBean();
        bioTemplateBean.setDuress(isDuress);
        bioTemplateBean.setPin(pin);
        bioTemplateBean.setTemplate(template);
        // Callers pass only these three tables. A table outside them would leave the numbers as
        // "", and Short.valueOf would throw.
        bioTemplateBean.setTemplateID(Short.valueOf(biotemplateNo));
        bioTemplateBean.setTemplateIndex(Short.valueOf(biotemplateNoIndex));
        bioTemplateBean.setType(type);
        return bioTemplateBean;
    }

    /**
     *  编辑门禁人员配置
     */
    public void editAccPerson(AccPerson entity, String id) {
        // Applies edited access settings to a stored AccPerson and pushes the person to the
        // devices of their levels. Null booleans in the edit become false; privilege and super
        // authority are copied as given, including null.
        String accLevelIds = "";
        if (id != null && !"".equals(id)) {
            AccPerson accPerson = findUniqueBy("id", Integer.parseInt(id));
            accPerson.setDelayPassage(entity.getDelayPassage() == null ? false : entity.getDelayPassage());//是否启用延迟开门
            accPerson.setIsSetValidTime(entity.getIsSetValidTime() == null ? false : entity.getIsSetValidTime());//是否启用时间
            // A null validity switch clears both times. A non-null switch, true or false, copies
            // the submitted times.
            if (entity.getIsSetValidTime() == null) {
                accPerson.setStartTime(null);//有效时间默认为null--更新数据库
                accPerson.setEndTime(null);
            } else {
                accPerson.setStartTime(entity.getStartTime());
                accPerson.setEndTime(entity.getEndTime());
            }
            accPerson.setDisabled(entity.getDisabled() == null ? false : entity.getDisabled());//禁用
            accPerson.setPrivilege(entity.getPrivilege());//权限
            accPerson.setSuperAuth(entity.getSuperAuth());//超级用户
            merge(accPerson);
            if (accPerson != null) {
                // Devices are pushed to only when the person belongs to at least one level, found
                // through the joined level id list.
                List<Integer> levelIdsList = getAccLevelIdByAccPersonId(id.toString());
                accLevelIds = BaseStringUtil.join(levelIdsList, ",");
                if (Validator.isNotNull(accLevelIds)) {
                    AccPersonInfoBean personInfoBean = accLevelBiz.getPersonByIds(id);
                    List<AccDevice> devList = accLevelBiz.getDevByLevel(accLevelIds);
                    if (devList.size() > 0) {
                        for (AccDevice dev : devList) {
                            if (personInfoBean.getPersonList().size() > 0) {
                                setPersonToDev(dev, personInfoBean.getPersonList());
                            }
                        }
                    }
                }
            }
        }

    }


    @Override
    public JSONObject insertMulCardRecord(Map<String, Map<String, String>> personData,
                                          int cmdId, PersonAndCardBean personAndCardBean,
                                          Map<String, Set<String>> personCardMap) {
        // Sorts multi-card upload records into card inserts and updates, then writes them with the
        // inherited persCard alone. No person or AccPerson rows are touched.
        JSONObject ret = new JSONObject();
        try {
            Map<String, PersPerson> persPersonMap = personAndCardBean.getPersonMap();
            Map<String, PersCard> cardSetMap = personAndCardBean.getPersCardMap();
            Map<String, Map<String, String>> updateData = new HashMap<String, Map<String, String>>();
            Map<String, Map<String, String>> insertData = new HashMap<String, Map<String, String>>();
            ret.put("count", personData.size());
            List<String> conflictCardList = new ArrayList<String>();
            for (String pinCard : personData.keySet()) {
                boolean isUpdate = false;
                Map<String, String> personMap = personData.get(pinCard);
                if (Validator.isNotNull(personMap)) {
                    // Record keys hold the pin before the first '_'. Records whose pin has no
                    // PersPerson are skipped.
                    String pin = pinCard.split("_")[0];
                    if (Validator.isNull(persPersonMap.get(pin))) {
                        continue;
                    }
                    if (personMap.containsKey("cardno") && Validator.isNotNull(personMap.get("cardno"))) {
                        String cardNo = personMap.get("cardno");//卡号
                        if (Validator.isNotNull(personCardMap.get(cardNo))) {
                            Set<String> pins = personCardMap.get(cardNo);
                            // A card the database already links to this pin is skipped entirely.
                            if (pins.contains(pin)) {
                                continue;
                            }
                            // After the skip above, any card already linked to other pins is
                            // flagged "1" and listed once as a conflict.
                            if (pins.size() > 1 || (pins.size() == 1 && !pins.contains(pin))) {
                                personMap.put("exceptionFlag", "1");
                                if (!conflictCardList.contains(cardNo)) {
                                    conflictCardList.add(cardNo);
                                }
                            }
                        }

                        //如果卡类型为主卡,判断Card表主卡是否需要更新,更新Card表
                        personMap.put("cardType", personMap.get("cardtype"));
                        // A main card becomes an update only when the person's stored main card
                        // has a different number. With stored 100 and uploaded 200 the record is
                        // an update; with no stored main card it is an insert. A missing cardtype
                        // throws.
                        if (personMap.get("cardtype").equals("0")) {
                            if (cardSetMap.get(pin) != null && !cardSetMap.get(pin).getCardNo().equals(cardNo)) {
                                isUpdate = true;//执行更新
                            }
                        }
                    }

                    personData.put(pinCard, personMap);
                    if (isUpdate) {
                        updateData.put(pinCard, personData.get(pinCard));
                    } else {
                        insertData.put(pinCard, personData.get(pinCard));
                    }
                }
            }
            if (conflictCardList.size() > 0) {
                setConflictCardToCache(conflictCardList, cmdId);
            }

            ret.put("insert", insertData.size());
            ret.put("update", updateData.size());
            persCard(insertData, updateData, persPersonMap, cardSetMap);
            return ret;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    public List<Integer> getAccLevelIdByAccPersonId(String personId) {
        return dao.getAccLevelIdByAccPersonId(personId);
    }


    @SuppressWarnings({"unchecked"})
    public void delExuserFromDev(AccDevice dev, Collection<String> pins) {
        // Builds a digest for the device and sends extended-user deletions for the given pins
        // through the inherited command service.
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()),
                dev.getMachineType(), deviceOptionBiz);
        CmdUserGenerator cmdUserGenerator = new CmdUserGenerator();
        CmdEgg cmdEgg = cmdUserGenerator.delExtusers(cmdDigest, pins);
        devCmdBiz.sendDevCmd(cmdEgg);
    }


    /**
     * 删除用户卡信息
     */
    @SuppressWarnings({"unchecked"})
    public void delMulCardFromDev(AccDevice dev, Collection<String> pins) {
        // Sends a multi-card delete holding one CmdMulCardUser per pin, through the inherited
        // command service.
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()),
                dev.getMachineType(), deviceOptionBiz);
        CmdMulCardUserGenerator cmdMulCardUserGenerator = new CmdMulCardUserGenerator();
        Set<CmdMulCardUser> cmdMulCardUsers = new HashSet<CmdMulCardUser>();
        CmdMulCardUser cmdMulCardUser = null;
        for (String pin : pins) {
            cmdMulCardUser = new CmdMulCardUser(pin);
            cmdMulCardUsers.add(cmdMulCardUser);
        }
        CmdEgg cmdEgg = cmdMulCardUserGenerator.delMulCard(cmdDigest, cmdMulCardUsers);
        devCmdBiz.sendDevCmd(cmdEgg);
    }

    @Override
    public Map<String, Set<String>> getPersCardByCardNo(Set<String> cardNoSet) {
        // Builds a map from card number to the set of pins holding it, from [card, pin] rows
        // fetched in chunks of quoted numbers. Rows (7, p1) and (7, p2) give 7 → {p1, p2}, the
        // shape insertMulCardRecord reads as personCardMap.
        Map<String, Set<String>> persCardMap = new HashMap<String, Set<String>>();
        List<String> cardNoList = new ArrayList<String>();
        cardNoList.addAll(cardNoSet);
        List<String> allCardNoList = BllCommonUtil.getPersonPropertyList(cardNoList, "'");
        List<Object[]> allCardList = new ArrayList<Object[]>();
        List<Object[]> cardList = null;
        for (String cardNoStr : allCardNoList) {
            cardList = dao.getCardPinByCardNo(cardNoStr);
            if (cardList.size() > 0)
                allCardList.addAll(cardList);
        }

        for (Object[] cardPin : allCardList) {
            Set<String> pinSet = null;
            if (!persCardMap.containsKey(cardPin[0].toString())) {
                pinSet = new HashSet<String>();
            } else {
                pinSet = persCardMap.get(cardPin[0].toString());
            }
            pinSet.add(cardPin[1].toString());
            persCardMap.put(cardPin[0].toString(), pinSet);

        }
        return persCardMap;
    }

    @Override
    public void copyPersPersonToAcc() {
        // Delegates the whole copy to one DAO call.
        dao.copyPersPersonToAcc();
    }

}
