package com.zk.acc.web;

import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDevOpBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.entity.AccDSTime;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.util.AccConstUtil;
import com.zk.acc.util.AccDataUtil;
import com.zk.acc.util.AccDeviceUtil;
import com.zk.auth.aop.annotation.AuthLicenseFilterOperateAnnotation;
import com.zk.auth.aop.annotation.AuthLicenseFilterOperateAnnotations;
import com.zk.bll.util.BllCommonUtil;
import com.zk.bll.util.BllDataUtil;
import com.zk.bll.web.DeviceAction;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.util.PageUtil;
import com.zk.common.util.ProcessUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/*
 * Controller for access-control device operations such as master/slave
 * configuration, RS485 addressing, daylight saving time and time zone
 * settings, and registration device handling.
 */
@Controller
@Scope("prototype")
@AuthLicenseFilterOperateAnnotations({
	@AuthLicenseFilterOperateAnnotation(opName="issueVerifyParam", licenseCode="accadvanced"),
	@AuthLicenseFilterOperateAnnotation(opName="bindChannel", licenseCode="vid")
})
public class AccDeviceAction extends DeviceAction<AccDevice, IAccDeviceBiz>{
	
	private static Logger logger = Logger.getLogger(AccDeviceAction.class);
	
	@Autowired
	private IAccDevOpBiz accDevOpBiz;
	
	@Autowired
	private IAccDevCmdBiz accDevCmdBiz;
	
	/**
	 * 配置主从机
	 */
	public String configMasterSlave(){
		String accDevId = request.getParameter("accDevId");
		String masterSlave = request.getParameter("masterSlave");
		biz.configMasterSlave(accDevId, masterSlave);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	public String getRs485Addr(){
		String devId = request.getParameter("id");
		if(Validator.isNotNull(devId)){
			AccDevice dev = biz.get(Integer.parseInt(devId));
			if(Validator.isNotNull(dev)){
				//仅通讯类型不为3且机型支持修改RS485地址的设备可操作
				if(dev.getCommType().shortValue() !=3 &&
						AccConstUtil.DEVICE_SUPPORT_MODIFY_RS485_ADDRESS.contains(dev.getMachineType().shortValue())
						){
					int devConnectState = AccDeviceUtil.getDevConnectState(dev.getSn());
					if(devConnectState != 1){
						request.setAttribute("failedReason", devConnectState);
						return "devNotSupportFeatureTips";
					}
					request.setAttribute("accDev", dev);
					request.setAttribute("editPage", true);
					return "updateRs485Addr";
				}else{
					request.setAttribute("failedReason", AccConstUtil.DEV_NOT_SUPPORT_FEATURE);
					return "devNotSupportFeatureTips";
				}
			}
		}
		return null;
	}
	
	@LogDB(items={
			@LogDBItem(idsNameInReq="accDevId",entityClass="AccDevice", entityFields={"alias","sn"})
	})
	public String updateRs485Addr(){
		int devId = Integer.parseInt(request.getParameter("accDevId"));
		short comAddr = Short.parseShort(request.getParameter("comAddr"));
		AccDevice accDev = biz.get(devId);
		accDev.setComAddress(comAddr);
		boolean ret = accDevOpBiz.updateRs485Addr(accDev, comAddr);
		if(ret){//更新dev
			biz.save(accDev);
			accDevCmdBiz.reboot("acc", accDev);
			retStr = "ok";
			msgStr= "${acc_dev_rebootAfterOperate}";
		}else{
			retStr = "400";
		}
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	/**
	 * 查询设备的门禁规则
	 */
	@LogDB(items={
			@LogDBItem(idsNameInReq="id",entityClass="AccDevice", entityFields={"alias","sn"})
	})
	public String queryDevRule(){
		String devId = request.getParameter("id");
		List<List<String>> ruleList = biz.queryDevRule(id,devId);
		request.setAttribute("ruleList", ruleList);
		return "opAccQueryDevRule";
	}
	
	public void importSDCardData(){
		
	}
	
	/**
	 * 查看设备容量情况，并给出第7列为空的设备ids
	 */
	@LogDB(items={
			@LogDBItem(idsNameInReq="ids",entityClass="AccDevice", entityFields={"alias","sn"})
	})
	public String queryDevUsage(){
		List<List<String>> retList = biz.queryDevUsage(idsArr);
		request.setAttribute("retList", retList);
		
		//-- 收集第7列为空的设备ids（设备id在第6列）
		StringBuffer devIds = new StringBuffer();
		for(List<String> list : retList){
			if(Validator.isNull(list.get(6))){
				devIds.append(list.get(5)+",");
			}
		}
		//-- 没有这样的设备时禁用"获取全部"
		if(Validator.isNotNull(devIds) && devIds.length() > 0){
			request.setAttribute("devIds",devIds.substring(0, devIds.length() - 1));
		}else{
			request.setAttribute("getAll","disabled='disabled'");
		}
		
		return "opAccQueryDevUsage";
	}
	
	/**
	 * 获取指定设备的用户数、模板数
	 */
	public String getDevUsage(){
		try {
			String devIds = request.getParameter("devIds");
			printWriter(biz.getDevUserAndTempCounts(devIds));
		} catch (Exception e) {
			logger.error("exception",e);
		}
		return null;
	}
	
	/**
	 * 用户及模板容量均未超过90%时返回true
	 */
	public boolean isUsageOfDangerDev(){
		List<Object[]> perslist = biz.findBySQL(SQLUtil.getSQL("acc.deviceAction.getDeviceUserCount"));
		if(Validator.isNotNull(perslist) && perslist.size() > 0){
			for (Object[] objects : perslist) {
				int persCount = Validator.isNotNull(objects[1])?Integer.parseInt(objects[1].toString()):0;
				int maxPersCount = Integer.parseInt((String)objects[2]);
				if(maxPersCount * 90 < persCount){//用户容量大于90%
					return false;
				}
			}
			
		}
		List<Object[]> templateList = biz.findBySQL(SQLUtil.getSQL("acc.deviceAction.getDeviceTmplateCount"));
		if(Validator.isNotNull(templateList) && templateList.size() > 0){
			for (Object[] objects : templateList) {
				int templateCount = Validator.isNotNull(objects[1])?Integer.parseInt(objects[1].toString()):0;
				int maxTemplateCount = Integer.parseInt((String)objects[2]);
				if(maxTemplateCount * 90 < templateCount){//模板容量大于90%
					return false;
				}
			}
			
		}
		return true;
	}
	
	/**
	 * 根据dsTime进行分组规整
	 * 获取设备IDS(门禁) 用于夏令时设置
	 */
	public String getDevIdsBySetDstimeSortByDstime(){
		String type = request.getParameter("type");
		if(type == null||type.isEmpty())
			return null;
		List<AccDevice> list = biz.findIn("id", idsArr);
		StringBuffer devName = new StringBuffer("");
		StringBuffer disabledDevName = new StringBuffer("");
		StringBuffer noSupportDevName = new StringBuffer("");
		AccDevice dev = null;
		StringBuffer retIds = new StringBuffer();
		//按夏令时名称分组存储设备名
		Map<String, StringBuffer> dstNameMap = new HashMap<String, StringBuffer>();
		for (int j = 0, len = list.size(); j < len; j++) {
			//得到的设备对象
			dev = list.get(j);
			//无法连接的设备单独处理
			if(AccDeviceUtil.getDevConnectState(dev.getSn()) == 2){
				disabledDevName.append(dev.getAlias()).append(",");
				continue;
			}
			//不支持夏令时功能的设备
			else if(!((IAccDeviceBiz)biz).isSupportFun(dev.getSn(), "DSTFunOn")){
				noSupportDevName.append(dev.getAlias()).append(",");
			}
			else{//合法设备进行分类
				//保存到有效id 合法dev
				retIds.append(dev.getId()).append(",");
				String devDstimeName = Validator.isNotNull(dev.getAccDSTime())?dev.getAccDSTime().getName() : null;
				if(devDstimeName == null){
					//如果当前设备没有设置DST名则归成同一类
					String dstNotSet = PageUtil.i18n("${acc_dev_notSetDst}");
					if(dstNameMap.containsKey(dstNotSet)){
						//如果当前map集合中存在有 "未设置"的vlalue
						//append当前设备名 和 getId
						dstNameMap.get(dstNotSet).append(dev.getAlias() + "&" + dev.getId() + ",");
					}else{
						//新建一个 存储容器
						StringBuffer dstNameBuf = new StringBuffer(dstNotSet + ":"+dev.getAlias() + "&" + dev.getId() + ",");
						dstNameMap.put(dstNotSet, dstNameBuf);
					}
				}else{
					//该设备原有设备dstimeId存在
					String dstKey = devDstimeName + "-"+dev.getAccDSTime().getId();
					if(dstNameMap.containsKey(dstKey)){
						dstNameMap.get(dstKey).append(dev.getAlias() + "&" + dev.getId() + ",");
					}else{
						StringBuffer dstNameBuf = new StringBuffer(dstKey +":"+dev.getAlias() + "&" + dev.getId() + ",");
						dstNameMap.put(dstKey, dstNameBuf);
					}
				}
			}
		}
		//拼接出所有存储在map中的分组
		for (StringBuffer nameBuf : dstNameMap.values()) {
			//拼接方式 key:设备名&id,设备名&id;
			devName.append(nameBuf.substring(0, nameBuf.length()-1)+";");
		}
		//去掉末尾分隔符 存入request域
		request.setAttribute("devIds", retIds.length()>0?retIds.substring(0, retIds.length()-1):null);
		request.setAttribute("devicesName", devName.length()>0 ? devName.substring(0, devName.length()-1) : null);
		request.setAttribute("disabledDevName", disabledDevName.length()>0 ? disabledDevName.substring(0, disabledDevName.length()-1):null);
		request.setAttribute("noSupportDevName", noSupportDevName.length() > 0 ? noSupportDevName.substring(0, noSupportDevName.length()-1):null);
		
		return type;
	}
	
	/**
	 * 根据时区进行分组规整
	 */
	public String getDevIdsBySetTimeZone(){
		String type = request.getParameter("type");
		if(type == null||type.isEmpty())
			return null;
		List<AccDevice> list = biz.findIn("id", idsArr);
		StringBuffer devName = new StringBuffer("");
		StringBuffer disabledDevName = new StringBuffer("");
		StringBuffer noSupportDevName = new StringBuffer("");
		AccDevice dev = null;
		StringBuffer retIds = new StringBuffer();
		Map<String, StringBuffer> tzNameMap = new HashMap<String, StringBuffer>();
		
		for (int j = 0, len = list.size(); j < len; j++) {
			dev = list.get(j);
			//无法连接的设备单独处理
			if (AccDeviceUtil.getDevConnectState(dev.getSn()) == 2) {
				disabledDevName.append(dev.getAlias()).append(",");
				// 如果 不支持时区函数
			} else if (!biz.isSupportFun(dev.getSn(), "MachineTZFunOn")) {
				noSupportDevName.append(dev.getAlias()).append(",");
			} else {
				//有效id 合法dev
				retIds.append(dev.getId()).append(",");
				//存储时区的值中
				String tzVal = dev.getTimeZone();
				if(StringUtils.isNotBlank(tzVal)){
					String tzKey = getTZKeyByVal(tzVal);
					if (tzNameMap.containsKey(tzKey)) {
						//如果 已经有相同 “时区key” 只需要拼接上dev设备名
						tzNameMap.get(tzKey).append(dev.getAlias() + "&" + dev.getId() + ",");
					} else {
						//不存在该“时区key” 则建立
						StringBuffer dstNameBuf = new StringBuffer(tzKey +":"+dev.getAlias() + "&" + dev.getId() + ",");
						tzNameMap.put(tzKey, dstNameBuf);
					}
				}else{
					String tzNotSet = PageUtil.i18n("${acc_dev_notSetDst}");//未设置
					if (tzNameMap.containsKey(tzNotSet)) {
						//已经有了"未设置"的 “dstKey”
						tzNameMap.get(tzNotSet).append(dev.getAlias() + "&" + dev.getId() + ",");
					} else {
						StringBuffer tzNameBuf = new StringBuffer(tzNotSet +":"+dev.getAlias() + "&" + dev.getId() + ",");
						//第一次添加  设备名和dev的id
						tzNameMap.put(tzNotSet, tzNameBuf);
					}
				}
			}
		}
		//拼接出所有存储在map中的时区value
		for (StringBuffer nameBuf : tzNameMap.values()) {
			devName.append(nameBuf.substring(0, nameBuf.length()-1)+";");
		}
		request.setAttribute("ids", retIds.length()>0?retIds.substring(0, retIds.length()-1):null);
		request.setAttribute("devicesName", devName.length()>0 ? devName.substring(0, devName.length()-1) : null);
		request.setAttribute("disabledDevName", disabledDevName.length()>0 ? disabledDevName.substring(0, disabledDevName.length()-1):null);
		request.setAttribute("noSupportDevName", noSupportDevName.length() > 0 ? noSupportDevName.substring(0, noSupportDevName.length()-1):null);
		
		return type;
	}
	
	/**
	 * 根据dev_id 设置 是否为登记设备
	 */
	public String getDevIdsBySetRegistrationDevice(){
		String type = request.getParameter("type");
		int id = Integer.parseInt(request.getParameter("id"));
		AccDevice accDevice = biz.get(id);
		/*仅机型为101且通讯类型为3的设备支持*/
		if(accDevice.getMachineType().shortValue() != 101 || accDevice.getCommType().shortValue() != 3){
			type = "devNotSupportFeatureTips";
			request.setAttribute("failedReason", AccConstUtil.DEV_NOT_SUPPORT_FEATURE);
		}
		request.setAttribute("isRegistrationDevice", accDevice.getIsRegistrationDevice());
		request.setAttribute("devId", id);
		return type;
	}
	/**
	 * 保存
	 */
	@LogDB(items={
			@LogDBItem(idsNameInReq="devId",entityClass="AccDevice", entityFields={"alias","sn"})
	})
	public String setRegistrationDevice(){
		String devId = request.getParameter("devId");
		if(Validator.isNotNull(devId)){
			boolean reg = Boolean.valueOf(request.getParameter("isRegistrationSel"));
			AccDevice dev = biz.get(Integer.parseInt(devId));
			dev.setIsRegistrationDevice(reg);
			biz.merge(dev);
		}
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	/**
	 * dstime有可能是null，为null的时候就是删除该设备的dst
	 */
	@SuppressWarnings("resource")
	@LogDB(items={
			@LogDBItem(idsNameInReq="devIds",entityClass="AccDevice", entityFields={"alias","sn"})
	})
	public String setDSTime(){
		ProcessUtil processUtil = new ProcessUtil();
		try {
			String dstimeId = request.getParameter("dstimeId");
			AccDSTime accDSTime = null;
			if(Validator.isNotNull(dstimeId)){
				accDSTime = biz.getAccDSTime(dstimeId);
			}
			String devIds = request.getParameter("devIds");
			if(StringUtils.isNotBlank(devIds)){
				processUtil.beginProcess("${common_op_processing}...<br/>");
				//加入执行过程控制
				List<AccDevice> list = biz.findIn("id", BllCommonUtil.stringToList(devIds));
				int total;
				int lastTotal = 0;
				int size = list.size();
				for(int i=0;i<size;i++){
					AccDevice dev = list.get(i);
					total = (int)(((float)(i+1)/size)*100);
					lastTotal = (int)(((i+0.3)/(float)size)*100);
					
					if(Validator.isNotNull(accDSTime)){
						processUtil.setProcess(processUtil.new ProcessBean(30, lastTotal,
								dev.getAlias()+":"+"${acc_dev_dstSettingTip}"+"<br/>"));
						//执行删除操作
						accDevCmdBiz.delDST(dev);
						//执行设置DST命令
						accDevCmdBiz.setDST(dev, accDSTime);
						//无论其原先是否开启，都执行启用
						accDevCmdBiz.enableDST(dev);
						
					}else{
						processUtil.setProcess(processUtil.new ProcessBean(30, lastTotal,
								dev.getAlias()+":"+"${acc_dev_dstDelTip}"+"<br/>"));
						//执行删除操作
						accDevCmdBiz.delDST(dev);
					}
					//同步设备时间
					accDevCmdBiz.setTime("acc", dev, new Date());
					
					dev.setAccDSTime(accDSTime);
					biz.merge(dev);
					processUtil.setProcess(processUtil.new ProcessBean(100, total,
							dev.getAlias()+":"+"${acc_dev_dstCmdSuccess}"+"<br/>"));
				}
			}
			retStr = "ok";
		} catch (Exception e) {
			retStr = "400";
			logger.error("exception",e);
		}finally{
			
			processUtil.finishProcess("${common_progress_finish}");
			
			writerRetResult(retStr, msgStr);
		}
		return null;
	}
	
	@SuppressWarnings("resource")
	@LogDB(items={
			@LogDBItem(idsNameInReq="devIds",entityClass="AccDevice", entityFields={"alias","sn"})
	})
	public String setTimeZone(){
		ProcessUtil processUtil = new ProcessUtil();
		try {
			String ids = request.getParameter("devIds");
			String timeZone = request.getParameter("timeZone");
			processUtil.beginProcess("${common_op_processing}...<br/>");
			List<AccDevice> list = biz.findIn("id", BllCommonUtil.strToIntegerArray(ids));
			int total;
			int lastTotal;
			int size = list.size();
			for(int i=0;i<size;i++){
				AccDevice dev = list.get(i);
				total = (int)(((float)(i+1)/size)*100);
				lastTotal = (int)(((i+0.3)/(float)size)*100);
				processUtil.setProcess(processUtil.new ProcessBean(30, lastTotal,
						dev.getAlias()+":"+"${acc_dev_timeZoneSetting}"+"<br/>"));
				accDevOpBiz.setDeviceTimeZoneToDev(list.get(i), timeZone, BllDataUtil.encodeTime(AccDataUtil.getGMT()));
				dev.setTimeZone(timeZone);
				biz.merge(dev);
				processUtil.setProcess(processUtil.new ProcessBean(100, total,
						dev.getAlias()+":"+"${acc_dev_timeZoneCmdSuccess}"+"<br/>"));
			}
			retStr = "ok";
		} catch (Exception e) {
			retStr = "400";
			logger.error("exception",e);
		}finally{
			
			processUtil.finishProcess("${common_progress_finish}");
			
			writerRetResult(retStr, msgStr);
		}
		
		return null;
	}
	
	@SuppressWarnings("resource")
	public String enableDst(){
		ProcessUtil processUtil = new ProcessUtil();
		try {
			String ids = request.getParameter("devIds");
			
			processUtil.beginProcess("${common_op_processing}...<br/>");
			
			List<AccDevice> list = biz.findIn("id", BllCommonUtil.strToIntegerArray(ids));
			int total;
			int lastTotal = 0;
			int size = list.size();
			for(int i=0;i<size;i++){
				AccDevice dev = list.get(i);
				total = (int)(((float)(i+1)/size)*100);//进度条
				lastTotal = (int)(((i+0.3)/(float)size)*100);
				processUtil.setProcess(processUtil.new ProcessBean(30, lastTotal,
						dev.getAlias()+":"+"${acc_dev_enablingdST}"+"...<br/>"));
				//执行操作
				accDevCmdBiz.enableDST(list.get(i));
                
				processUtil.setProcess(processUtil.new ProcessBean(100, total,
						dev.getAlias()+":"+"${acc_dev_dstEnableCmdSuccess}"+"...<br/>"));
			}
		} catch (Exception e) {
			retStr = "400";
			logger.error("exception",e);
		}finally{
			
			processUtil.finishProcess("${common_progress_finish}");
			
			writerRetResult(retStr, msgStr);
		}
		
		return null;
	}
	
	@SuppressWarnings("resource")
	public String disableDst(){
		ProcessUtil processUtil = new ProcessUtil();
		try {
			String ids = request.getParameter("devIds");
			processUtil.beginProcess("${common_op_startProcessing}<br/>");
			
			List<AccDevice> list = biz.findIn("id", BllCommonUtil.strToIntegerArray(ids));
			int total;
			int lastTotal = 0;
			int size = list.size();
			for(int i=0;i<size;i++){
				AccDevice dev = list.get(i);
				total = (int)(((float)(i+1)/size)*100);
				lastTotal = (int)(((i+0.3)/(float)size)*100);
				processUtil.setProcess(processUtil.new ProcessBean(30, lastTotal,
						dev.getAlias()+":"+"${acc_dev_disablingDst}"+"...<br/>"));
				accDevCmdBiz.disableDST(list.get(i));
				processUtil.setProcess(processUtil.new ProcessBean(100, total,
						dev.getAlias()+":"+"${acc_dev_dstDisableCmdSuccess}"+"...<br/>"));
			}
		} catch (Exception e) {
			retStr = "400";
			logger.error("exception",e);
		}finally{
			
			processUtil.finishProcess("${common_progress_finish}");
			
			writerRetResult(retStr, msgStr);
		}
		
		return null;
	}
}
