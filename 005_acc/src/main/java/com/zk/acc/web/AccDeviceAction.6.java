package com.zk.acc.web;
import com.zk.acc.biz.IAccDevOpBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.util.AccConstUtil;
import com.zk.acc.util.AccDeviceUtil;
import com.zk.acc.util.AccRedisUtil;
import com.zk.auth.aop.annotation.AuthLicenseFilterOperateAnnotation;
import com.zk.auth.aop.annotation.AuthLicenseFilterOperateAnnotations;
import com.zk.auth.util.AuthPermUtil;
import com.zk.bll.util.BllCommonUtil;
import com.zk.bll.web.DeviceAction;
import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.common.util.ProcessUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
@AuthLicenseFilterOperateAnnotations({ @AuthLicenseFilterOperateAnnotation(opName = "issueVerifyParam", licenseCode = "accadvanced"),
    @AuthLicenseFilterOperateAnnotation(opName = "bindChannel", licenseCode = "vid") })
public class AccDeviceAction extends DeviceAction<AccDevice, IAccDeviceBiz> {
    
    private static Logger logger = Logger.getLogger(AccDeviceAction.class);
    
    @Autowired private IAccDevOpBiz accDevOpBiz;
    
    private AccDevice accDevice = new AccDevice();
    
    private DictionaryMemoryUtils dictionary = DictionaryMemoryUtils.getInstance();
    
    /**
     * acc: 设备管理--->cmd:execute
     * dev:send_cmd and return_log 
     */
    public String sendCmdAndReadData(Integer[] idsArr) {
        try {
            List<AccDevice> devList = biz.findIn("id", idsArr);
            
            if (devList != null && !devList.isEmpty()) {
                
                ProcessUtil processUtil = new ProcessUtil();
                processUtil.beginProcess("${common_op_processing}...<br/>");//started
                
                //the data from executing cmd operation
                StringBuffer retCmdBuf =  new StringBuffer();
                int i = 0;
                //read data from selected devices 
                for (AccDevice dev : devList) {
                    int lastTotal = (int)((i + 0.3) / (float)devList.size() * 100);
                    
                    retCmdBuf.append(String.valueOf(accDevOpBiz.getUserFromDev(dev, false))).append(",");//save the cmdIds
                    processUtil.setProcess(processUtil.new ProcessBean(
                            100, 
                            lastTotal, 
                            dev.getAlias() + ":" + "${common_dev_cmdSendSucceed}" + "<br/>"));//the command has send to device:
                    i++;
                }
                
                //get info from redis
                JSONObject retJson = accDevOpBiz.getCmdRet(retCmdBuf.substring(0, retCmdBuf.length() - 1), 500);
                
                i = 0;
                String[] cmdIdArray = retCmdBuf.toString().split(",");
                for (String cmdId : cmdIdArray) {
                    if (!cmdId.equals("")) {
                        int total = (int)((float)(i + 1) / devList.size() * 100);
                        if (!retJson.isNull(cmdId)) {
                            JSONObject obj = retJson.getJSONObject(cmdId);
                            String sn = obj.getString("sn");
                            //the number of data that dev send to redis
                            int packageCount = obj.getInt("result");
                            AccDevice dev = biz.findUniqueBy("sn", sn);
                            String alias = dev.getAlias();
                            AccRedisUtil.set("READ_PERSON_PACK_COUNT_"+sn, packageCount + "");
                            
                            if (packageCount == 0) {
                                //read data from software that less than device
                                List<?> personCountBySnList = biz.find(String.format(SQLUtil.getHQL("acc.deviceAction.getPersonCountByDevId"), dev.getId()));
                                //1.show first line the dev read information
                                processUtil.setProcess(processUtil.new ProcessBean(100, total, alias
                                        + ":" + "${acc_dev_softLtDev}"
                                        + "${acc_dev_personCount}"
                                        + personCountBySnList.get(0).toString() + "<br/>"
                                        + "${acc_dev_personDetail}" + "<br/>"));
                                
                                //2.show detail pin and name
                                List<Object[]> personList = biz.find(String.format(SQLUtil.getHQL("acc.deviceAction.getAccPersonByDevId"), dev.getId()));
                                for (Object[] objArr : personList) {
                                    processUtil.setProcess(processUtil.new ProcessBean(100, total + 2, "${pers_person_pin}" + ":"
                                            + objArr[0] + ","
                                            + "${pers_person_name}"
                                            + ":" + objArr[0] + "<br/>"));
                                }
                            } else if (packageCount > 0) {
                                List<String> readDevInfo = AccRedisUtil.lrange("READER_DEV_INFO_"+sn, 0, 0);
                                AccRedisUtil.del("READER_DEV_INFO_"+sn);//delete read_data_key
                                
                                JSONArray infoJson = new JSONArray(readDevInfo.get(0));
                                String prompt = infoJson.getJSONObject(0).getString("prompt");
                                readDevInfo.remove(0);
                                if (prompt.equals("=")) {
                                    processUtil.setProcess(processUtil.new ProcessBean(
                                            100, 
                                            total, 
                                            alias +":"+ "${acc_dev_softEqualDev}" + "<br/>"));
                                } else if (prompt.equals(">")) {
                                    processUtil.setProcess(processUtil.new ProcessBean(
                                            100, 
                                            total, 
                                            alias +":"+ "${acc_dev_softLtDev}" 
                                                      + "${acc_dev_personCount}"
                                                      + (infoJson.length() - 1)
                                                      + "<br/>"
                                                      + "${acc_dev_personDetail}" 
                                                      + "<br/>"));//display dev info
                                    
                                    for (int k = 1; k < infoJson.length(); k++) {
                                        JSONObject temp = infoJson.getJSONObject(k);
                                        
                                        processUtil.setProcess(processUtil.new ProcessBean(
                                                100, 
                                                total, 
                                                "${pers_person_pin}"
                                                       + ":" + temp.getString("pin") 
                                                       + "," 
                                                       + "${pers_person_name}" 
                                                       + ":" + temp.getString("name")
                                                       + "<br/>"));
                                    }
                                } else if (prompt.equals("<")) {
                                    processUtil.setProcess(processUtil.new ProcessBean(
                                            100, 
                                            total, 
                                            alias +":"+ "${acc_dev_softGtDev}"
                                                   + "${acc_dev_personCount}"
                                                   + (infoJson.length() - 1)
                                                   + "<br/>"
                                                   + "${acc_dev_personDetail}" 
                                                   + "<br/>"));
                                    
                                    for (int k = 1; k < infoJson.length(); k++) {
                                        JSONObject temp = infoJson.getJSONObject(k);
                                        processUtil.setProcess(processUtil.new ProcessBean(
                                                100, 
                                                total, 
                                                "${pers_person_pin}"
                                                       + ":" + temp.getString("pin") 
                                                       + "," 
                                                       + "${pers_person_name}" 
                                                       + ":" + temp.getString("name")
                                                       + "<br/>"));
                                    }
                                }
                                
                            } else {//the error situation
                                String failedInfo = ((Map<String, String>)dictionary.getDictionarysMap().get("commStatus")).get(obj.getString("result"));
                                failedInfo = Validator.isNotNull(failedInfo) ? failedInfo : obj.getString("result");
                                processUtil.setProcess(processUtil.new ProcessBean(
                                        100, 
                                        total, 
                                        "<font color='red'>" + alias + ":"
                                                + "${acc_dev_getInfoFail}" + "</font>"
                                                + "," 
                                                + "${common_dev_errorCode}" + ":"
                                                + failedInfo + "..." + "</br>"));
                            }
                        } else {//the error situation
                            processUtil.setProcess(processUtil.new ProcessBean(
                                    100, 
                                    total, 
                                    "${acc_dev_getInfoFail}" + "," 
                                            + "${common_dev_errorCode}" + ":-1</br>"));
                        }
                        i++;
                    }
                }
                
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return retStr;
    }
    
    /**
     * get person count, fingerprint count, face count or finger vein count
     * @param type kind of data to count
     * @param ids dev ids
     */
    public String sendCmdAndGetDataCount(Short type, String ids) {
        try {            
            List<AccDevice> devList = biz.findIn("id", BllCommonUtil.strToIntegerArray(ids));
            
            if (devList != null && !devList.isEmpty()) {
                ProcessUtil dealRate = new ProcessUtil();
                dealRate.beginProcess("${common_op_startProcessing}...<br/>");//started
                
              //the data from executing cmd operation
                StringBuffer retCmdBuf =  new StringBuffer();
                int i = 0;
                //get count data from selected devices 
                for (AccDevice dev : devList) {
                    int lastTotal = (int)((i + 0.3) / (float)devList.size() * 100);
                    if (type == AccConstUtil.DEV_TYPE_ZERO) {//person count
                        retCmdBuf.append(String.valueOf(accDevOpBiz.getTableDataCountFromDev(dev, "user"))).append(",");//save the cmdIds
                    } else if (type == AccConstUtil.DEV_TYPE_FIRST) {//fp count
                        retCmdBuf.append(String.valueOf(accDevOpBiz.getTableDataCountFromDev(dev, "templatev10"))).append(",");//save the cmdIds
                    } else if (type == AccConstUtil.DEV_TYPE_SECOND) {//face count
                        retCmdBuf.append(String.valueOf(accDevOpBiz.getTableDataCountFromDev(dev, "facev7"))).append(",");//save the cmdIds
                    } else if (type == AccConstUtil.DEV_TYPE_THIRD) {//finger vein count
                        retCmdBuf.append(String.valueOf(accDevOpBiz.getTableDataCountFromDev(dev, "fvtemplate"))).append(",");//save the cmdIds
                    }
                    dealRate.setProcess(dealRate.new ProcessBean(
                            100, 
                            lastTotal, 
                            dev.getAlias() + ":" + "${common_dev_cmdSendSucceed}" + "...<br/>"));//send cmd successfully
                    i++;
                }
                
                dealRate.beginProcess("${common_op_processing}...<br/>");//processiong
                
                //get info from redis
                JSONObject retJson = accDevOpBiz.getCmdRet(retCmdBuf.substring(0, retCmdBuf.length() - 1), 500);
                
                String[] cmdIdArray = retCmdBuf.toString().split(",");
                for (int index  = 0, len =cmdIdArray.length; index < len; index++) {
                    if (!cmdIdArray[index].equals("")) {
                        
                        int total = (int)((index + 1) * 1.0 / len * 100);
                        total = total == 100 ? 99 : total;
                        if (!retJson.isNull(cmdIdArray[index])) {
                            JSONObject obj = retJson.getJSONObject(cmdIdArray[index]);
                            String sn = obj.getString("sn");
                            int result = obj.getInt("result");
                            AccDevice dev = biz.findUniqueBy("sn", sn);
                            if (result >= 0) {
                                if (!AccRedisUtil.exists("IS_ERROR_USER")) {
                                    String showText = "";
                                    String dataCount = "0";
                                    
                                    //get hash data from redis and add Records
                                    JSONObject dataCountJson = AccRedisUtil.getDataCountJson(cmdIdArray[index]);
                                    
                                    if (type == AccConstUtil.DEV_TYPE_ZERO) {//person count
                                        dataCount = dataCountJson.get("user").toString();
                                        showText = "${acc_dev_getPersonCount}" + ":" + dataCount + "<br/>";//user count:
                                    } else if (type == AccConstUtil.DEV_TYPE_FIRST) {//fp count
                                        dataCount = dataCountJson.get("templatev10").toString();
                                        showText = "${acc_dev_getFPCount}" + ":" + dataCount + "<br/>";//fp count:
                                    } else if (type == AccConstUtil.DEV_TYPE_SECOND) {//face count
                                        dataCount = dataCountJson.get("facev7").toString();
                                        showText = "${acc_dev_getFaceCount}" + ":" + Long.parseLong(dataCount) + "<br/>";//humanFace count:
                                    } else if (type == AccConstUtil.DEV_TYPE_THIRD) {//finger vein count
                                        dataCount = dataCountJson.get("fvtemplate").toString();
                                        showText = "${acc_dev_getFVCount}" + ":"
                                                + Long.parseLong(dataCount) + "<br/>";//finger vein count:
                                    }
                                    if(AccRedisUtil.get("SUM_RECORD_USER") != null){//personCount success,record finish
                                        dealRate.setProcess(dealRate.new ProcessBean(
                                                100, 
                                                total, 
                                                dev.getAlias() 
                                                + ":" + "${acc_dev_getInfoSuccess}" + "<br/>" 
                                                    + showText));
                                        AccRedisUtil.del("SUM_RECORD_USER");
                                    }else{
                                        dealRate.setProcess(dealRate.new ProcessBean(
                                                100, 
                                                total, 
                                                dev.getAlias() 
                                                + ":" + "${acc_dev_getInfoSuccess}" + "<br/>" 
                                                + showText));
                                    }
                                } else {
                                    String alias = dev.getAlias();
                                    dealRate.setProcess(dealRate.new ProcessBean(
                                            100, 
                                            total, 
                                            alias
                                                + ":" + "${acc_dev_getInfoFail}" + "<br/>" 
                                                + "${common_dev_errorCode}" + ":" 
                                                + AccRedisUtil.get("IS_ERROR_USER") + "</br>"));
                                    AccRedisUtil.del("IS_ERROR_USER");
                                }
                                
                                //delete hash data that save personCount info
                                AccRedisUtil.delDataCount(cmdIdArray[index]);
                            } else {
                                String failedInfo = ((Map<String, String>)dictionary.getDictionarysMap().get("commStatus")).get(obj.getString("result"));
                                failedInfo = Validator.isNotNull(failedInfo) ? failedInfo : obj.getString("result");
                                dealRate.setProcess(dealRate.new ProcessBean(
                                        100, 
                                        total, 
                                        "<font color='red'>" + dev.getAlias() + ":"
                                                + "${acc_dev_getInfoFail}" + "</font>"
                                                + "," 
                                                + "${common_dev_errorCode}" + ":"
                                                + failedInfo + "</br>"));
                            }
                        } else {//the error situation
                            dealRate.setProcess(dealRate.new ProcessBean(
                                    100, 
                                    total, 
                                    "${acc_dev_getInfoFail}" + "," 
                                            + "${common_dev_errorCode}" + ":-1</br>"));
                        }
                    }
                }
                dealRate.finishProcess("${common_progress_finish}");//finished;
            }
            
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return null;
    }    
    
    /**
     * acc: write the devices visible to the user as value/name pairs, skipping machine type 301
     */
    public String getDevicesInfo() {
        try {
            String type = request.getParameter("type");
            String hql = SQLUtil.getHQL("acc.deviceAction.getAllDev");
            if (type != null && "LINKAGE".equals(type)) {
                hql = String.format(SQLUtil.getHQL("acc.deviceAction.getDevByMacType"), Short.valueOf((short) 102));
            }
            hql += AuthPermUtil.getFilterHqlByUser(AccDevice.class, "e");
            List<?> accDeviceList = biz.find(hql);
            
            JSONArray jsonArray = new JSONArray();
            for (Object device : accDeviceList) {
                AccDevice dev = (AccDevice) device;
                if(dev.getMachineType().shortValue() == 301){
                    continue;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("value", dev.getId());
                jsonObject.put("name", dev.getAlias());
                jsonArray.put(jsonObject);
            }
            printWriter(jsonArray);
            
        } catch (Exception e) {
            logger.error("exception", e);
        }
        return null;
    }
    
    public String getDevTreeJson() {
        try {
            boolean getDstime = false;
            if (Validator.isNotNull(request.getParameter("getDstime"))) {
                getDstime = true;
            }
            printWriter(createDevTree(getDstime));
        } catch (Exception e) {
            logger.error("exception", e);
        }
        return null;
    }
    
    /**
     * acc: build the device tree, optionally only with devices that support daylight saving time
     * @return JSONObject
     */
    private JSONObject createDevTree(boolean getDstime) {
        JSONObject devsJson = new JSONObject();
        try {
            devsJson.put("id", 0);
            JSONArray devJsonArray = new JSONArray();
            //get all the areaId value from front end
            String areaIds = request.getParameter("area");
            String type = request.getParameter("type");
            List<AccDevice> devList = new ArrayList<AccDevice>();
            if(areaIds != null) {
               devList = biz.filterDevsByAreaId(areaIds);
            } else {
               devList = biz.filterDevsByUser();
            }
            
            JSONObject devInfoJson = null;
            for (AccDevice dev : devList) {
                if (getDstime) {
                    if (biz.isSupportFun(dev.getSn(), "DSTFunOn")) {//dev dstime custom config
                        devInfoJson = new JSONObject();
                        devInfoJson.put("id", dev.getId());
                        devInfoJson.put("text", dev.getAlias());
                        devInfoJson.put("open", 1);//When the tree is initialized, open the tree dir.
                        devJsonArray.put(devInfoJson);
                    }
                } else {
                    devInfoJson = new JSONObject();
                    devInfoJson.put("id", dev.getId());
                    devInfoJson.put("text", dev.getAlias());
                    devInfoJson.put("open", 1);//When the tree is initialized, open the tree dir.
                    devJsonArray.put(devInfoJson);
                }
            }
            if (type != null && type.equals("all")) {
                if (devJsonArray.length() > 0) {
                    JSONObject childJson = new JSONObject();
                    childJson.put("id", "-1");
                    childJson.put("open", "1");
                    childJson.put("text", "${common_all}");
                    childJson.put("item", devJsonArray);
                    devsJson.put("item", new JSONArray().put(childJson));
                } else {
                    devsJson.put("item", new JSONArray());
                }
            } else {
                devsJson.put("item", devJsonArray);
            }
    
            return devsJson;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public String checkDevExist() {
        boolean ret = false;
        try {
            List<?> devList = biz.find(SQLUtil.getHQL("acc.deviceAction.getDevCount"));
            ret = Integer.parseInt(devList.get(0).toString()) > 0 ? true : false;
        } catch (Exception e) {
            logger.error("exception", e);
        }
        
        printWriter(ret);
        return null;
    }
    
    /**
     * acc: dev alias check
     */
    public String isExist() {
        return super.isExist(accDevice);
    }
    
    /**
     * acc: adddev key
     */
    public String checkOperPwd() {
        String operationPwd = request.getParameter("operationPwd");
        String checkPwd = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String key = (String)PropertiesUtil.getProperties().get("acc.addDeviceOperKeyword");
        if ((encryKey(key) + sortStr(checkPwd)).equals(operationPwd)) {
            request.getSession().setAttribute("operationPwd", operationPwd);
            writerRetResult(true);
        } else {
            request.getSession().removeAttribute("operationPwd");
            writerRetResult(false);
        }
        
        return null;
    }
    
    /**
     * acc: encryKey to change the char
     */
    private String encryKey(String key){
        String s = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuffer sb = new StringBuffer("");
        int index = 0;
        for(int i=0;i<key.length();i++){
            index =s.indexOf(key.charAt(i));
            sb.append((index+1)%10);
        }
        return sb.toString();
    }
    
    /**
     * change the keyword
     */
    public String updateKeyword(){
        try {
            //check the old keyword if one is given
            String oldKeyword= request.getParameter("oldKeyword");
            if( oldKeyword != null){
                String oldKey = (String)PropertiesUtil.getProperties().get("acc.addDeviceOperKeyword");
                if(!oldKeyword.equals(oldKey)) {
                    retStr = "400";
                    msgStr = "${acc_op_old_key_error}"; //Old keyword error,please reset
                    writerRetResult(retStr,msgStr);
                    
                    return null;
                }
            }
            String newKeyword= request.getParameter("newKeyword");
            //store the new keyword
            PropertiesUtil.setProperty("acc.addDeviceOperKeyword", newKeyword);
            retStr = "ok";
        } catch (Exception e) {
            logger.error("", e);
            retStr = "400";
        }
        
        writerRetResult(retStr, "xxxx");
        return null;
    }
    
    /**
     * acc: sort the string
     */
    public static String sortStr(String str) {
        char[] s1 = str.toCharArray();
        for (int i = 0; i < s1.length; i++) {
            for (int j = 0; j < i; j++) {
                if (s1[i] < s1[j]) {
                    char temp = s1[i];
                    s1[i] = s1[j];
                    s1[j] = temp;
                }
            }
        }
        
        return String.valueOf(s1);
    }
    
    /**
     * acc: open the master/slave config page for devices of machine type 101
     */
    public String getConfigMasterSlave(){
        String devId = request.getParameter("id");
        if(Validator.isNotNull(devId)){
            AccDevice dev = biz.get(Integer.parseInt(devId));
            if(Validator.isNotNull(dev)){
                if(dev.getMachineType().shortValue() != 101){
                    request.setAttribute("failedReason", AccConstUtil.DEV_NOT_SUPPORT_FEATURE);
                    return "devNotSupportFeatureTips";
                }
                int devConnectState = AccDeviceUtil.getDevConnectState(dev.getSn());
                if(devConnectState != 1){
                    request.setAttribute("failedReason", devConnectState);
                    return "devNotSupportFeatureTips";
                }
                
                request.setAttribute("masterSlave", biz.getMasterSlave(dev.getSn()));
                request.setAttribute("accDevId", devId);
                request.setAttribute("editPage", true);
                return "configMasterSlave";
            }
        }
        return null;
    }
    
}
