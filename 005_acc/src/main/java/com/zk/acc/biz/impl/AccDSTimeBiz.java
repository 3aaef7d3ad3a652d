/*
 * Manages daylight-saving-time records for access devices: it formats a record's start or end time
 * for display, deletes records that no device uses and that are not initial data, and pushes
 * record settings to devices as device commands. Pushing runs through accDevCmdBiz, and the
 * device's stored DST reference is updated afterwards, by merge in setDSTime and by a direct SQL
 * update in disableDSTime. setDSTime and disableDSTime report progress through a local ProcessUtil
 * that is begun first and finished on both success and failure. Exceptions in those two methods
 * are logged and not rethrown.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccDSTimeBiz;
import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDevOpBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.dao.IAccDSTimeDao;
import com.zk.acc.entity.AccDSTime;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.util.AccConstUtil;
import com.zk.base.i18n.BaseLanguageUtil;
import com.zk.bll.util.BllCommonUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.common.util.PageUtil;
import com.zk.common.util.ProcessUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccDSTimeBiz extends BaseBiz<AccDSTime, IAccDSTimeDao> implements IAccDSTimeBiz {

    private static Logger logger = Logger.getLogger(AccDSTimeBiz.class);
    @Autowired
    private IAccDeviceBiz  accDeviceBiz;

    @Autowired
    private IAccDevOpBiz   accDevOpBiz;

    @Autowired
    private IAccDevCmdBiz  accDevCmdBiz;

    @Override
    public String convertDSTime(Object value, String type) {
    	// The string form of value must parse as an integer id. Only type exactly "startTime"
    	// selects the start time; any other type selects the end time.
    	AccDSTime accDSTime = ((IAccDSTimeDao)dao).get(Integer.parseInt(value.toString()));
		String timeStr = type.equals("startTime") ? accDSTime.getStartTime() : accDSTime.getEndTime();
	    if (accDSTime.getDstimeMode() == AccConstUtil.DSTIME_MODE_ONE) {//起始时间-结束时间方式
	   	   return timeStr;
	    }
	    else {
	       // In the other mode the string is read by position and needs at least eight characters:
	       // 0-1 is the MONTH_MAP key, 2-3 the TH_MAP key with a leading zero dropped, 5 the
	       // WEEK_MAP key with "0" read as "7", and 6-7 the hour. Character 4 is never read. For
	       // example, "03020002" gives the keys "03", "2" and "7" and the hour "02".
	       String weekOfMonth = timeStr.substring(5, 6);
	       if("0".equals(timeStr.substring(5, 6))){
	    	   weekOfMonth="7";
	       }
	       String dayOfWeek = timeStr.substring(2, 4);
	       if (timeStr.substring(2, 4).startsWith("0")) {
	          dayOfWeek = timeStr.substring(3, 4);
	       }
	       String language=BaseLanguageUtil.getCurrentLanguage();
	       // The Chinese layout is month, TH, WEEK, hour. In this branch the WEEK_MAP value is not
	       // passed through i18n.
	       if(language.toLowerCase().equals("zh_cn")) {
	    	   return String.format("%s %s %s %s",PageUtil.i18n(AccConstUtil.MONTH_MAP.get(timeStr.substring(0,2))),PageUtil.i18n(AccConstUtil.TH_MAP.get(dayOfWeek)),AccConstUtil.WEEK_MAP.get(weekOfMonth),(timeStr.substring(6, 8)+"${common_hour}"));
	       }else {
	    	   // For the example above this yields "At 02${common_hour} the <TH "2"> <WEEK "7"> in
	    	   // <MONTH "03">", with each part translated.
	    	   return String.format("At %s the %s %s in %s",timeStr.substring(6, 8)+"${common_hour}",PageUtil.i18n(AccConstUtil.TH_MAP.get(dayOfWeek)),PageUtil.i18n(AccConstUtil.WEEK_MAP.get(weekOfMonth)),PageUtil.i18n(AccConstUtil.MONTH_MAP.get(timeStr.substring(0,2))));
	       }          
	    } 
    }

    @Override
    public void del(String ids) {

        // The record is refused when any device still references one of the ids, before any delete
        // happens.
        int devCount = accDeviceBiz.getCountByDSTimeId(ids);
        if (devCount > 0) {
            // 不能删除该夏令时，有设备使用它！
            throw new ZKBusinessException("${common_dsTime_delete}");
        }
        else {
        	// The HQL template is filled with the init-code constant and the normalised id list. A
        	// result that Validator treats as present means at least one id is initial data, which
        	// blocks the whole delete.
        	List<AccDSTime> accDSTimeList = ((IAccDSTimeDao)dao).find(String.format(SQLUtil.getHQL("acc.dstimeBiz.findByInitcodeAndIds"), "INIT_CODE_US_DSTIME", toIdList(ids) ));
        	if(Validator.isNotNull(accDSTimeList)) {
        		//当前数据为初始化数据,无法删除
        		throw new ZKBusinessException("${common_prompt_initDataCanNotDel}");
        	}
            // The raw ids are split again here, so the list used for deletion is not trimmed or
            // reparsed.
            deleteByIds(ids.split(","));
        }
    }

    /**
     * The ids are normalised for the query text. For example, " 3, ,5" becomes "3,5". Blank
     * entries are skipped, and a non-numeric entry throws NumberFormatException.
     */
    private static String toIdList(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(",")) {
            String trimmed = id.trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(Integer.parseInt(trimmed));
        }
        return sb.toString();
    }

    @Override
    public void editAndSetDstToDevs(AccDSTime accDSTime) {
        // The record is saved first, so an id assigned by merge is visible to the device lookup
        // below.
        merge(accDSTime);

        if (Validator.isNotNull(accDSTime.getId())) {
            // 查找引用这个dstime的设备
            List<AccDevice> accDeviceList = accDeviceBiz.findBy("accDSTime.id", accDSTime.getId());
            // 重新下发到设备上
            for (AccDevice dev : accDeviceList) {
                // Each referencing device gets the same four commands in this order: disable,
                // delete, set with the updated record, enable.
                accDevCmdBiz.disableDST(dev);
                accDevCmdBiz.delDST(dev);
                accDevCmdBiz.setDST(dev, accDSTime);
                accDevCmdBiz.enableDST(dev);
            }
        }
    }

    /**
     * 将指定的夏令时下发至指定设备
     *
     * @param dSTimeId
     * @param devIds
     */
    @Override
    public void setDSTime(String dSTimeId, String devIds) {
        ProcessUtil processUtil = new ProcessUtil();
        try {
            processUtil.beginProcess("${common_op_startProcessing}<br/>");
            if (devIds.indexOf("_") >= 0) {
                // When the id string contains "_", everything up to and including the first comma
                // is dropped, so "a_b,4,5" becomes "4,5". Without a comma, indexOf returns -1 and
                // the whole string is kept.
                devIds = devIds.substring(devIds.indexOf(",") + 1, devIds.length());
            }
            // An empty list skips all commands and goes straight to the finish message.
            if (!devIds.equals("")) {
                List<AccDevice> devList = accDeviceBiz.findIn("id", BllCommonUtil.strToIntegerArray(devIds));
                AccDSTime dSTime = ((IAccDSTimeDao)dao).get(Integer.parseInt(dSTimeId));
                int i = 1;
                for (AccDevice dev : devList) {
                    //delete
                    accDevCmdBiz.delDST(dev);
                    //set
                    accDevCmdBiz.setDST(dev, dSTime);
                    //enable
                    accDevCmdBiz.enableDST(dev);
                    // After the DST commands, the device clock is set to the server's current
                    // time, and the device is then linked to the record and saved.
                    accDevCmdBiz.setTime("acc", dev, new Date());
                    dev.setAccDSTime(dSTime);
                    accDeviceBiz.merge(dev);
                    // The percentage only reaches 50 at the last device. For four devices it goes
                    // 12, 25, 37, 50 (i*0.5/4*100, truncated).
                    processUtil.setProcess((processUtil.new ProcessBean(100, (int) ((i * 0.5 / (float) devList.size()) * 100), dev.getAlias() + ":" + "${common_dev_cmdSendSucceed}<br/>")));
                    i++;
                }
            }
            processUtil.finishProcess("${common_progress_finish}");
        }
        catch (Exception e) {
            // Any failure, including a bad id, ends the progress with the sync-error message.
            // Commands already sent are not undone.
            processUtil.finishProcess("${common_dsTime_syncDSTimeError}");
            logger.error("exception", e);
        }
    }

    /**
     * 取消夏令时
     *
     * @param devId
     */
    @Override
    public void disableDSTime(String devId) {
        ProcessUtil processUtil = new ProcessUtil();
        try {
            processUtil.beginProcess("${common_op_startProcessing}<br/>");
            processUtil.setProcess((processUtil.new ProcessBean()));
            AccDevice dev = accDeviceBiz.get(Integer.parseInt(devId));
            // The returned value is the command id used to poll for its result.
            Integer ret = accDevCmdBiz.disableDST(dev);
            processUtil.setProcess((processUtil.new ProcessBean(100, 30, dev.getAlias() + ": " + "${common_dev_cmdSendSucceed}<br/>")));
            processUtil.setProcess((processUtil.new ProcessBean(10, 50, "${common_dsTime_beforeSync}<br/>")));
            // 轮询
            JSONObject retJson = accDevOpBiz.getCmdRet(ret.toString(), 50);
            if (retJson.length() >= 0) {
                JSONObject obj = retJson.getJSONObject(ret.toString());
                // A non-negative result counts as success. The device's dstime_id is then cleared
                // by serial number, with single quotes in the serial doubled for the SQL literal.
                if (obj.getInt("result") >= 0) {
                    processUtil.setProcess((processUtil.new ProcessBean(100, 80, dev.getAlias() + ": " + "${common_dsTime_syncDSTimeSuccess}<br/>")));
                    // 更新当前设备的夏令时ID，设为null
                    ((IAccDSTimeDao)dao).excuteSQL(String.format("update acc_device set dstime_id=Null where sn='%s'", String.valueOf(dev.getSn()).replace("'", "''")));
                }
                else {
                    DictionaryMemoryUtils dictionary = DictionaryMemoryUtils.getInstance();
                    // A negative result is looked up in the "commStatus" dictionary. When no text
                    // is found, the raw code is shown instead.
                    String failedInfo = (String)dictionary.getDictionarysMap().get("commStatus").get(obj.getString("result"));
                    failedInfo = Validator.isNotNull(failedInfo) ? failedInfo : obj.getString("result");
                    processUtil.setProcess((processUtil.new ProcessBean(100, 80, dev.getAlias() + ": " + "${common_dsTime_syncDSTimeError},${common_dev_errorCode}:" + failedInfo + "<br/>")));
                }
                processUtil.finishProcess("${common_progress_finish}");
            }
            else {
                processUtil.finishProcess("${common_dsTime_syncDSTimeError}");
            }
        }
        catch (Exception e) {
            processUtil.finishProcess("${common_dsTime_syncDSTimeError}");
            logger.error("exception", e);
        }
    }

}
