/*
 * Stores, edits and deletes access-control linkage rules, builds the JSON trees the linkage editor
 * uses, and runs video, mail and other extended actions when a linkage fires. Saving a rule
 * expands its chosen inputs, outputs and trigger events into input/output rows and trigger rows.
 * Each trigger row gets the next index from a per-device counter, and the finished rule is then
 * pushed to the device through accDevLogicBiz. When a rule is edited, the trigger and input/output
 * data are rebuilt only if AccLinkageUtil.checkChange reports a change, while the mail and video
 * actions are always replaced. At run time, executeExtendLinkage starts the video actions first,
 * so that any capture files can go out as mail attachments.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.bean.AccLinkageBean;
import com.zk.acc.biz.IAccDevLogicBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceEventBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccLinkageBiz;
import com.zk.acc.biz.IAccLinkageInOutBiz;
import com.zk.acc.biz.IAccLinkageIndexBiz;
import com.zk.acc.biz.IAccLinkageMediaBiz;
import com.zk.acc.biz.IAccLinkageTriggerBiz;
import com.zk.acc.biz.IAccLinkageVidBiz;
import com.zk.acc.biz.IAccReaderBiz;
import com.zk.acc.dao.IAccLinkageDao;
import com.zk.acc.entity.AccAuxIn;
import com.zk.acc.entity.AccAuxOut;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDeviceEvent;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccLinkage;
import com.zk.acc.entity.AccLinkageInOut;
import com.zk.acc.entity.AccLinkageIndex;
import com.zk.acc.entity.AccLinkageMedia;
import com.zk.acc.entity.AccLinkageTrigger;
import com.zk.acc.entity.AccLinkageVid;
import com.zk.acc.entity.AccReader;
import com.zk.acc.entity.AccTransaction;
import com.zk.acc.util.AccConstUtil;
import com.zk.acc.util.AccLinkageUtil;
import com.zk.base.biz.IBaseSendMailBiz;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.Validator;
import com.zk.vid.biz.IVidLinkageBiz;
import com.zk.vid.biz.IVidLinkageEventBiz;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccLinkageBiz extends BaseBiz<AccLinkage,IAccLinkageDao> implements IAccLinkageBiz {

	@Autowired
	private IAccDevLogicBiz accDevLogicBiz;
	
	/**
	 * Holds one AccLinkageIndex per device, keyed by the device id, whose maxIndex is the last
	 * trigger index handed out on that device.
	 */
	@Autowired
	private IAccLinkageIndexBiz accLinkageIndexBiz;
	
	@Autowired
	private IAccLinkageInOutBiz accLinkageInOutBiz;
	
	@Autowired
	private IAccLinkageTriggerBiz accLinkageTriggerBiz;
	
	@Autowired
	private IAccDeviceEventBiz accDeviceEventBiz;
	
	@Autowired
	private IAccDeviceBiz accDeviceBiz;
	
	@Autowired
	private IAccLinkageVidBiz accLinkageVidBiz;
	
	@Autowired
	private IAccLinkageMediaBiz accLinkageMediaBiz;
	
	@Autowired
	private IAccReaderBiz accReaderBiz;
	
	@Autowired
	private IVidLinkageBiz vidLinkageBiz;
	
	@Autowired
	private IVidLinkageEventBiz vidLinkageEventBiz;
	
	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;
	
	@Autowired
	private IBaseSendMailBiz baseSendMailBiz;
	
	@Override
	public List<Object[]> getLinkageInfoByDevId(String devId,String linkId) {
		return dao.getLinkageInfoByDevId(devId,linkId);
	}
	
	/**
	 * 保存联动
	 * @param accLinkageBean
	 * @param accLinkage
	 */
	private void addLinkage(AccLinkageBean accLinkageBean,AccLinkage accLinkage){
		// Inputs and outputs arrive as "id_type" strings, for example "3_AccDoor"; both parts are
		// split out below.
		String[] inputsAddr = accLinkageBean.getInputsAddr();
		String[] outputsAddr = accLinkageBean.getOutputsAddr();
		String[] triggerCondArray = accLinkageBean.getTriggerCondArray();
		short doorActionType = accLinkageBean.getDoorActionType();
		short doorActionTime = accLinkageBean.getDoorActionTime();
		short auxoutActionType = accLinkageBean.getAuxoutActionType();
		short auxoutActionTime = accLinkageBean.getAuxoutActionTime();
		
		List<Short> triggerCondList = new ArrayList<Short>();
		
		//标记是否为编辑,根据入参accLinkage判断
		boolean editFlag = false;
		//设备是否有变化
		boolean changeFlag = false;
		// Entries with "_parent" are tree group nodes and are skipped. Otherwise the event number
		// is the text before the first "_", so "25_3" and "25" both give 25; a non-numeric part
		// throws NumberFormatException.
		for(String eventNo:triggerCondArray){
			if(eventNo.indexOf("_parent")<0){
				triggerCondList.add(eventNo.indexOf("_")>=0?Short.parseShort(eventNo.split("_")[0]):Short.parseShort(eventNo));
			}
		}
		// A null id means a new rule. Saving it first gives it an identity before rows that point
		// to it are created.
		if(accLinkage.getId()==null){
			save(accLinkage);
		}else{
			editFlag = true;
			// The stored rule is read before merge so checkChange compares the bean against the
			// values held before this edit.
			AccLinkage oldLinkage = get(accLinkage.getId());
			changeFlag = AccLinkageUtil.checkChange(accLinkageBean, oldLinkage);
			accLinkage = merge(accLinkage);
			if(changeFlag){//联动条件有修改时删除原有的输入输出及设备上的联动
				List<Integer> indexList = new ArrayList<Integer>();
				// The old triggers are read only to collect their distinct device indexes, so the
				// device can drop exactly those entries.
				List<AccLinkageTrigger> linkageTriggerList = accLinkageTriggerBiz.findBy("linkage.id", accLinkage.getId());
				List<AccLinkageInOut> linkageInOutList = accLinkageInOutBiz.findBy("linkage.id", accLinkage.getId());
				if(linkageInOutList.size()>0)accLinkageInOutBiz.delete(linkageInOutList);
				for(AccLinkageTrigger linkageTrigger:linkageTriggerList){
					if(!indexList.contains(linkageTrigger.getLinkageIndex())){
						indexList.add(linkageTrigger.getLinkageIndex());
					}
				}
				if(indexList.size()>0)accDevLogicBiz.delLinkageFromDev(accLinkage.getDevice(), indexList);
			}
		}
		//当新增联动或者修改联动且设备有变化时对逻辑进行更新操作
		if(!editFlag||(editFlag&&changeFlag)){
			AccLinkageIndex devLinkageIndex = accLinkageIndexBiz.get(accLinkage.getDevice().getId());
			// Numbering continues from the device's counter, or from 0 when the device has none,
			// so indexes are not reused on one device.
			int maxIndex = devLinkageIndex!=null?devLinkageIndex.getMaxIndex():0;
			Set<AccLinkageInOut> linkageInOutSet = new HashSet<AccLinkageInOut>();
			Set<AccLinkageTrigger> linkageTriggerSet = new HashSet<AccLinkageTrigger>();
			
			AccLinkageInOut linkageInOut = null;
			AccLinkageTrigger linkageTrigger = null;
			// Every input is paired with every output, and each pair gets one trigger per event.
			// For example, 2 inputs, 3 outputs and 2 events give 6 input/output rows and 12
			// triggers; with a counter at 5 they get indexes 6 to 17, and 17 is stored as the new
			// maximum.
			for(String input:inputsAddr){
				for(String output:outputsAddr){
					String outputType = output.split("_")[1];
					// A door output takes the door action type and time from the bean; any other
					// output type takes the auxiliary-output ones.
					linkageInOut = new AccLinkageInOut(accLinkage, Integer.parseInt(input.split("_")[0]), input.split("_")[1],
							Integer.parseInt(output.split("_")[0]),outputType,Short.valueOf(outputType.equals(AccDoor.class.getSimpleName())?doorActionTime:auxoutActionTime),
							Short.valueOf(outputType.equals(AccDoor.class.getSimpleName())?doorActionType:auxoutActionType));
						
					linkageInOutSet.add(linkageInOut);
					accLinkageInOutBiz.save(linkageInOut);
					for(Short eventNo:triggerCondList){
						maxIndex++;
						linkageTrigger = new AccLinkageTrigger(accLinkage, linkageInOut, maxIndex, eventNo);
						
						linkageTriggerSet.add(linkageTrigger);
						accLinkageTriggerBiz.save(linkageTrigger);
					}
					
				}
			}
	
			// The counter is written back with merge, so one call covers both the first save and
			// later updates for a device.
			devLinkageIndex = new AccLinkageIndex(accLinkage.getDevice().getId(), accLinkage.getDevice(), maxIndex);
			
			accLinkageIndexBiz.merge(devLinkageIndex);
			//Set到联动表，便于写入设备
			if(linkageInOutSet.size()>0||linkageTriggerSet.size()>0){
				// The sets built here are put on the rule so setLinkageToDev can write it without
				// reloading; nothing is sent when both sets are empty.
				accLinkage.setLinkageInOutSet(linkageInOutSet);
				accLinkage.setLinkageTriggerSet(linkageTriggerSet);
				accDevLogicBiz.setLinkageToDev(accLinkage);
			}
		}
	}
	
	@Override
	public void delLinkage(String[] ids) {
		// Each id must parse as an int, otherwise NumberFormatException is thrown before anything
		// is deleted.
		List<Integer> idList = new ArrayList<Integer>();
		for(String id:ids){
			idList.add(Integer.parseInt(id));
		}
		List<AccLinkage> accLinkageList = findIn("id", idList);
		// Rules are removed from their devices before their database rows are deleted.
		for(AccLinkage link:accLinkageList){
			accDevLogicBiz.delLinkageFromDev(link);
		}
		deleteByIds(ids);
	}

	@Override
	public JSONArray getLinkTriggerOpt(String devId ,AccLinkage accLinkage) {
		JSONArray triggerOptArray = new JSONArray();
		List<AccDeviceEvent> eventList = accDeviceEventBiz.findBy("device.id", Integer.parseInt(devId), "name", true);
		Map<Integer, String> checkEventMap = new HashMap<Integer, String>();
		Map<Integer, String> checkParentElementMap = new HashMap<Integer, String>();
		// After the loop, eventNo holds the last trigger's event, or -1 for a new rule, and is
		// passed on to the tree builder.
		int eventNo = -1;
		if(accLinkage.getId()!=null){//编辑则获取选中的触发条件
			AccLinkage tempAccLinkage = get(accLinkage.getId());
			Set<AccLinkageTrigger> linkageTrigerSet = tempAccLinkage.getLinkageTriggerSet();
			for (AccLinkageTrigger linkageTriger : linkageTrigerSet) {
				eventNo = linkageTriger.getTriggerCond();
				checkEventMap.put(eventNo, "");
				// Key 1 marks that an auxiliary-input event is checked and key 0 marks any other
				// event, so the builder knows which parent branch to expand.
				if (AccConstUtil.AUXIN_EVENT.contains(eventNo)) {//辅助输入的动作节点需要展开
					checkParentElementMap.put(1, "");
				}else{
					checkParentElementMap.put(0, "");
				}
			}
		}
		triggerOptArray = AccLinkageUtil.buildTriggerOptArray(eventList, checkEventMap, checkParentElementMap, eventNo);
		return triggerOptArray;
	}

	
	@Override
	public JSONObject getInOutInfo(String devId, String[] triggerOpt,AccLinkage accLinkage) {
		JSONObject actionObj = new JSONObject();
		try {
			// The loop stops at the first door event. tempTriggerOpt then holds that event, or
			// else the last event parsed, and stays -1 when triggerOpt is empty; the
			// auxiliary-input check further down looks only at this one value.
			int tempTriggerOpt = -1;
			boolean isContainDoorEvent = false;
			for(String eventNo:triggerOpt){
				tempTriggerOpt = Integer.parseInt(eventNo.indexOf("_")>=0?eventNo.split("_")[0]:eventNo);
				if (AccConstUtil.LINKAGE_DOOR_EVENT.contains(tempTriggerOpt)) {
					isContainDoorEvent = true;
					break;
				}
			}
			
			
			Map<String, Map<Integer, String>> checkedInputMap = null;
			Map<String, Map<Integer, String>> checkedOutputMap = null;
			// For an existing rule, the stored input/output pairs are regrouped as type -> {id:
			// ""}, for example {"AccDoor": {3: ""}}, so the tree builders can mark them checked.
			// For a new rule, both maps stay null.
			if(accLinkage.getId()!=null){
				checkedInputMap = new HashMap<String, Map<Integer, String>>();
				checkedOutputMap = new HashMap<String, Map<Integer,String>>();
				Map<Integer, String> tempMap = null;
				AccLinkage tempAccLinkage = get(accLinkage.getId());
				Set<AccLinkageInOut> linkageInOutSet = tempAccLinkage.getLinkageInOutSet();
				for(AccLinkageInOut inOut:linkageInOutSet){
					if(checkedInputMap.containsKey(inOut.getInputType())){
						checkedInputMap.get(inOut.getInputType()).put(inOut.getInputId(), "");
					}else{
						tempMap = new HashMap<Integer, String>();
						tempMap.put(inOut.getInputId(), "");
						checkedInputMap.put(inOut.getInputType(), tempMap);
					}
					if(checkedOutputMap.containsKey(inOut.getOutputType())){
						checkedOutputMap.get(inOut.getOutputType()).put(inOut.getOutputId(), "");
					}else{
						tempMap = new HashMap<Integer, String>();
						tempMap.put(inOut.getOutputId(), "");
						checkedOutputMap.put(inOut.getOutputType(), tempMap);
					}
				}
			}
			
			AccDevice dev = accDeviceBiz.get(Integer.parseInt(devId));
			// 构建门数据树
			List<Object[]> doorList = dao.getEntityInfoByEntityNameAndDevId(AccDoor.class.getSimpleName(),devId);
			JSONArray doorOutputArray = AccLinkageUtil.setListToArray(doorList,AccDoor.class.getSimpleName(), checkedOutputMap);
			// 构建辅助输出数据树
			List<Object[]> auxOutList = dao.getEntityInfoByEntityNameAndDevId(AccAuxOut.class.getSimpleName(), devId);
			JSONArray auxOutOutputArray = AccLinkageUtil.setListToArray(auxOutList,AccAuxOut.class.getSimpleName(), checkedOutputMap);
			
			JSONArray doorInputArray = null;
			JSONArray auxInArray = null;
			Map<String, JSONArray> readerMap = null;
			// An auxiliary-input event gets only the auxiliary-input tree as its input choices.
			// Other events get the door tree, plus a reader tree when no door event was chosen and
			// the device supports the "~ReaderLinkageFunOn" option.
			if (AccConstUtil.AUXIN_EVENT.contains(tempTriggerOpt)) {//辅助输入事件，
				//构建辅助输入数据树
				List<Object[]> auxInList = dao.getEntityInfoByEntityNameAndDevId(AccAuxIn.class.getSimpleName(), devId);
				auxInArray = AccLinkageUtil.setListToArray(auxInList,AccAuxIn.class.getSimpleName(), checkedInputMap);
			}else{//门事件,超级权限等事件，无需构建读头树
				// 构建门数据树
				doorInputArray = AccLinkageUtil.setListToArray(doorList,AccDoor.class.getSimpleName(), checkedInputMap);
				
				if (!isContainDoorEvent&& accDeviceOptionBiz.isSupportFun(dev.getSn(), "~ReaderLinkageFunOn")) {//不包含门事件并支持读头联动时，构建读头树
					// 加载读头数据
					List<AccReader> readerList = accReaderBiz.findBy("door.device.id", Integer.parseInt(devId));
					// 构建读头树
					readerMap = AccLinkageUtil.buildReaderTree(checkedInputMap, readerList);
				}
			}
			JSONObject dataJson = new JSONObject();
				
			//联动触发（除辅助输入事件外，都需增加所有输入点）
			dataJson.put("id", "0_any");
			dataJson.put("text", "${common_linkIO_any}");
			dataJson.put("open","1");
			if(checkedInputMap!=null&&checkedInputMap.containsKey("any")){
				dataJson.put("checked","1");
			}
			JSONArray inputArray = new JSONArray();
			inputArray = AccLinkageUtil.buildInputArray(readerMap, dataJson, auxInArray, doorInputArray);
			
			actionObj.put("inputArray", inputArray);
			
			JSONArray outputArray = new JSONArray();
			// Without the "~CtlAllRelayFunOn" option, the output trees are combined by
			// buildOutputArray, whose first and second elements become the door and
			// auxiliary-output arrays. With the option, the raw arrays are used, and each is added
			// only when it is non-empty.
			if (!accDeviceOptionBiz.isSupportFun(dev.getSn(), "~CtlAllRelayFunOn")) {//不支持控制所有继电器时
				
				outputArray = AccLinkageUtil.buildOutputArray(checkedOutputMap, doorOutputArray, auxOutOutputArray);
				
				actionObj.put("doorOutputArray", outputArray.get(0));// 门输出作为树的第一子节点
				actionObj.put("auxOutOutputArray", outputArray.get(1));// 辅助输出作为树的第二子节点
				actionObj.put("ctlAllRelayFunOn", true);
			} else {
				if(doorOutputArray.length()>0){
					actionObj.put("doorOutputArray", doorOutputArray);
				}
				if(auxOutOutputArray.length()>0){
					actionObj.put("auxOutOutputArray", auxOutOutputArray);
				}
				actionObj.put("ctlAllRelayFunOn", false);
				
			}
		}catch (JSONException e) {
			// JSON build errors are rethrown unchecked, so callers see no checked exception.
			throw new RuntimeException(e);
		}
		return actionObj;
	}
	
	/**
	 * 执行扩展联动功能
	 * @param lastTransaction
	 * @param newTransaction
	 */
	@Override
	public Map<String, String> executeExtendLinkage(int linkId,AccTransaction lastTransaction,AccTransaction newTransaction){
		Map<String, String> retMap = new HashMap<String, String>();
		String handle = null;
		// Video actions run first because the handle they return is needed to find capture files
		// for the mail attachments.
		List<AccLinkageVid> accLinkageVidList = accLinkageVidBiz.findBy("linkage.id", linkId);
		if(accLinkageVidList!=null){
			handle = executeVideoLinkage(accLinkageVidList,lastTransaction);
		}
		if(handle!=null){
			retMap.put("vidLinkageHandle", handle);
		}
		List<AccLinkageMedia> linkageMediaList = accLinkageMediaBiz.findBy("linkage.id", linkId);
		if(linkageMediaList!=null){
			String attachments = "";
			if(handle!=null){
				attachments = vidLinkageEventBiz.getCaputureFilePath(handle);
			}
			//短信和邮件的内容
			SimpleDateFormat longDateFormat = new SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt());
			String content = String.format(AccConstUtil.MAIL_CONTENT_FORMAT, longDateFormat.format(lastTransaction.getEventTime()),lastTransaction.getAreaName(),
					lastTransaction.getDevAlias(),lastTransaction.getEventPointName(),newTransaction.getEventName()+"("+newTransaction.getDescription()+")",lastTransaction.getCardNo(),
					lastTransaction.getName(),lastTransaction.getReaderName(),lastTransaction.getVerifyModeName());
			for(AccLinkageMedia accLinkageMedia:linkageMediaList){
				sendMailAndSMS(accLinkageMedia, content, attachments);
			}
		}
		return retMap;
	}
	
	/**
	 * 视频联动
	 * @param accLinkageVidList
	 * @param accTransaction
	 * @return
	 */
	@Override
	public String executeVideoLinkage(List<AccLinkageVid> accLinkageVidList,AccTransaction accTransaction){
		// One random handle is shared by the capture and record calls, so their results can be
		// found later under the same key.
		String handle = UUID.randomUUID().toString();
		Map<String, String> paramMap = accLinkageVidBiz.getVidLinkageParam(accTransaction);
		String entityIds = paramMap.get("entityIds");
		String entityClassName = paramMap.get("entityClassName");
		boolean isTrigger = false;
		// Bit 0x02 marks a successful capture and bit 0x01 a successful recording, so both
		// together give 3 and a result such as "3_<uuid>".
		int type = 0x00;
		for(AccLinkageVid  accLinkageVid:accLinkageVidList){
			int actionType = accLinkageVid.getActionType();
			int actionTime = accLinkageVid.getActionTime();
			if(actionType==AccConstUtil.CAPTURE){//抓拍
				if(vidLinkageBiz.linkageCapture(handle, entityIds, entityClassName)){
					type |= 0x02;
					accTransaction.setCaptureTime(actionTime);
					isTrigger = true;
				}
			}else if(actionType==AccConstUtil.RECORD){//录像
				if(vidLinkageBiz.linkageRecord(handle, entityIds, entityClassName, actionTime)){
					type |= 0x01;
					isTrigger = true;
				}
			}else if(actionType==AccConstUtil.POP_UP_VIDEO){//弹视频    
				JSONArray vidDevices = vidLinkageBiz.linkagePopUpVideo(entityIds, entityClassName, actionTime);
				if(vidDevices!=null){
					accTransaction.setVidDevices(vidDevices);
				}
			}
		}
		if(isTrigger){
			return type+"_"+handle;
		}else{
			return null;
		}
	}
	
	/**
	 * 发送联动邮件
	 * @param accLinkageMedia
	 * @param content
	 * @param attachments
	 */
	@Override
	public void sendMailAndSMS(AccLinkageMedia accLinkageMedia,String content,String attachments){
		String receiver = accLinkageMedia.getMediaContent();
		int mediaType = accLinkageMedia.getMediaType();
		//邮件标题
		String subject = ApplicationContextUtil.getValue("acc_eventNo_6");
		// Only the mail media type is handled; other media types are ignored here.
		if(mediaType==AccConstUtil.MAIL){
			File[] fileArray = null;
			if(StringUtils.isNotBlank(attachments)){
				// Several attachment paths are joined with "|". A blank value leaves fileArray
				// null, and the mail is sent without attachments.
				String[] attachmentArray = attachments.split("\\|");
				fileArray = new File[attachmentArray.length];
				for(int i=0;i<attachmentArray.length;i++){
					File file = new File(attachmentArray[i]);
					fileArray[i] = file;
				}
				
			}
			baseSendMailBiz.sendSampleHtmlMail(receiver, subject, content, fileArray);
		}
	}
		
	/**
	 * 删除扩展联动
	 * @param linkId
	 */
	private void delExtendLinkage(int linkId){
		// The rule's mail and video action sets are loaded through it and deleted in full.
		AccLinkage accLinkage = dao.get(linkId);
		Set<AccLinkageMedia> accLinkageMediaSet = accLinkage.getLinkageMediaSet();
		accLinkageMediaBiz.delete(accLinkageMediaSet);
		Set<AccLinkageVid> accLinkageVidSet = accLinkage.getLinkageVidSet();
		accLinkageVidBiz.delete(accLinkageVidSet);
	}

	

	@Override
	public Integer getLinkageIdByIndexAndDevId(int index, int devId) throws Exception {
		List<?> linkIdList = dao.getLinkageIdByIndexAndDevId(index,devId);
		if(linkIdList!=null&&linkIdList.size()>0){
			// Only the first matching row is used; its value is parsed from its string form. Null
			// is returned when there is no match.
			return Integer.parseInt(linkIdList.get(0).toString());
		}else{
			return null;
		}
	}

	@Override
	public boolean isAuxInEvent(List<Integer> triggerNoList) {
		return accDeviceEventBiz.isAuxInEvent(triggerNoList);
	}


	@Override
	public List<Object[]> getLinkageInfoByParams(String linkageId, int devId) {
		return dao.getLinkageInfoByParams(linkageId, devId);
	}

	@Override
	public String getEntityNameById(String entityType, int entityId) {
		return dao.getEntityNameById(entityType, entityId);
	}

	@Override
	public Map<String, String> getLinkageAction(String linkageId, int devId) {
		Map<String, String> retMap = new HashMap<String, String>();
		String description = "";
		List<Object[]> dataObj = getLinkageInfoByParams(linkageId, devId);
		if(dataObj!=null&&dataObj.size()>0){
			// Only the first row is read, and its columns 0 and 4 build the description. With no
			// rows, the map is returned empty.
			Object[] linkage = dataObj.get(0);
			description = AccLinkageUtil.getLinkageDescription(linkage[0].toString(), linkage[4].toString());
			retMap.put("description", description);
		}
		return retMap;
	}

	@Override
	public void edit(AccLinkageBean accLinkageBean, AccLinkage accLinkage) {
		addLinkage(accLinkageBean, accLinkage);
		//编辑时，操作类型为编辑时，需删除之前关联的扩展联动
		if(accLinkage.getId()!=null){
			delExtendLinkage(accLinkage.getId());
		}
		addLinkageMedia(accLinkageBean, accLinkage);
		addLinkageVid(accLinkageBean, accLinkage);
	}
	
	/**
	 * 添加邮件
	 * @param accLinkageBean
	 * @param accLinkage
	 */
	private void addLinkageMedia(AccLinkageBean accLinkageBean,AccLinkage accLinkage){
		String[] mailAddr = accLinkageBean.getMailAddr();
		List<AccLinkageMedia> accGlobalLinkageMediaList = new ArrayList<AccLinkageMedia>();
		// Blank addresses are skipped. Each remaining address becomes one mail-type media row, and
		// all rows are inserted in one batch.
		if(Validator.isNotNull(mailAddr)){
			for(String mail:mailAddr){
				if(StringUtils.isNotBlank(mail)){
					AccLinkageMedia tempMail = new AccLinkageMedia(accLinkage, mail,AccConstUtil.MAIL);
					accGlobalLinkageMediaList.add(tempMail);
				}
			}
		}
		if(accGlobalLinkageMediaList.size()>0)dao.addBatchTransaction(accGlobalLinkageMediaList);
		
	}

	/**
	 * 扩展联动
	 * @param accLinkageBean
	 * @param accLinkage
	 */
	private void addLinkageVid(AccLinkageBean accLinkageBean,AccLinkage accLinkage){
		List<AccLinkageVid> accLinkageVidList = new  ArrayList<AccLinkageVid>();
		Integer popUpTime = accLinkageBean.getPopUpTime();
		// Up to three video actions are created, one for each of pop-up, record and capture whose
		// time in the bean is not null.
		if(Validator.isNotNull(popUpTime)){
			accLinkageVidList.add(new AccLinkageVid(accLinkage, popUpTime, AccConstUtil.POP_UP_VIDEO));
		}
		Integer recordTime = accLinkageBean.getRecordTime();
		if(Validator.isNotNull(recordTime)){
			accLinkageVidList.add(new AccLinkageVid(accLinkage, recordTime, AccConstUtil.RECORD));
		}
		Integer captureTime = accLinkageBean.getCaptureTime();
		if(Validator.isNotNull(captureTime)){
			accLinkageVidList.add(new AccLinkageVid(accLinkage, captureTime, AccConstUtil.CAPTURE));
		}
		if(accLinkageVidList.size()>0)dao.addBatchTransaction(accLinkageVidList);
	}

	@Override
	public List<AccDeviceEvent> getDeviceEventByDevId(Integer devId) {
		return accDeviceEventBiz.getDeviceEventByDevId(devId);
	}

	@Override
	public JSONArray checkTriggerOpt(String devId, String[] triggerCondArray,String[] inAddrArray, String linkageId) {
		JSONArray jsonArray = new JSONArray();
		List<String> triggerInAddrList = new ArrayList<String>();
		// Each valid event is paired with each selected input, giving keys such as "25_3_AccDoor".
		for(String eventNo:triggerCondArray){
			if(eventNo.indexOf("_parent")<0){//筛选有效的触发事件号
				String tempEventNo = eventNo.indexOf("_")>=0?eventNo.split("_")[0]:eventNo;
				for(String inAddr:inAddrArray){//构建触发事件和输入点的组合
					triggerInAddrList.add(tempEventNo+"_"+inAddr);
				}
			}
		}
		// Rows of the device's existing linkage triggers become keys of the form col0_col1_col2,
		// each mapped to the value in col3.
		List<Object[]> devLinkageTrigger = getLinkageInfoByDevId(devId, linkageId);
		Map<String, String> linkageOptMap = new HashMap<String, String>();
		for(Object[] opt:devLinkageTrigger){
			linkageOptMap.put(opt[0]+"_"+opt[1]+"_"+opt[2], opt[3]+"");
		}
		List<String> tempTriggerCond = new ArrayList<String>();
		for(String triggerInAddr:triggerInAddrList){
			for(String key:linkageOptMap.keySet()){
				// A pair clashes with an existing row when the event numbers are equal and either
				// side uses "any" or the keys match exactly. Each clashing col3 value is returned
				// once.
				if(triggerInAddr.split("_")[0].equals(key.split("_")[0])&&(triggerInAddr.indexOf("any")>0||key.indexOf("any")>0||key.equals(triggerInAddr))){
					if(!tempTriggerCond.contains(linkageOptMap.get(key))){
						tempTriggerCond.add(linkageOptMap.get(key));
						jsonArray.put(linkageOptMap.get(key));
					}
					
				}
			}
			
		}
		return jsonArray;
	}
	
	@Override
	public String getAllFilterId(){
		String idStr = "";
		// Collects the ids of devices whose machineType is 101 into a comma-separated string such
		// as "4,9", or an empty string when there are none.
		List<AccDevice> devList =  accDeviceBiz.findBy("machineType", (short)101);
		for(AccDevice accDevice:devList){
			idStr += accDevice.getId()+",";
		}
		return !idStr.equals("")?idStr.substring(0,idStr.length()-1):"";
	}

	@Override
	public List<?> getTriggerCondByLinkId(Object linkageId) {
		return dao.getTriggerCondByLinkId(linkageId);
	}
	

}
