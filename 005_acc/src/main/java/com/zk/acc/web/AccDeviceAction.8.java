package com.zk.acc.web;

import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDevOpBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDeviceOption;
import com.zk.acc.util.AccConstUtil;
import com.zk.acc.util.AccDataUtil;
import com.zk.acc.util.AccDeviceUtil;
import com.zk.acc.util.AccReadFileUtil;
import com.zk.acc.util.AccRedisUtil;
import com.zk.auth.aop.annotation.AuthLicenseFilterOperateAnnotation;
import com.zk.auth.aop.annotation.AuthLicenseFilterOperateAnnotations;
import com.zk.bll.util.BllCommonUtil;
import com.zk.bll.web.DeviceAction;
import com.zk.cmd.protocol.CmdNetConnectMode;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
@AuthLicenseFilterOperateAnnotations({
        @AuthLicenseFilterOperateAnnotation(opName="issueVerifyParam", licenseCode="accadvanced"),
        @AuthLicenseFilterOperateAnnotation(opName="bindChannel", licenseCode="vid"),
})
public class AccDeviceAction extends DeviceAction<AccDevice, IAccDeviceBiz> {

    @Autowired
    private IAccDevOpBiz accDevOpBiz;
    @Autowired
    private IAccDevCmdBiz accDevCmdBiz;
    @Autowired
    private IAccDeviceOptionBiz accDeviceOptionBiz;

    private AccDevice accDevice = new AccDevice();

    private File devFile;
    private String devFileContentType;
    private String devFileFileName;

    private String upgradeIds = "";



    @SuppressWarnings({"unused", "rawtypes"})
    private String checkFirmVer(List<String> devIdsList) throws Exception {
        List<Integer> devIdList = new ArrayList<Integer>();
        for(String id:ids.split(","))
            devIdList.add(Integer.parseInt(id));
        List<AccDevice> deviceList=biz.findIn("id", devIdList);
        StringBuffer valBuf = new StringBuffer("");
        for(AccDevice accDevice: deviceList)
        {
            if(!devIdsList.contains(String.valueOf(accDevice.getId())))
            {
                if(accDevice.getCommType().shortValue() == 3 && AccConstUtil.DEVICE_INBIO_MACHINE_TYPE.contains(accDevice.getMachineType()))
                {
                    if( AccDeviceUtil.verComparison(accDevice.getFwVersion(), PropertiesUtil.getValue("acc.acPanelPushFirmVer"), accDevice.getMachineType().equals(Short.valueOf((short) 101))? 1 : 0) < 0)
                        valBuf.append(accDevice.getId()).append(",");
                }
                else if(AccConstUtil.DEVICE_C3_MACHINE_TYPE.contains(accDevice.getMachineType()))
                {
                    if( AccDeviceUtil.verComparison(accDevice.getFwVersion(), PropertiesUtil.getValue("acc.acPanelPullC3FirmVer"), accDevice.getMachineType().equals(Short.valueOf((short) 101))? 1 : 0) < 0)
                        valBuf.append(accDevice.getId()).append(",");
                }
                else if(AccConstUtil.DEVICE_INBIO_MACHINE_TYPE.contains(accDevice.getMachineType()))
                {
                    if( AccDeviceUtil.verComparison(accDevice.getFwVersion(), PropertiesUtil.getValue("acc.acPanelPullInbioFirmVer"), accDevice.getMachineType().equals(Short.valueOf((short) 101))? 1 : 0) < 0)
                        valBuf.append(accDevice.getId()).append(",");
                }
            }
        }
        upgradeIds = valBuf.length() > 0 ? valBuf.substring(0, valBuf.length() - 1) : "";
        retStr = "checkFirmVer";
        return null;
    }

    public List<String> checkUpgradeFW() throws Exception {
        int pushDevCount =1;
        boolean retValue =false;
        String newFwType = AccReadFileUtil.getKeyValue("Protype", devFile.getPath());
        List<AccDevice> devList=biz.findIn("id", BllCommonUtil.stringToList(ids));
        List<String> devIdsList = new ArrayList<String>();
        for(AccDevice accDevice: devList)
        {

            if(accDevice.getCommType().shortValue() == 3 && !newFwType.equals("push")&&!newFwType.equals(""))
            {
                this.msgStr = "${acc_dev_pushNotUpdateToPullOrRS485Tip}";
                break;
            }
            if(accDevice.getCommType().shortValue() == 2 && newFwType.equals("push"))
            {
                this.msgStr = "${acc_dev_rs485NotUpdateToPushTip}";
                break;
            }
            if(accDevice.getCommType().shortValue() == 1 && newFwType.equals("push"))
            {
                retValue = checkLicense(pushDevCount);
                retValue =true;
                if(retValue == false)
                {
                    break;
                }
                else devIdsList.add(String.valueOf(accDevice.getId()));
            }
        }
        retStr = "checkUpgradeFW";

        return devIdsList;
    }

    public boolean checkLicense(int pushDevCount){
        Map<String,Integer> countParams = biz.getBeforeLicensedCount();
        int count = countParams.get("pushDevCount");
        count += pushDevCount;
        countParams.put("pushDevCount", count);
        LicenseCheckUtil.ResultCode resultCode = LicenseCheckUtil.isCountOutRangeAcc(LicenseCheckUtil.LicenseModule.PUSH,countParams);
        if (LicenseCheckUtil.ResultCode.SUCCESS == resultCode)
        {
            pushDevCount++;
            return true;
        }
        if (LicenseCheckUtil.ResultCode.OVER == resultCode)
        {
            if (LicenseCheckUtil.getLanguagePack()!=1)
            {
                pushDevCount++;
                return true;
            }
            else
                this.msgStr = "${acc_dev_noLicenseTip}";
        }
        else if (LicenseCheckUtil.ResultCode.TRIALEXPIRED == resultCode)
        {
            this.msgStr = "${common_license_trialExpired}";
        }
        else if (LicenseCheckUtil.ResultCode.EXPIRED == resultCode)
        {
            this.msgStr = "${common_license_expired}";
        }
        else if (LicenseCheckUtil.ResultCode.UNAUTH == resultCode)
        {
            this.msgStr = "${auth_license_noLicense}";
        }
        else
        {
            this.msgStr = "${auth_license_checkError}";
        }

        return false;
    }

    public String checkCombOpenDoor()
    {
        try
        {
            String ids = request.getParameter("devIds");
            if (Validator.isNotNull(ids)) {
                StringBuffer devAliasBuf = biz.checkCombOpenDoor(ids);
                if (devAliasBuf.length() > 0) {
                    this.msgStr =String.format(PageUtil.i18n("${acc_dev_combOpenDoorTip}"),devAliasBuf.length() > 0 ? devAliasBuf.substring(0, devAliasBuf.length() - 1) : "");
                    retStr = "hasBeenSetCombOpenDoor";
                }else {
                    retStr = "ok";
                }
            }
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 判断系统中是否有设备
     * @return boolean
     */
    public boolean isExistDevice(){
        long accDevCount = (Long)(biz.find(SQLUtil.getHQL("acc.deviceAction.getDevCount"), new Object[0]).get(0));
        if(accDevCount <= 0)
            return false;
        return true ;
    }

    /**
     * 获取服务器所属的时区
     * @return String
     */
    public String getServerTimeZone(){
        String serverTZ = AccDataUtil.getServerTimeZone();
        msgStr = serverTZ;
        writerRetResult(retStr, msgStr);
        return null;
    }
    /**
     * 根据时区值获取对应的时区key
     * @return String
     */
    public String getTZKeyByVal(String tzVal){
        int  tempNum =Integer.parseInt(tzVal);
        String deliveryVal ="";

        if(tempNum%100!=0){
            deliveryVal =Math.abs(tempNum%100)+"";
        }

        return "UTC"+tzVal.substring(0,1)+Math.abs(tempNum/100)+deliveryVal+"_"+tzVal;
    }
    /**
     * 获取设备的485参数，未设置时为空
     * @param request
     * @return COM端口、地址和波特率
     */
    public String getDevRS485Param(Object id, HttpServletRequest request){

        String ret ="";
        AccDevice dev = biz.get(Integer.parseInt(id.toString()));
        if (dev.getComPort() != null && dev.getComAddress() != null)
            ret = String.format("COM%s(%s) %s", dev.getComPort(), dev.getComAddress(), dev.getBaudrate());
        return ret;
    }

    /**
     * 根据不同的设备获取可升级的设备，并且根据获取的设备类型判断升级类型
     * @return type
     */

    public String getDevIdsByUpgradeFirmware(){
        String type =request.getParameter("type");
        String checkOffline = request.getParameter("checkOffline");

        if(type==null||type.isEmpty())
            return null;

        List<AccDevice>list=biz.findIn("id", idsArr);
        Map<String,String> devNameMap =new HashMap<String,String>();
        StringBuffer disabledDevName = new StringBuffer("");
        StringBuffer offlineDevName = new StringBuffer("");
        StringBuffer supportDevFun = new StringBuffer("");
        AccDevice dev=null;
        StringBuffer retIds=new StringBuffer();
        Map<String,String> regExMap =new HashMap<String,String>(){{
            put("(?i)(Inbio)(1|2|4)60","InBioX60");
            put("(?i)(Inbio)(2|4)80","InBioX80");
            put("(?i)(C)3-(1|2|4)00","C3");
            put("(?i)(K)2-(1|2|4)00","K2");
            put("^F20","F20");
            put("^TF2000","TF2000");
            put("^TA1200","TA1200");
            put("^FV300","FV300");
            put("^V300","V300");
        }};
        for(int i=0;i<list.size();i++){
            dev=list.get(i);
            if(AccDeviceUtil.getDevConnectState(dev.getSn()) == 1){
                String name = dev.getDeviceName();//获取原始名称
                String value = name;
                for (String regEx : regExMap.keySet()) {
                    Pattern p = Pattern.compile(regEx);
                    if(p.matcher(dev.getDeviceName()).find()){
                        name = regEx;
                        value = regExMap.get(regEx);
                        break;
                    }
                }
                retIds.append(dev.getId()).append(",");
                devNameMap.put(name,value);
            }
            else{
                if(AccDeviceUtil.getDevConnectState(dev.getSn()) == 2){
                    disabledDevName.append(dev.getAlias()).append(",");
                }
                else if(Validator.isNotNull(checkOffline)){
                    String name = dev.getDeviceName();//获取原始名称
                    String value = name;
                    devNameMap.put(name,value);
                }
                else{
                    offlineDevName.append(dev.getAlias()).append(",");
                }
                list.remove(i);
                i--;
            }
        }

        StringBuffer devName=new StringBuffer("");
        boolean isNeed =false;
        for (String key : devNameMap.keySet()) {
            devName.append(devNameMap.get(key)).append(":");
            int innerLen = list.size();
            for(int j=0;j<innerLen;j++){
                Pattern p = Pattern.compile(key);
                if(p.matcher(list.get(j).getDeviceName()).find() || key.equals(list.get(j).getDeviceName())){
                    if(AccDeviceUtil.getDevConnectState(list.get(j).getSn())==1){
                        isNeed = true;
                        devName.append(list.get(j).getAlias()+"&"+list.get(j).getId()).append(",");
                    }
                }
            }
            if(isNeed){
                devName.append(";");
                continue;
            }
            if(devName.indexOf(";")<0){
                devName =new StringBuffer("");
                continue;
            }
            devName.substring(0, devName.lastIndexOf(";")-1);
        }

        request.setAttribute("retIds", retIds.toString().equals("")?"":retIds.substring(0, retIds.length()-1));
        request.setAttribute("devicesName",devName.toString().equals("")?"":devName.substring(0, devName.length()-1));
        request.setAttribute("disabledDevName",disabledDevName.toString().equals("")?"":disabledDevName.substring(0, disabledDevName.length()-1));
        request.setAttribute("offlineDevName",offlineDevName.toString().equals("")?"":offlineDevName.substring(0, offlineDevName.length()-1));
        request.setAttribute("supportDevFun",supportDevFun.toString().equals("")?"":supportDevFun.substring(0, supportDevFun.toString().length()-1));
        if(Validator.isNotNull(checkOffline)){
            request.setAttribute("checkOffline", checkOffline);
        }
        return type;
    }

    /**
     * 获取切换网络连接方式所需的设备信息
     * @return type
     */
    public String getDevIdByUpdateNetConnectMode(){
        String type =request.getParameter("type");
        int devId =Integer.parseInt(request.getParameter("id"));
        boolean isSupportWifi = accDeviceOptionBiz.getAccSupportFunListVal(devId,24);
        boolean isSupport4G = accDeviceOptionBiz.getAccSupportFunListVal(devId,25);
        if((!isSupportWifi && !isSupport4G)){
            request.setAttribute("failedReason", AccConstUtil.DEV_NOT_SUPPORT_FEATURE);
            return "devNotSupportFeatureTips";
        }
        AccDevice dev=biz.get(devId);
        int devConnectState = AccDeviceUtil.getDevConnectState(dev.getSn());
        if(devConnectState != 1){
            request.setAttribute("failedReason", devConnectState);
            return "devNotSupportFeatureTips";
        }
        request.setAttribute("isSupportWifi", isSupportWifi);
        request.setAttribute("isSupport4G", isSupport4G);
        int netConnectMode = dev.getNetConnectMode();
        //WIFI模式时返回设备的wifi名称
        if(CmdNetConnectMode.ModeWIFI.value() == netConnectMode){
            AccDeviceOption devOpt = accDeviceOptionBiz.getDevOptValueBySnAndName(dev.getSn(), "WirelessSSID");
            if(devOpt !=null){
                request.setAttribute("wirelessSSID", devOpt.getValue());
            }
        }
        request.setAttribute("netConnectMode", dev.getNetConnectMode());
        request.setAttribute("devId", devId);
        return type;
    }

    @LogDB(items=@LogDBItem(idsNameInReq="id", entityClass="AccDevice", entityFields={"alias","sn"}))
    public String updateNetConnectMode(){
        String devId = request.getParameter("id");
        if(Validator.isNotNull(devId)){
            int mode =Integer.valueOf(request.getParameter("netConnectMode"));
            AccDevice dev=biz.get(Integer.parseInt(devId));//获取当前的设备
            CmdNetConnectMode netConnectMode = CmdNetConnectMode.getNetConnectModeByValue((byte)mode);
            if(netConnectMode == null)
                throw new ZKBusinessException("${common_commStatus_dataParamError}");
            try {
                String wirelessSSID = request.getParameter("wirelessSSID");
                String wirelessKey = request.getParameter("wirelessKey");
                int cmdId = accDevCmdBiz.setNetConnectMode("acc", dev, netConnectMode.param(), wirelessSSID, wirelessKey);
                //通知设备进行重启
                accDevCmdBiz.reboot("acc", dev);
                JSONObject retJson = accDevOpBiz.getCmdRet(String.valueOf(cmdId), 20);
                JSONObject obj = retJson.getJSONObject(String.valueOf(cmdId));
                if (obj.getInt("result") >= 0) {
                    //更新设备选项表
                    this.accDeviceOptionBiz.setDevOptValByName(dev, "NetConnectMode", String.valueOf(netConnectMode.value()));
                    if (netConnectMode == CmdNetConnectMode.ModeWIFI){
                        this.accDeviceOptionBiz.setDevOptValByName(dev, "WirelessSSID", wirelessSSID);
                        this.accDeviceOptionBiz.setDevOptValByName(dev, "WirelessKey", wirelessKey);
                    }
                }
            } catch (Exception e) {
            }

        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 切换网络连接方式并进行测试
     * @return json数据
     */
    @SuppressWarnings("deprecation")
    public String switchNetWorkTest(){

        if(Validator.isNotNull(id)){
            byte current =Byte.valueOf(request.getParameter("currentMode"));
            byte mode =Byte.valueOf(request.getParameter("netConnectMode"));
            CmdNetConnectMode currentMode = CmdNetConnectMode.getNetConnectModeByValue(current);
            CmdNetConnectMode netConnectMode = CmdNetConnectMode.getNetConnectModeByValue(mode);
            if(netConnectMode == null)
                throw new ZKBusinessException("${common_commStatus_dataParamError}");
            AccDevice dev=biz.get(id);//获取当前的设备
            if(netConnectMode == CmdNetConnectMode.ModeWIFI){
                String wirelessSSID = request.getParameter("wirelessSSID");
                String wirelessKey = request.getParameter("wirelessKey");
                accDevCmdBiz.setTempWIFI("acc",dev, wirelessSSID, wirelessKey);//在切换网络的时候测试，不希望设备中的wifi参数被更改。
            }
            int cmdId =accDevCmdBiz.switchNetWorkTest("acc",dev, CmdNetConnectMode.getSwitchNetWorkParam(currentMode, netConnectMode));//下发命令
            writerRetData(retStr, msgStr, cmdId);
        }
        else
            writerRetResult(retStr, msgStr);

        return null;
    }
    /**
     * 判断是否测试网络成功
     */
    public String getNetWorkTestResult(){
        try{
            String cmdId = request.getParameter("cmdId");
            if(Validator.isNotNull(id)&&Validator.isNotNull(cmdId)){
                JSONObject retJson = accDevOpBiz.getCmdRet(cmdId, 60);
                JSONObject obj = retJson.getJSONObject(cmdId);
                if (obj.getInt("result") != 0) {//返回结果非0认为测试网络失败
                    if (obj.getInt("result") == Integer.valueOf("-2").intValue()) {
                        retStr = "500";
                    }
                    else {
                        retStr = "400";
                    }
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 搜索可用网络
     */
    public String searchWifiList(){
        String devId =request.getParameter("id");
        String type =request.getParameter("type");
        if(Validator.isNotNull(devId)){
            AccDevice dev=biz.get(Integer.parseInt(devId));//获取当前的设备
            int devConnectState = AccDeviceUtil.getDevConnectState(dev.getSn());
            if(devConnectState != 1){
                if(Validator.isNull(type)){
                    request.setAttribute("failedReason", devConnectState);
                    return "devNotSupportFeatureTips";
                }
                writerRetResult(retStr, "${acc_dev_devNotOpForOffLine}");
                return null;
            }
            int cmdId =accDevOpBiz.searchWifiListFromDev(dev);
            if(Validator.isNull(type)){
                request.setAttribute("cmdId", cmdId);
                request.setAttribute("devId", devId);
            }
            else {
                writerRetData(retStr, msgStr, cmdId);
                return null;
            }
        }
        return "searchWifiList";
    }

    /**
     * 获取缓存中所有wifi列表 数据
     */
    public void getWifiList(){
        String cmdId = request.getParameter("cmdId");
        String key ="SEARCH_WIFI_LIST_"+cmdId;
        JSONObject	json =AccRedisUtil.getJson(key);
        if(json!=null){
            AccRedisUtil.del(key);//删除缓存
            writerRetData(retStr, msgStr, json);
            return;
        }
        writerRetResult(retStr, msgStr);
    }

    /**
     * 下发      custom 定制命令
     */
    public void issueCustomCmd()
    {
        String devId = request.getParameter("devId");
        String issueMode = request.getParameter("issueMode");
        String param = request.getParameter("param");
        biz.issueCustomCmd(devId, issueMode, param);
        writerRetResult(retStr, msgStr);
    }

    public AccDevice getAccDevice() {
        return accDevice;
    }

    public void setAccDevice(AccDevice accDevice) {
        this.accDevice = accDevice;
    }

    public File getDevFile() {
        return devFile;
    }

    public void setDevFile(File devFile) {
        this.devFile = devFile;
    }

    public String getDevFileContentType() {
        return devFileContentType;
    }

    public void setDevFileContentType(String devFileContentType) {
        this.devFileContentType = devFileContentType;
    }

    public String getDevFileFileName() {
        return devFileFileName;
    }

    public void setDevFileFileName(String devFileFileName) {
        this.devFileFileName = devFileFileName;
    }
}
