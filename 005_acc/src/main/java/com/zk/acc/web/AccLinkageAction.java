/*
 * Handles linkage rules, which tie trigger events on a device's inputs to actions on doors,
 * auxiliary outputs, mail and video. edit parses comma-separated request parameters into an
 * AccLinkageBean and passes it with the bound accLinkage to the biz. getById works the other way:
 * it rebuilds those same parameter values as request attributes for the edit page. The remaining
 * actions relay biz results to the client through printWriter. A static block creates the event
 * photo directory when the class loads.
 */
package com.zk.acc.web;

import com.zk.acc.bean.AccLinkageBean;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccLinkageBiz;
import com.zk.acc.entity.AccAuxIn;
import com.zk.acc.entity.AccAuxOut;
import com.zk.acc.entity.AccDeviceEvent;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccLinkage;
import com.zk.acc.entity.AccLinkageInOut;
import com.zk.acc.entity.AccLinkageMedia;
import com.zk.acc.entity.AccLinkageTrigger;
import com.zk.acc.entity.AccLinkageVid;
import com.zk.acc.util.AccConstUtil;
import com.zk.base.util.BaseMediaFileUtil;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@SuppressWarnings("serial")
@Controller
@Scope("prototype")
public class AccLinkageAction extends CrudAction<AccLinkage,IAccLinkageBiz> {
    /**
     * This field is used only by isSupportLockDoor.
     */
    @Autowired
    private IAccDeviceOptionBiz accDeviceOptionBiz;

    private static Logger logger = Logger.getLogger(AccLinkageAction.class);

    private AccLinkage accLinkage = new AccLinkage();

    static {
        // This runs once, when the class loads. A failure is logged and not rethrown, so the class
        // still loads. mkdirs also creates any missing parent directories.
        try {
            String path = BaseMediaFileUtil.getLocalUrl() + "//" + "event/photo";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            logger.error("create event photo file exception", e);
        }
    }

    public AccLinkage getAccLinkage() {
        return accLinkage;
    }

    public void setAccLinkage(AccLinkage accLinkage) {
        this.accLinkage = accLinkage;
    }

    public String getAll() {
        entity = accLinkage;
        return super.getAll();
    }

    @LogRequest(requestParams = "accLinkage.name")
    public String edit() {
        // inputAddr, triggerCond and mailAddr are required, since a missing one throws
        // NullPointerException. The two output parameters are checked against "" because
        // "".split(",") gives one empty element, whereas the check yields a zero-length array.
        String[] inputsAddr = request.getParameter("inputAddr").split(",");
        String outputDoor = request.getParameter("outputDoorAddr");
        String outputAuxOut = request.getParameter("outputAuxOutAddr");
        String[] outputDoorAddr = "".equals(outputDoor) ? new String[0] : outputDoor.split(",");
        String[] outputAuxOutAddr = "".equals(outputAuxOut) ? new String[0] : outputAuxOut.split(",");

        // Door addresses come first and auxiliary-output addresses follow. For example, doors
        // "1,2" and aux "3" give [1,2,3].
        String[] outputsAddr = new String[outputDoorAddr.length + outputAuxOutAddr.length];
        System.arraycopy(outputDoorAddr, 0, outputsAddr, 0, outputDoorAddr.length);
        System.arraycopy(outputAuxOutAddr, 0, outputsAddr, outputDoorAddr.length, outputAuxOutAddr.length);

        String[] triggerCondArray = request.getParameter("triggerCond").split(",");

        // All four values must be present and numeric, or Short.parseShort throws
        // NumberFormatException.
        short doorActionType = Short.parseShort(request.getParameter("doorActionType"));
        short doorActionTime = Short.parseShort(request.getParameter("doorActionTime"));
        short auxoutActionType = Short.parseShort(request.getParameter("auxoutActionType"));
        short auxoutActionTime = Short.parseShort(request.getParameter("auxoutActionTime"));

        // Semicolons count as separators, so "a@x;b@y,c@z" gives three addresses.
        String[] mailAddr = request.getParameter("mailAddr").replaceAll(";", ",").split(",");
        String popUpVideo = request.getParameter("popUpVideo");
        String popUpTime = request.getParameter("popUpTime");
        String record = request.getParameter("record");
        String recordTime = request.getParameter("recordTime");
        String capture = request.getParameter("capture");
        String captureTime = request.getParameter("captureTime");
        AccLinkageBean accLinkageBean = new AccLinkageBean();
        accLinkageBean.setInputsAddr(inputsAddr);
        accLinkageBean.setOutputsAddr(outputsAddr);
        accLinkageBean.setTriggerCondArray(triggerCondArray);
        accLinkageBean.setDoorActionType(doorActionType);
        accLinkageBean.setDoorActionTime(doorActionTime);
        accLinkageBean.setAuxoutActionType(auxoutActionType);
        accLinkageBean.setAuxoutActionTime(auxoutActionTime);
        accLinkageBean.setMailAddr(mailAddr);
        // The pop-up and record times are parsed only when their flag parameter is present.
        // Capture stores the flag value itself, and its time defaults to 0 when captureTime is
        // blank.
        if (Validator.isNotNull(popUpVideo)) {
            accLinkageBean.setPopUpTime(Integer.parseInt(popUpTime));
        }
        if (Validator.isNotNull(record)) {
            accLinkageBean.setRecordTime(Integer.parseInt(recordTime));
        }
        if (Validator.isNotNull(capture)) {
            accLinkageBean.setCapture(capture);
            if (Validator.isNotNull(captureTime)) {
                accLinkageBean.setCaptureTime(Integer.parseInt(captureTime));
            } else {
                accLinkageBean.setCaptureTime(0);
            }
        }

        biz.edit(accLinkageBean, this.accLinkage);

        writerRetResult(retStr, msgStr);
        return null;
    }

    @LogDB(items = {
            @LogDBItem(idsNameInReq = "ids", entityClass = "AccLinkage", entityFields = "name") })
    public String del() {
        String[] ids = request.getParameter("ids").split(",");

        biz.delLinkage(ids);

        writerRetResult(retStr, msgStr);
        return null;
    }

    public String getById() {
        AccLinkage tempAccLinkage = (AccLinkage) biz.get(Integer.parseInt(request.getParameter("id")));
        String triggerCond = "";
        String triggerCondName = "";
        String inputType = "";

        List<Integer> triggerNoList = new ArrayList<>();
        // Trigger numbers are boxed as Integer via shortValue, so the contains check below
        // compares Integer with Integer.
        for (AccLinkageTrigger linkageTrigger : tempAccLinkage.getLinkageTriggerSet()) {
            triggerNoList.add(Integer.valueOf(linkageTrigger.getTriggerCond().shortValue()));
        }
        List<AccDeviceEvent> eventList = biz.getDeviceEventByDevId(tempAccLinkage.getDevice().getId());
        // Matching events are appended in eventList order with a trailing comma each, and the last
        // comma is cut off when the attributes are set.
        for (AccDeviceEvent event : eventList) {
            if (triggerNoList.contains(Integer.valueOf(event.getEventNo().shortValue()))) {
                triggerCond = triggerCond + event.getEventNo() + ",";
                triggerCondName = triggerCondName + event.getName() + ",";
            }
        }

        // Produces "AccAuxIn" or "AccDoor", whose first letter is lowercased below to give
        // "accAuxIn" or "accDoor".
        if (biz.isAuxInEvent(triggerNoList)) {
            inputType = AccAuxIn.class.getSimpleName();
        } else {
            inputType = AccDoor.class.getSimpleName();
        }

        request.setAttribute("triggerCond", triggerCond.substring(0, triggerCond.length() - 1));
        request.setAttribute("triggerCondName", triggerCondName.substring(0, triggerCondName.length() - 1));
        request.setAttribute("inputType",
                inputType.equals("") ? inputType : inputType.replaceFirst(inputType.substring(0, 1), inputType.substring(0, 1).toLowerCase()));
        if (Validator.isNotNull(tempAccLinkage.getLinkageInOutSet())) {
            Short doorActionType = null;
            Short doorActionTime = null;
            Short auxoutActionType = null;
            Short auxoutActionTime = null;
            // Outputs are told apart by the simple class name in outputType. If several entries
            // share a type, the last one iterated wins.
            for (AccLinkageInOut inOut : tempAccLinkage.getLinkageInOutSet()) {
                if (inOut.getOutputType().equals(AccDoor.class.getSimpleName())) {
                    doorActionType = inOut.getActionType();
                    doorActionTime = inOut.getActionTime();
                } else if (inOut.getOutputType().equals(AccAuxOut.class.getSimpleName())) {
                    auxoutActionType = inOut.getActionType();
                    auxoutActionTime = inOut.getActionTime();
                }
            }
            request.setAttribute("doorActionType", doorActionType);
            request.setAttribute("doorActionTime", doorActionTime);
            request.setAttribute("auxoutActionType", auxoutActionType);
            request.setAttribute("auxoutActionTime", auxoutActionTime);
        }

        // Each address is prefixed with a comma, and replaceFirst removes the leading one; for
        // example ",a,b" becomes "a,b".
        String mailAddrs = "";
        for (AccLinkageMedia media : tempAccLinkage.getLinkageMediaSet()) {
            if (media.getMediaType().shortValue() == AccConstUtil.MAIL) {
                mailAddrs = mailAddrs + ',' + media.getMediaContent();
            }
        }
        if (!"".equals(mailAddrs)) {
            request.setAttribute("mailAddr", mailAddrs.replaceFirst(",", ""));
        }

        // Any video action other than pop-up or record is treated as capture.
        for (AccLinkageVid vid : tempAccLinkage.getLinkageVidSet()) {
            if (vid.getActionType().shortValue() == AccConstUtil.POP_UP_VIDEO) {
                request.setAttribute("popUpVideo", AccConstUtil.POP_UP_VIDEO);
                request.setAttribute("popUpTime", vid.getActionTime());
            } else if (vid.getActionType().shortValue() == AccConstUtil.RECORD) {
                request.setAttribute("record", AccConstUtil.RECORD);
                request.setAttribute("recordTime", vid.getActionTime());
            } else {
                request.setAttribute("capture", AccConstUtil.CAPTURE);
                request.setAttribute("captureTime", vid.getActionTime());
            }
        }

        request.setAttribute("tempAccLinkage", tempAccLinkage);
        request.setAttribute("editPage", Boolean.valueOf(true));
        return "editPage";
    }

    public String checkTriggerOpt() {
        String devId = request.getParameter("devId");
        String[] triggerCondArray = request.getParameter("triggerOpt").split(",");
        String[] inAddrArray = request.getParameter("inAddr").split(",");
        String linkageId = request.getParameter("linkageId");

        // The split parameters are passed to the biz as they are, and the resulting JSON array is
        // written back.
        JSONArray jsonArray = biz.checkTriggerOpt(devId, triggerCondArray, inAddrArray, linkageId);
        printWriter(jsonArray);
        return null;
    }

    public String getInOutInfo() {
        String devId = request.getParameter("devId");
        String[] triggerOpt = request.getParameter("triggerOpt").split(",");
        JSONObject actionObj = biz.getInOutInfo(devId, triggerOpt, this.accLinkage);
        printWriter(actionObj);
        return null;
    }

    public String getLinkTriggerOpt() {
        String devId = request.getParameter("devId");
        JSONArray triggerOptArray = biz.getLinkTriggerOpt(devId, this.accLinkage);
        printWriter(triggerOptArray);
        return null;
    }

    public String isExist() {
        if (request.getParameter("name") != null) {
            if (!accLinkage.getName().toLowerCase().equals(request.getParameter("name").toLowerCase())) {
                isExist=!biz.isExist(this.accLinkage);
            }
        } else {
            isExist=!biz.isExist(this.accLinkage);
        }

        writerRetResult(isExist);
        return null;
    }

    public String getAllFilterId() {
        String idStr = biz.getAllFilterId();
        printWriter(idStr);
        return null;
    }

    public void isSupportLockDoor() {
        String devId = request.getParameter("devId");
        // Parses devId as an int, passes it to the device-option biz with the constant 2, and
        // writes the returned value to the response.
        printWriter(this.accDeviceOptionBiz.getAccSupportFunListVal(Integer.parseInt(devId), 2));
    }

    /**
     * Joins the trigger conditions with commas and strips the final one; for example, [1, 5] gives
     * "1,5".
     */
    public String convertTriggerCond(Object linkageId, HttpServletRequest request) {
        List<?> triggerCondList = biz.getTriggerCondByLinkId(linkageId);
        StringBuffer triggerStr = new StringBuffer();
        for (int i = 0; i < triggerCondList.size(); i++) {
            triggerStr.append(triggerCondList.get(i) + ",");
        }
        return triggerStr.toString().substring(0, triggerStr.length() - 1);
    }
}
