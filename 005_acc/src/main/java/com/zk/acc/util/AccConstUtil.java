/*
 * Holds the access-control module's shared constants. These include device option name lists,
 * cache and session key prefixes and format patterns, and numeric codes for device models,
 * readers, doors, events and verify modes, along with lookup tables built from them. Every member
 * is static and is filled once during class initialization, where static blocks run in textual
 * order, so several tables are derived from earlier ones by copying a list or by putAll on a map.
 * Many display texts are resolved through PageUtil.i18n or ApplicationContextUtil.getValue at that
 * moment and then stay fixed, while the month, week, ordinal and device-name maps keep raw ${...}
 * keys for later resolution. The collections are final only in their reference: their contents can
 * still be changed, and every reader shares the same instance.
 */
package com.zk.acc.util;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccConstUtil {

    /**
     * Twenty-two comma-separated option names; splitting on "," yields each name. A leading "~" is
     * part of the name itself, as ONLY_RF_MACHINE ("~IsOnlyRFMachine") shows, so stripping it
     * would change the key. ~SerialNumber also appears in DEV_ACC_FUNOPTION, so merging the two
     * lists can produce that name twice.
     */
    public static final String DEV_ACC_BASEOPTION = "~SerialNumber,FirmVer,~DeviceName,LockCount,ReaderCount,AuxInCount,AuxOutCount,MachineType,"
            + "~IsOnlyRFMachine,~MaxUserCount,~MaxAttLogCount,~MaxFingerCount,~MaxUserFingerCount,MThreshold,NetMask,GATEIPAddress,~ZKFPVersion,"
            + "SimpleEventType,VerifyStyles,EventTypes,ComPwd,MaxMCUCardBits";
    /**
     * Function-switch option names in the same comma-separated form. DEL_BY_AND ("DeleteAndFunOn")
     * and DEV_MULTICARD_TIME ("MultiCardInterTimeFunOn") equal single entries of this list, so
     * renaming an entry here must be matched in those constants.
     */
    public static final String DEV_ACC_FUNOPTION = "IclockSvrFun,OverallAntiFunOn,~REXInputFunOn,~CardFormatFunOn,~SupAuthrizeFunOn,~ReaderCFGFunOn,~ReaderLinkageFunOn,"
            + "~RelayStateFunOn,~Ext485ReaderFunOn,~TimeAPBFunOn,~CtlAllRelayFunOn,~LossCardFunOn,DisableUserFunOn,DeleteAndFunOn,LogIDFunOn,DateFmtFunOn,DelAllLossCardFunOn,"
            + "DelayOpenDoorFunOn,UserOpenDoorDelayFunOn,MultiCardInterTimeFunOn,DSTFunOn,OutRelaySetFunOn,MachineTZFunOn,AutoServerFunOn,PC485AsInbio485,MasterInbio485,RS232BaudRate,"
            + "AutoServerMode,IPCLinkFunOn,IPCLinkServerIP,~SerialNumber,AccSupportFunList";
    /**
     * Five biometric option names; the first three have the same text as FINGER_FUN_ON, FV_FUN_ON
     * and FACE_FUN_ON, so those constants can pick single entries back out of this list.
     */
    public static final String DEV_ACC_EXFUNOPTION = "FingerFunOn,FvFunOn,FaceFunOn,~MaxFace7Count,~MaxFvCount";

    /**
     * 1000 * 60 is evaluated in int arithmetic as 60000 and then widened to long; the product is
     * far below the int limit, so no overflow occurs before widening.
     */
    public static final long RT_TIMEOUT = 1000 * 60;

    /**
     * A fixed key with no placeholder, unlike the per-page keys below, so there is only one entry
     * under this name.
     */
    public static final String ALL_RTMONITOR_PAGES_SESSION = "ALL_RTMONITOR_PAGES_SESSION";

    /**
     * A format pattern with one %s: String.format(ACC_RTMONITOR_PAGE_HEARTBEAT, "p1") gives
     * "ACC_RTMONITOR_PAGE_HEARTBEAT_p1", so each argument value yields a separate key.
     */
    public static final String ACC_RTMONITOR_PAGE_HEARTBEAT = "ACC_RTMONITOR_PAGE_HEARTBEAT_%s";

    /**
     * Takes one %s in the same way; for example, argument 7 gives "FILTER_7".
     */
    public static final String FILTER_CONDITION = "FILTER_%s";
    public static final String MONITOR_RT_EVENT = "MONITOR_RT_%s"; //监控双门开关或者取消监控所操作的门键值


    /**
     * Keys that end in an underscore act as prefixes: appending an identifier builds one key per
     * item, for example DEV_OPTION + "A1" = "DEV_OPTION_A1". The same holds for the other
     * underscore-terminated strings in this class.
     */
    public static final String RTMONITOR_PAGE_SESSION = "RTMONITOR_PAGE_SESSION_";
    public static final String DEV_OPTION = "DEV_OPTION_";
    /**
     * A whole key with no trailing underscore and no %s, so nothing is appended to it.
     */
    public static final String PULL_TO_PUSH = "PULL_TO_PUSH";

    /**
     * 25 * 1000 * 60 = 1500000, well inside the int range.
     */
    public static final int PULL_WAIT_TIME = 25 * 1000 * 60;    //  拉数据模式待机时间 25min
    /**
     * 100 * 1000 = 100000; PULL_WAIT_TIME is fifteen times this value (1500000 / 100000).
     */
    public static final int PUSH_WAIT_TIME = 100 * 1000;    //  推数据模式待机时间 100s


    /**
     * A prefix like RTMONITOR_PAGE_SESSION; its heartbeat counterpart below uses %s instead of
     * concatenation.
     */
    public static final String DEV_OPERATE_PAGE_SESSION = "DEV_OPERATE_PAGE_SESSION_";

    /**
     * One %s; String.format with "x" gives "ACC_DEV_OPERATE_PAGE_HEARTBEAT_x".
     */
    public static final String ACC_DEV_OPERATE_PAGE_HEARTBEAT = "ACC_DEV_OPERATE_PAGE_HEARTBEAT_%s";


    /**
     * Four boxed Short codes, 0 to 3. Because they are Short objects, compare them with equals or
     * after unboxing rather than with == against another Short.
     */
    public static final Short DEV_TYPE_ZERO = 0;

    public static final Short DEV_TYPE_FIRST = 1;

    public static final Short DEV_TYPE_SECOND = 2;

    public static final Short DEV_TYPE_THIRD = 3;

    /**
     * Fixed tokens used as names. Their exact spelling is part of the value, including case and
     * the brackets in DELETE_DOOR, so reformatting them changes what they match.
     */
    public static final String DEV_PROPERTY = "DevProperty";

    public static final String DEV_PARAMETERS = "DevParameters";

    public static final String DOOR_PROPERTY = "DoorProperty";

    public static final String DELETE_DOOR = "[Door]";

    public static final String DOOR_PARAMETERS = "DoorParameters";

    public static final String READER_PROPERTY = "ReaderProperty";

    public static final String WG_FORMAT = "WGFormat";

    public static final String DEFAULT_WG_FORMAT = "DefaultWGFormat";

    public static final String READER_WG_FORMAT = "ReaderWGFormat";

    public static final String AUX_OUT_PROPERTY = "AuxOut";

    public static final String AUX_IN_PROPERTY = "AuxIn";

    public static final String DOWN_SLAVE = "DownSlave";

    public static final String MUL_CARD_USER = "mulcarduser";

    public static final String INPUT_IO_SETTING = "InputIOSetting";

    public static final String DIFF_TIMEZONE_VS = "DiffTimezoneVS";

    public static final String DOOR_VS_TIMEZONE = "DoorVSTimezone";

    public static final String USER_VS_TIMEZONE = "PersonalVSTimezone";

    public static final String WIFI_LIST = "APList";

    public static final String PUSH_DEV_INFO = "PUSH_DEV_INFO_";

    /**
     * These two prefixes begin with a double underscore and end with a single one; appending an
     * identifier forms the full key, as with the other prefixes.
     */
    public static final String WG_TEST_DATA = "__opWgTestData_";

    public static final String TEST_SIGNAL = "__opTestSignalData_";

    public static final String SEARCH_WIFI_LIST = "SEARCH_WIFI_LIST_";

    //  C3_100
    public static final short DEVICE_C3_100 = 4;

    //  C3_200
    public static final short DEVICE_C3_200 = 1;

    //  C3_400
    public static final short DEVICE_C3_400 = 2;

    //  C3_400->C3_200  (C3 4-doors two value of door lock)
    public static final short DEVICE_C3_400_TO_200 = 7;

    //  C4_200
    public static final short DEVICE_C4_200 = 5;

    //  C4_400
    public static final short DEVICE_C4_400 = 3;

    //  C4_400 -> C4_200  (C4 4-doors two value of door lock)
    public static final short DEVICE_C4_400_TO_200 = 6;

    // C3-160 (one door)
    public static final short DEVICE_C3_160 = 8;

    // C3-260 (two door)
    public static final short DEVICE_C3_260 = 9;

    // C3-460 (four door)
    public static final short DEVICE_C3_460 = 10;

    // C5-100 (one door)
    public static final short DEVICE_C5_100 = 23;

    // C5-200 (two door)
    public static final short DEVICE_C5_200 = 24;

    // C5-400 (four door)
    public static final short DEVICE_C5_400 = 25;

    // INBIO5-100 (one door)
    public static final short DEVICE_INBIO5_100 = 26;

    // INBIO5-200 (two door)
    public static final short DEVICE_INBIO5_200 = 27;

    // INBIO5-400 (four door)
    public static final short DEVICE_INBIO5_400 = 28;

    //  BIOIR-9000
    public static final short DEVICE_BIOIR_9000 = 40;


    /**
     * The C3 model group holds 4, 1, 2 and 7, in that order. The short constants are autoboxed to
     * Short on add, so contains needs a Short: contains(DEVICE_C3_100) returns true, while
     * contains(4) boxes to Integer and returns false.
     */
    public static final List<Short> DEVICE_C3_MACHINE_TYPE = new ArrayList<>();

    static {
        DEVICE_C3_MACHINE_TYPE.add(DEVICE_C3_100);
        DEVICE_C3_MACHINE_TYPE.add(DEVICE_C3_200);
        DEVICE_C3_MACHINE_TYPE.add(DEVICE_C3_400);
        DEVICE_C3_MACHINE_TYPE.add(DEVICE_C3_400_TO_200);
    }

    /**
     * Six model codes: the C3 x60 models 8, 9 and 10 and the C4 models 5, 3 and 6. These codes
     * share none with DEVICE_C3_MACHINE_TYPE, so a model lies in at most one of the two lists.
     */
    public static final List<Short> DEVICE_INBIO_MACHINE_TYPE = new ArrayList<>();

    static {
        DEVICE_INBIO_MACHINE_TYPE.add(DEVICE_C3_160);
        DEVICE_INBIO_MACHINE_TYPE.add(DEVICE_C3_260);
        DEVICE_INBIO_MACHINE_TYPE.add(DEVICE_C3_460);
        DEVICE_INBIO_MACHINE_TYPE.add(DEVICE_C4_200);
        DEVICE_INBIO_MACHINE_TYPE.add(DEVICE_C4_400);
        DEVICE_INBIO_MACHINE_TYPE.add(DEVICE_C4_400_TO_200);
    }

    //  One-machine
    public static final short DEVICE_ACCESS_CONTROL = 101;

    //  FingerVein-machine
    public static final short DEVICE_ACCESS_VEIN = 102;

    //  Face7-machine
    public static final short DEVICE_ACCESS_FACE = 103;

    //  Wireless-lock-machine
    public static final short DEVICE_WIRELESS_LOCK = 301;

    /**
     * Holds 101, 102 and 103. DEVICE_WIRELESS_LOCK (301) is declared alongside them but is not
     * added, so a wireless lock does not match this list.
     */
    public static final List<Short> DEVICE_ACCESS_MACHINE_TYPE = new ArrayList<>();

    static {
        DEVICE_ACCESS_MACHINE_TYPE.add(DEVICE_ACCESS_CONTROL);
        DEVICE_ACCESS_MACHINE_TYPE.add(DEVICE_ACCESS_VEIN);
        DEVICE_ACCESS_MACHINE_TYPE.add(DEVICE_ACCESS_FACE);
    }

    /**
     * INBIO5 codes 26, 27 and 28. None of them is a key of AUX_IN_START_NO or AUX_OUT_START_NO, so
     * lookups there return null for these models.
     */
    public static final List<Short> DEVICE_INBIO5_MACHINE_TYPE = new ArrayList<>();

    static {
        DEVICE_INBIO5_MACHINE_TYPE.add(DEVICE_INBIO5_100);
        DEVICE_INBIO5_MACHINE_TYPE.add(DEVICE_INBIO5_200);
        DEVICE_INBIO5_MACHINE_TYPE.add(DEVICE_INBIO5_400);
    }

    /**
     * 通讯方式
     */
    public static final short COMM_TYPE_PULL_TCPIP = 1;
    /**
     * The communication types run from 1 to 3 with no zero, so a default or unset 0 matches none
     * of them.
     */
    public static final short COMM_TYPE_PULL_RS485 = 2;
    public static final short COMM_TYPE_PUSH_HTTP = 3;

    /**
     * 读头类型
     */
    public static final short READER_TYPE_NOMINAL = 0;
    /**
     * Reader type 3 numerically equals 1 | 2, the RS485 and Wiegand values combined. The values
     * jump from 4 to 8, so no reader type has the value 5, 6 or 7.
     */
    public static final short READER_TYPE_RS485 = 1;
    public static final short READER_TYPE_WGFMT = 2;
    public static final short READER_TYPE_RS485_OR_WGFMT = 3;
    public static final short READER_TYPE_NETWORK = 4;
    public static final short READER_TYPE_ZIGBEE = 8;

    /**
     * Declared as a short; 4376 lies inside the short range of up to 32767 and widens implicitly
     * wherever an int is expected.
     */
    public static final short READER_DEFAULT_PORT = 4376;


    /**
     * 门数量
     */
    public static final Short ACPANEL_1_DOOR = 1;
    /**
     * Door counts 1, 2 and 4 as boxed Short. ACPANEL_4_DOOR equals DEVICE_C3_100 numerically,
     * which matters in AUX_IN_START_NO below.
     */
    public static final Short ACPANEL_2_DOOR = 2;
    public static final Short ACPANEL_4_DOOR = 4;

    /**
     * 门禁设备
     */
    public static final Short ACCESS_CONTROL_DEVICE = 5;

    /**
     * 功能不支持
     */
    public static final Integer FUNCTION_UNSUPPORT = -1;

    /**
     * 状态 进入 出  无
     */
    public static final Short STATE_IN = 0;
    /**
     * The in, out and none states reuse 0, 1 and 2, just as the door-state and sensor codes reuse
     * small numbers, so a value alone does not say which group it belongs to.
     */
    public static final Short STATE_OUT = 1;
    public static final Short STATE_NO = 2;

    /**
     * 门锁状态 关 开
     */
    public static final Short DOOR_STATE_CLOSE = 0;
    /**
     * The door-state and door-sensor groups both use 1, with different meanings: 1 is open for the
     * lock state but closed for the sensor.
     */
    public static final Short DOOR_STATE_OPEN = 1;

    /**
     * 门磁类型 无 关 开
     */
    public static final Short DOOR_SENSOR_NONE = 0;
    public static final Short DOOR_SENSOR_CLOSE = 1;
    public static final Short DOOR_SENSOR_OPEN = 2;

    /**
     * 门启用 禁用
     */
    public static final Short ENABLE = 1;
    /**
     * ENABLE is the Short 1 and DISABLE the Short 0. The char ENABLED further down is the
     * character '1', which equals neither these Short values nor the int 1.
     */
    public static final Short DISABLE = 0;

    /**
     * 离线规则
     */
    public static final String OFFLINE_RULE_STANDARDLEVEL_STRING = "0";
    /**
     * Offline rules are the Strings "0" and "1", so compare them with equals against string input,
     * not against numeric codes.
     */
    public static final String OFFLINE_RULE_ACCESSDENIED = "1";

    /**
     * 功能不支持  版本上未封装
     */
    public static final Short DEV_NOT_SUPPORT_FEATURE = 1;

    /**
     * 韦根格式 自动 自定义
     */
    public static final String WIEGAND_AUTO = "1";
    /**
     * Wiegand modes as Strings. WIEGAND_AUTO has the same text as OFFLINE_RULE_ACCESSDENIED, so
     * the field used for a comparison carries the meaning, not the text.
     */
    public static final String WIEGAND_USER_DEFINED = "2";

    /**
     * 判断是否是one-machine
     */
    public static final String ONLY_RF_MACHINE = "~IsOnlyRFMachine";

    /**
     * 判断删除人员模式
     */
    public static final String DEL_BY_AND = "DeleteAndFunOn";

    /**
     * 联合控制
     */
    public static final Integer EVENT_LINKCONTROL = 6;

    /**
     * 取消报警
     */
    public static final Integer CANCEL_ALARM = 7;

    /**
     * 禁用常开状态时打开门(每次通过后门会被锁上)
     */
    public static final Integer OPEN_DOOR = 8;

    /**
     * 禁用常开状态时关闭门(每次通过后门依然是关的)
     */
    public static final Integer CLOSE_DOOR = 9;

    /**
     * 禁用常开
     */
    public static final Integer DISABLE_NORMAL_OPEN = 10;

    /**
     * 启用常开
     */
    public static final Integer ENABLE_NORMAL_OPEN = 11;


    /**
     * 监控页面
     */
    public static final Integer EVENT_DISCONNECT = 700;
    /**
     * Codes 700, 206 and 214 also appear in LINKAGE_TRIGGER_FILTER, and 105 appears in both
     * LINKAGE_TRIGGER_FILTER and ALARM_EVENT. Changing a value here without updating those lists
     * breaks the match.
     */
    public static final Integer EVENT_DEVSTART = 206;
    public static final Integer EVENT_CONNECT = 214;

    public static final Integer EVENT_CONNECTFAILURE = 105;//网络断开连接

    public static final String FVTEMPLATE = "fvtemplate";
    public static final String ATTPHOTO = "ATTPHOTO";

    /**
     * Each equals a name in DEV_ACC_EXFUNOPTION. DEV_FUN_KEY_PARAM_LIST adds the same three texts
     * as literals, so a rename has to be made in both places.
     */
    public static final String FINGER_FUN_ON = "FingerFunOn";
    public static final String FV_FUN_ON = "FvFunOn";
    public static final String FACE_FUN_ON = "FaceFunOn";

    /**
     * Holds exactly the keys of CANCEL_ALARM_TYPE, 1 to 5, in ascending order, so iterating it
     * visits every cancel-alarm type that has a text.
     */
    public static final List<Integer> CANCEL_ALARM_VALUE = new ArrayList<>();

    static {
        CANCEL_ALARM_VALUE.add(1);
        CANCEL_ALARM_VALUE.add(2);
        CANCEL_ALARM_VALUE.add(3);
        CANCEL_ALARM_VALUE.add(4);
        CANCEL_ALARM_VALUE.add(5);
    }

    /**
     * Each text comes from PageUtil.i18n(null, key) once, at class initialization. A later get
     * returns that stored String, and returns null for a code outside 1 to 5.
     */
    public static final Map<Integer, String> CANCEL_ALARM_TYPE = new HashMap<>();

    static {
        CANCEL_ALARM_TYPE.put(1, PageUtil.i18n(null, "${acc_rtMonitor_forcefully}")); //"强制取消报警"
        CANCEL_ALARM_TYPE.put(2, PageUtil.i18n(null, "${acc_cancelAlarm_timeOut}")); //"超时"
        CANCEL_ALARM_TYPE.put(3, PageUtil.i18n(null, "${common_cancelAlarm_tamper}")); //"防拆报警"
        CANCEL_ALARM_TYPE.put(4, PageUtil.i18n(null, "${acc_cancelAlarm_pwd}")); //"强行按密码键盘取消报警"
        CANCEL_ALARM_TYPE.put(5, PageUtil.i18n(null, "${acc_cancelAlarm_fp}")); //"指纹正常开锁取消报警"
    }


    /**
     * 辅助输出类型
     */
    public static final List<Integer> AUXOUT_EVENT = new ArrayList<>();

    static {
        // Four auxiliary-output codes; 229 and 230 are also in LINKAGE_TRIGGER_FILTER and are keys
        // of SIMPLE_EVENT.
        AUXOUT_EVENT.add(12);   //"辅助输出节点打开"
        AUXOUT_EVENT.add(13);   //"辅助输出节点关闭"
        AUXOUT_EVENT.add(229);  //"辅助输出节点常开"
        AUXOUT_EVENT.add(230);  //"辅助输出节点常关"
    }

    /**
     * 辅助输入类型
     */
    public static final List<Integer> AUXIN_EVENT = new ArrayList<>();

    static {
        // Five auxiliary-input codes. 220 and 221 have texts in PUBLIC_EVENT and therefore appear
        // in both OLD_EVENT and SIMPLE_EVENT; 65 is a SIMPLE_EVENT key.
        AUXIN_EVENT.add(65);    //"辅助输入点打开"
        AUXIN_EVENT.add(220);   //"辅助输入点关闭"
        AUXIN_EVENT.add(221);   //"辅助输入点正常"
        AUXIN_EVENT.add(225);   //"辅助输入点打开一分钟"
        AUXIN_EVENT.add(226);   //"辅助输入点闭合一分钟"
    }

    //启动报警
    public static final Integer START_FIRE_DOOR = 210;
    /**
     * VERIFY_MODE_OTHERS is the 200 key of VERIFY_MODE, the only key there above 24.
     */
    public static final Integer VERIFY_MODE_OTHERS = 200;

    /**
     * 门动作
     */
    public static final int ACTION_NORMAL_OPEN = 255;
    /**
     * ACTION_NORMAL_OPEN breaks the 0-to-3 sequence with 255, so a range check such as action <=
     * ACTION_UNLOCK excludes it.
     */
    public static final int ACTION_CLOSE = 0;
    public static final int ACTION_OPEN = 1;
    public static final int ACTION_LOCK = 2;
    public static final int ACTION_UNLOCK = 3;

    /**
     * Event point types are -1 for none and 0 to 2 otherwise. As boxed Integer, they should be
     * compared with equals or after unboxing.
     */
    public static final Integer EVENT_POINT_TYPE_NONE = -1;//无
    public static final Integer EVENT_POINT_TYPE_DOOR = 0;//门
    public static final Integer EVENT_POINT_TYPE_AUX_IN = 1;//辅助输入
    public static final Integer EVENT_POINT_TYPE_AUX_OUT = 2;//辅助输出

    /**
     * The same value, -1, as EVENT_POINT_TYPE_NONE and ERROR; only the field name distinguishes
     * the uses.
     */
    public static final Integer FILTER_PERSON_IDS = -1;

    /**
     * SUCCESS and DISABLE_OPTION are both 0, so a success result and a disabled option compare
     * equal as plain ints.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR = -1;
    public static final int DISABLE_OPTION = 0;

    /**
     * MAX_TEMPLATE_CMD_COUNT is one tenth of MAX_CMD_COUNT (200 against 2000), and
     * ADD_BATCH_COUNT, 800, lies between them.
     */
    public static final int MAX_CMD_COUNT = 2000;
    public static final int MAX_TEMPLATE_CMD_COUNT = 200;
    public static final int ADD_BATCH_COUNT = 800;

    /**
     * 报警输出 动作
     */
    public static final Short MAIL = 1;           //邮件
    public static final Short SMS = 2;            //短信
    public static final Short AUDIO = 3;          //声音

    /**
     * The alarm-output and media action groups share their values: MAIL equals POP_UP_VIDEO, SMS
     * equals RECORD, and AUDIO equals CAPTURE, so only the context tells which group a stored 1, 2
     * or 3 belongs to.
     */
    public static final Short POP_UP_VIDEO = 1;   //弹窗视频
    public static final Short RECORD = 2;         //录像
    public static final Short CAPTURE = 3;        //抓拍

    /**
     * 全局联动缓存键
     */
    public static final String G_LINK_ID = "G_LINK_ID_%s";
    /**
     * G_LINK_IN and G_LINK_OUT take three %s arguments, while the media and video keys take two.
     * For example, String.format(G_LINK_IN, "a", "b", "c") gives "G_LINK_IN_a_b_c"; passing fewer
     * arguments makes String.format throw MissingFormatArgumentException.
     */
    public static final String G_LINK_IN = "G_LINK_IN_%s_%s_%s";
    public static final String G_LINK_OUT = "G_LINK_OUT_%s_%s_%s";
    public static final String G_LINK_MEDIA = "G_LINK_MEDIA_%s_%s";
    public static final String G_LINK_VID = "G_LINK_VID_%s_%s";

    public static final String RT_MONITOR_FILTER = "RT_MONITOR_FILTER";
    public static final String LINKAGE_MARK = "LINKAGE";

    /**
     * 权限组变更类型
     */
    public static final String LEVEL_NO_CHANGE = "0";
    /**
     * Level change types are the Strings "0" to "2"; compare them with equals.
     */
    public static final String LEVEL_DOOR_CHANGE = "1";
    public static final String LEVEL_TIME_CHANGE = "2";

    /**
     * 夏令时模式
     */
    public static final Short DSTIME_MODE_ONE = 0;    //按日模式
    public static final Short DSTIME_MODE_TWO = 1;    //按周模式

    /**
     * The same text as an entry of DEV_ACC_FUNOPTION and of DEV_FUN_KEY_PARAM_LIST.
     */
    public static final String DEV_MULTICARD_TIME = "MultiCardInterTimeFunOn";

    /**
     * 国际化 月 星期 周
     */
    public static final Map<String, String> MONTH_MAP = new HashMap<>();

    static {
        // Keys are two-digit, zero-padded strings from "01" to "12", so get("1") returns null.
        // Values stay as unresolved ${...} resource keys.
        MONTH_MAP.put("01", "${common_jan}");
        MONTH_MAP.put("02", "${common_feb}");
        MONTH_MAP.put("03", "${common_mar}");
        MONTH_MAP.put("04", "${common_apr}");
        MONTH_MAP.put("05", "${common_may}");
        MONTH_MAP.put("06", "${common_jun}");
        MONTH_MAP.put("07", "${common_jul}");
        MONTH_MAP.put("08", "${common_aug}");
        MONTH_MAP.put("09", "${common_sep}");
        MONTH_MAP.put("10", "${common_oct}");
        MONTH_MAP.put("11", "${common_nov}");
        MONTH_MAP.put("12", "${common_dec}");
    }

    public static final Map<String, String> WEEK_MAP = new HashMap<>();

    static {
        // Keys "1" to "7" are unpadded, unlike MONTH_MAP, with "1" mapped to the Monday key and
        // "7" to the Sunday key.
        WEEK_MAP.put("1", "${common_monday}");
        WEEK_MAP.put("2", "${common_tuesday}");
        WEEK_MAP.put("3", "${common_wednesday}");
        WEEK_MAP.put("4", "${common_thursday}");
        WEEK_MAP.put("5", "${common_friday}");
        WEEK_MAP.put("6", "${common_saturday}");
        WEEK_MAP.put("7", "${common_sunday}");
    }

    public static final Map<String, String> TH_MAP = new HashMap<>();

    static {
        // Five unpadded ordinal keys, "1" to "5"; the values remain ${...} placeholders.
        TH_MAP.put("1", "${common_dsTime_first}");
        TH_MAP.put("2", "${common_dsTime_second}");
        TH_MAP.put("3", "${common_dsTime_thirt}");
        TH_MAP.put("4", "${common_dsTime_forth}");
        TH_MAP.put("5", "${common_dsTime_fifth}");
    }

    /**
     * Resolved once at class initialization through PageUtil.i18n, so each field holds a fixed
     * String from then on.
     */
    public static final String READER_IN_NAME = PageUtil.i18n(null, "${common_in}");
    public static final String READER_OUT_NAME = PageUtil.i18n(null, "${common_out}");
    public static final String AUX_IN_NAME = PageUtil.i18n(null, "${common_leftMenu_auxIn}");
    public static final String AUX_OUT_NAME = PageUtil.i18n(null, "${acc_leftMenu_auxOut}");

    /**
     * Fixed labels "IN" and "OUT" that are not passed through i18n, unlike AUX_IN_NAME and
     * AUX_OUT_NAME above.
     */
    public static final String AUX_IN_PRINTER_NAME = "IN";
    public static final String AUX_OUT_PRINTER_NAME = "OUT";

    public static final Integer AUX_COUNT = 0;

    /**
     * Each element is a two-item array: index 0 holds the number as text and index 1 its label.
     */
    public static final List<String[]> IN_ADDRESS_CHOICES = new ArrayList<>();
    public static final List<String[]> OUT_ADDRESS_CHOICES = new ArrayList<>();

    static {
        // Input choices are 1 to 4 and then 9 to 12, eight in all; 5 to 8 are absent.
        IN_ADDRESS_CHOICES.add(new String[]{"1", "IN1"});
        IN_ADDRESS_CHOICES.add(new String[]{"2", "IN2"});
        IN_ADDRESS_CHOICES.add(new String[]{"3", "IN3"});
        IN_ADDRESS_CHOICES.add(new String[]{"4", "IN4"});
        IN_ADDRESS_CHOICES.add(new String[]{"9", "IN9"});
        IN_ADDRESS_CHOICES.add(new String[]{"10", "IN10"});
        IN_ADDRESS_CHOICES.add(new String[]{"11", "IN11"});
        IN_ADDRESS_CHOICES.add(new String[]{"12", "IN12"});


        // Output choices are 1 to 4, 6, 8, 9 and 10, eight in all, with 5 and 7 absent, so the two
        // lists cover different numbers.
        OUT_ADDRESS_CHOICES.add(new String[]{"1", "OUT1"});
        OUT_ADDRESS_CHOICES.add(new String[]{"2", "OUT2"});
        OUT_ADDRESS_CHOICES.add(new String[]{"3", "OUT3"});
        OUT_ADDRESS_CHOICES.add(new String[]{"4", "OUT4"});
        OUT_ADDRESS_CHOICES.add(new String[]{"6", "OUT6"});
        OUT_ADDRESS_CHOICES.add(new String[]{"8", "OUT8"});
        OUT_ADDRESS_CHOICES.add(new String[]{"9", "OUT9"});
        OUT_ADDRESS_CHOICES.add(new String[]{"10", "OUT10"});
    }

    /**
     * Both maps are keyed by Short, and the short constants are autoboxed on put, so get needs a
     * Short: AUX_IN_START_NO.get(DEVICE_C3_400) gives 5, while get(2) with an int literal boxes to
     * Integer and gives null.
     */
    public static final Map<Short, Integer> AUX_IN_START_NO = new HashMap<>();
    public static final Map<Short, Integer> AUX_OUT_START_NO = new HashMap<>();

    static {
        // ACPANEL_4_DOOR is Short 4, the same key as DEVICE_C3_100, so a C3-100 model looks up 2
        // here. Models without an entry, such as DEVICE_C4_400_TO_200 and the INBIO5 codes, get
        // null.
        AUX_IN_START_NO.put(ACPANEL_4_DOOR,2);
        AUX_IN_START_NO.put(DEVICE_C3_160,2);
        AUX_IN_START_NO.put(DEVICE_C3_200,3);
        AUX_IN_START_NO.put(DEVICE_C3_260,3);
        AUX_IN_START_NO.put(DEVICE_C3_400,5);
        AUX_IN_START_NO.put(DEVICE_C3_460,5);
        // For DEVICE_C3_400_TO_200 this map gives 3 but AUX_OUT_START_NO gives 5; the two maps
        // also differ for both C4 models.
        AUX_IN_START_NO.put(DEVICE_C3_400_TO_200,3);
        AUX_IN_START_NO.put(DEVICE_C4_200,13);
        AUX_IN_START_NO.put(DEVICE_C4_400,13);


        // Output start numbers match the input map for the first six keys, then give 5, 7 and 11
        // where the input map gives 3, 13 and 13.
        AUX_OUT_START_NO.put(ACPANEL_4_DOOR,2);
        AUX_OUT_START_NO.put(DEVICE_C3_160,2);
        AUX_OUT_START_NO.put(DEVICE_C3_200,3);
        AUX_OUT_START_NO.put(DEVICE_C3_260,3);
        AUX_OUT_START_NO.put(DEVICE_C3_400,5);
        AUX_OUT_START_NO.put(DEVICE_C3_460,5);
        AUX_OUT_START_NO.put(DEVICE_C3_400_TO_200,5);
        AUX_OUT_START_NO.put(DEVICE_C4_200,7);
        AUX_OUT_START_NO.put(DEVICE_C4_400,11);
    }

    /**
     * Event levels are primitive shorts, unlike the boxed Short codes above, so == compares their
     * values directly.
     */
    public static final short EVENT_NORMAL = 0;

    public static final short EVENT_WARNING = 1;

    public static final short EVENT_ALARM = 2;

    public static final String ACC_ALARM_EVENT_RTMONITOR = "ACC_ALARM_EVENT_RTMONITOR";
    public static final String ACC_ALARM_RECEIVER = "ACC_ALARM_RECEIVER";

    /**
     * 报警事件
     */
    public static final List<Integer> ALARM_EVENT = new ArrayList<>();

    static {
        // Fourteen codes in all. 54 to 58 are also keys of DEVICE_WIRELESS_LOCK_EVENT and
        // SIMPLE_EVENT, and 100 is a key of DEVICE_ACCESS_CONTROL_EVENT.
        ALARM_EVENT.add(28);    //门锁异常
        ALARM_EVENT.add(100);
        ALARM_EVENT.add(101);   //门打开超时
        ALARM_EVENT.add(102);   //未关门报警
        ALARM_EVENT.add(103);   //防拆报警
        ALARM_EVENT.add(104);   //刷非法卡
        ALARM_EVENT.add(105);   //门外按钮未授权
        ALARM_EVENT.add(106);   //进反潜报警
        ALARM_EVENT.add(107);   //出反潜报警
        ALARM_EVENT.add(54);
        ALARM_EVENT.add(55);
        ALARM_EVENT.add(56);
        ALARM_EVENT.add(57);
        ALARM_EVENT.add(58);
    }

    /**
     * 验证方式
     */
    public static final int VERIFY_MODE_ONLYFACE = 15;//人脸

    public static final int VERIFY_MODE_FACEFP = 16;//人脸+指纹

    public static final int VERIFY_MODE_FACEPWD = 17;//人脸+密码

    public static final int VERIFY_MODE_FACECARD = 18;//人脸+卡

    public static final int VERIFY_MODE_FACEFPCARD = 19;//人脸+指纹/卡

    public static final int VERIFY_MODE_FACEFPPWD = 20;//人脸+指纹+密码

    public static final int VERIFY_MODE_FV = 21;//指静脉

    public static final int VERIFY_MODE_FVPWD = 22;//指静脉+密码

    public static final int VERIFY_MODE_FVCARD = 23;//指静脉+卡

    public static final int VERIFY_MODE_FVPWDCARD = 24;//指静脉+密码/卡

    /**
     * Keys 0 to 14 use PageUtil.i18n(null, key), keys 15 to 24 use the one-argument
     * PageUtil.i18n(key), and key 200 uses the null form again, for 26 entries in all. A code
     * outside these, such as 25, gets null from get.
     */
    public static final Map<Integer, String> VERIFY_MODE = new HashMap<>();

    static {
        VERIFY_MODE.put(0, PageUtil.i18n(null, "${common_verifyMode_cardOrFpOrPwd}"));           //"卡或指纹或密码";
        VERIFY_MODE.put(1, PageUtil.i18n(null, "${common_verifyMode_onlyFp}"));                 //"指纹";
        VERIFY_MODE.put(2, PageUtil.i18n(null, "${common_verifyMode_onlyPin}"));                //"卡号";
        VERIFY_MODE.put(3, PageUtil.i18n(null, "${common_verifyMode_onlyPwd}"));                //"密码";
        VERIFY_MODE.put(4, PageUtil.i18n(null, "${common_verifyMode_onlyCard}"));               //"卡";
        VERIFY_MODE.put(5, PageUtil.i18n(null, "${common_verifyMode_pwdOrFp}"));                //"密码或指纹";
        VERIFY_MODE.put(6, PageUtil.i18n(null, "${common_verifyMode_cardOrFp}"));               //"卡或指纹";
        VERIFY_MODE.put(7, PageUtil.i18n(null, "${common_verifyMode_cardOrPwd}"));              //"卡或密码";
        VERIFY_MODE.put(8, PageUtil.i18n(null, "${common_verifyMode_pinAndFp}"));               //"卡号和指纹";
        VERIFY_MODE.put(9, PageUtil.i18n(null, "${common_verifyMode_fpAndPwd}"));               //"指纹和密码";
        VERIFY_MODE.put(10, PageUtil.i18n(null, "${common_verifyMode_cardAndFp}"));             //"卡和指纹";
        VERIFY_MODE.put(11, PageUtil.i18n(null, "${common_verifyMode_cardAndPwd}"));            //"卡和密码";
        VERIFY_MODE.put(12, PageUtil.i18n(null, "${common_verifyMode_cardAndFpAndPwd}"));       //"卡和指纹和密码";
        VERIFY_MODE.put(13, PageUtil.i18n(null, "${common_verifyMode_pinAndFpAndPwd}"));        //"卡号指纹和密码";
        VERIFY_MODE.put(14, PageUtil.i18n(null, "${common_verifyMode_pinAndFpOrCardAndFp}"));   //"卡号和指纹或卡和指纹";

        // The face and finger-vein entries are keyed by the int constants above, so changing a
        // constant moves its entry to a different key.
        VERIFY_MODE.put(VERIFY_MODE_ONLYFACE, PageUtil.i18n("${acc_verify_mode_onlyface}"));                //"人脸"
        VERIFY_MODE.put(VERIFY_MODE_FACEFP, PageUtil.i18n("${acc_verify_mode_facefp}"));                    //"人脸+指纹"
        VERIFY_MODE.put(VERIFY_MODE_FACEPWD, PageUtil.i18n("${acc_verify_mode_facepwd}"));                  //"人脸+密码"
        VERIFY_MODE.put(VERIFY_MODE_FACECARD, PageUtil.i18n("${acc_verify_mode_facecard}"));                //"人脸+卡"
        VERIFY_MODE.put(VERIFY_MODE_FACEFPCARD, PageUtil.i18n("${acc_verify_mode_facefpcard}"));            //"人脸+指纹/卡"
        VERIFY_MODE.put(VERIFY_MODE_FACEFPPWD, PageUtil.i18n("${acc_verify_mode_facefppwd}"));              //"人脸+指纹+密码"
        VERIFY_MODE.put(VERIFY_MODE_FV, PageUtil.i18n("${acc_verify_mode_fv}"));                            //"指静脉"
        VERIFY_MODE.put(VERIFY_MODE_FVPWD, PageUtil.i18n("${acc_verify_mode_fvpwd}"));                      //"指静脉+密码"
        VERIFY_MODE.put(VERIFY_MODE_FVCARD, PageUtil.i18n("${acc_verify_mode_fvcard}"));                    //"指静脉+卡"
        VERIFY_MODE.put(VERIFY_MODE_FVPWDCARD, PageUtil.i18n("${acc_verify_mode_fvpwdcard}"));              //"指静脉+密码/卡"

        VERIFY_MODE.put(200, PageUtil.i18n(null, "${common_verifyMode_other}"));                //"其他";
    }

    /**
     * Holds eight of the VERIFY_MODE keys (0, 4, 6, 7, 10, 11, 12 and 14) with the same resource
     * keys, so both maps give the same text for a shared code.
     */
    public static final Map<Integer, String> VERIFY_MODE_CARD = new HashMap<>();

    static {
        VERIFY_MODE_CARD.put(0, PageUtil.i18n(null, "${common_verifyMode_cardOrFpOrPwd}"));           //"卡或指纹或密码";
        VERIFY_MODE_CARD.put(4, PageUtil.i18n(null, "${common_verifyMode_onlyCard}"));               //"卡";
        VERIFY_MODE_CARD.put(6, PageUtil.i18n(null, "${common_verifyMode_cardOrFp}"));               //"卡或指纹";
        VERIFY_MODE_CARD.put(7, PageUtil.i18n(null, "${common_verifyMode_cardOrPwd}"));              //"卡或密码";
        VERIFY_MODE_CARD.put(10, PageUtil.i18n(null, "${common_verifyMode_cardAndFp}"));             //"卡和指纹";
        VERIFY_MODE_CARD.put(11, PageUtil.i18n(null, "${common_verifyMode_cardAndPwd}"));            //"卡和密码";
        VERIFY_MODE_CARD.put(12, PageUtil.i18n(null, "${common_verifyMode_cardAndFpAndPwd}"));       //"卡和指纹和密码";
        VERIFY_MODE_CARD.put(14, PageUtil.i18n(null, "${common_verifyMode_pinAndFpOrCardAndFp}"));   //"卡号和指纹或卡和指纹";
    }

    /**
     * Four codes: 3, 4, 7 and 11. This list is filled before the two copies below are taken,
     * because static blocks run in textual order.
     */
    public static final List<Integer> OLD_VERIFY_MODE = new ArrayList<>();

    static {
        OLD_VERIFY_MODE.add(3);     //密码
        OLD_VERIFY_MODE.add(4);     //卡
        OLD_VERIFY_MODE.add(7);     //卡或密码
        OLD_VERIFY_MODE.add(11);    //卡和密码
    }

    /**
     * new ArrayList<>(OLD_VERIFY_MODE) copies the four codes at this moment, and 1, 6 and 10 are
     * then added, giving 3, 4, 7, 11, 1, 6, 10. Later changes to OLD_VERIFY_MODE do not reach this
     * copy.
     */
    public static final List<Integer> OLD_FP_VERIFY_MODE_ACP = new ArrayList<>(OLD_VERIFY_MODE);

    static {
        OLD_FP_VERIFY_MODE_ACP.add(1);
        OLD_FP_VERIFY_MODE_ACP.add(6);
        OLD_FP_VERIFY_MODE_ACP.add(10);
    }

    /**
     * A copy of OLD_VERIFY_MODE plus eleven codes. The result holds each code from 0 to 14 exactly
     * once, 15 entries, though not in numeric order.
     */
    public static final List<Integer> OLD_FP_VERIFY_MODE_ACD = new ArrayList<>(OLD_VERIFY_MODE);

    static {
        OLD_FP_VERIFY_MODE_ACD.add(0);
        OLD_FP_VERIFY_MODE_ACD.add(1);
        OLD_FP_VERIFY_MODE_ACD.add(2);
        OLD_FP_VERIFY_MODE_ACD.add(5);
        OLD_FP_VERIFY_MODE_ACD.add(6);
        OLD_FP_VERIFY_MODE_ACD.add(8);
        OLD_FP_VERIFY_MODE_ACD.add(9);
        OLD_FP_VERIFY_MODE_ACD.add(10);
        OLD_FP_VERIFY_MODE_ACD.add(12);
        OLD_FP_VERIFY_MODE_ACD.add(13);
        OLD_FP_VERIFY_MODE_ACD.add(14);
    }

    /**
     * 联动触发事件(验证成功,无效卡刷卡等事件)
     */
    public static final List<Integer> LINKAGE_TRIGGER_FILTER = new ArrayList<>();

    static {
        // Thirty-one codes. GLOBAL_LINKAGE_TRIGGER_FILTER is copied from this list, so adding a
        // code here also adds it there unless it is one of the eight codes removed there.
        LINKAGE_TRIGGER_FILTER.add(1);
        LINKAGE_TRIGGER_FILTER.add(6);
        LINKAGE_TRIGGER_FILTER.add(10);
        LINKAGE_TRIGGER_FILTER.add(11);
        LINKAGE_TRIGGER_FILTER.add(12);
        LINKAGE_TRIGGER_FILTER.add(13);
        LINKAGE_TRIGGER_FILTER.add(16);
        LINKAGE_TRIGGER_FILTER.add(26);
        LINKAGE_TRIGGER_FILTER.add(32);
        LINKAGE_TRIGGER_FILTER.add(44);
        LINKAGE_TRIGGER_FILTER.add(45);
        LINKAGE_TRIGGER_FILTER.add(47);
        LINKAGE_TRIGGER_FILTER.add(51);
        LINKAGE_TRIGGER_FILTER.add(105);//网络断开连接
        LINKAGE_TRIGGER_FILTER.add(206);//设备启动
        LINKAGE_TRIGGER_FILTER.add(214);//设备连接成功
        LINKAGE_TRIGGER_FILTER.add(222);
        LINKAGE_TRIGGER_FILTER.add(223);
        LINKAGE_TRIGGER_FILTER.add(229);
        LINKAGE_TRIGGER_FILTER.add(230);
        LINKAGE_TRIGGER_FILTER.add(700);//设备断开连接
        LINKAGE_TRIGGER_FILTER.add(300);//全局联动
        LINKAGE_TRIGGER_FILTER.add(500);
        LINKAGE_TRIGGER_FILTER.add(501);
        LINKAGE_TRIGGER_FILTER.add(503);
        LINKAGE_TRIGGER_FILTER.add(505);
        LINKAGE_TRIGGER_FILTER.add(506);
        LINKAGE_TRIGGER_FILTER.add(507);
        LINKAGE_TRIGGER_FILTER.add(508);
        LINKAGE_TRIGGER_FILTER.add(509);
        LINKAGE_TRIGGER_FILTER.add(510);
    }

    /**
     * 全局联动触发事件
     */
    public static final List<Integer> GLOBAL_LINKAGE_TRIGGER_FILTER = new ArrayList<>(LINKAGE_TRIGGER_FILTER);

    static {
        // Starts as a copy of the 31 codes above and adds six more, giving 37. 5, 8, 9, 205, 233
        // and 234 are all in LINKAGE_DOOR_EVENT.
        GLOBAL_LINKAGE_TRIGGER_FILTER.add(8);
        GLOBAL_LINKAGE_TRIGGER_FILTER.add(9);
        GLOBAL_LINKAGE_TRIGGER_FILTER.add(205);
        GLOBAL_LINKAGE_TRIGGER_FILTER.add(5);
        GLOBAL_LINKAGE_TRIGGER_FILTER.add(233);
        GLOBAL_LINKAGE_TRIGGER_FILTER.add(234);

        // new Integer(x) selects List.remove(Object), which removes by value. remove(500) with an
        // int would call remove(int index) and throw IndexOutOfBoundsException on a list of 37.
        // Eight codes are removed, leaving 29.
        GLOBAL_LINKAGE_TRIGGER_FILTER.remove(new Integer(500));
        GLOBAL_LINKAGE_TRIGGER_FILTER.remove(new Integer(503));
        GLOBAL_LINKAGE_TRIGGER_FILTER.remove(new Integer(505));
        GLOBAL_LINKAGE_TRIGGER_FILTER.remove(new Integer(506));
        GLOBAL_LINKAGE_TRIGGER_FILTER.remove(new Integer(222));
        GLOBAL_LINKAGE_TRIGGER_FILTER.remove(new Integer(501));
        GLOBAL_LINKAGE_TRIGGER_FILTER.remove(new Integer(507));
        GLOBAL_LINKAGE_TRIGGER_FILTER.remove(new Integer(508));
    }

    /**
     * Twenty door-related codes; ArrayList keeps insertion order for iteration, and contains
     * ignores order.
     */
    public static final List<Integer> LINKAGE_DOOR_EVENT = new ArrayList<>();

    static {
        LINKAGE_DOOR_EVENT.add(5);//开门
        LINKAGE_DOOR_EVENT.add(7);
        LINKAGE_DOOR_EVENT.add(8);
        LINKAGE_DOOR_EVENT.add(9);
        LINKAGE_DOOR_EVENT.add(28);//门锁异常报警
        LINKAGE_DOOR_EVENT.add(36);//胁迫
        LINKAGE_DOOR_EVENT.add(37);//防拆报警
        LINKAGE_DOOR_EVENT.add(38);//刷非法卡
        LINKAGE_DOOR_EVENT.add(63);//多卡验证等待
        LINKAGE_DOOR_EVENT.add(64);//多卡验证成功
        LINKAGE_DOOR_EVENT.add(100);
        LINKAGE_DOOR_EVENT.add(102);//门未关报警
        LINKAGE_DOOR_EVENT.add(200);//重启，控制箱开盖或振动报警等
        LINKAGE_DOOR_EVENT.add(201);
        LINKAGE_DOOR_EVENT.add(202);
        LINKAGE_DOOR_EVENT.add(204);//进入后门反潜报警
        LINKAGE_DOOR_EVENT.add(205);//离开前门反潜报警，电池电量低，电池电量正常，电池拔出，电池安装
        LINKAGE_DOOR_EVENT.add(209);//手动备份数据，启用/禁用自动备份数据
        LINKAGE_DOOR_EVENT.add(233);
        LINKAGE_DOOR_EVENT.add(234);
    }

    /**
     * LINKAGE_DOOR and LINKAGE_ALL are both 0, so a stored 0 matches both names.
     */
    public static final int LINKAGE_DOOR = 0;
    public static final int LINKAGE_AUXIN = 1;
    public static final int LINKAGE_ALL = 0;

    /**
     * A char, so it compares against a character taken from a string: for s = "101", s.charAt(0)
     * == ENABLED is true and s.charAt(1) == ENABLED is false.
     */
    public static final char ENABLED = '1';

    /**
     * A single resolved String that is separate from every event map; a get on those maps for an
     * unknown code returns null, not this text.
     */
    public static final String EVENT_NO_UNDEFINED = PageUtil.i18n(null, "${acc_eventNo_undefined}");//未定义


    public static final Map<Integer, String> PUBLIC_EVENT = new HashMap<>();

    static {
        // Thirty codes that OLD_EVENT and SIMPLE_EVENT both merge in through putAll, so an entry
        // added here appears in both.
        PUBLIC_EVENT.put(4, PageUtil.i18n(null, "${acc_eventNo_4}"));    //"按开门按钮"
        PUBLIC_EVENT.put(5, PageUtil.i18n(null, "${acc_eventNo_5}"));    //"开门"
        PUBLIC_EVENT.put(6, PageUtil.i18n(null, "${acc_eventNo_6}"));    //"联合控制"
        PUBLIC_EVENT.put(7, PageUtil.i18n(null, "${acc_eventNo_7}"));
        PUBLIC_EVENT.put(8, PageUtil.i18n(null, "${acc_eventNo_8}"));
        PUBLIC_EVENT.put(9, PageUtil.i18n(null, "${acc_eventNo_9}"));
        PUBLIC_EVENT.put(10, PageUtil.i18n(null, "${acc_eventNo_10}"));
        PUBLIC_EVENT.put(11, PageUtil.i18n(null, "${acc_eventNo_11}"));
        PUBLIC_EVENT.put(12, PageUtil.i18n(null, "${acc_eventNo_12}"));
        PUBLIC_EVENT.put(13, PageUtil.i18n(null, "${acc_eventNo_13}"));
        PUBLIC_EVENT.put(22, PageUtil.i18n(null, "${acc_eventNo_22}"));
        PUBLIC_EVENT.put(23, PageUtil.i18n(null, "${acc_eventNo_23}"));
        PUBLIC_EVENT.put(24, PageUtil.i18n(null, "${acc_eventNo_24}"));
        PUBLIC_EVENT.put(25, PageUtil.i18n(null, "${acc_eventNo_25}"));
        PUBLIC_EVENT.put(28, PageUtil.i18n(null, "${acc_eventNo_28}"));
        PUBLIC_EVENT.put(36, PageUtil.i18n(null, "${acc_eventNo_36}"));
        PUBLIC_EVENT.put(37, PageUtil.i18n(null, "${acc_eventNo_37}"));
        PUBLIC_EVENT.put(39, PageUtil.i18n(null, "${acc_eventNo_39}"));
        PUBLIC_EVENT.put(42, PageUtil.i18n(null, "${acc_eventNo_42}"));
        PUBLIC_EVENT.put(102, PageUtil.i18n(null, "${acc_eventNo_102}"));
        PUBLIC_EVENT.put(200, PageUtil.i18n(null, "${acc_eventNo_200}"));
        PUBLIC_EVENT.put(201, PageUtil.i18n(null, "${acc_eventNo_201}"));
        PUBLIC_EVENT.put(202, PageUtil.i18n(null, "${acc_eventNo_202}"));
        PUBLIC_EVENT.put(204, PageUtil.i18n(null, "${acc_eventNo_204}"));
        PUBLIC_EVENT.put(205, PageUtil.i18n(null, "${acc_eventNo_205}"));
        PUBLIC_EVENT.put(206, PageUtil.i18n(null, "${acc_eventNo_206}"));
        PUBLIC_EVENT.put(208, PageUtil.i18n(null, "${acc_eventNo_208}"));
        PUBLIC_EVENT.put(209, PageUtil.i18n(null, "${acc_eventNo_209}"));
        PUBLIC_EVENT.put(220, PageUtil.i18n(null, "${acc_eventNo_220}"));
        PUBLIC_EVENT.put(221, PageUtil.i18n(null, "${acc_eventNo_221}"));
    }

    /**
     * 一体机事件
     */
    public static final Map<Integer, String> DEVICE_ACCESS_CONTROL_EVENT = new HashMap<>();

    static {
        // Only two entries; key 210 has the same value as START_FIRE_DOOR.
        DEVICE_ACCESS_CONTROL_EVENT.put(100, PageUtil.i18n(null, "${acc_eventNo_100}"));
        DEVICE_ACCESS_CONTROL_EVENT.put(210, PageUtil.i18n(null, "${acc_eventNo_215}"));
    }

    public static final Map<Integer, String> DEVICE_ACCESS_CONTROL_EVENT_NO_SUPPORT = new HashMap<>();

    static {
        // Eight codes. 215 is also an OLD_EVENT key, and 25, 39, 42, 208, 209, 220 and 221 are
        // also PUBLIC_EVENT keys.
        DEVICE_ACCESS_CONTROL_EVENT_NO_SUPPORT.put(25, PageUtil.i18n(null, "${acc_eventNo_25}"));       //强制入侵
        DEVICE_ACCESS_CONTROL_EVENT_NO_SUPPORT.put(39, PageUtil.i18n(null, "${acc_eventNo_39}"));       //同时二次验证
        DEVICE_ACCESS_CONTROL_EVENT_NO_SUPPORT.put(42, PageUtil.i18n(null, "${acc_eventNo_42}"));       //验证超次
        DEVICE_ACCESS_CONTROL_EVENT_NO_SUPPORT.put(208, PageUtil.i18n(null, "${acc_eventNo_208}"));     //上传用户开门方式事件
        DEVICE_ACCESS_CONTROL_EVENT_NO_SUPPORT.put(209, PageUtil.i18n(null, "${acc_eventNo_209}"));     //手动备份、自动备份
        DEVICE_ACCESS_CONTROL_EVENT_NO_SUPPORT.put(215, PageUtil.i18n(null, "${acc_eventNo_215}"));     //固件升级
        DEVICE_ACCESS_CONTROL_EVENT_NO_SUPPORT.put(220, PageUtil.i18n(null, "${acc_eventNo_220}"));     //辅助输入点断开连接
        DEVICE_ACCESS_CONTROL_EVENT_NO_SUPPORT.put(221, PageUtil.i18n(null, "${acc_eventNo_221}"));     //辅助输入点短路
    }

    //无线锁事件
    public static final Map<Integer, String> DEVICE_WIRELESS_LOCK_EVENT = new HashMap<>();

    static {
        // Codes 54 to 62 with acc_newEventNo_ resource keys, the same keys SIMPLE_EVENT uses for
        // these codes.
        DEVICE_WIRELESS_LOCK_EVENT.put(54, PageUtil.i18n(null, "${acc_newEventNo_54}"));     //关锁门开着
        DEVICE_WIRELESS_LOCK_EVENT.put(55, PageUtil.i18n(null, "${acc_newEventNo_55}"));     //门未锁报警
        DEVICE_WIRELESS_LOCK_EVENT.put(56, PageUtil.i18n(null, "${acc_newEventNo_56}"));     //异常断电报警
        DEVICE_WIRELESS_LOCK_EVENT.put(57, PageUtil.i18n(null, "${acc_newEventNo_57}"));     //弱电情况运行
        DEVICE_WIRELESS_LOCK_EVENT.put(58, PageUtil.i18n(null, "${acc_newEventNo_58}"));     //联网锁时通讯中断
        DEVICE_WIRELESS_LOCK_EVENT.put(59, PageUtil.i18n(null, "${acc_newEventNo_59}"));     //电量不足
        DEVICE_WIRELESS_LOCK_EVENT.put(60, PageUtil.i18n(null, "${acc_newEventNo_60}"));
        DEVICE_WIRELESS_LOCK_EVENT.put(61, PageUtil.i18n(null, "${acc_newEventNo_61}"));
        DEVICE_WIRELESS_LOCK_EVENT.put(62, PageUtil.i18n(null, "${acc_newEventNo_62}"));

    }

    public static final Map<Integer, String> OLD_EVENT = new HashMap<>();

    static {
        // Filled with its own 23 entries first and PUBLIC_EVENT last, 53 entries in all. On a
        // shared key, putAll would overwrite with the PUBLIC_EVENT text, though the current keys
        // do not overlap.
        OLD_EVENT.put(0, PageUtil.i18n(null, "${acc_eventNo_0}"));
        OLD_EVENT.put(1, PageUtil.i18n(null, "${acc_eventNo_1}"));
        OLD_EVENT.put(2, PageUtil.i18n(null, "${acc_eventNo_2}"));
        OLD_EVENT.put(3, PageUtil.i18n(null, "${acc_eventNo_3}"));
        OLD_EVENT.put(20, PageUtil.i18n(null, "${acc_eventNo_20}"));
        OLD_EVENT.put(21, PageUtil.i18n(null, "${acc_eventNo_21}"));
        OLD_EVENT.put(26, PageUtil.i18n(null, "${acc_eventNo_26}"));
        OLD_EVENT.put(27, PageUtil.i18n(null, "${acc_eventNo_27}"));
        OLD_EVENT.put(29, PageUtil.i18n(null, "${acc_eventNo_29}"));
        OLD_EVENT.put(30, PageUtil.i18n(null, "${acc_eventNo_30}"));
        OLD_EVENT.put(41, PageUtil.i18n(null, "${acc_eventNo_41}"));
        OLD_EVENT.put(47, PageUtil.i18n(null, "${acc_eventNo_47}"));
        OLD_EVENT.put(48, PageUtil.i18n(null, "${acc_eventNo_48}"));
        OLD_EVENT.put(49, PageUtil.i18n(null, "${acc_eventNo_49}"));
        OLD_EVENT.put(50, PageUtil.i18n(null, "${acc_eventNo_50}"));
        OLD_EVENT.put(51, PageUtil.i18n(null, "${acc_eventNo_51}"));
        OLD_EVENT.put(52, PageUtil.i18n(null, "${acc_eventNo_52}"));
        OLD_EVENT.put(53, PageUtil.i18n(null, "${acc_eventNo_53}"));
        //门禁新增事件编码
        OLD_EVENT.put(101, PageUtil.i18n(null, "${acc_eventNo_101}"));      //非有效的时间验证
        OLD_EVENT.put(207, PageUtil.i18n(null, "${acc_eventNo_207}"));      //触发报警重置事件
        OLD_EVENT.put(214, PageUtil.i18n(null, "${acc_eventNo_214}"));      //设备验证关
        OLD_EVENT.put(215, PageUtil.i18n(null, "${acc_eventNo_215}"));      //固件升级
        OLD_EVENT.put(216, PageUtil.i18n(null, "${acc_eventNo_216}"));      //下载人脸图片
        // PUBLIC_EVENT is declared above, so it is already filled here. Moving this block above it
        // fails to compile as an illegal forward reference, and a qualified
        // AccConstUtil.PUBLIC_EVENT at that point would read null.
        OLD_EVENT.putAll(PUBLIC_EVENT);
    }

    public static final Map<Integer, String> OLD_FP_EVENT = new HashMap<>();

    static {
        // Fourteen codes, with no PUBLIC_EVENT merge, so this map holds only these entries.
        OLD_FP_EVENT.put(14, PageUtil.i18n(null, "${acc_eventNo_14}"));
        OLD_FP_EVENT.put(15, PageUtil.i18n(null, "${acc_eventNo_15}"));
        OLD_FP_EVENT.put(16, PageUtil.i18n(null, "${acc_eventNo_16}"));
        OLD_FP_EVENT.put(17, PageUtil.i18n(null, "${acc_eventNo_17}"));
        OLD_FP_EVENT.put(18, PageUtil.i18n(null, "${acc_eventNo_18}"));
        OLD_FP_EVENT.put(19, PageUtil.i18n(null, "${acc_eventNo_19}"));
        OLD_FP_EVENT.put(31, PageUtil.i18n(null, "${acc_eventNo_31}"));
        OLD_FP_EVENT.put(32, PageUtil.i18n(null, "${acc_eventNo_32}"));
        OLD_FP_EVENT.put(33, PageUtil.i18n(null, "${acc_eventNo_33}"));
        OLD_FP_EVENT.put(34, PageUtil.i18n(null, "${acc_eventNo_34}"));
        OLD_FP_EVENT.put(35, PageUtil.i18n(null, "${acc_eventNo_35}"));
        OLD_FP_EVENT.put(40, PageUtil.i18n(null, "${acc_eventNo_40}"));
        //门禁新增事件编码
        OLD_FP_EVENT.put(103, PageUtil.i18n(null, "${acc_eventNo_103}"));       //刷包含该持卡人的第一类授时卡
        OLD_FP_EVENT.put(203, PageUtil.i18n(null, "${acc_eventNo_203}"));       //手动设置操作结果
    }

    public static final Map<Integer, String> SIMPLE_EVENT = new HashMap<>();

    static {
        // Uses acc_newEventNo_ resource keys except for 100 and 207, which take acc_eventNo_ keys
        // just as DEVICE_ACCESS_CONTROL_EVENT and OLD_EVENT do.
        SIMPLE_EVENT.put(0, PageUtil.i18n(null, "${acc_newEventNo_0}"));
        SIMPLE_EVENT.put(1, PageUtil.i18n(null, "${acc_newEventNo_1}"));
        SIMPLE_EVENT.put(2, PageUtil.i18n(null, "${acc_newEventNo_2}"));
        SIMPLE_EVENT.put(3, PageUtil.i18n(null, "${acc_newEventNo_3}"));
        SIMPLE_EVENT.put(20, PageUtil.i18n(null, "${acc_newEventNo_20}"));
        SIMPLE_EVENT.put(21, PageUtil.i18n(null, "${acc_newEventNo_21}"));
        SIMPLE_EVENT.put(26, PageUtil.i18n(null, "${acc_newEventNo_26}"));
        SIMPLE_EVENT.put(27, PageUtil.i18n(null, "${acc_newEventNo_27}"));
        SIMPLE_EVENT.put(29, PageUtil.i18n(null, "${acc_newEventNo_29}"));
        SIMPLE_EVENT.put(30, PageUtil.i18n(null, "${acc_newEventNo_30}"));
        SIMPLE_EVENT.put(41, PageUtil.i18n(null, "${acc_newEventNo_41}"));
        SIMPLE_EVENT.put(44, PageUtil.i18n(null, "${acc_newEventNo_44}"));
        SIMPLE_EVENT.put(45, PageUtil.i18n(null, "${acc_newEventNo_45}"));
        SIMPLE_EVENT.put(48, PageUtil.i18n(null, "${acc_newEventNo_48}"));
        SIMPLE_EVENT.put(54, PageUtil.i18n(null, "${acc_newEventNo_54}"));
        SIMPLE_EVENT.put(55, PageUtil.i18n(null, "${acc_newEventNo_55}"));
        SIMPLE_EVENT.put(56, PageUtil.i18n(null, "${acc_newEventNo_56}"));
        SIMPLE_EVENT.put(57, PageUtil.i18n(null, "${acc_newEventNo_57}"));
        SIMPLE_EVENT.put(58, PageUtil.i18n(null, "${acc_newEventNo_58}"));
        SIMPLE_EVENT.put(59, PageUtil.i18n(null, "${acc_newEventNo_59}"));
        SIMPLE_EVENT.put(60, PageUtil.i18n(null, "${acc_newEventNo_60}"));
        SIMPLE_EVENT.put(61, PageUtil.i18n(null, "${acc_newEventNo_61}"));
        SIMPLE_EVENT.put(62, PageUtil.i18n(null, "${acc_newEventNo_62}"));
        SIMPLE_EVENT.put(63, PageUtil.i18n(null, "${acc_newEventNo_63}"));
        SIMPLE_EVENT.put(64, PageUtil.i18n(null, "${acc_newEventNo_64}"));
        SIMPLE_EVENT.put(65, PageUtil.i18n(null, "${acc_newEventNo_65}"));
        SIMPLE_EVENT.put(100, PageUtil.i18n(null, "${acc_eventNo_100}"));
        SIMPLE_EVENT.put(101, PageUtil.i18n(null, "${acc_newEventNo_101}"));
        SIMPLE_EVENT.put(105, PageUtil.i18n(null, "${acc_newEventNo_105}"));
        SIMPLE_EVENT.put(106, PageUtil.i18n(null, "${acc_newEventNo_106}"));
        SIMPLE_EVENT.put(107, PageUtil.i18n(null, "${acc_newEventNo_107}"));
        SIMPLE_EVENT.put(207, PageUtil.i18n(null, "${acc_eventNo_207}"));
        SIMPLE_EVENT.put(214, PageUtil.i18n(null, "${acc_newEventNo_214}"));
        SIMPLE_EVENT.put(222, PageUtil.i18n(null, "${acc_newEventNo_222}"));
        SIMPLE_EVENT.put(223, PageUtil.i18n(null, "${acc_newEventNo_223}"));
        SIMPLE_EVENT.put(224, PageUtil.i18n(null, "${acc_newEventNo_224}"));
        SIMPLE_EVENT.put(229, PageUtil.i18n(null, "${acc_newEventNo_229}"));
        SIMPLE_EVENT.put(230, PageUtil.i18n(null, "${acc_newEventNo_230}"));
        SIMPLE_EVENT.put(232, PageUtil.i18n(null, "${acc_newEventNo_232}"));
        SIMPLE_EVENT.put(233, PageUtil.i18n(null, "${acc_newEventNo_233}"));
        SIMPLE_EVENT.put(234, PageUtil.i18n(null, "${acc_newEventNo_234}"));
        // Merged last, as in OLD_EVENT; the 41 own entries and the 30 public ones do not share a
        // key, so the map ends with 71 entries.
        SIMPLE_EVENT.putAll(PUBLIC_EVENT);
    }

    /**
     * 后台验证事件编号
     */
    public static final int BACK_VERIFY = 223;
    public static final int BACK_VERIFY_SUCCESS = 222;
    public static final int BACK_VERIFY_FAIL = 44;
    /**
     * The codes from 500 to 510 are consecutive. ACC_ADVANCE_VALID has a text for all of them
     * except 502 and 504.
     */
    public static final int BACK_VERIFY_GAPB_LOGICAL = 500;
    public static final int BACK_VERIFY_AVAILABILITY_DATE = 501;
    public static final int BACK_VERIFY_OCCUPANCY = 502;
    public static final int BACK_VERIFY_INTERLOCK = 503;
    public static final int BACK_VERIFY_ROUTE = 504;
    public static final int BACK_VERIFY_GAPB_TIMED = 505;
    public static final int BACK_VERIFY_GAPB_LOGICALANDTIMED = 506;
    public static final int BACK_VERIFY_AVAILABILITY_FIRSTUSE = 507;
    public static final int BACK_VERIFY_AVAILABILITY_TIMES = 508;
    public static final int BACK_VERIFY_PERSON_FAIL = 509;
    public static final int BACK_VERIFY_RULE_ERROR = 510;

    /**
     * 高级验证事件
     */
    public static final Map<Integer, String> ACC_ADVANCE_VALID = new HashMap<>();

    static {
        // Uses the one-argument PageUtil.i18n; get(502) or get(504) returns null because those
        // keys are never put.
        ACC_ADVANCE_VALID.put(500, PageUtil.i18n("${acc_advanceEvent_500}"));
        ACC_ADVANCE_VALID.put(501, PageUtil.i18n("${acc_advanceEvent_501}"));
        ACC_ADVANCE_VALID.put(503, PageUtil.i18n("${acc_advanceEvent_503}"));
        ACC_ADVANCE_VALID.put(505, PageUtil.i18n("${acc_advanceEvent_505}"));
        ACC_ADVANCE_VALID.put(506, PageUtil.i18n("${acc_advanceEvent_506}"));
        ACC_ADVANCE_VALID.put(507, PageUtil.i18n("${acc_advanceEvent_507}"));
        ACC_ADVANCE_VALID.put(508, PageUtil.i18n("${acc_advanceEvent_508}"));
        ACC_ADVANCE_VALID.put(509, PageUtil.i18n("${acc_advanceEvent_509}"));
        ACC_ADVANCE_VALID.put(510, PageUtil.i18n("${acc_advanceEvent_510}"));
    }

    public static final short CUSTOM_ALARM_DMR = 701;

    /**
     * 自定义报警事件
     */
    public static final Map<Short, String> CUSTOM_ALARM = new HashMap<>();
    static {
        // The (short) cast is needed because the key type is Short; a bare 701 would box to
        // Integer and fail to compile as a Short key. The key equals CUSTOM_ALARM_DMR.
        CUSTOM_ALARM.put((short)701,PageUtil.i18n(null, "${acc_alarmEvent_701}"));
    }

    public static final int CUSTOM_EVENT_NORMAL_GLOBALLINKAGE = 300;
    /**
     * 用于监控页面显示  日志表事件名称
     */
    public static final Map<Integer, String> CUSTOM_EVENT_NORMAL = new HashMap<>();
    static {
        // A single entry keyed 300, a code that LINKAGE_TRIGGER_FILTER also lists.
        CUSTOM_EVENT_NORMAL.put(CUSTOM_EVENT_NORMAL_GLOBALLINKAGE, PageUtil.i18n("${acc_globalLinkage_trigger}"));
    }

    /**
     * Occupancy conditions 1 to 8, each with a text in OCCUPANCY_COND; 0 has none, so get(0)
     * returns null.
     */
    public static final int OCCUPANCY_0_1 = 1;
    public static final int OCCUPANCY_1_2 = 2;
    public static final int OCCUPANCY_2_1 = 3;
    public static final int OCCUPANCY_1_0 = 4;
    public static final int OCCUPANCY_AT_MIN = 5;
    public static final int OCCUPANCY_MIN_ADD_1 = 6;
    public static final int OCCUPANCY_AT_MAX = 7;
    public static final int OCCUPANCY_MAX_SUB_1 = 8;
    //高级 apb 有效有间 有限制人数值
    public static final  String  AVAILABILITY_VALIDTYPE_DATE = "1"; //有效期
    public static final  String  AVAILABILITY_VALIDTYPE_DAYS = "2"; //首次使用有效天数
    public static final  String  AVAILABILITY_VALIDTYPE_TIMES = "3";  //重复使用有效次数
//高级apb配置2位置事件
    public static final  String  ADVANCED_ZONE_OUTSIDE ="1";

    /**
     * TIMED_LOGIC_APB equals LOGIC_APB | TIMED_APB numerically (1 | 2 = 3).
     */
    public static final int LOGIC_APB = 1;
    public static final int TIMED_APB = 2;
    public static final int TIMED_LOGIC_APB = 3;

    public static final Map<Integer,String> OCCUPANCY_COND = new HashMap<>();

    static {
        OCCUPANCY_COND.put(OCCUPANCY_0_1, PageUtil.i18n(null, "${acc_occupancy_from0to1}"));
        OCCUPANCY_COND.put(OCCUPANCY_1_2, PageUtil.i18n(null, "${acc_occupancy_from1to2}"));
        OCCUPANCY_COND.put(OCCUPANCY_2_1, PageUtil.i18n(null, "${acc_occupancy_from2to1}"));
        OCCUPANCY_COND.put(OCCUPANCY_1_0, PageUtil.i18n(null, "${acc_occupancy_from1to0}"));
        OCCUPANCY_COND.put(OCCUPANCY_AT_MIN, PageUtil.i18n(null, "${acc_occupancy_atMin}"));
        OCCUPANCY_COND.put(OCCUPANCY_MIN_ADD_1, PageUtil.i18n(null, "${acc_occupancy_minAdd1}"));
        OCCUPANCY_COND.put(OCCUPANCY_AT_MAX, PageUtil.i18n(null, "${acc_occupancy_atMax}"));
        OCCUPANCY_COND.put(OCCUPANCY_MAX_SUB_1, PageUtil.i18n(null, "${acc_occupancy_maxSub1}"));
    }

    public static final List<String> DEV_COMM_KEY_PARAM_LIST = new ArrayList<>();

    public static final List<String> DEV_FUN_KEY_PARAM_LIST = new ArrayList<>();

    static {
        // Nine parameter names whose case is part of the value; the list keeps insertion order.
        DEV_COMM_KEY_PARAM_LIST.add("registryCode");
        DEV_COMM_KEY_PARAM_LIST.add("DeviceType");
        DEV_COMM_KEY_PARAM_LIST.add("SessionID");
        DEV_COMM_KEY_PARAM_LIST.add("ErrorDelay");
        DEV_COMM_KEY_PARAM_LIST.add("RequestDelay");
        DEV_COMM_KEY_PARAM_LIST.add("TransTimes");
        DEV_COMM_KEY_PARAM_LIST.add("TransInterval");
        DEV_COMM_KEY_PARAM_LIST.add("TransTables");
        DEV_COMM_KEY_PARAM_LIST.add("Realtime");

        DEV_FUN_KEY_PARAM_LIST.add("UserNameFunOn");
        // ONLY_RF_MACHINE is a compile-time constant String, so this reference is inlined and does
        // not depend on the order of static initialization.
        DEV_FUN_KEY_PARAM_LIST.add(AccConstUtil.ONLY_RF_MACHINE);
        DEV_FUN_KEY_PARAM_LIST.add("~REXInputFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("~CardFormatFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("~SupAuthrizeFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("~ReaderCFGFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("~ReaderLinkageFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("~RelayStateFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("~Ext485ReaderFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("~TimeAPBFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("~CtlAllRelayFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("~LossCardFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("OverallAntiFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("DeleteAndFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("DisableUserFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("ReaderCount");
        DEV_FUN_KEY_PARAM_LIST.add("AuxInCount");
        DEV_FUN_KEY_PARAM_LIST.add("AuxOutCount");
        DEV_FUN_KEY_PARAM_LIST.add("LockCount");
        DEV_FUN_KEY_PARAM_LIST.add("AccFunctions");
        DEV_FUN_KEY_PARAM_LIST.add("LogIDFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("DateFmtFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("DelayOpenDoorFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("UserOpenDoorDelayFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("DSTFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("OutRelaySetFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("MultiCardInterTimeFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("MachineTZFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("DelAllLossCardFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("SimpleEventType");
        DEV_FUN_KEY_PARAM_LIST.add("AutoServerFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("AutoServerMode");
        DEV_FUN_KEY_PARAM_LIST.add("IPCLinkFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("IPCLinkServerIP");
        DEV_FUN_KEY_PARAM_LIST.add("FvFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("FaceFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("FingerFunOn");
        DEV_FUN_KEY_PARAM_LIST.add("CameraOpen");
        DEV_FUN_KEY_PARAM_LIST.add("AccSupportFunList");
        DEV_FUN_KEY_PARAM_LIST.add("DoorMaskOn");
    }

    /**
     * Created empty, and this class adds no entries, so any content comes from code that puts into
     * it.
     */
    public static final Map<String, String> ACC_FUNCTION_PARAM = new HashMap<>();

    /**
     * Paired prefixes for transaction and user records; each ends in an underscore so that an
     * appended identifier completes the key, for example "SUM_RECORD_USER_" + "X".
     */
    public static final String IS_ERROR_TRANSACTION = "IS_ERROR_TRANSACTION_";

    public static final String INSERT_RECORD_TRANSACTION = "INSERT_RECORD_TRANSACTION_";

    public static final String UPDATE_RECORD_TRANSACTION = "UPDATE_RECORD_TRANSACTION_";

    public static final String SUM_RECORD_TRANSACTION = "SUM_RECORD_TRANSACTION_";

    public static final String IS_ERROR_USER = "IS_ERROR_USER_";

    public static final String INSERT_RECORD_USER = "INSERT_RECORD_USER_";

    public static final String UPDATE_RECORD_USER = "UPDATE_RECORD_USER_";

    public static final String SUM_RECORD_USER = "SUM_RECORD_USER_";

    /**
     * The same texts as CONTROL, ONEMACHINE, FINGERVEIN and WLOCK below, so either constant of a
     * pair works as a key in FUNCTION or DEV_NAME_MAP.
     */
    public static final String DEVICE_CONTROL_NAME = "CONTROL";

    public static final String DEVICE_ACCESS_CONTROL_NAME = "ONEMACHINE";

    public static final String DEVICE_ACCESS_VEIN_NAME = "FINGERVEIN";

    public static final String DEVICE_WIRELESS_LOCK_NAME = "WLOCK";

    public static final List<String> DEVICE_CONTROL_FUNCTION = new ArrayList<>();

    static {
        // Eight function names. The access list below holds four of them and the wireless-lock
        // list holds three, each a subset of these eight.
        DEVICE_CONTROL_FUNCTION.add("accLevel");
        DEVICE_CONTROL_FUNCTION.add("timeZoneAndHoliday");
        DEVICE_CONTROL_FUNCTION.add("doorOpt");
        DEVICE_CONTROL_FUNCTION.add("linkage");
        DEVICE_CONTROL_FUNCTION.add("interlock");
        DEVICE_CONTROL_FUNCTION.add("antiPassback");
        DEVICE_CONTROL_FUNCTION.add("firstPerson");
        DEVICE_CONTROL_FUNCTION.add("multiPerson");
    }

    public static final List<String> DEVICE_ACCESS_FUNCTION = new ArrayList<>();

    static {
        DEVICE_ACCESS_FUNCTION.add("accLevel");
        DEVICE_ACCESS_FUNCTION.add("timeZoneAndHoliday");
        DEVICE_ACCESS_FUNCTION.add("doorOpt");
        DEVICE_ACCESS_FUNCTION.add("multiPerson");
    }

    public static final List<String> DEVICE_WIRELESS_LOCK_FUNCTION = new ArrayList<>();

    static {
        DEVICE_WIRELESS_LOCK_FUNCTION.add("accLevel");
        DEVICE_WIRELESS_LOCK_FUNCTION.add("timeZoneAndHoliday");
        DEVICE_WIRELESS_LOCK_FUNCTION.add("doorOpt");
    }

    public static final Map<String, List<String>> FUNCTION = new HashMap<>();

    static {
        // Stores references to the lists above, so a change to DEVICE_CONTROL_FUNCTION is also
        // seen through FUNCTION. FINGERVEIN has no entry, so FUNCTION.get(DEVICE_ACCESS_VEIN_NAME)
        // returns null.
        FUNCTION.put(DEVICE_CONTROL_NAME, DEVICE_CONTROL_FUNCTION);
        FUNCTION.put(DEVICE_ACCESS_CONTROL_NAME, DEVICE_ACCESS_FUNCTION);
        FUNCTION.put(DEVICE_WIRELESS_LOCK_NAME, DEVICE_WIRELESS_LOCK_FUNCTION);
    }

    /**
     * Master and slave settings as the Strings "0" to "2"; compare them with equals.
     */
    public static final String ACC_MASTERSLAVE_CONFIG_CANCEL = "0";

    public static final String ACC_MASTERSLAVE_CONFIG_MASTER = "1";

    public static final String ACC_MASTERSLAVE_CONFIG_SLAVE = "2";

    /**
     * Copies DEVICE_ACCESS_MACHINE_TYPE (101, 102, 103) and adds the C4 codes 5, 3 and 6, giving
     * six entries; because it is a copy, later changes to the source list do not carry over.
     */
    public static final List<Short> DEVICE_SUPPORT_MODIFY_RS485_ADDRESS = new ArrayList<>(DEVICE_ACCESS_MACHINE_TYPE);

    static {
        DEVICE_SUPPORT_MODIFY_RS485_ADDRESS.add(DEVICE_C4_200);
        DEVICE_SUPPORT_MODIFY_RS485_ADDRESS.add(DEVICE_C4_400);
        DEVICE_SUPPORT_MODIFY_RS485_ADDRESS.add(DEVICE_C4_400_TO_200);
    }

    /**
     * A boxed Short 0, which serves as the MACHINETYPE_DEVTYPE key for CONTROL; it has the same
     * value as DEV_TYPE_ZERO.
     */
    public static final Short DEVICE_CONTROL = 0;

    public static final String WLOCK = "WLOCK";

    public static final String ONEMACHINE = "ONEMACHINE";

    public static final String FINGERVEIN = "FINGERVEIN";

    public static final String CONTROL = "CONTROL";

    public static final Map<Short, String> MACHINETYPE_DEVTYPE = new HashMap<>();

    static {
        // Keys are Short. DEVICE_ACCESS_FACE (103) has no entry, so get returns null for it;
        // get((short) 101) finds ONEMACHINE, while get(101) with an int does not.
        MACHINETYPE_DEVTYPE.put(DEVICE_ACCESS_CONTROL, ONEMACHINE);
        MACHINETYPE_DEVTYPE.put(DEVICE_WIRELESS_LOCK, WLOCK);
        MACHINETYPE_DEVTYPE.put(DEVICE_ACCESS_VEIN, FINGERVEIN);
        MACHINETYPE_DEVTYPE.put(DEVICE_CONTROL, CONTROL);
    }

    public static final Map<String, String> DEV_NAME_MAP = new HashMap<>();

    static {
        // Values are unresolved ${...} keys. The chain for a model code runs through
        // MACHINETYPE_DEVTYPE first, for example 301 to "WLOCK" to "${acc_dev_wlock}".
        DEV_NAME_MAP.put(ONEMACHINE, "${acc_dev_oneMachine}");
        DEV_NAME_MAP.put(WLOCK, "${acc_dev_wlock}");
        DEV_NAME_MAP.put(FINGERVEIN, "${acc_dev_fingervein}");
        DEV_NAME_MAP.put(CONTROL, "${acc_dev_control}");
    }

    public static final List<Integer> GLOBAL_LINKAGE_TRIGGER_PER_FILTER = new ArrayList<>();

    static {
        // Twenty-two codes. They include all eight codes removed from
        // GLOBAL_LINKAGE_TRIGGER_FILTER, while other codes, such as 223, are in both lists.
        GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(0);
        GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(2);
        GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(3);
        GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(21);
        GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(22);
        GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(23);
        GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(24);
        GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(29);
        GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(39);
        GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(41);
        GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(48);
        GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(101);
        GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(208);
        GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(222);
        GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(223);
        GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(500);
        GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(501);
        GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(503);
        GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(505);
        GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(506);
        GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(507);
        GLOBAL_LINKAGE_TRIGGER_PER_FILTER.add(508);
    }

    public static final List<Integer> CARD_PERSON_REPEATED_EVENT_FILTER = new ArrayList<>();

    static {
        // Three codes in the order 27, 20, 38; a contains check does not depend on that order.
        CARD_PERSON_REPEATED_EVENT_FILTER.add(27);
        CARD_PERSON_REPEATED_EVENT_FILTER.add(20);
        CARD_PERSON_REPEATED_EVENT_FILTER.add(38);
    }

    /**
     * 邮件内容格式化
     * 时间 区域 设备 事件点 事件描述 卡号 人员 读卡器 验证方式
     */
    public static final String MAIL_CONTENT_FORMAT = ApplicationContextUtil.getValue("common_time") + ": " + "%s" + "<br/>"
            + ApplicationContextUtil.getValue("base_area_name") + ": " + "%s" + "<br/>"
            + ApplicationContextUtil.getValue("common_dev_name") + ": " + "%s" + "<br/>"
            + ApplicationContextUtil.getValue("common_eventPoint") + ": " + "%s" + "<br/>"
            + ApplicationContextUtil.getValue("common_eventDescription") + ": " + "%s" + "<br/>"
            + ApplicationContextUtil.getValue("pers_card_cardNo") + ": " + "%s" + "<br/>"
            + ApplicationContextUtil.getValue("pers_leftMenu_person") + ": " + "%s" + "<br/>"
            + ApplicationContextUtil.getValue("acc_readerDefine_readerName") + ": " + "%s" + "<br/>"
            + ApplicationContextUtil.getValue("common_verifyMode_entiy") + ": " + "%s";

    /**
     * 全局联动范围
     */
    public static final short GLOBAL_LINKAGE_RANGE_ALL = 0;
    public static final short GLOBAL_LINKAGE_RANGE_SELECTED = 1;
    public static final short GLOBAL_LINKAGE_RANGE_NOSUPPORT = 2;

    /**
     * 夏令时默认开始/结束时间
     */
    public static final String DSTIME_STARTTIME = "03020002";
    /**
     * Both values are eight-character strings kept as text, so the leading zero in the start value
     * is preserved.
     */
    public static final String DSTIME_ENDTIME = "11010002";

    public static final String LINKAGE_PHOTO_PATH = "event/photo";

    /**
     * Version and type are the Strings "3" and "7", so they match text values, not ints.
     */
    public static final String FV_BIO_VERSION = "3";
    public static final String FV_BIO_TYPE = "7";

    /**
     * Model names as literal text; equals compares them case-sensitively.
     */
    public static final String DEVICE_TF1700 = "TF1700";
    public static final String DEVICE_F20 = "F20";

    public static final String UPLOAD_PERSONINFO = "uploadPersonInfo";
    public static final String UPLOAD_TRANSACTION = "uploadTransaction";

    public static final String ACCOUNT_DATA_ACC = "ACCOUNT_DATA_ACC_";

    public static final String CHINA_DEVICE_SN = "D";

    /**
     * 后台验证联动触发事件
     */
    public static final List<Object[]> GLOBAL_LINKAGE_TRIGGER_BG_VERIFY = new ArrayList<>();

    static {
        // Each element is {Integer code, String text}. Element 0 is autoboxed and needs a cast
        // when read back as a number. The four codes, in the order 500, 505, 506, 503, are among
        // those removed from GLOBAL_LINKAGE_TRIGGER_FILTER.
        GLOBAL_LINKAGE_TRIGGER_BG_VERIFY.add(new Object[]{500, PageUtil.i18n("${acc_advanceEvent_500}")});
        GLOBAL_LINKAGE_TRIGGER_BG_VERIFY.add(new Object[]{505, PageUtil.i18n("${acc_advanceEvent_505}")});
        GLOBAL_LINKAGE_TRIGGER_BG_VERIFY.add(new Object[]{506, PageUtil.i18n("${acc_advanceEvent_506}")});
        GLOBAL_LINKAGE_TRIGGER_BG_VERIFY.add(new Object[]{503, PageUtil.i18n("${acc_advanceEvent_503}")});
    }

    /**
     * The non-zero settings are distinct powers of two, so they can be combined with |: MONITOR |
     * ALARM = 5, and (5 & ACC_MONITORSETTINGS_ALARM) != 0 tests for one of them.
     */
    public static final int ACC_MONITORSETTINGS_NONE = 0;
    public static final int ACC_MONITORSETTINGS_MONITOR = 1;
    public static final int ACC_MONITORSETTINGS_OPEN_DOOR = 2;
    public static final int ACC_MONITORSETTINGS_ALARM = 4;
    public static final int ACC_MONITORSETTINGS_SOUND = 8;

    /**
     * An array of length 5 that holds the settings by index: index 0 holds 0, and index i > 0
     * holds 1 << (i - 1), giving 1, 2, 4 and 8.
     */
    public static final int[] ACC_MONITORSETTINGS = new int[5];

    static {
        ACC_MONITORSETTINGS[0] = ACC_MONITORSETTINGS_NONE;//监控设置为none则不需要加进去，监控数据也不需要像之前一样加进rtDocument里
        ACC_MONITORSETTINGS[1] = ACC_MONITORSETTINGS_MONITOR;
        ACC_MONITORSETTINGS[2] = ACC_MONITORSETTINGS_OPEN_DOOR;
        ACC_MONITORSETTINGS[3] = ACC_MONITORSETTINGS_ALARM;
        ACC_MONITORSETTINGS[4] = ACC_MONITORSETTINGS_SOUND;
    }

    public static final List<Short> TRANSACTION_VERIFY_SUCCESS = new ArrayList<>();
    static {
        // Sixteen codes stored as Short through the (short) casts; contains((short) 0) matches,
        // while contains(0) boxes to Integer and does not.
        TRANSACTION_VERIFY_SUCCESS.add((short) 0);
        TRANSACTION_VERIFY_SUCCESS.add((short) 1);
        TRANSACTION_VERIFY_SUCCESS.add((short) 2);
        TRANSACTION_VERIFY_SUCCESS.add((short) 3);
        TRANSACTION_VERIFY_SUCCESS.add((short) 14);
        TRANSACTION_VERIFY_SUCCESS.add((short) 15);
        TRANSACTION_VERIFY_SUCCESS.add((short) 16);
        TRANSACTION_VERIFY_SUCCESS.add((short) 17);
        TRANSACTION_VERIFY_SUCCESS.add((short) 18);
        TRANSACTION_VERIFY_SUCCESS.add((short) 19);
        TRANSACTION_VERIFY_SUCCESS.add((short) 203);
        TRANSACTION_VERIFY_SUCCESS.add((short) 207);
        TRANSACTION_VERIFY_SUCCESS.add((short) 208);
        TRANSACTION_VERIFY_SUCCESS.add((short) 214);
        TRANSACTION_VERIFY_SUCCESS.add((short) 215);
        TRANSACTION_VERIFY_SUCCESS.add((short) 232);
    }
}
