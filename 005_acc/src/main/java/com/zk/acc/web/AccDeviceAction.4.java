package com.zk.acc.web;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.resources.AccCmdRouter;
import com.zk.acc.util.AccConstUtil;
import com.zk.acc.util.AccDeviceUtil;
import com.zk.acc.util.AccRedisUtil;
import com.zk.auth.aop.annotation.AuthLicenseFilterOperateAnnotation;
import com.zk.auth.aop.annotation.AuthLicenseFilterOperateAnnotations;
import com.zk.bll.web.DeviceAction;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.guard.LicenseCheckUtil.LicenseModule;
import com.zk.common.guard.LicenseCheckUtil.ResultCode;
import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

import static com.zk.common.guard.LicenseCheckUtil.ResultCode.EXPIRED;
import static com.zk.common.guard.LicenseCheckUtil.ResultCode.OVER;
import static com.zk.common.guard.LicenseCheckUtil.ResultCode.SUCCESS;
import static com.zk.common.guard.LicenseCheckUtil.ResultCode.TRIALEXPIRED;
import static com.zk.common.guard.LicenseCheckUtil.ResultCode.UNAUTH;

@Controller
@Scope("prototype")
@AuthLicenseFilterOperateAnnotations({
	@AuthLicenseFilterOperateAnnotation(opName="issueVerifyParam",licenseCode="accadvanced"),
	@AuthLicenseFilterOperateAnnotation(opName="bindChannel",licenseCode="vid")
})
public class AccDeviceAction  extends DeviceAction<AccDevice,IAccDeviceBiz> {
	private static  Logger logger=Logger.getLogger(AccDeviceAction.class);
	private AccDevice accDevice=new AccDevice();
	private DictionaryMemoryUtils dictionary=DictionaryMemoryUtils.getInstance();

    /** 验证设备数量限制  */
    @SuppressWarnings({ "unchecked", "rawtypes" })
	private void validDevCount(JSONObject optionJson) throws Exception{
    	logger.info("----------------0=hy-1=gn----------LicenseCheckUtil.getLanguagePack():"+LicenseCheckUtil.getLanguagePack()+" ==========map:"+((IAccDeviceBiz)biz).getBeforeLicensedCount());
    	ResultCode resultCode = null;
    	ResultCode resultDoorCode = null;
    	ResultCode resultDeviceCode = null;
    	if(LicenseCheckUtil.getLanguagePack()!=1){
    		//判断当前添加的设备是否超过限制
        	Map<String,Integer> countMap=((IAccDeviceBiz)biz).getAfterLicensedCount(1,(short) 3);
            resultCode = LicenseCheckUtil.isCountOutRangeAcc(LicenseModule.PUSH, countMap);
            
            //判断当前添加的门是否超过限制
            countMap=((IAccDeviceBiz)biz).getAfterLicensedCount(Integer.parseInt(optionJson.getString("LockCount")), (short) 3);
            resultDoorCode = LicenseCheckUtil.isCountOutRangeAcc(LicenseModule.PUSH, countMap);
            
            //判断当前添加的控制器是否超过限制
            countMap=((IAccDeviceBiz)biz).getAfterLicensedCount(Integer.parseInt(optionJson.getString("LockCount")), (short) 1);
        	resultDeviceCode = LicenseCheckUtil.isCountOutRangeAcc(LicenseModule.PULL, countMap);
    	}else{
    		//判断当前添加的设备是否超过限制
    		Map<String,Integer> countMap=((IAccDeviceBiz)biz).getAfterLicensedCount(Integer.parseInt(optionJson.getString("LockCount")), (short) 1);
            resultCode = LicenseCheckUtil.isCountOutRangeAcc(LicenseModule.PULL, countMap);
    	}
    	String sn=optionJson.getString("~SerialNumber");
    	if(sn.trim().startsWith("D")&&(LicenseCheckUtil.getLanguagePack()!=1)){
    		retStr="noLicense";
    		msgStr=PageUtil.i18n("${acc_dev_mismatchedDevice}");
    	}else if (SUCCESS == resultCode ) {
            retStr="ok";
            Map<String,Integer> beforeCountMap=((IAccDeviceBiz)biz).getBeforeLicensedCount();
            if(LicenseCheckUtil.getLanguagePack()!=1&&SUCCESS != resultDeviceCode){
            	retStr="deviceLimit";
            	if(LicenseCheckUtil.getDeviceCount(LicenseModule.PULL)>0){
            		msgStr=String.format(PageUtil.i18n("${acc_dev_notContinueAddPullDevice}"), beforeCountMap.get("pullDevCount"));
            	}else{
            		msgStr=PageUtil.i18n("${acc_dev_cannotAddPullDevice}");
            	}
            }else if(LicenseCheckUtil.getLanguagePack()!=1&&OVER == resultDoorCode){
            	 retStr="message";
                 msgStr=String.format(PageUtil.i18n("${acc_dev_maybeDisabled}"),LicenseCheckUtil.getDeviceCount(LicenseModule.PUSH)-(beforeCountMap.get("pushGateCount")+beforeCountMap.get("pullGateCount")));
            }
        } else {
            if (OVER == resultCode) {                
            	Map<String,Integer> beforeCountMap=((IAccDeviceBiz)biz).getBeforeLicensedCount();
            	if(LicenseCheckUtil.getLanguagePack()==1){
            		msgStr=String.format(PageUtil.i18n("${common_dev_maxCount}"),beforeCountMap.get("pullDevCount"));
            		logger.info("-------pullDev_acc_gn"+optionJson.getString("~SerialNumber")+" add failed for license, and licenseCount is "
            			+LicenseCheckUtil.getDeviceCount(LicenseModule.PULL)+", current pullDevCount is "+beforeCountMap.get("pullDevCount"));
            	}else{
            		msgStr=String.format(PageUtil.i18n("${acc_door_pushMaxCount}"), beforeCountMap.get("pushGateCount")+beforeCountMap.get("pullGateCount"));
            		logger.info("-------pullDoor_acc_hw"+optionJson.getString("~SerialNumber")+" add failed for license, and licenseCount is "
                			+LicenseCheckUtil.getDeviceCount(LicenseModule.PULL)+", current pullDeviceCount is "+(beforeCountMap.get("pullDevCount")+beforeCountMap.get("pushGateCount")));
            	}
            } else if (TRIALEXPIRED == resultCode) {
                msgStr = PageUtil.i18n("${common_license_trialExpired}");
            } else if (EXPIRED == resultCode) {
                msgStr = PageUtil.i18n("${common_license_expired}");
            } else if (UNAUTH == resultCode) {
                msgStr = PageUtil.i18n("${auth_license_noLicense}");
            } else {
                msgStr = PageUtil.i18n("${auth_license_checkError}");
            }
            retStr="noLicense";
        }
    }
   
    /** 验证门限制  */
    public String validPushDevCount() {
        try{
        	String sn=request.getParameter("sn");
        	logger.info("----------------0=hy-1=gn----------LicenseCheckUtil.getLanguagePack():"+LicenseCheckUtil.getLanguagePack()+" ==========map:"+((IAccDeviceBiz)biz).getBeforeLicensedCount());
        	Map<String,Integer> countMap=((IAccDeviceBiz)biz).getAfterLicensedCount(1,(short) 3);
            ResultCode resultCode = LicenseCheckUtil.isCountOutRangeAcc(LicenseModule.PUSH, countMap);
            Map<String,Integer> beforeCountMap=((IAccDeviceBiz)biz).getBeforeLicensedCount();
            int count = beforeCountMap.get("pushGateCount")+beforeCountMap.get("pullGateCount");
            if(LicenseCheckUtil.getLanguagePack()!=1&&sn.trim().startsWith("D")){
            	retStr="noLicense";
        		msgStr=PageUtil.i18n("${acc_dev_mismatchedDevice}");
            }else if (SUCCESS == resultCode ) {
                retStr="ok";
                msgStr=PageUtil.i18n("${acc_dev_rebootAfterOperate}");
                if(LicenseCheckUtil.getLanguagePack()!=1&&(LicenseCheckUtil.getDeviceCount(LicenseModule.PUSH)-count)<4){
                	retStr="message";
                    msgStr=String.format(PageUtil.i18n("${acc_dev_maybeDisabled}"),LicenseCheckUtil.getDeviceCount(LicenseModule.PUSH)-(beforeCountMap.get("pushGateCount")+beforeCountMap.get("pullGateCount")));
                 }
            } else {
                if (OVER == resultCode) {
                	if(LicenseCheckUtil.getLanguagePack()==1){
                		msgStr=String.format(PageUtil.i18n("${acc_device_pushMaxCount}"),beforeCountMap.get("pushDevCount"));
                		logger.info("-------pushDev_acc_gn"+sn+" add failed for license, and licenseCount is "
                			+LicenseCheckUtil.getDeviceCount(LicenseModule.PUSH)+", current pushDevCount is "+beforeCountMap.get("pushDevCount"));
                	}else{
                		msgStr=String.format(PageUtil.i18n("${acc_door_pushMaxCount}"), beforeCountMap.get("pushGateCount")+beforeCountMap.get("pullGateCount"));
                		logger.info("-------pullAndPushGateCount_acc_hw"+sn+" add failed for license, and licenseCount is "
                    			+LicenseCheckUtil.getDeviceCount(LicenseModule.PUSH)+", current pullAndPushGateCount is "
                    			+(beforeCountMap.get("pullGateCount")+beforeCountMap.get("pushGateCount")));
                	}
                } else if (TRIALEXPIRED == resultCode) {
                    msgStr = PageUtil.i18n("${common_license_trialExpired}");
                } else if (EXPIRED == resultCode) {
                    msgStr = PageUtil.i18n("${common_license_expired}");
                } else if (UNAUTH == resultCode) {
                    msgStr = PageUtil.i18n("${auth_license_noLicense}");
                } else {
                    msgStr = PageUtil.i18n("${auth_license_checkError}");
                }
                retStr="noLicense";
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        writerRetResult(retStr,msgStr);
        return null;
    }
    /**
     * 搜索添加的设备 
     */
    @LogRequest(requestParams="accDevice.alias")
    public String searchAddDev(){
    	String clearAllData=request.getParameter("clearAllData");
    	String acpanelOptions = request.getParameter("acpanelOptions");
    	String masterSlave = request.getParameter("masterSlave");
    	String accLevelId = request.getParameter("accLevelId");
		if (accDevice.getFourToTwo() == null) {
			accDevice.setFourToTwo(false);
		}
        ((IAccDeviceBiz)biz).addDev(accDevice,clearAllData,acpanelOptions,masterSlave,accLevelId);
        if(Validator.isNotNull(accLevelId)){
        	((IAccDeviceBiz)biz).setUserAuthorizeToDev(acpanelOptions,accLevelId);
        }
			writerRetResult(retStr,msgStr);
		return null;
	}
    /**
     * 设备固件版本检测
     * @return
     */
    public String checkDevFWVersion(){
    	int devId=0;
    	try {
    		retStr="ok";msgStr="great";
    		String devIp=request.getParameter("devIp");
    		List<AccDevice> devList = ((IAccDeviceBiz)biz).findEntity(SQLUtil.getHQL("acc.deviceAction.getDeviceByIpAddress"),
					new Object[]{devIp});
    		if(devList.size()>0){
    			AccDevice dev=devList.get(0);
    			devId=dev.getId();
    			String baseFirmVerion = "";
    			if(dev.getMachineType().shortValue() == 101) {
					if(AccDeviceUtil.verComparison(dev.getFwVersion(), PropertiesUtil.getValue("acc.acDeviceFirmVer"), 1)<0){
						msgStr="acDeviceLess";
					}
				} else {
					if(dev.getCommType().shortValue() == 3) {//push模式
						baseFirmVerion = "acc.acPanelPushFirmVer";
					} else if(AccConstUtil.DEVICE_C3_MACHINE_TYPE.contains(dev.getMachineType())) {
						baseFirmVerion = "acc.acPanelPullC3FirmVer";
					} else if(AccConstUtil.DEVICE_INBIO_MACHINE_TYPE.contains(dev.getMachineType())) {
						baseFirmVerion = "acc.acPanelPullInbioFirmVer";
					}
					if(AccDeviceUtil.verComparison(dev.getFwVersion(), PropertiesUtil.getValue(baseFirmVerion), 0)<0){
						msgStr="acPanelLess";
					}
				}
    		}
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		writerRetData(retStr, msgStr,devId);
		return null;
    }
    /**
     * 485设备固件版本检测
     * @return
     */
    public String check485DevFWVersion(){
    	int devId=0;
    	try {
    		retStr="ok";msgStr="great";
    		String comPort=request.getParameter("comPort");
    		short serialPortNo = Short.parseShort(comPort.substring(comPort.indexOf("M")+1,comPort.length()));
    		short comAddress=Short.parseShort(request.getParameter("comAddress"));
    		int baudrate=Integer.parseInt(request.getParameter("baudrate"));
    		AccDevice dev = ((IAccDeviceBiz)biz).findUniqueByProperties(
					new String[]{"comPort","baudrate","comAddress"}, new Object[]{serialPortNo,baudrate,comAddress});
    			devId=dev.getId();
    			String baseFirmVerion = "";
    			if(dev.getMachineType().shortValue() == 101) {
    				if(AccDeviceUtil.verComparison(dev.getFwVersion(), PropertiesUtil.getValue("acc.acDeviceFirmVer"), 1)<0){
    					msgStr="acDeviceLess";
    				}
    			} else {
    				if(dev.getCommType().shortValue() == 3) {//push模式
						baseFirmVerion = "acc.acPanelPushFirmVer";
					} else if(AccConstUtil.DEVICE_C3_MACHINE_TYPE.contains(dev.getMachineType())) {
						baseFirmVerion = "acc.acPanelPullC3FirmVer";
					} else if(AccConstUtil.DEVICE_INBIO_MACHINE_TYPE.contains(dev.getMachineType())) {
						baseFirmVerion = "acc.acPanelPullInbioFirmVer";
					}
    				if(AccDeviceUtil.verComparison(dev.getFwVersion(), PropertiesUtil.getValue(baseFirmVerion), 0)<0){
    					msgStr="acPanelLess";
    				}
    			}
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		writerRetData(retStr, msgStr,devId);
		return null;
    }
    /**
     * 修改设备IP地址
     * @return
     */
    public String modifyIPAddress(){
    	try {
    		String areaId;
    		String type=request.getParameter("type");
    		String mac=request.getParameter("mac");
    		if(Validator.isNotNull(request.getParameter("areaId"))){
    			areaId = request.getParameter("areaId");
    		}else{
    			areaId = "1";
    		}
    		String door4ToDoor2 = request.getParameter("door4ToDoor2");
    		String options="";
			if("devIP".equals(type) || "".equals(type)){
				String newIP=request.getParameter("newIP");
				String subnetMask=request.getParameter("subnetMask");
				String gateway=request.getParameter("gateway");
				String commPwd=request.getParameter("commPwd");
				newIP = AccDeviceUtil.checkIPAddress(newIP);
				options=String.format("MAC=%s,ComPwd=%s,IPAddress=%s,GATEIPAddress=%s,NetMask=%s,Reboot=1",mac,commPwd,newIP,gateway,subnetMask);
			}else{
				String webServerIP=request.getParameter("webServerIP");
				String webServerPort=request.getParameter("webServerPort");
				String newPwd=request.getParameter("newPwd");
				String newWebServerType=request.getParameter("newWebServerType");
				String newDNS=request.getParameter("newDNS");
				String newWebServerURL=request.getParameter("newWebServerURL");
				String isSupportSSL=request.getParameter("isSupportSSL");
				if(StringUtils.isNotBlank(newWebServerType)&&newWebServerType.equals("2")){
					if(PropertiesUtil.getValue("isSupportHttps").equals("true")){
						options=String.format("MAC=%s,ComPwd=%s,WebServerURL=%s,DNS=%s,WebServerURLModel=1",mac,newPwd,"https://"+newWebServerURL+":"+webServerPort,newDNS);
					}else{
						options=String.format("MAC=%s,ComPwd=%s,WebServerURL=%s,DNS=%s,WebServerURLModel=1",mac,newPwd,"http://"+newWebServerURL+":"+webServerPort,newDNS);
					}
				}else{
					if(PropertiesUtil.getValue("isSupportHttps").equals("true")){
						options=String.format("MAC=%s,ComPwd=%s,WebServerURL=%s,WebServerURLModel=0",mac,newPwd,"https://"+webServerIP+":"+webServerPort);
					}else if(isSupportSSL.equals("true")){
						options=String.format("MAC=%s,ComPwd=%s,WebServerURL=%s,WebServerURLModel=0",mac,newPwd,"http://"+webServerIP+":"+webServerPort);
					}else{
						options=String.format("MAC=%s,ComPwd=%s,WebServerIP=%s,WebServerPort=%s,WebServerURLModel=0",mac,newPwd,webServerIP,webServerPort);
					}
				}
				if(StringUtils.isNotBlank(door4ToDoor2)){
					options += ",Door4ToDoor2=" + door4ToDoor2;
    			}
				if(StringUtils.isNotBlank(options)){
					options += ",Reboot=1";
				}
			}
			
			msgStr="${acc_dev_rebootAfterOperate}";
			String url=String.format("pull/?type=modifyIPAddress&options=%s",options);
			String ret=PropertiesUtil.sendWebRequest(url);
			JSONObject retJson=new JSONObject(ret);
			retStr="ok";
			if(retJson.has("result")&&retJson.getInt("result")<0){
				if("devIP".equals(type) && "-14".equals(retJson.getString("result"))){
					msgStr="${common_dev_modifyAndCommPwdError}";
				}else if("webServerIP".equals(type) && "-14".equals(retJson.getString("result"))){
					msgStr="${common_commStatus_commPwdError}";
				}else{
					msgStr=getCommReason(retJson.getString("result"));
				}
				retStr="pwdError";
			}else{
				/* 连接参数修改成功后，等待设备稳定，再进行授权和数据清除 */
				if("webServerIP".equals(type) && Validator.isNotNull(request.getParameter("sn"))){
					Thread.sleep(2500L);
					String sn=request.getParameter("sn");
					String accLevelId=request.getParameter("accLevelId");
					String clearAllData=request.getParameter("clearAllData");
					String devName=request.getParameter("devName");
				 	AccRedisUtil.setAuthAccDevice(sn);
					AccRedisUtil.setAuthDeviceTempInfo(sn, areaId, clearAllData, accLevelId, devName, door4ToDoor2);
					AccCmdRouter accCmdRouter = new AccCmdRouter();
					accCmdRouter.delDevInfo(sn);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		writerRetResult(retStr,msgStr);
    	return null;
    }
    
    /**
     * 获取设备通信原因
     * @return
     */
    private String getCommReason(String errorCode){
    	try {
    		String info=((Map<String,String>)dictionary.getDictionarysMap().get("commStatus")).get(errorCode);
    		if(Validator.isNotNull(info))
    			return info;
    		else
    			return errorCode;
    	} catch (Exception e) {
    		return errorCode;
		}
    }
    
    private String processConnectParam(Object commType,Object commPwd,Object ipAddress,Object ipPort,
			Object comAddress,Object comPort,Object baudrate){
		
		String url=String.format("%s=%s&%s=%s&%s=%s",
				"CommType",commType,
				"CommPwd",commPwd,
				"DeviceType","acc");
		if(String.valueOf(commType).equals(String.valueOf(1))){
			url=String.format("%s&%s=%s&%s=%s",
					url,
					"IPAddress",ipAddress,
					"IpPort",ipPort);
		}else{
			url=String.format("%s&%s=%s&%s=%s&%s=%s",
					url,
					"ComAddress",comAddress,
					"ComPort",comPort,
					"Baudrate",baudrate);
		}
		return url;
	}
    
    /**
     *  获取所有IP地址     
     */
    public String getAllIPSn(){
    	JSONObject devInfoJson =  new JSONObject();
		try {
			List<AccDevice> devList=((IAccDeviceBiz)biz).getAll();
			JSONArray ipArray=new JSONArray();
			JSONArray snArray=new JSONArray();
			for(AccDevice dev:devList){
				ipArray.put(dev.getIpAddress());
				snArray.put(dev.getSn());
			}
			devInfoJson.put("ipAddress", ipArray);
			devInfoJson.put("sn", snArray);
			retStr="ok";
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		writerRetData(retStr, null,devInfoJson);
		return null;
    }
	
    /**
     * 用于检测设备的原始密码
     */
	public String checkPwd(){
		String oldCommPwd = request.getParameter("oldCommPwd");
		String devId = request.getParameter("deviceId");
		if(oldCommPwd!=null&&devId!=null){
			AccDevice tempDevice = ((IAccDeviceBiz)biz).get(Integer.parseInt(devId));
			if(tempDevice!=null){
				if(tempDevice.getCommPwd() == null){
					isExist = false;
				}else if(oldCommPwd.equals(tempDevice.getCommPwd())||oldCommPwd.equals("")){
					isExist = false;
				}
			}
		}
		writerRetResult(!isExist);
		return null;
	}
}
