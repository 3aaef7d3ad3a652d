/*
 * Builds text commands for access-control devices and hands them to a command router. Most methods
 * format table rows or option pairs into DATA UPDATE, DATA DELETE, DATA QUERY, DATA COUNT, SET
 * OPTIONS or GET OPTIONS strings. They pass each string to sendDevCmd, which wraps one command in
 * a JSON envelope for AccCmdRouter. The other methods build a CmdDigest, let a cmd generator turn
 * it into a CmdEgg, and send that through the inherited sendDevCmd(CmdEgg). Large inputs are split
 * into batches of 2000 rows per data command, 500 rows for first-card data and 30 options per
 * options command. Several methods choose between a row format and an option format by reading
 * numbered support-function flags through accDeviceOptionBiz.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.bean.AccCombOpenDoorOptBean;
import com.zk.acc.bean.AccLevelOptBean;
import com.zk.acc.bean.AccSendLinkageOptBean;
import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.entity.AccAuxIn;
import com.zk.acc.entity.AccAuxOut;
import com.zk.acc.entity.AccDSTime;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccReader;
import com.zk.acc.resources.AccCmdRouter;
import com.zk.acc.util.AccDeviceUtil;
import com.zk.base.util.BaseConstUtil;
import com.zk.bll.bean.BllCmdDigest;
import com.zk.bll.biz.impl.DevCmdBiz;
import com.zk.cmd.antipassback.CmdAntipassbackGenerator;
import com.zk.cmd.auxout.CmdAuxoutGenerator;
import com.zk.cmd.card.CmdCardGenerator;
import com.zk.cmd.device.CmdDeviceGenerator;
import com.zk.cmd.dstsetting.CmdDstsettingGenerator;
import com.zk.cmd.inputiosetting.CmdInputIOSetting;
import com.zk.cmd.inputiosetting.CmdInputIOSettingGenerator;
import com.zk.cmd.interlock.CmdInterlockGenerator;
import com.zk.cmd.multimperson.CmdMultimperson;
import com.zk.cmd.multimperson.CmdMultimpersonGenerator;
import com.zk.cmd.protocol.CmdCommType;
import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;
import com.zk.cmd.wiegand.CmdDefaultWGFormat;
import com.zk.cmd.wiegand.CmdReaderWGFormat;
import com.zk.cmd.wiegand.CmdWGFormat;
import com.zk.cmd.wiegand.CmdWiegandGenerator;
import com.zk.common.util.Validator;
import com.zk.pers.entity.PersWiegandFmt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service that extends DevCmdBiz. Besides constants and the logger, its only state is the
 * injected option service, so every method builds its command from its arguments and the device
 * entity.
 */
@Service()
public class AccDevCmdBiz extends DevCmdBiz implements IAccDevCmdBiz {
    /**
     * Selectors for getOptFromDev, each naming one fixed group of option names to query: BASECMD
     * basic device information, FUNCMD function switches, EXFUNCMD the finger, vein and face
     * options.
     */
    public final static int BASECMD = 1;
    public final static int FUNCMD = 2;
    public final static int EXFUNCMD = 3;

    // 每条SET/GET OPTIONS命令最多携带的选项数
    private final static Integer OPTION_COUNT = 30;

    private static Logger logger = Logger
            .getLogger(AccDevCmdBiz.class);

    public final static String EXTUSER = "extuser";
    /**
     * Table name written into the DATA UPDATE that setAuxOutTimeSlotToDev builds.
     */
    public final static String OUTRELAYSETTING = "outrelaysetting";//开关量控制
    public final static String DSTSETTING = "DSTSetting";//夏令时

    /**
     * Written as ActionType in setAuxOutTimeSlotToDev. It is an instance field rather than static,
     * but it never changes.
     */
    public final short AUXOUTNORMALOPEN = 1;

    /**
     * Used for the support-function lookups. The generator-based methods pass the inherited
     * deviceOptionBiz instead, which the setter below fills from an injected IAccDeviceOptionBiz.
     */
    @Autowired
    private IAccDeviceOptionBiz accDeviceOptionBiz;

    /**
     * Setter injection that stores the access-control option service in the parent's
     * deviceOptionBiz field. The BllCmdDigest instances built below read device options through
     * that field.
     */
    @Autowired
    public void setDeviceOptionBiz(IAccDeviceOptionBiz accDeviceOptionBiz) {
        this.deviceOptionBiz = accDeviceOptionBiz;
    }

    /**
     * Sends one command string and returns the router's reply as an int. A null or blank command
     * returns BaseConstUtil.FAILED without reaching the router. A null reply gives -2. Any
     * exception, including a reply that is not a number, is logged and returned as FAILED. The
     * timeout varargs are read only for immediate commands, and only their first element is used.
     */
    @Override
    public int sendDevCmd(AccDevice dev,
                          String cmd, boolean isImme, int... timeout) {
        try {
            if (cmd == null || "".equals(cmd.trim())) {
                return BaseConstUtil.FAILED;
            }
            // The router takes a list of commands, although this method always puts exactly one in
            // it.
            List<String> cmdList = new ArrayList<String>();
            JSONObject cmdJson = new JSONObject();
            cmdList.add(cmd);
            cmdJson.put("module", "acc");
            cmdJson.put("sn", dev.getSn());
            // cmdType carries the isImme flag as a boolean, and commType is copied from the device
            // entity.
            cmdJson.put("cmdType", isImme);
            cmdJson.put("commType", dev.getCommType());
            cmdJson.put("cmd", cmdList);
            // Example: sendDevCmd(dev, cmd, true, 600000) adds timeout 600000. The same call with
            // isImme false leaves the key out.
            if (isImme && timeout.length > 0) {
                cmdJson.put("timeout", timeout[0]);
            }
            String ret = BaseConstUtil.FAILED + "";
            ret = new AccCmdRouter().setCmdList(cmdJson);
            if (ret == null) {
                return -2;
            }
            // Integer.parseInt throws on a non-numeric reply, and the catch below turns that into
            // FAILED.
            return Integer.parseInt(ret);
        } catch (Exception e) {
            logger.error("exception", e);
            return BaseConstUtil.FAILED;
        }
    }

    /**
     * Writes linkage rows into the inoutfun table in one DATA UPDATE. An empty list sends nothing,
     * and any exception while formatting or sending is logged and not rethrown.
     */
    @Override
    public void setLinkageToDev(AccDevice dev,
                                List<AccSendLinkageOptBean> linkageList) {
        try {
            StringBuffer cmdStrBuf = new StringBuffer();
            // Support flag 26 decides whether each row also carries device ids.
            boolean isDevId = accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 26);
            String cmd = "";
            for (AccSendLinkageOptBean linkage : linkageList) {
                // Each row is made of tab-separated Key=Value fields and ends in CRLF. The DATA
                // commands throughout this class use this layout.
                cmd = "Index=%d\tEventType=%d\tInAddr=%d\tOutType=%d\tOutAddr=%d\tOutTime=%d\tReserved=%s\r\n";
                cmd = String.format(cmd, linkage.getIndex(), linkage.getEventNo(),
                        linkage.getInAddr(), linkage.getOutType(),
                        linkage.getOutAddr(), linkage.getOutTime(), linkage.getReserved());
                if (isDevId) {
                    // The ids are inserted before the row's CRLF, so for device id 5 a row ends in
                    // \tInDevID=5\tOutDevID=5\r\n. Both ids name the same device.
                    cmd = cmd.replace("\r\n", "\tInDevID=" + dev.getId() + "\tOutDevID=" + dev.getId() + "\r\n");
                }
                cmdStrBuf.append(cmd);
            }
            if (cmdStrBuf.length() > 0) {
                cmd = String.format("%s %s %s", "DATA UPDATE", "inoutfun",
                        cmdStrBuf.toString());
                this.sendDevCmd(dev, cmd, false);
            }
        } catch (Exception e) {
            logger.error("exception", e);
        }
    }

    /**
     * Deletes inoutfun rows by Index, one Index=n line per entry, all in a single DATA DELETE
     * without batching.
     */
    @Override
    public void delLinkageFromDev(AccDevice dev,
                                  Collection<Integer> indexColl) {
        StringBuffer cmdStrBuf = new StringBuffer();
        for (Integer index : indexColl) {
            cmdStrBuf.append(String.format("Index=%s\r\n", index));
        }
        String cmd = String.format("%s %s %s", "DATA DELETE", "inoutfun",
                cmdStrBuf.toString());
        this.sendDevCmd(dev, cmd, false);
    }

    /**
     * Generator pattern used by many methods below. A BllCmdDigest describes the target: module
     * acc, serial number, immediacy flag, comm type, machine type and the option service. The
     * generator turns it into a CmdEgg, which the inherited sendDevCmd(CmdEgg) sends.
     */
    @Override
    public void setInterlockToDev(AccDevice dev, short mode) {
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), deviceOptionBiz);
        CmdInterlockGenerator cmdInterlockGenerator = new CmdInterlockGenerator();
        CmdEgg cmdEgg = cmdInterlockGenerator.setInterlock(cmdDigest, dev.getId(), mode);
        sendDevCmd(cmdEgg);
    }

    /**
     * Uses the same digest as setInterlockToDev, but asks the generator for the delete form, keyed
     * only by the device id.
     */
    @Override
    public void delInterlockFromDev(AccDevice dev) {
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), deviceOptionBiz);
        CmdInterlockGenerator cmdInterlockGenerator = new CmdInterlockGenerator();
        CmdEgg cmdEgg = cmdInterlockGenerator.delInterlock(cmdDigest, dev.getId());
        sendDevCmd(cmdEgg);
    }

    /**
     * Anti-passback counterpart of setInterlockToDev. mode is passed to the generator unchanged.
     */
    @Override
    public void setAntiPassbackToDev(AccDevice dev, short mode) {
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), deviceOptionBiz);
        CmdAntipassbackGenerator cmdAntipassbackGenerator = new CmdAntipassbackGenerator();
        CmdEgg cmdEgg = cmdAntipassbackGenerator.setAntipassback(cmdDigest, dev.getId(), mode);
        sendDevCmd(cmdEgg);
    }

    /**
     * Removes the anti-passback setting for this device id through the generator.
     */
    @Override
    public void delAntiPassbackFromDev(AccDevice dev) {
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), deviceOptionBiz);
        CmdAntipassbackGenerator cmdAntipassbackGenerator = new CmdAntipassbackGenerator();
        CmdEgg cmdEgg = cmdAntipassbackGenerator.delAntipassback(cmdDigest, dev.getId());
        sendDevCmd(cmdEgg);
    }

    @Override
    public void setDefWGFmtToDev(AccDevice dev,
                                 Collection<Map<String, Object>> wgOptColl) {
        // Sends default Wiegand options only when the device reports ~CardFormatFunOn; otherwise
        // nothing is sent. Each map should hold wgCount and wgFmt, and a missing key is formatted
        // as null.
        if (this.accDeviceOptionBiz.isSupportFun(dev.getSn(), "~CardFormatFunOn")) {
            StringBuffer cmdStrBuf = new StringBuffer();
            for (Map<String, Object> optMap : wgOptColl) {
                cmdStrBuf
                        .append(String.format("DefWGFmt_%s=%s,",
                                optMap.get("wgCount"), optMap.get("wgFmt")));
            }

            // The trailing comma is cut off. Example: maps {wgCount=26, wgFmt=A} and {wgCount=34,
            // wgFmt=B} give SET OPTIONS DefWGFmt_26=A,DefWGFmt_34=B.
            if (cmdStrBuf.length() > 0) {
                String cmd = String.format("%s %s", "SET OPTIONS",
                        cmdStrBuf.toString().substring(0,
                                cmdStrBuf.length() - 1));
                this.sendDevCmd(dev, cmd, false);
            }
        }
    }

    /**
     * 发送默认韦根给设备
     *
     * @param dev
     * @param wgList
     */
    @Override
    public void setDefWGFmtTableToDev(AccDevice dev,
                                      List<PersWiegandFmt> wgList) {
        StringBuffer cmdStrBuf = new StringBuffer();
        // CardFormat joins the card format and the parity format with a colon, the same packing
        // that setCusWGFmtTableToDev uses for CmdWGFormat.
        String cmd = "ID=%d\tCardBit=%d\tSiteCode=%s\tFormatName=%s\tCardFormat=%s\r\n";
        for (PersWiegandFmt wgFormat : wgList) {
            cmdStrBuf.append(String.format(cmd, wgFormat.getId(),
                    wgFormat.getWiegandCount(), wgFormat.getSiteCode(), wgFormat
                            .getName(), (wgFormat.getCardFmt() + ":" + wgFormat
                            .getParityFmt())));
        }
        // All rows go into one DefaultWGFormat DATA UPDATE, with no batching.
        cmd = String.format("%s %s %s", "DATA UPDATE", "DefaultWGFormat",
                cmdStrBuf.toString());
        this.sendDevCmd(dev, cmd, false);
    }

    /**
     * 设置韦根、设定读头韦根参数
     *
     * @param dev
     * @param wgFmtColl
     */
    @Override
    public void setWgFmtToDev(AccDevice dev,
                              Collection<Map<String, Object>> wgFmtColl) {
        StringBuffer cmdStrBuf = new StringBuffer();
        String cmdStr = "";
        for (Map<String, Object> wgFmt : wgFmtColl) {
            // doorNo must be present and numeric. Otherwise Integer.parseInt throws, and the
            // exception leaves this method.
            int doorNo = Integer.parseInt(wgFmt.get("doorNo").toString());
            // Maps without ~CardFormatFunOn add nothing, so a collection that has none of them
            // sends no command at all.
            if (wgFmt.containsKey("~CardFormatFunOn")) {
                //wgType 1 不验证地址  0按韦根地址验证
                //oneWay true 单向  false双向
                //wgInputFmt 输入(读头) wgOutputFmt输出(控制器)
                boolean oneWay = Boolean.parseBoolean(wgFmt.get("oneWay")
                        .toString());
                String wgType = wgFmt.get("wgType").toString();
                // One-way doors configure only Reader<doorNo>. Two-way doors configure two
                // readers, numbered as in the branches below.
                if (oneWay) {
                    if ("1".equals(wgType)) {
                        // Type 1 turns auto matching on and sends no WGType. Any other type sends
                        // the input format and turns auto matching off.
                        cmdStr = String.format("Reader%dAutoMatch=1,", doorNo);
                    } else {
                        cmdStr = String.format(
                                "Reader%dWGType=%s," +
                                        "Reader%dAutoMatch=0,",
                                doorNo,
                                wgFmt.get("wgInputFmt"),
                                doorNo);
                    }
                } else {
                    if ("1".equals(wgType)) {
                        // Reader numbering for two-way doors: door 1 maps to readers 1 and 2, and
                        // any other door to doorNo+1 and doorNo+2, so door 2 maps to readers 3 and
                        // 4.
                        if (doorNo == 1) {
                            cmdStr = String.format(
                                    "Reader%dAutoMatch=1," +
                                            "Reader%dAutoMatch=1,",
                                    doorNo, doorNo + 1);
                        } else {
                            cmdStr = String.format("Reader%dAutoMatch=1,"
                                            + "Reader%dAutoMatch=1,",
                                    doorNo + 1, doorNo + 2);
                        }
                    } else {
                        if (doorNo == 1) {
                            cmdStr = String.format(
                                    "Reader%dWGType=%s,"
                                            + "Reader%dAutoMatch=0,",
                                    doorNo, wgFmt.get("wgInputFmt"), doorNo);
                            // The first reader's pair is appended here because cmdStr is then
                            // reused for the second reader. The shared append after the branches
                            // adds the second one.
                            cmdStrBuf.append(cmdStr);
                            cmdStr = String.format(
                                    "Reader%dWGType=%s,"
                                            + "Reader%dAutoMatch=0,",
                                    doorNo + 1, wgFmt.get("wgInputFmt"),
                                    doorNo + 1);
                        } else {
                            // Example: doorNo 2, wgType 0 and wgInputFmt F give
                            // Reader3WGType=F,Reader3AutoMatch=0,Reader4WGType=F,Reader4AutoMatch=0.
                            cmdStr = String.format(
                                    "Reader%dWGType=%s,"
                                            + "Reader%dAutoMatch=0,",
                                    doorNo + 1, wgFmt.get("wgInputFmt"),
                                    doorNo + 1);
                            cmdStrBuf.append(cmdStr);
                            cmdStr = String.format(
                                    "Reader%dWGType=%s,"
                                            + "Reader%dAutoMatch=0,",
                                    doorNo + 2, wgFmt.get("wgInputFmt"),
                                    doorNo + 2);
                        }
                    }
                }
                cmdStrBuf.append(cmdStr);
                // WiegandFmt carries no door number, so each map holding wgOutputFmt appends it
                // again.
                if (wgFmt.containsKey("wgOutputFmt")) {
                    cmdStr = String.format("WiegandFmt=%s,",
                            wgFmt.get("wgOutputFmt"));
                    cmdStrBuf.append(cmdStr);
                }
            }
        }

        // The accumulated string is split on commas, empty pieces left by trailing commas are
        // skipped, and the pieces are regrouped into SET OPTIONS commands of at most OPTION_COUNT
        // options.
        String[] optArray = cmdStrBuf.toString().split(",");
        int optCount = 0;
        StringBuffer optTempBuf = new StringBuffer();
        for (String opt : optArray) {
            if (opt.equals("")) {
                continue;
            }
            if (optCount == 0) {
                optTempBuf.append(opt);
                optCount++;
            } else if (optCount <= OPTION_COUNT) {
                optTempBuf.append("," + opt);
                optCount++;
                // A full batch of 30 is sent at once and the counter restarts. setDoorOptToDev and
                // getOptFromDev use the same chunking.
                if (optCount == OPTION_COUNT) {
                    String cmd = String.format("%s %s\r\n", "SET OPTIONS",
                            optTempBuf.toString());
                    this.sendDevCmd(dev, cmd, false);
                    optCount = 0;
                    optTempBuf = new StringBuffer();
                }
            }
        }

        // The remainder, fewer than 30 options, goes out in a last command. Nothing is sent when
        // the buffer is empty.
        if (!optTempBuf.toString().equals("")) {
            String cmd = String.format("%s %s\r\n", "SET OPTIONS",
                    optTempBuf.toString());
            this.sendDevCmd(dev, cmd, false);
        }
    }

    @Override
    public void setDoorPropertyToDev(AccDevice dev, List<AccDoor> doorList) {
        StringBuffer cmdStrBuf = new StringBuffer();
        String cmd = "ID=%d\tDevID=%d\tAddress=%d\tDisable=%d\r\n";
        // Address is the 1-based position in doorList, not the door number, so list order decides
        // each door's address. Example: doors 3 and 1, in that order, get Address 1 and 2.
        int relay = 1;
        for (AccDoor door : doorList) {
            // Disable is 0 for an enabled door and 1 for a disabled one.
            cmdStrBuf.append(String.format(cmd, door.getDoorNo(), dev.getId(), relay,
                    (door.getEnabled() ? 0 : 1)));
            relay++;
        }
        cmd = String.format("%s %s %s", "DATA UPDATE", "DoorProperty",
                cmdStrBuf.toString());
        this.sendDevCmd(dev, cmd, false);
    }

    @Override
    public void setReaderPropertyToDev(AccDevice dev, List<AccReader> readerList) {
        StringBuffer cmdStrBuf = new StringBuffer();
        String cmd = "ID=%d\tDoorID=%d\tType=%d\tAddress=%d\tIPAddress=%s\tPort=%d\tMAC=%s\tInOut=%d\tDisable=%d\tVerifyType=%d\tMulticast=%s\tDevID=%d\r\n";
        for (AccReader reader : readerList) {
            // Disable is derived from the comm type: 0 when commType is above 0, and 1 otherwise.
            // VerifyType is always 0, and InOut takes the reader state.
            cmdStrBuf.append(String.format(cmd, reader.getReaderNo(), reader
                            .getDoor().getDoorNo(), reader.getCommType(),
                    reader.getCommAddress(), reader.getIp(), reader.getPort(),
                    reader.getMac(), reader.getReaderState(),
                    (reader.getCommType() > 0 ? 0 : 1), 0,
                    reader.getMulticast(), dev.getId()));
        }
        cmd = String.format("%s %s %s", "DATA UPDATE", "ReaderProperty",
                cmdStrBuf.toString());
        this.sendDevCmd(dev, cmd, false);
    }

    /**
     * 设置门(驱动器)对应的读头对应的韦根
     *
     * @param dev
     * @param doorNo
     * @param wiegandFmt
     */
    @Override
    public void setDoorReaderWGFormatToDev(AccDevice dev, Integer doorNo,
                                           PersWiegandFmt wiegandFmt) {
        StringBuffer cmdStrBuf = new StringBuffer();
        String cmd = "";
        // Without support flag 26, rows are keyed by door and direction, two per door (InOut 0 and
        // 1). With it, there is one row per reader of the door, keyed by reader number and device
        // id.
        if (!this.accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 26)) {
            cmd = "DoorID=%d\tInOut=%d\tWGFormatID=%d\tParityVerifyDisable=%d\tReversalType=%d\r\n";
            for (int i = 0; i < 2; i++) {
                // ParityVerifyDisable is 0 when a parity format is set and 1 when it is blank.
                cmdStrBuf.append(String.format(cmd, doorNo, i,
                        wiegandFmt.getId(),
                        StringUtils.isNotBlank(wiegandFmt.getParityFmt()) ? 0
                                : 1, 0));
            }
        } else {
            cmd = "ReaderID=%d\tDevID=%d\tWGFormatID=%d\tParityVerifyDisable=%d\tReversalType=%d\r\n";
            for (AccDoor door : dev.getDoorList()) {
                // doorNo is unboxed to short for the comparison. When no door matches, the buffer
                // stays empty and nothing is sent.
                if (door.getDoorNo() == doorNo.shortValue()) {
                    for (AccReader reader : door.getAccReaderList()) {
                        cmdStrBuf.append(String.format(cmd,
                                reader.getReaderNo(), dev.getId(),
                                wiegandFmt.getId(), StringUtils.isNotBlank(wiegandFmt
                                        .getParityFmt()) ? 0 : 1, 0));
                    }
                }
            }
        }
        if (cmdStrBuf.length() > 0) {
            cmd = String.format("%s %s %s", "DATA UPDATE", "ReaderWGFormat",
                    cmdStrBuf.toString());
            this.sendDevCmd(dev, cmd, false);
        }
    }

    /**
     * 发送辅助输入点
     *
     * @param dev
     * @param auxInList
     */
    @Override
    public void setAuxInToDev(AccDevice dev, List<AccAuxIn> auxInList) {
        StringBuffer cmdStrBuf = new StringBuffer();
        String cmd = "ID=%d\tDevID=%s\tAddress=%d\tDisable=%d\r\n";
        for (AccAuxIn accAuxIn : auxInList) {
            // ID and Address both take the aux number. DevID comes from the aux input's own device
            // (cast to AccDevice), not from dev. Disable is always 0.
            cmdStrBuf.append(String.format(cmd, accAuxIn.getAuxNo(),
                    ((AccDevice) accAuxIn.getDevice()).getId(), accAuxIn
                            .getAuxNo(),
                    // 0是启用，1是禁用
                    0));
        }
        // Every aux input goes into one DATA UPDATE of the AuxIn table.
        cmd = String.format("%s %s %s", "DATA UPDATE", "AuxIn",
                cmdStrBuf.toString());
        this.sendDevCmd(dev, cmd, false);
    }

    /**
     * 发送辅助输出点
     *
     * @param dev
     * @param auxOutList
     */
    @Override
    public void setAuxOutToDev(AccDevice dev, List<AccAuxOut> auxOutList) {
        StringBuffer cmdStrBuf = new StringBuffer();
        String cmd = "ID=%d\tDevID=%s\tAddress=%d\tDisable=%d\r\n";
        for (AccAuxOut accAuxOut : auxOutList) {
            // Same row layout as setAuxInToDev, but getDevice() is used here without a cast.
            cmdStrBuf.append(String.format(cmd, accAuxOut.getAuxNo(),
                    accAuxOut.getDevice().getId(), accAuxOut.getAuxNo(),
                    // 0是启用，1是禁用
                    0));
        }
        cmd = String.format("%s %s %s", "DATA UPDATE", "AuxOut",
                cmdStrBuf.toString());
        this.sendDevCmd(dev, cmd, false);
    }

    /**
     * 设置门参数
     *
     * @param dev
     * @param doorOptColl
     */
    @Override
    public void setDoorParametersToDev(AccDevice dev, Collection<Map<String, Object>> doorOptColl) {
        StringBuffer cmdStrBuf = new StringBuffer();
        // Support flag 8 gates the input IO settings collected below.
        boolean isInputIOSet = this.accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 8);
        List<CmdInputIOSetting> inputIOSettings = new ArrayList<CmdInputIOSetting>();
        CmdInputIOSetting cmdInputIOSetting = null;
        // Each option becomes its own DoorParameters row, with the door number as ID. DevID is
        // fixed into the template up front.
        String cmd = "ID=%d\tName=%s\tValue=%s\tDevID=" + dev.getId() + "\r\n";
        for (Map<String, Object> doorOpt : doorOptColl) {
            int doorNo = Integer.parseInt(doorOpt.get("doorNo").toString());
            //韦根
            if (doorOpt.containsKey("~CardFormatFunOn")) {
                // Type 1 writes DoorAutoMatch=1 only. Any other type writes 0 and immediately
                // sends the door's reader Wiegand format through setDoorReaderWGFormatToDev, so
                // that command goes out before this method's DoorParameters update. The WGFormat
                // entry must be a PersWiegandFmt.
                String wgType = doorOpt.get("wgType").toString();
                if ("1".equals(wgType)) {
                    cmdStrBuf.append(String.format(cmd, doorNo, "DoorAutoMatch", "1"));
                } else {
                    cmdStrBuf.append(String.format(cmd, doorNo, "DoorAutoMatch", "0"));
                    this.setDoorReaderWGFormatToDev(dev, doorNo, (PersWiegandFmt) doorOpt.get("WGFormat"));
                }
            }

            // When lockDelay is present, the ten base door parameters are all written, and any
            // missing key is formatted as null.
            if (doorOpt.containsKey("lockDelay")) {
                cmdStrBuf.append(String.format(cmd, doorNo, "DoorDrivertime", doorOpt.get("lockDelay")));

                cmdStrBuf.append(String.format(cmd, doorNo, "DoorKeepOpenTimeZone", doorOpt.get("passModeTimeSeg")));
                cmdStrBuf.append(String.format(cmd, doorNo, "DoorValidTZ", doorOpt.get("activeTimeSeg")));
                cmdStrBuf.append(String.format(cmd, doorNo, "DoorSupperPassWord", doorOpt.get("supperPwd")));
                cmdStrBuf.append(String.format(cmd, doorNo, "DoorIntertime", doorOpt.get("actionInterval")));
                cmdStrBuf.append(String.format(cmd, doorNo, "DoorVerifyType", doorOpt.get("verifyType")));
                cmdStrBuf.append(String.format(cmd, doorNo, "DoorSensorType", doorOpt.get("doorSensorStatus")));
                cmdStrBuf.append(String.format(cmd, doorNo, "DoorDetectortime", doorOpt.get("sensorDelay")));
                cmdStrBuf.append(String.format(cmd, doorNo, "DoorCloseAndLock", doorOpt.get("backLock")));
                cmdStrBuf.append(String.format(cmd, doorNo, "DoorForcePassWord", doorOpt.get("forcePwd")));
                // The in-time anti-passback and REX options are added only when their feature keys
                // are present, and only inside the lockDelay block.
                if (doorOpt.containsKey("timeApbFunOn")) {
                    cmdStrBuf.append(String.format(cmd, doorNo, "DoorInTimeAPB", doorOpt.get("inApbDuration")));
                }

                if (doorOpt.containsKey("rexInputFunOn")) {
                    cmdStrBuf.append(String.format(cmd, doorNo, "DoorREXInput", doorOpt.get("latchDoorType")));
                    cmdStrBuf.append(String.format(cmd, doorNo, "DoorREXTimeOut", doorOpt.get("latchTimeOut")));
                }
            }

            // The three options that follow do not depend on lockDelay; each is written whenever
            // its key exists.
            if (doorOpt.containsKey("delayOpenTime")) {
                cmdStrBuf.append(String.format(cmd, doorNo, "DoorDelayOpenTime", doorOpt.get("delayOpenTime")));
            }
            if (doorOpt.containsKey("extDelayDrivertime")) {
                cmdStrBuf.append(String.format(cmd, doorNo, "ExtDoorDelayDrivertime", doorOpt.get("extDelayDrivertime")));
            }
            //多卡的功能
            if (doorOpt.containsKey("timeInterval")) {
                cmdStrBuf.append(String.format(cmd, doorNo, "DoorMultiCardInterTime", doorOpt.get("timeInterval")));
            }

            //输入IO设置
            if (doorOpt.containsKey("latchTimeSeg") && isInputIOSet) {
                // latchTimeSeg must be an Integer, or the cast throws. The second constructor
                // argument is always 0.
                cmdInputIOSetting = new CmdInputIOSetting((short) doorNo, (short) 0, (Integer) doorOpt.get("latchTimeSeg"), dev.getId());
                inputIOSettings.add(cmdInputIOSetting);
            }
        }
        //如果有数组长度 单独发出指令
        if (inputIOSettings.size() > 0) {
            // Input IO settings are sent before the DoorParameters update.
            this.setInputIOSetting(dev, inputIOSettings);
        }
        // All rows for all doors go into one DATA UPDATE, without the 30-item chunking used for
        // option strings.
        cmd = String.format("%s %s %s", "DATA UPDATE", "DoorParameters",
                cmdStrBuf.toString());
        this.sendDevCmd(dev, cmd, false);
    }

    /**
     * 向机器设置设备属性
     *
     * @param dev
     */
    @Override
    public void setDevPropertyToDev(AccDevice dev) {
        // The DevProperty table is cleared first and a single row is written afterwards. If the
        // device applies the two commands in order, this device's row is then the table's only
        // content.
        this.clearDataByTableFromDev(dev, "DevProperty");
        String cmd = "ID=%d\tType=%d\tBusType=%d\tMachineType=%d\tAddress=%d\tMac=%s\tIPAddress=%s\tSN=%S\tIsMaster=%d\r\n";
        // Type, BusType, Address and IsMaster are written as 0, and Mac as empty. %S prints the
        // serial number in upper case.
        cmd = String.format(cmd, dev.getId(), 0, 0, dev.getMachineType(), 0, "", dev.getIpAddress(), dev.getSn(), 0);
        cmd = String.format("%s %s %s", "DATA UPDATE", "DevProperty", cmd);
        this.sendDevCmd(dev, cmd, false);
    }

    /**
     * 向设备设置设备参数
     *
     * @param dev
     * @param devOpt
     */
    @Override
    public void setDevParametersToDev(AccDevice dev, Map<String, Object> devOpt) {
        StringBuffer cmdStrBuf = new StringBuffer();
        String cmd = "ID=" + dev.getId() + "\tName=%s\tValue=%s\r\n";
        // Only IsSupportReaderEncrypt is read from devOpt and any other keys are ignored. Without
        // it, the DATA UPDATE carries no rows.
        if (devOpt.containsKey("IsSupportReaderEncrypt")) {
            cmdStrBuf.append(String.format(cmd, "IsSupportReaderEncrypt", devOpt.get("IsSupportReaderEncrypt")));
        }
        cmd = String.format("%s %s %s", "DATA UPDATE", "DevParameters", cmdStrBuf.toString());
        this.sendDevCmd(dev, cmd, false);
    }

    /**
     * 取消门锁参数,取消锁设置
     */
    @Override
    public void setLockParameterToDoor(AccDevice dev, List<Short> doorNos) {
        StringBuffer cmdStrBuf = new StringBuffer();
        // Writes MaskFlag=0 as a DoorParameters row for each listed door; DevID is already part of
        // the template.
        String cmd = "ID=%d\tName=%s\tValue=%s\tDevID=" + dev.getId() + "\r\n";
        for (short doorNo : doorNos) {
            cmdStrBuf.append(String.format(cmd, doorNo, "MaskFlag", 0, dev.getId()));
        }
        cmd = String.format("%s %s %s", "DATA UPDATE", "DoorParameters", cmdStrBuf.toString());
        this.sendDevCmd(dev, cmd, false);
    }

    /**
     * 发送设置门参数
     *
     * @param dev
     * @param doorOptColl
     */
    @Override
    public void setDoorOptToDev(AccDevice dev, Collection<Map<String, Object>> doorOptColl) {
        StringBuffer cmdStrBuf = new StringBuffer();
        String cmdStr = "";
        boolean isInputIOSet = this.accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 8);
        List<CmdInputIOSetting> inputIOSettings = new ArrayList<CmdInputIOSetting>();
        CmdInputIOSetting cmdInputIOSetting = null;
        // Option-string counterpart of setDoorParametersToDev. The same input maps become
        // Door<n><Name>=value pairs sent with SET OPTIONS, instead of DoorParameters rows.
        for (Map<String, Object> doorOpt : doorOptColl) {
            int doorNo = Integer.parseInt(doorOpt.get("doorNo").toString());
            // The Wiegand part maps readers exactly as setWgFmtToDev does: door 1 two-way uses
            // readers 1 and 2, and other two-way doors use doorNo+1 and doorNo+2.
            if (doorOpt.containsKey("~CardFormatFunOn")) {
                //wgType 1 不验证地址  0按韦根地址验证
                //oneWay true 单向  false双向
                //wgInputFmt 输入(读头) wgOutputFmt输出(控制器)
                boolean oneWay = Boolean.parseBoolean(doorOpt.get("oneWay").toString());
                String wgType = doorOpt.get("wgType").toString();
                if (oneWay) {
                    if ("1".equals(wgType)) {
                        cmdStr = String.format("Reader%dAutoMatch=1,", doorNo);
                    } else {
                        cmdStr = String.format(
                                "Reader%dWGType=%s," + "Reader%dAutoMatch=0,",
                                doorNo, doorOpt.get("wgInputFmt"), doorNo);
                    }
                } else {
                    if ("1".equals(wgType)) {
                        if (doorNo == 1) {
                            cmdStr = String.format(
                                    "Reader%dAutoMatch=1," + "Reader%dAutoMatch=1,",
                                    doorNo, doorNo + 1);
                        } else {
                            cmdStr = String.format("Reader%dAutoMatch=1,"
                                            + "Reader%dAutoMatch=1,", doorNo + 1,
                                    doorNo + 2);
                        }
                    } else {
                        if (doorNo == 1) {
                            cmdStr = String.format(
                                    "Reader%dWGType=%s,"
                                            + "Reader%dAutoMatch=0,", doorNo,
                                    doorOpt.get("wgInputFmt"), doorNo);
                            cmdStrBuf.append(cmdStr);
                            cmdStr = String.format(
                                    "Reader%dWGType=%s,"
                                            + "Reader%dAutoMatch=0,", doorNo + 1,
                                    doorOpt.get("wgInputFmt"), doorNo + 1);
                        } else {
                            cmdStr = String.format(
                                    "Reader%dWGType=%s,"
                                            + "Reader%dAutoMatch=0,", doorNo + 1,
                                    doorOpt.get("wgInputFmt"), doorNo + 1);
                            cmdStrBuf.append(cmdStr);
                            cmdStr = String.format(
                                    "Reader%dWGType=%s,"
                                            + "Reader%dAutoMatch=0,", doorNo + 2,
                                    doorOpt.get("wgInputFmt"), doorNo + 2);
                        }
                    }
                }
                cmdStrBuf.append(cmdStr);
                if (doorOpt.containsKey("wgOutputFmt")) {
                    cmdStr = String.format("WiegandFmt=%s,",
                            doorOpt.get("wgOutputFmt"));
                    cmdStrBuf.append(cmdStr);
                }
            }

            if (doorOpt.containsKey("lockDelay")) {
                // Example: doorNo 2 with lockDelay 5 appends Door2Drivertime=5, to the buffer.
                cmdStrBuf.append(String.format("Door%dDrivertime=%s,",
                        doorNo, doorOpt.get("lockDelay")));
                cmdStrBuf.append(String.format(
                        "Door%dKeepOpenTimeZone=%s,", doorNo, doorOpt.get(
                                "passModeTimeSeg")));
                cmdStrBuf.append(String.format("Door%dValidTZ=%s,",
                        doorNo, doorOpt.get("activeTimeSeg")));
                cmdStrBuf.append(String.format("Door%dSupperPassWord=%s,",
                        doorNo, doorOpt.get("supperPwd")));
                cmdStrBuf.append(String.format("Door%dIntertime=%s,",
                        doorNo, doorOpt.get("actionInterval")));
                cmdStrBuf.append(String.format("Door%dVerifyType=%s,",
                        doorNo, doorOpt.get("verifyType")));
                cmdStrBuf.append(String.format("Door%dSensorType=%s,",
                        doorNo, doorOpt.get("doorSensorStatus")));
                cmdStrBuf.append(String.format("Door%dDetectortime=%s,",
                        doorNo, doorOpt.get("sensorDelay")));
                cmdStrBuf.append(String.format("Door%dCloseAndLock=%s,",
                        doorNo, doorOpt.get("backLock")));
                cmdStrBuf.append(String.format("Door%dForcePassWord=%s,",
                        doorNo, doorOpt.get("forcePwd")));
                if (doorOpt.containsKey("timeApbFunOn")) {
                    cmdStrBuf.append(String.format("Door%dInTimeAPB=%s,",
                            doorNo, doorOpt.get("inApbDuration")));
                }

                if (doorOpt.containsKey("rexInputFunOn")) {
                    cmdStrBuf.append(String.format("Door%dREXInput=%s,",
                            doorNo, doorOpt.get("latchDoorType")));
                    cmdStrBuf.append(String.format("Door%dREXTimeOut=%s,",
                            doorNo, doorOpt.get("latchTimeOut")));
                }

                // Reader1IOState, WiegandIDIn and WiegandID carry no door number, so each door map
                // holding these keys adds the same option names again.
                if (doorOpt.containsKey("hostStatus")) {
                    cmdStrBuf.append(String.format("Reader1IOState=%s,", doorOpt.get("hostStatus")));
                }
                if (doorOpt.containsKey("wgInputType")) {
                    cmdStrBuf.append(String.format("WiegandIDIn=%s,", doorOpt.get("wgInputType")));
                }
                if (doorOpt.containsKey("wgOutputType")) {
                    cmdStrBuf.append(String.format("WiegandID=%s,", doorOpt.get("wgOutputType")));
                }
            }

            if (doorOpt.containsKey("delayOpenTime")) {
                cmdStrBuf
                        .append(String.format("Door%dDelayOpenTime=%s,", doorNo,
                                doorOpt.get("delayOpenTime")));
            }
            if (doorOpt.containsKey("extDelayDrivertime")) {
                // The %s here prints the door number the same way %d would.
                cmdStrBuf.append(String.format(
                        "ExtDoor%sDelayDrivertime=%s,", doorNo,
                        doorOpt.get("extDelayDrivertime")));
            }
            if (doorOpt.containsKey("timeInterval")) {
                // timeInterval is formatted with %d, so its value must be an integer type, or
                // String.format throws.
                cmdStrBuf.append(String.format(
                        "Door%sMultiCardInterTime=%d,", doorNo,
                        doorOpt.get("timeInterval")));
            }

            //输入IO设置
            if (doorOpt.containsKey("latchTimeSeg") && isInputIOSet) {
                // As in setDoorParametersToDev, latchTimeSeg must be an Integer, and the entry is
                // collected only when flag 8 is set.
                cmdInputIOSetting = new CmdInputIOSetting((short) doorNo, (short) 0, (Integer) doorOpt.get("latchTimeSeg"), dev.getId());
                inputIOSettings.add(cmdInputIOSetting);
            }
        }
        //如果有数组长度 单独发出指令
        if (inputIOSettings.size() > 0) {
            // Input IO settings are sent before the chunked SET OPTIONS commands.
            this.setInputIOSetting(dev, inputIOSettings);
        }
        // The options are chunked into SET OPTIONS commands of 30, as in setWgFmtToDev.
        String[] optArray = cmdStrBuf.toString().split(",");
        int optCount = 0;
        StringBuffer optTempBuf = new StringBuffer();
        for (String opt : optArray) {
            if (opt.equals("")) {
                continue;
            }
            if (optCount == 0) {
                optTempBuf.append(opt);
                optCount++;
            } else if (optCount <= OPTION_COUNT) {
                optTempBuf.append("," + opt);
                optCount++;
                if (optCount == OPTION_COUNT) {
                    String cmd = String.format("%s %s\r\n", "SET OPTIONS",
                            optTempBuf.toString());
                    this.sendDevCmd(dev, cmd, false);
                    optCount = 0;
                    optTempBuf = new StringBuffer();
                }
            }
        }

        if (!optTempBuf.toString().equals("")) {
            String cmd = String.format("%s %s\r\n", "SET OPTIONS",
                    optTempBuf.toString());
            this.sendDevCmd(dev, cmd, false);
        }
    }

    /**
     * 设置人员的多卡到设备
     *
     * @param dev
     * @param cardOptColl
     */
    @Override
    public void setPersonMulCardToDev(AccDevice dev,
                                      Collection<Map<String, String>> cardOptColl) {
        StringBuffer cmdStrBuf = new StringBuffer();
        int cmdCount = 0;
        String cmd = "";
        for (Map<String, String> cardOpt : cardOptColl) {// 设置是否挂失的卡为有效
            cmdCount++;
            String cardNo = cardOpt.get("cardNo");
            // Every row forces LossCardFlag=0, and CardType comes from the map's cardType entry.
            cmdStrBuf
                    .append(String.format(
                            "Pin=%s\tCardNo=%s\tLossCardFlag=0\tCardType=%s\r\n",
                            cardOpt.get("pin"), cardNo, cardOpt.get("cardType")));
            // Every 2000 rows are sent as one mulcarduser DATA UPDATE and the buffer restarts.
            // Example: 4500 cards give batches of 2000, 2000 and 500.
            if (cmdCount == 2000) {
                cmd = String.format("%s %s %s", "DATA UPDATE", "mulcarduser",
                        cmdStrBuf.toString());
                this.sendDevCmd(dev, cmd, false);
                cmdCount = 0;
                cmdStrBuf = new StringBuffer();
            }
        }

        // Sends the remainder. When the count is an exact multiple of 2000, the buffer is empty
        // and nothing more is sent.
        if (cmdStrBuf.length() > 0) {
            cmd = String.format("%s %s %s", "DATA UPDATE", "mulcarduser",
                    cmdStrBuf.toString());
            this.sendDevCmd(dev, cmd, false);
        }
    }

    /**
     * 更新人员的卡号到设备
     *
     * @param dev
     * @param cardOptColl
     */
    @Override
    public void setPersonCardNoToDev(AccDevice dev,
                                     Collection<Map<String, String>> cardOptColl) {
        StringBuffer cmdStrBuf = new StringBuffer();
        int cmdCount = 0;
        String cmd = "";

        for (Map<String, String> cardOpt : cardOptColl) {
            cmdCount++;
            // Rows carry only the pin and card number, batched in groups of 2000 as in
            // setPersonMulCardToDev.
            cmdStrBuf.append(String.format("Pin=%s\tCardNo=%s\r\n",
                    cardOpt.get("pin"), cardOpt.get("cardNo")));
            if (cmdCount == 2000) {
                cmd = String.format("%s %s %s", "DATA UPDATE", "usercard",
                        cmdStrBuf.toString());
                this.sendDevCmd(dev, cmd, false);
                cmdCount = 0;
                cmdStrBuf = new StringBuffer();
            }
        }

        cmd = String.format("%s %s %s", "DATA UPDATE", "usercard",
                cmdStrBuf.toString());
        this.sendDevCmd(dev, cmd, false);
    }

    /**
     * 从设备中删除人员卡号
     *
     * @param dev
     * @param pinColl
     */
    @Override
    public void delCardNoFromDev(AccDevice dev, Collection<String> pinColl) {
        StringBuffer cmdStrBuf = new StringBuffer();
        int cmdCount = 0;
        for (String pin : pinColl) {
            cmdCount++;
            // Each row names only a pin. Rows are batched in groups of 2000 per usercard DATA
            // DELETE.
            cmdStrBuf.append(String.format("Pin=%s\r\n", pin));
            if (cmdCount == 2000) {
                String cmd = String.format("%s %s %s", "DATA DELETE", "usercard",
                        cmdStrBuf.toString());
                this.sendDevCmd(dev, cmd, false);
                cmdStrBuf = new StringBuffer();
                cmdCount = 0;
            }
        }

        if (cmdStrBuf.length() > 0) {
            String cmd = String.format("%s %s %s", "DATA DELETE", "usercard",
                    cmdStrBuf.toString());
            this.sendDevCmd(dev, cmd, false);
        }
    }

    /**
     * 从设备中删除人员卡号
     *
     * @param dev
     * @param cardOptColl
     */
    @Override
    public void delPersonCardNoFromDev(AccDevice dev,
                                       Collection<Map<String, String>> cardOptColl) {
        StringBuffer cmdStrBuf = new StringBuffer();
        StringBuffer fpStrBuf = new StringBuffer();
        int cmdCount = 0;
        for (Map<String, String> opt : cardOptColl) {
            cmdCount++;
            cmdStrBuf.append(String.format("Pin=%s\tCardNo=%s\r\n",
                    opt.get("pin"), opt.get("cardNo")));
            // templateNo must be non-null, because equals is called on it. An empty string adds no
            // templatev10 row, so there can be fewer template rows than card rows.
            if (!opt.get("templateNo").equals("")) {
                fpStrBuf.append(String.format("Pin=%s\tFingerID=%s\r\n", opt.get(
                        "pin"), opt.get("templateNo")));
            }
            // The 2000 count tracks card rows only. The template buffer is flushed together with
            // it, after the card delete, so each template batch goes out with its card batch.
            if (cmdCount == 2000) {
                String cmd = String.format("%s %s %s", "DATA DELETE",
                        "usercard", cmdStrBuf.toString());
                this.sendDevCmd(dev, cmd, false);
                if (fpStrBuf.length() > 0) {
                    cmd = String.format("%s %s %s", "DATA DELETE",
                            "templatev10", fpStrBuf.toString());
                    this.sendDevCmd(dev, cmd, false);
                }
                cmdCount = 0;
                cmdStrBuf = new StringBuffer();
                fpStrBuf = new StringBuffer();
            }
        }

        if (cmdStrBuf.length() > 0) {
            String cmd = String.format("%s %s %s", "DATA DELETE", "usercard",
                    cmdStrBuf.toString());
            this.sendDevCmd(dev, cmd, false);
        }
        // The final flush sends the card and template remainders as separate commands, each only
        // if it is non-empty.
        if (fpStrBuf.length() > 0) {
            String cmd = String.format("%s %s %s", "DATA DELETE", "templatev10",
                    fpStrBuf.toString());
            this.sendDevCmd(dev, cmd, false);
        }
    }

    /**
     * 向设备设置人员权限信息
     *
     * @param dev
     * @param levelOptList
     */
    @Override
    public void setLevelToDev(AccDevice dev, List<AccLevelOptBean> levelOptList) {
        StringBuffer cmdStrBuf = new StringBuffer();
        int cmdCount = 0;
        String cmdStr;
        // Flag 26 adds the device id to every row.
        boolean isSupportDevId = this.accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 26);
        for (AccLevelOptBean levelOpt : levelOptList) {
            cmdCount++;
            cmdStr = String
                    .format("Pin=%s\tAuthorizeTimezoneId=%s\tAuthorizeDoorId=%s\r\n",
                            levelOpt.getPin(), levelOpt.getTimeSegId(),
                            levelOpt.getAuthorizeDoorNo());
            if (isSupportDevId) {
                // Example: with device id 5, Pin=7\tAuthorizeTimezoneId=1\tAuthorizeDoorId=3
                // becomes ...AuthorizeDoorId=3\tDevID=5 before the CRLF.
                cmdStr = cmdStr.replace("\r\n", "\tDevID=" + dev.getId() + "\r\n");
            }
            cmdStrBuf.append(cmdStr);

            // Rows are batched in groups of 2000 per userauthorize DATA UPDATE.
            if (cmdCount == 2000) {
                String cmd = String.format("%s %s %s", "DATA UPDATE",
                        "userauthorize", cmdStrBuf.toString());
                this.sendDevCmd(dev, cmd, false);
                cmdStrBuf = new StringBuffer();
                cmdCount = 0;
            }
        }

        if (cmdStrBuf.length() > 0) {
            String cmd = String.format("%s %s %s", "DATA UPDATE", "userauthorize",
                    cmdStrBuf.toString());
            this.sendDevCmd(dev, cmd, false);
        }
    }

    /**
     * 从设备中删除人员权限信息
     *
     * @param dev
     * @param levelColl
     */
    @Override
    public void delLevelFromDev(AccDevice dev,
                                Collection<String> levelColl) {
        // A null or empty collection sends DATA DELETE userauthorize with no row filter at all.
        if (levelColl == null || levelColl.size() == 0) {
            String cmd = String.format("%s %s", "DATA DELETE", "userauthorize");
            this.sendDevCmd(dev, cmd, false);
        } else {
            StringBuffer cmdStrBuf = new StringBuffer();
            int cmdCount = 0;
            String[] levelArray = null;
            for (String level : levelColl) {
                cmdCount++;
                // Each entry is pin or pin,door. Example: "1001,3" gives
                // Pin=1001\tAuthorizeDoorId=3, and "1001" gives Pin=1001. Any parts after the
                // second are ignored.
                levelArray = level.split(",");
                // 有门参数的删除按门删除，没有则按人删除
                cmdStrBuf
                        .append(levelArray.length > 1 ? String.format(
                                "Pin=%s\tAuthorizeDoorId=%s\r\n",
                                levelArray[0], levelArray[1]) : String.format(
                                "Pin=%s\r\n", levelArray[0]));
                if (cmdCount == 2000) {
                    String cmd = String.format("%s %s %s", "DATA DELETE",
                            "userauthorize", cmdStrBuf.toString());
                    this.sendDevCmd(dev, cmd, false);
                    cmdStrBuf = new StringBuffer();
                    cmdCount = 0;
                }
            }
            if (cmdStrBuf.length() > 0) {
                String cmd = String.format("%s %s %s", "DATA DELETE",
                        "userauthorize", cmdStrBuf.toString());
                this.sendDevCmd(dev, cmd, false);
            }
        }
    }

    /**
     * 从设备增加首卡开门
     *
     * @param dev
     * @param firstCardOptColl
     */
    @Override
    public void syncFirstPersonOpenToDev(AccDevice dev, Short doorNo,
                                         Collection<Map<String, Object>> firstCardOptColl) {
        // 先清空设备
        List<Short> doorNoList = new ArrayList<Short>();
        // Deleting first removes this door's first-card rows and sets its option to 0. Setting
        // afterwards re-adds the rows and turns the option back on. In the opposite order, the
        // delete would come after the new rows.
        doorNoList.add(doorNo);
        delFirstPersonOpenFromDev(dev, doorNoList);
        // 再设置
        setFirstPersonOpenToDev(dev, doorNo, firstCardOptColl);
    }

    @Override
    public void setFirstPersonOpenToDev(AccDevice dev, Short doorNo,
                                        Collection<Map<String, Object>> firstCardOptColl) {
        // An empty collection sends nothing, not even the enable option.
        if (firstCardOptColl.size() > 0) {
            StringBuffer cmdStrBufBuf = new StringBuffer();
            int cmdCount = 0;
            String cmdStr;
            Integer timeSegId;
            List<String> pinList;
            boolean isSupportDevId = this.accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 26);
            for (Map<String, Object> opt : firstCardOptColl) {
                // timeSegId may be any object whose text is an integer. pinList must be a
                // List<String>, as the unchecked cast assumes.
                timeSegId = Integer.parseInt(opt.get("timeSegId").toString());
                pinList = (List<String>) opt.get("pinList");
                for (String pin : pinList) {
                    // Batches count pins across all maps, not per map. Example: two maps with 300
                    // pins each give batches of 500 and 100.
                    cmdCount++;
                    cmdStr = String.format("DoorID=%d\tTimezoneID=%d\tPin=%s\r\n", doorNo,
                            timeSegId, pin);
                    if (isSupportDevId) {
                        cmdStr = cmdStr.replace("\r\n", "\tDevID=" + dev.getId() + "\r\n");
                    }
                    cmdStrBufBuf.append(cmdStr);
                    // 分批发送，防止命令过长
                    if (cmdCount == 500) {
                        String cmd = String.format("%s %s %s", "DATA UPDATE",
                                "firstcard", cmdStrBufBuf.toString());
                        this.sendDevCmd(dev, cmd, false);
                        cmdStrBufBuf = new StringBuffer();
                        cmdCount = 0;
                    }
                }
            }
            // cmdCount, not the buffer length, decides whether a final batch is sent.
            if (cmdCount > 0) {
                String cmd = String.format("%s %s %s", "DATA UPDATE",
                        "firstcard", cmdStrBufBuf.toString());
                this.sendDevCmd(dev, cmd, false);
            }
            // 设置为启用
            String cmd = String.format("%s Door%sFirstCardOpenDoor=1\r\n",
                    "SET OPTIONS", doorNo);
            // With support flag 21, the enable is written as a DoorParameters row instead of the
            // SET OPTIONS form built just above.
            if (this.accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 21)) {
                cmd = String
                        .format(
                                "%s %s ID=%d\tName=DoorFirstCardOpenDoor\tValue=1\tDevID=%d\r\n",
                                "DATA UPDATE", "DoorParameters", doorNo, dev.getId());
            }
            this.sendDevCmd(dev, cmd, false);
        }
    }

    /**
     * 从设备中删除首卡开门人员
     *
     * @param dev
     * @param pinColl
     */
    @Override
    public void delFirstPersonOpenPersonFromDev(AccDevice dev,
                                                Collection<String> pinColl) {
        // Deletes first-card rows by pin in one command, without batching or any door filter. The
        // open-door option is not touched.
        StringBuffer cmdStrBuf = new StringBuffer();
        for (String pin : pinColl) {
            cmdStrBuf.append(String.format("Pin=%s\r\n", pin));

        }
        if (cmdStrBuf.length() > 0) {
            String cmd = String.format("%s %s %s", "DATA DELETE", "firstcard",
                    cmdStrBuf.toString());
            this.sendDevCmd(dev, cmd, false);
        }
    }

    /**
     * 从设备中删除首卡开门
     *
     * @param dev
     * @param doorNoColl
     */
    @Override
    public void delFirstPersonOpenFromDev(AccDevice dev,
                                          Collection<Short> doorNoColl) {
        StringBuffer cmdStrBuf = new StringBuffer();
        StringBuffer optionStrBuf = new StringBuffer();
        String optCmd = "";
        // Null or empty means all doors: the row filter is *, and getClearOptCmd zeroes the option
        // on every door.
        if (doorNoColl == null || doorNoColl.size() == 0) {
            cmdStrBuf.append("*\r\n");
            optCmd = this.getClearOptCmd(dev, "FirstCardOpenDoor");
        } else {
            // With flag 21, each door gets a DoorParameters row setting DoorFirstCardOpenDoor to
            // 0. Otherwise each door gets a Door<n>FirstCardOpenDoor=0 option.
            if (this.accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 21)) {
                String cmd = "ID=%d\tName=DoorFirstCardOpenDoor\tValue=0\tDevID=%d\r\n";
                for (Short doorNo : doorNoColl) {
                    cmdStrBuf.append(String.format("DoorID=%d\r\n", doorNo));
                    optionStrBuf.append(String.format(cmd, doorNo, dev.getId()));
                }
                optCmd = String
                        .format("%s %s %s", "DATA UPDATE", "DoorParameters", optionStrBuf.toString());
            } else {
                for (Short doorNo : doorNoColl) {
                    cmdStrBuf.append(String.format("DoorID=%d\r\n", doorNo));
                    optionStrBuf.append(String.format("Door%sFirstCardOpenDoor=0\r\n", doorNo));
                }
                optCmd = String.format("%s %s", "SET OPTIONS", optionStrBuf.toString());
            }
        }

        // The row delete is sent before the option update.
        String cmd = String.format("%s %s %s", "DATA DELETE", "firstcard",
                cmdStrBuf.toString());
        this.sendDevCmd(dev, cmd, false);
        this.sendDevCmd(dev, optCmd, false);
    }

    /**
     * 生成将设备各门的某个选项清零的命令
     *
     * @param dev
     * @param optName
     * @return
     */
    public String getClearOptCmd(AccDevice dev, String optName) {
        // Builds, but does not send, a command that sets Door<optName> to 0 on every door of dev.
        StringBuffer optStrBuf = new StringBuffer();
        // With flag 21, the rows use the real door numbers from the door list.
        if (this.accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 21)) {
            for (AccDoor accDoor : dev.getDoorList()) {
                optStrBuf
                        .append(String
                                .format(
                                        "ID=%d\tName=Door%s\tValue=0\tDevID=%d\r\n",
                                        accDoor.getDoorNo(), optName, dev.getId()));
            }
            return String
                    .format("%s %s %s", "DATA UPDATE", "DoorParameters", optStrBuf.toString());
        } else {
            // Without flag 21, doors are numbered from 1 to the door count, whatever their stored
            // numbers. Example: two doors and FirstCardOpenDoor give SET OPTIONS
            // Door1FirstCardOpenDoor=0,Door2FirstCardOpenDoor=0.
            int doorCount = dev.getDoorList().size();
            for (int i = 1; i <= doorCount; i++) {
                if (i == 1) {
                    optStrBuf.append(String.format("Door%s%s=0", i, optName));
                } else {
                    optStrBuf
                            .append(String.format(",Door%s%s=0", i, optName));
                }
            }
            return String.format("%s %s", "SET OPTIONS", optStrBuf.toString());
        }
    }

    /**
     * 清空首卡开门参数
     *
     * @param dev
     */
    @Override
    public void delFirstPersonOpenOptFromDev(AccDevice dev) {
        // Sends the getClearOptCmd result for FirstCardOpenDoor. The firstcard rows stay on the
        // device.
        this.sendDevCmd(dev, this.getClearOptCmd(dev, "FirstCardOpenDoor"), false);
    }

    /**
     * 清空多人开门参数
     *
     * @param dev
     */
    @Override
    public void delCombOpenOptFromDev(AccDevice dev) {
        // Sends the getClearOptCmd result for MultiCardOpenDoor. The multimcard rows are left in
        // place.
        this.sendDevCmd(dev, this.getClearOptCmd(dev, "MultiCardOpenDoor"), false);
    }

    /**
     * 增加多人开门命令到设备
     */
    @Override
    public void addGroupCmdByCombOpenToDev(AccDevice dev, int combOpenDoorId, Short doorNo, Collection<Integer> groupIdColl) {
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), deviceOptionBiz);
        CmdMultimpersonGenerator cmdMultimpersonGenerator = new CmdMultimpersonGenerator();
        // The group ids are copied into a list because CmdMultimperson takes a List. Their order
        // follows the collection's iteration order.
        List<Integer> groups = new ArrayList<>();
        groups.addAll(groupIdColl);
        CmdMultimperson cmdMultimperson = new CmdMultimperson(combOpenDoorId, dev.getId(), doorNo, groups);
        CmdEgg cmdEgg = cmdMultimpersonGenerator.setMultimpersonOpen(cmdDigest, cmdMultimperson);
        sendDevCmd(cmdEgg);
    }

    /**
     * 删除设备中的多人开门
     * combOpenOptBean为空时删除所有
     *
     * @param dev                设备
     * @param combOpenOptBean    要删除的Bean
     */
    @Override
    public void delCombOpenFromDev(AccDevice dev, AccCombOpenDoorOptBean combOpenOptBean) {
        StringBuffer cmdStrBuf = new StringBuffer();
        String optCmd = "";
        // With a bean, only the multimcard row for its combination id is deleted. The door option
        // is zeroed only when getCloseCombOpen is true.
        if (Validator.isNotNull(combOpenOptBean)) {
            cmdStrBuf.append(String.format("Index=%s", combOpenOptBean.getCombOpenDoorId()));

            if (combOpenOptBean.getCloseCombOpen()) {
                // Flag 21 again chooses the DoorParameters row over the SET OPTIONS pair.
                if (this.accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 21)) {
                    optCmd = String.format("%s %s ID=%d\tName=DoorMultiCardOpenDoor\tValue=0\tDevID=%d\r\n", "DATA UPDATE", "DoorParameters", combOpenOptBean.getDoorNo(), dev.getId());
                } else {
                    optCmd = String.format("%s Door%sMultiCardOpenDoor=0", "SET OPTIONS", combOpenOptBean.getDoorNo());
                }
            }
        } else {
            // Without a bean, every multimcard row is deleted and the option is cleared on all
            // doors.
            cmdStrBuf.append("*\r\n");
            optCmd = this.getClearOptCmd(dev, "MultiCardOpenDoor");
        }
        String cmd = String.format("%s %s %s", "DATA DELETE", "multimcard", cmdStrBuf.toString());
        this.sendDevCmd(dev, cmd, false);
        // optCmd stays empty when the bean does not ask to close the combination, so only the row
        // delete is sent.
        if (!"".equals(optCmd)) {
            this.sendDevCmd(dev, optCmd, false);
        }
    }

    /**
     * 从设备读取某表所有数据
     *
     * @param dev
     * @param tableName   表名
     * @param isGetNewLog 是否只读取新记录
     * @param isImme      是否立即执行(同步命令)
     */
    @Override
    public int getTableDataFromDev(AccDevice dev, String tableName,
                                   boolean isGetNewLog, boolean isImme) {
        // All fields are requested. The filter is NewRecord when only new records are wanted, and
        // * otherwise.
        String field = "*";//查询所有的字段
        String filter = "*";
        if (isGetNewLog) {//新记录
            filter = "NewRecord";
        }
        //查询设备某一个表的数据
        String cmd = String.format("%s tablename=%s,fielddesc=%s,filter=%s\r\n", "DATA QUERY", tableName, field, filter);
        // Comm type 2 doubles the wait from 600000 to 1200000. The value reaches the router only
        // when isImme is true.
        int timeout = dev.getCommType() == 2 ? 1200000 : 600000;
        return this.sendDevCmd(dev, cmd, isImme, timeout);
    }

    /**
     * 取设备数据,不限表
     *
     * @param dev
     * @param tableName
     * @param fielddesc
     * @param filter
     * @param isImme
     * @return
     */
    @Override
    public int getTableDataFromDev(AccDevice dev, String tableName, String fielddesc, String filter, boolean isImme) {
        // Free-form query: the caller's fielddesc and filter are inserted unchanged.
        String cmd = String.format("%s tablename=%s,fielddesc=%s,filter=%s\r\n", "DATA QUERY", tableName, fielddesc, filter);
        int timeout = (dev.getCommType() == 2 ? 1200000 : 600000);
        return this.sendDevCmd(dev, cmd, isImme, timeout);
    }

    /**
     * 下发认证模式参数
     */
    @Override
    public int issueVerifyParamToDev(AccDevice dev,
                                     String enabled, String offlineRule, boolean isImme) {
        // AutoServerMode always leads the final SET OPTIONS.
        String option = String.format("AutoServerMode=%s", enabled);
        List<String> readerNoList = new ArrayList<String>();
        for (AccDoor door : dev.getDoorList()) {
            for (AccReader reader : door.getAccReaderList()) {
                readerNoList.add(reader.getReaderNo() + "");
            }
        }
        // Reader numbers are sorted as strings, so 10 comes before 2.
        Collections.sort(readerNoList);
        StringBuffer tempOfflineRule = new StringBuffer();
        StringBuffer cmdStrBuf = new StringBuffer();
        String cmd = "ID=%s\tDevID=%d\tOfflineRefuse=%s\r\n";
        // Flag 18 decides where the offline rule goes: into ReaderProperty rows, one per reader,
        // or into ReaderNOfflineRefuse options appended to the same SET OPTIONS. A null
        // offlineRule sends only AutoServerMode.
        boolean isReaderProperty = this.accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 18);
        if (offlineRule != null) {
            if (!isReaderProperty) {
                // The comma joins AutoServerMode to the per-reader options. Example: enabled 1,
                // rule 0 and readers 1 and 2 give SET OPTIONS
                // AutoServerMode=1,Reader1OfflineRefuse=0,Reader2OfflineRefuse=0.
                option += ",";
            }
            for (int i = 0; i < readerNoList.size(); i++) {
                if (isReaderProperty) {
                    cmdStrBuf.append(String.format(cmd, readerNoList.get(i), dev.getId(), offlineRule));
                } else {
                    tempOfflineRule.append(String.format("Reader%sOfflineRefuse=%s", readerNoList.get(i), offlineRule));
                    if (i != readerNoList.size() - 1) {
                        tempOfflineRule.append(",");
                    }
                }
            }
        }

        // The ReaderProperty rows are sent as a non-immediate command before the options command.
        // The method returns only the options command's result.
        if (cmdStrBuf.length() > 0) {
            cmd = String.format("%s %s %s", "DATA UPDATE", "ReaderProperty", cmdStrBuf.toString());
            this.sendDevCmd(dev, cmd, false);
        }
        return this.sendDevCmd(dev, String.format("%s %s%s", "SET OPTIONS", option, tempOfflineRule.toString()), isImme);
    }

    /**
     * 按表删除设备数据
     *
     * @param dev       设备
     * @param tableName 一个具体表,如userinfo,firstcard 等
     */
    @Override
    public void clearDataByTableFromDev(AccDevice dev, String tableName) {
        // The * filter deletes every row of the named table.
        this.sendDevCmd(dev, String.format("%s %s *\r\n", "DATA DELETE", tableName), false);
    }


    /**
     * @param dev
     * @param cardNoColl
     */
    @Override
    public void setLoseCardToDev(AccDevice dev, Collection<String> cardNoColl) {
        setOrDelLoseCard(dev, cardNoColl, "set");
    }

    @Override
    public void delLoseCardFromDev(AccDevice dev, Collection<String> cardNoColl) {
        setOrDelLoseCard(dev, cardNoColl, "del");
    }

    private void setOrDelLoseCard(AccDevice dev,
                                  Collection<String> cardNoColl, String opType) {
        // When support flag 7 is set, nothing is sent, whether setting or deleting.
        if (this.accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 7)) {
            return;
        }
        // Any opType other than "set" is treated as a delete.
        String operater = "set".equals(opType) ? "DATA UPDATE" : "DATA DELETE";
        StringBuffer cmdStrBuf = new StringBuffer();
        int cmdCount = 0;
        for (String cardNo : cardNoColl) {
            cmdCount++;
            cmdStrBuf.append(String.format("CardNo=%s\r\n", cardNo));
            // Card numbers are batched in groups of 2000 per losscard command.
            if (cmdCount == 2000) {
                String cmd = String.format("%s %s %s", operater,
                        "losscard", cmdStrBuf.toString());
                this.sendDevCmd(dev, cmd, false);
                cmdStrBuf = new StringBuffer();
                cmdCount = 0;
            }
        }
        if (cmdStrBuf.length() > 0) {
            String cmd = String.format("%s %s %s", operater,
                    "losscard", cmdStrBuf.toString());
            this.sendDevCmd(dev, cmd, false);
        }
    }

    @Override
    public int updateFirmVer(AccDevice dev, int... timeout) {
        // Immediate query for FirmVer. The timeout varargs go straight to sendDevCmd, which uses
        // only the first element.
        String cmd = "GET OPTIONS FirmVer";
        return this.sendDevCmd(dev, cmd, true, timeout);
    }

    /**
     * 从设备中获取选项值
     *
     * @param dev     设备
     * @param options 要查询的选项,如MAC,IPAddress等,多个选项同时用逗号隔开,如：MAC,IPAddress
     * @param timeout
     * @return
     */
    @Override
    public int getOptions(AccDevice dev, String options, int timeout) {
        // options is appended after GET OPTIONS unchanged and sent as an immediate command with
        // the given timeout.
        String cmd = "GET OPTIONS " + options;
        return this.sendDevCmd(dev, cmd, true, timeout);
    }

    @Override
    public List<Integer> getOptFromDev(AccDevice dev, int cmdIndex, int timeout) {
        // Returns one sendDevCmd result per GET OPTIONS sent. An unrecognised cmdIndex returns an
        // empty list.
        List<Integer> cmdIdList = new ArrayList<Integer>();
        StringBuffer optCmd = new StringBuffer();
        // 按类别查询选项
        if (cmdIndex == FUNCMD) {
            // FUNCMD lists 32 options, so it becomes two commands of 30 and 2, and the list holds
            // two results.
            optCmd
                    .append("IclockSvrFun,OverallAntiFunOn,~REXInputFunOn,~CardFormatFunOn,~SupAuthrizeFunOn,~ReaderCFGFunOn,~ReaderLinkageFunOn,~RelayStateFunOn," +
                            "~Ext485ReaderFunOn,~TimeAPBFunOn,~CtlAllRelayFunOn,~LossCardFunOn,DisableUserFunOn,DeleteAndFunOn,LogIDFunOn,DateFmtFunOn," +
                            "DelAllLossCardFunOn,DelayOpenDoorFunOn,UserOpenDoorDelayFunOn,MultiCardInterTimeFunOn,DSTFunOn,OutRelaySetFunOn,MachineTZFunOn," +
                            "AutoServerFunOn,PC485AsInbio485,MasterInbio485,RS232BaudRate,AutoServerMode,IPCLinkFunOn,"
                            + "IPCLinkServerIP,~SerialNumber,AccSupportFunList");
        } else if (cmdIndex == BASECMD) {
            // BASECMD lists 22 options, which fit in one command.
            optCmd.append("~SerialNumber,FirmVer,~DeviceName,LockCount,ReaderCount,AuxInCount,AuxOutCount,MachineType,"
                    + "~IsOnlyRFMachine,~MaxUserCount,~MaxAttLogCount,~MaxFingerCount,~MaxUserFingerCount,MThreshold,NetMask,GATEIPAddress,~ZKFPVersion,SimpleEventType,VerifyStyles"
                    + ",EventTypes,ComPwd,MaxMCUCardBits");
        } else if (cmdIndex == EXFUNCMD) {
            if (AccDeviceUtil.isNewAccessControlDevice(dev)) {// 人脸指纹类设备读取指纹人脸、指静脉扩展命令,老设备无人脸指纹,直接返回
                optCmd.append("FingerFunOn,FvFunOn,FaceFunOn,~MaxFace7Count,~MaxFvCount");
            } else {
                // A device that is not a new access-control device gets a single 0 in the list and
                // no command. Its empty option string splits into one empty piece, which the loop
                // skips.
                cmdIdList.add(0);
            }
        }

        String[] optArray = optCmd.toString().split(",");
        int optCount = 0;
        StringBuffer optTempBuf = new StringBuffer();
        for (String opt : optArray) {
            if (opt.equals("")) {
                continue;
            }
            if (optCount == 0) {
                optTempBuf.append(opt);
                optCount++;
            } else if (optCount <= OPTION_COUNT) {
                optTempBuf.append("," + opt);
                optCount++;
                if (optCount == OPTION_COUNT) {
                    String cmd = String.format("%s %s\r\n", "GET OPTIONS",
                            optTempBuf.toString());
                    // Each batch is sent as non-immediate, and the list collects whatever
                    // sendDevCmd returns for it.
                    cmdIdList.add(this.sendDevCmd(dev, cmd, false));
                    optCount = 0;
                    optTempBuf = new StringBuffer();
                }
            }
        }

        if (!optTempBuf.toString().equals("")) {
            String cmd = String.format("%s %s\r\n", "GET OPTIONS",
                    optTempBuf.toString());
            cmdIdList.add(this.sendDevCmd(dev, cmd, false));
        }
        return cmdIdList;
    }

    /**
     * 获取设备表数据总数
     *
     * @param dev 设备
     * @param tableName 要获取的设备表的名字,如userinfo,firstcard
     * @return
     */
    @Override
    public int getTableDataCountFromDev(AccDevice dev, String tableName) {
        // Immediate DATA COUNT with no timeout argument, so the router gets no timeout key.
        String cmd = String.format("%s %s", "DATA COUNT", tableName);
        return this.sendDevCmd(dev, cmd, true);
    }

    /**
     * 配置主从机
     *
     * @param dev
     * @param masterSlave
     */
    @Override
    public Integer updateConfigMasterSlave(AccDevice dev, String masterSlave) {
        // This digest is built with true and with accDeviceOptionBiz. The result is the first
        // element of the list returned by the inherited sendDevCmd(CmdEgg), cast to Integer.
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), true, CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), this.accDeviceOptionBiz);
        CmdDeviceGenerator cmdDeviceGenerator = new CmdDeviceGenerator();
        CmdEgg cmdEgg = null;
        if ("0".equals(masterSlave)) // 删除主从机
        {
            cmdEgg = cmdDeviceGenerator.delDeviceMasterSlaveSettings(cmdDigest);
        } else if ("1".equals(masterSlave)) // 设置主机
        {
            cmdEgg = cmdDeviceGenerator.setDeviceAsMaster(cmdDigest);
        } else if ("2".equals(masterSlave)) // 设置从机
        {
            cmdEgg = cmdDeviceGenerator.setDeviceAsSlave(cmdDigest);
        }
        return (Integer) sendDevCmd(cmdEgg).get(0);
    }

    /**
     * 设置设备修改485地址
     *
     * @param dev
     * @param comAddr
     * @return
     */
    @Override
    public boolean updateRs485Addr(AccDevice dev, short comAddr) {
        // Any non-negative result from the immediate SET OPTIONS DeviceID counts as success.
        int ret = this.sendDevCmd(dev, String.format("%s DeviceID=%d\r\n", "SET OPTIONS", comAddr), true);
        return ret >= 0;
    }

    /**
     * 设置设备的WebServer地址
     *
     * @param dev
     * @param webServerIP
     * @param webServerPort
     * @return
     */
    @Override
    public int updateDevWebServerAddr(AccDevice dev, String webServerIP, short webServerPort) {
        // WebServerIP and WebServerPort are set together in one immediate command, and the raw
        // result is returned.
        int ret = this.sendDevCmd(dev, String.format("%s WebServerIP=%s,WebServerPort=%d\r\n",
                "SET OPTIONS", webServerIP, webServerPort),
                true);
        return ret;
    }

    /**
     * 设置设备的IPCLinkServer服务器地址
     *
     * @param dev
     * @param ipclinkServerIp
     * @param ipclinkServerPort
     * @param ipclinkFunOn
     * @return
     */
    @Override
    public int updateDevIPCLinkServerAddr(AccDevice dev, String ipclinkServerIp, short ipclinkServerPort, short ipclinkFunOn) {
        // The IPCLink server address, port and on/off value go into one immediate command, and the
        // raw result is returned.
        int ret = this.sendDevCmd(dev,
                String.format("%s IPCLinkServerIP=%s,IPCLinkServerPort=%d,IPCLinkFunOn=%d\r\n",
                        "SET OPTIONS", ipclinkServerIp, ipclinkServerPort, ipclinkFunOn),
                true);
        return ret;
    }

    /**
     * 设置辅助输出常开时间段
     *
     * @param dev
     * @param accAuxOut
     * @return
     */
    @Override
    public int setAuxOutTimeSlotToDev(AccDevice dev, AccAuxOut accAuxOut) {
        // OutType is fixed at 1 and ActionType takes AUXOUTNORMALOPEN. accAuxOut must have a time
        // segment, whose id becomes TimezoneId. With flag 26, the device id is added before the
        // CRLF.
        String cmd = String.format("%s %s Num=%d\tOutType=1\tActionType=%d\tTimezoneId=%d\r\n", "DATA UPDATE",
                OUTRELAYSETTING, accAuxOut.getAuxNo(), AUXOUTNORMALOPEN, accAuxOut.getTimeSeg().getId());
        if (this.accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 26)) {
            cmd = cmd.replace("\r\n", "\tDevID=" + dev.getId() + "\r\n");
        }
        return this.sendDevCmd(dev, cmd, true);
    }

    //设置设备时区及时间
    @Override
    public void setOptDeviceTimeZone(AccDevice dev, String timeZone, int time) {
        // The time zone is sent before the date-time, each as its own immediate command, and
        // neither result is returned. Only the second command ends with CRLF.
        this.sendDevCmd(dev, String.format("%s MachineTZ=%s", "SET OPTIONS", timeZone), true);
        this.sendDevCmd(dev, String.format("%s DateTime=%d\r\n", "SET OPTIONS", time), true);
    }

    @Override
    public void delAuxOutRelaySet(AccDevice dev, Collection<Integer> auxOutColl) {//开关量控制
        // When Validator.isNull accepts auxOutColl, one command removes every aux-out time-segment
        // setting. Otherwise one command is sent per aux number.
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), true, CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), deviceOptionBiz);
        CmdAuxoutGenerator cmdAuxoutGenerator = new CmdAuxoutGenerator();
        CmdEgg cmdEgg = null;
        if (Validator.isNull(auxOutColl)) {
            cmdEgg = cmdAuxoutGenerator.delAllSettingsOfAuxoutOpenByTimeseg(cmdDigest);
            sendDevCmd(cmdEgg);
        } else {
            for (Integer auxoutNO : auxOutColl) {
                cmdEgg = cmdAuxoutGenerator.delSettingsOfAuxoutOpenByTimeseg(cmdDigest, auxoutNO);
                sendDevCmd(cmdEgg);
            }
        }
    }

    //下载流水
    @Override
    public Integer getTransRecordByMaxIndex(AccDevice dev, int maxIndex, boolean isImme) {
        // Asks for the transaction table as tgz content, passing maxIndex to the device. The 1800
        // timeout applies only when isImme is true.
        String cmd = String.format("%s %s ContentType=tgz\tMaxIndex=%d\r\n", "ACCOUNT", "transaction", maxIndex);
        return sendDevCmd(dev, cmd, isImme, 1800);// 流水表导出耗时较长
    }

    /**
     * 辅助输出开锁(安装继电器开锁)
     *
     * @param dev   设备
     * @param auxNo 辅助输出点号(锁的DoorNumber)
     */
    @Override
    public Integer openAuxOut(AccDevice dev, int auxNo, int interval) {
        // The digest is built with true. auxNo and interval go unchanged to the generator's open
        // command, and the first list element is returned.
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), true, CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), deviceOptionBiz);
        CmdAuxoutGenerator cmdAuxoutGenerator = new CmdAuxoutGenerator();
        CmdEgg cmdEgg = cmdAuxoutGenerator.open(cmdDigest, auxNo, interval);
        return (Integer) sendDevCmd(cmdEgg).get(0);
    }

    /**
     * 辅助输出常开(安装继电器)
     *
     * @param dev   设备
     * @param auxNo 辅助输出点号(锁的DoorNumber)
     */
    @Override
    public Integer auxOutNormalOpen(AccDevice dev, int auxNo) {
        // Same digest as openAuxOut; only the aux number is passed, and the first result is
        // returned.
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), true, CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), deviceOptionBiz);
        CmdAuxoutGenerator cmdAuxoutGenerator = new CmdAuxoutGenerator();
        CmdEgg cmdEgg = cmdAuxoutGenerator.normalOpen(cmdDigest, auxNo);
        return (Integer) sendDevCmd(cmdEgg).get(0);
    }

    /**
     * 辅助输出关闭(安装继电器
     *
     * @param dev   设备
     * @param auxNo 辅助输出点号
     */
    @Override
    public Integer closeAuxOut(AccDevice dev, int auxNo) {
        // Same digest as openAuxOut; the generator builds the close command and the first result
        // is returned.
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), true, CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), deviceOptionBiz);
        CmdAuxoutGenerator cmdAuxoutGenerator = new CmdAuxoutGenerator();
        CmdEgg cmdEgg = cmdAuxoutGenerator.close(cmdDigest, auxNo);
        return (Integer) sendDevCmd(cmdEgg).get(0);
    }

    /**
     * 指令发送夏令时到设备
     *
     * @param dev
     * @param dSTime
     */
    @Override
    public void setDST(AccDevice dev, AccDSTime dSTime) {
        // Only the start and end times are taken from dSTime.
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), deviceOptionBiz);
        CmdDstsettingGenerator cmdDstsettingGenerator = new CmdDstsettingGenerator();
        CmdEgg cmdEgg = cmdDstsettingGenerator.setDST(cmdDigest, dSTime.getStartTime(), dSTime.getEndTime());
        sendDevCmd(cmdEgg);
    }

    /**
     * 启用夏令时
     *
     * @param dev
     */
    @Override
    public void enableDST(AccDevice dev) {
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), deviceOptionBiz);
        CmdDstsettingGenerator cmdDstsettingGenerator = new CmdDstsettingGenerator();
        CmdEgg cmdEgg = cmdDstsettingGenerator.enableDST(cmdDigest);
        sendDevCmd(cmdEgg);
    }

    /**
     * 禁用夏令时
     *
     * @param dev
     */
    @Override
    public Integer disableDST(AccDevice dev) {
        // Unlike setDST, enableDST and delDST, this method returns the first result of the send.
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), deviceOptionBiz);
        CmdDstsettingGenerator cmdDstsettingGenerator = new CmdDstsettingGenerator();
        CmdEgg cmdEgg = cmdDstsettingGenerator.disableDST(cmdDigest);
        return (Integer) sendDevCmd(cmdEgg).get(0);
    }

    /**
     * 删除夏令时设置
     *
     * @param dev
     */
    @Override
    public void delDST(AccDevice dev) {
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), deviceOptionBiz);
        CmdDstsettingGenerator cmdDstsettingGenerator = new CmdDstsettingGenerator();
        CmdEgg cmdEgg = cmdDstsettingGenerator.delDST(cmdDigest);
        sendDevCmd(cmdEgg);
    }

    /**
     * @param dev    设备
     * @param isOpen 是否携带site_code 传入true时携带，false不携带
     */
    @Override
    public void setWGFmtWithSitecodeOn(AccDevice dev, Boolean isOpen) {
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), deviceOptionBiz);
        CmdDeviceGenerator cmdDeviceGenerator = new CmdDeviceGenerator();
        CmdEgg cmdEgg = cmdDeviceGenerator.setWGFmtWithSitecodeOn(cmdDigest, isOpen);
        sendDevCmd(cmdEgg);
    }

    /**
     * 发送设置韦根表到设备
     *
     * @param dev
     * @param wiegandFmt
     */
    @Override
    public void setCusWGFmtTableToDev(AccDevice dev, PersWiegandFmt wiegandFmt) {
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), deviceOptionBiz);
        CmdWiegandGenerator cmdWiegandGenerator = new CmdWiegandGenerator();
        // CmdWGFormat gets the same fields as a DefaultWGFormat row in setDefWGFmtTableToDev, with
        // the card and parity formats joined by a colon.
        CmdWGFormat cmdWGFormat = new CmdWGFormat(wiegandFmt.getId(),
                wiegandFmt.getWiegandCount(),
                wiegandFmt.getSiteCode(),
                wiegandFmt.getName(),
                (wiegandFmt.getCardFmt() + ":" + wiegandFmt.getParityFmt()));
        CmdEgg cmdEgg = cmdWiegandGenerator.setCusWGFmt(cmdDigest, cmdWGFormat);
        sendDevCmd(cmdEgg);
    }

    /**
     * 设置卡一人多卡
     *
     * @param dev  设备
     * @param isOpen true 启用    false   不启用
     */
    @Override
    public void setUserWithMulCardFunOn(AccDevice dev, Boolean isOpen) {
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), deviceOptionBiz);
        CmdCardGenerator cmdCardGenerator = new CmdCardGenerator();
        CmdEgg cmdEgg = cmdCardGenerator.setUserWithMulCardFunOn(cmdDigest, isOpen);
        sendDevCmd(cmdEgg);
    }

    /**
     * 设置输入IO
     *
     * @param dev 设备
     * @param inputIOSettings 输入对象列表
     */
    @Override
    public void setInputIOSetting(AccDevice dev, List<CmdInputIOSetting> inputIOSettings) {
        // Called by setDoorParametersToDev and setDoorOptToDev with the settings collected from
        // their door maps. The whole list goes out as one generator command.
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), deviceOptionBiz);
        CmdInputIOSettingGenerator cmdInputIOSettingGenerator = new CmdInputIOSettingGenerator();
        CmdEgg cmdEgg = cmdInputIOSettingGenerator.setInputIOSetting(cmdDigest, inputIOSettings);
        sendDevCmd(cmdEgg);
    }

    /**
     * 清空reader设置的韦根格式命令
     *
     * @param dev      设备
     * @param doorNo   门号
     */
    @Override
    public void delReaderWGFormat(AccDevice dev, Short doorNo) {
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), deviceOptionBiz);
        CmdWiegandGenerator cmdWiegandGenerator = new CmdWiegandGenerator();
        // Reader numbers of the matching door are collected into a set, so duplicates are sent
        // once. A door number with no match gives an empty set, and the command is still sent.
        Set<Short> readerNos = new HashSet<Short>();
        for (AccDoor accDoor : dev.getDoorList()) {
            if (accDoor.getDoorNo().equals(doorNo)) {
                for (AccReader accReader : accDoor.getAccReaderList()) {
                    readerNos.add(accReader.getReaderNo());
                }
            }
        }
        CmdReaderWGFormat cmdReaderWGFormat = new CmdReaderWGFormat(dev.getId(), doorNo, readerNos);
        CmdEgg cmdEgg = cmdWiegandGenerator.delReaderWGFormat(cmdDigest, cmdReaderWGFormat);
        sendDevCmd(cmdEgg);
    }

    /**
     * 设置清空临时用户的时间间隔
     *
     * @param dev          设备
     * @param intervalTime 时间间隔
     */
    @Override
    public void setCleanTempUserTime(AccDevice dev, Integer intervalTime) {
        // The device id and intervalTime are passed to the generator unchanged.
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), deviceOptionBiz);
        CmdDeviceGenerator cmdDeviceGenerator = new CmdDeviceGenerator();
        CmdEgg cmdEgg = cmdDeviceGenerator.setCleanTempUserTime(cmdDigest, dev.getId(), intervalTime);
        sendDevCmd(cmdEgg);
    }

    /**
     * 设置是否启用清空临时用户
     *
     * @param dev    设备
     * @param isOpen 是否启用
     */
    @Override
    public void setCleanTempUserOn(AccDevice dev, boolean isOpen) {
        // The device id and isOpen are passed to the generator unchanged.
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), deviceOptionBiz);
        CmdDeviceGenerator cmdDeviceGenerator = new CmdDeviceGenerator();
        CmdEgg cmdEgg = cmdDeviceGenerator.setCleanTempUserOn(cmdDigest, dev.getId(), isOpen);
        sendDevCmd(cmdEgg);
    }

    /**
     * 向设备发送韦根测试命令
     *
     * @param dev         设备
     * @param openOrClose 开启或者关闭
     */
    @Override
    public void ctrlWGTest(AccDevice dev, boolean openOrClose) {
        // The digest is built with true, as in the aux-out control methods. openOrClose goes to
        // the generator unchanged, and the result is not read.
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), true, CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), deviceOptionBiz);
        CmdWiegandGenerator cmdWiegandGenerator = new CmdWiegandGenerator();
        CmdEgg cmdEgg = cmdWiegandGenerator.ctrlWGTest(cmdDigest, openOrClose);
        sendDevCmd(cmdEgg);
    }

    /**
     * 删除设备的出厂韦根
     *
     * @param dev        设备
     * @param wiegandFmts 韦根列表
     */
    @Override
    public void delDefaultWGFormat(AccDevice dev, Collection<PersWiegandFmt> wiegandFmts) {
        CmdDigest cmdDigest = new BllCmdDigest("acc", dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), deviceOptionBiz);
        CmdWiegandGenerator cmdWiegandGenerator = new CmdWiegandGenerator();
        Set<CmdDefaultWGFormat> cmdDefaultWGFormats = new HashSet<CmdDefaultWGFormat>();
        CmdDefaultWGFormat cmdWgFormat = null;
        for (PersWiegandFmt wg : wiegandFmts) {
            // Each format contributes its id and Wiegand count to the set that is sent.
            cmdWgFormat = new CmdDefaultWGFormat(wg.getId(), wg.getWiegandCount());
            cmdDefaultWGFormats.add(cmdWgFormat);
        }
        CmdEgg cmdEgg = cmdWiegandGenerator.delDefWGFormat(cmdDigest, cmdDefaultWGFormats);
        sendDevCmd(cmdEgg);
    }

    /**
     * 设置设备第2网卡IP 地址、网关 掩码
     *
     * @param dev        设备
     * @param newIp      新IP地址
     * @param gateway
     * @param subnetMask
     */
    @Override
    public Integer setNetworkCardIpAddr(AccDevice dev, String newIp, String gateway, String subnetMask) {
        // Sets IPAddress1, GATEIPAddress1 and NetMask1 in one SET OPTIONS. It is sent as
        // non-immediate, and that send's result is returned.
        String cmd = String.format("%s IPAddress1=%s,GATEIPAddress1=%s,NetMask1=%s\r\n", "SET OPTIONS", newIp, gateway, subnetMask);
        return this.sendDevCmd(dev, cmd, false);
    }
}
