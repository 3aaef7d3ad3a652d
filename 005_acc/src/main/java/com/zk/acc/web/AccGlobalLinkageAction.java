/*
 * Web actions for global linkage rules. Each request method reads request parameters or the bound
 * `globalLinkage` and `baseMediaFile` fields, passes them to the biz layer, and then does one of
 * two things: it writes a result straight to the response (through `writerRetResult` or
 * `printWriter`) and returns null, or it sets request attributes and returns a view name. `edit`
 * packs the submitted form into an `AccGlobalLinkageBean` for `biz.edit`. `getById` does the
 * reverse, unpacking `biz.getLinkageInfo` into attributes named like the parameters `edit` reads,
 * so the edit page can send them back. The person methods manage which people belong to a linkage,
 * and the last two public methods take a record id and return display values for it.
 */
package com.zk.acc.web;

import com.zk.acc.bean.AccGlobalLinkageBean;
import com.zk.acc.biz.IAccGlobalLinkageBiz;
import com.zk.acc.entity.AccAuxIn;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccGlobalLinkage;
import com.zk.acc.entity.AccGlobalLinkageTrigger;
import com.zk.acc.entity.AccTransaction;
import com.zk.acc.util.AccConstUtil;
import com.zk.acc.util.AccTransactionUtil;
import com.zk.auth.aop.annotation.AuthLicenseFilterResourceAnnotation;
import com.zk.base.entity.BaseMediaFile;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
@AuthLicenseFilterResourceAnnotation("accadvanced")
public class AccGlobalLinkageAction extends CrudAction<AccGlobalLinkage, IAccGlobalLinkageBiz> {
	/**
	 * Bound form object. `getAll` uses it as the listing entity, `getLinkTriggerOpt` and `isExist`
	 * read its id and name, and `edit` passes it to `biz.edit` together with the bean built from
	 * raw parameters.
	 */
	private AccGlobalLinkage globalLinkage = new AccGlobalLinkage();
	/**
	 * Bound upload. `edit` forwards it only when its name is not blank, so a form without a file
	 * hands the biz a null media file.
	 */
	private BaseMediaFile baseMediaFile = new BaseMediaFile();
	
	@Override
	public String getAll() {
		// The inherited listing works on `this.entity`, so the bound `globalLinkage` must be
		// assigned before delegating.
		this.entity = globalLinkage;
		return super.getAll();
	}

	
	@LogRequest(requestParams = "globalLinkage.name")
	public String edit() {

		String inputsAddr = request.getParameter("inputAddr");
		// Normalises the input type to one of two class names: a case-insensitive match of
		// `AccDoor` gives `AccDoor`, and any other value gives `AccAuxIn`. For example, `accdoor`
		// becomes `AccDoor` and `foo` becomes `AccAuxIn`. A missing `inputType` parameter throws
		// `NullPointerException` here.
		String inputTpye = request.getParameter("inputType").equalsIgnoreCase(AccDoor.class.getSimpleName()) ? AccDoor.class.getSimpleName() : AccAuxIn.class.getSimpleName();
		String outputDoorsAddr = request.getParameter("outputDoorAddr");
		String outputAuxOutsAddr = request.getParameter("outputAuxOutAddr");
		String triggerNoArray = request.getParameter("triggerCond");
		String triggerNameArray = request.getParameter("triggerCondName");
		String mailAddr = request.getParameter("mailAddr");
		String fileId = request.getParameter("baseMediaFileId");
		// All four action values are required. Each must parse as a short (-32768 to 32767), or
		// `NumberFormatException` aborts the edit before anything is saved.
		short doorActionType = Short.parseShort(request.getParameter("doorActionType"));
		short doorActionTime = Short.parseShort(request.getParameter("doorActionTime"));
		short auxoutActionType = Short.parseShort(request.getParameter("auxoutActionType"));
		short auxoutActionTime = Short.parseShort(request.getParameter("auxoutActionTime"));
		String isApplyToAll = request.getParameter("isApplyToAll");
		String popUpVideo = request.getParameter("popUpVideo");
		String record = request.getParameter("record");
		String capture = request.getParameter("capture");
		String fileOpType = request.getParameter("opType");
		
		AccGlobalLinkageBean accGlobalLinkageBean = new AccGlobalLinkageBean();
		accGlobalLinkageBean.setInputsAddr(inputsAddr);
		accGlobalLinkageBean.setInputTpye(inputTpye);
		accGlobalLinkageBean.setOutputDoorsAddr(outputDoorsAddr);
		accGlobalLinkageBean.setOutputAuxOutsAddr(outputAuxOutsAddr);
		accGlobalLinkageBean.setTriggerNo(triggerNoArray);
		accGlobalLinkageBean.setTriggerName(triggerNameArray);
		accGlobalLinkageBean.setMailAddr(mailAddr);
		
		// The media file id is optional; when it is absent the bean's file id is left unset.
		if(Validator.isNotNull(fileId)){
			accGlobalLinkageBean.setFileId(Integer.parseInt(fileId));
		}
		
		if(StringUtils.isNotBlank(baseMediaFile.getName())) {//不为空
			accGlobalLinkageBean.setBaseMediaFile(baseMediaFile);
		} else {
			accGlobalLinkageBean.setBaseMediaFile(null);
		}
		accGlobalLinkageBean.setFileOpType(fileOpType);
		accGlobalLinkageBean.setDoorActionType(doorActionType);
		accGlobalLinkageBean.setDoorActionTime(doorActionTime);
		accGlobalLinkageBean.setAuxoutActionType(auxoutActionType);
		accGlobalLinkageBean.setAuxoutActionTime(auxoutActionTime);
		
		// 0: 应用于全部, 1: 输入为门, 2: 输入为辅助输入
		if(isApplyToAll != null) {
			// Any value of `isApplyToAll`, even an empty one, counts as checked. Otherwise the
			// code follows the normalised input type; for example, `inputType` `AccDoor` without
			// `isApplyToAll` gives 1.
			accGlobalLinkageBean.setIsApplyToAll((short)0);
		} else {
			if(inputTpye.equals(AccDoor.class.getSimpleName())) {
				accGlobalLinkageBean.setIsApplyToAll((short)1);
			} else {
				accGlobalLinkageBean.setIsApplyToAll((short)2);
			}
			
		}
		
		// The pop-up and record times are read only when their flag parameter is present, and they
		// must then parse as int. Capture differs: a missing or empty `captureTime` falls back to
		// 0.
		if(Validator.isNotNull(popUpVideo)) {
			String popUpTime = request.getParameter("popUpTime");
			accGlobalLinkageBean.setPopUpTime(Integer.parseInt(popUpTime));
		} 
		
		if(Validator.isNotNull(record)) {
			String recordTime = request.getParameter("recordTime");
			accGlobalLinkageBean.setRecordTime(Integer.parseInt(recordTime));
		} 
		
		if(Validator.isNotNull(capture)) {
			String captureTime = request.getParameter("captureTime");
			if(Validator.isNotNull(captureTime)){
				accGlobalLinkageBean.setCaptureTime(Integer.parseInt(captureTime));
			}else {
				accGlobalLinkageBean.setCaptureTime(0);
			}
			
		}
			
		// `biz.edit` receives both the bean and the bound entity. `retStr` and `msgStr` are
		// inherited, and `writerRetResult` writes the outcome directly, hence the null view.
		biz.edit(accGlobalLinkageBean, globalLinkage);
		writerRetResult(retStr, msgStr);
		return null;
	}

	@LogDB(items = @LogDBItem(idsNameInReq = "leftIds", entityClass = "AccGlobalLinkage", entityFields = { "name" }))
	public String del() {
		// `leftIds` is a comma-separated id list passed on as strings. The `LogDB` annotation
		// reads the same parameter to log the names.
		String[] ids = request.getParameter("leftIds").split(",");
		biz.del(ids);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	@LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AccGlobalLinkage", entityFields = { "name" }))
	public String enable() {
		// `idsArr` is inherited from `CrudAction`; this method does no parsing of its own.
		biz.enable(idsArr);
		
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	@LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "AccGlobalLinkage", entityFields = { "name" }))
	public String disable() {
		
		biz.disable(idsArr);
		
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	public String getById() {
		
		// The `id` parameter is required and must be an integer.
		AccGlobalLinkage tempGlobalLinkage = (AccGlobalLinkage)biz.get(Integer.parseInt(request.getParameter("id")));
		request.setAttribute("tempGlobalLinkage", tempGlobalLinkage);
		
		// The attributes below reuse the parameter names `edit` reads (for example `triggerCond`,
		// `inputAddr`, `popUpTime`), so the edit form can post the loaded values straight back.
		AccGlobalLinkageBean accGlobalLinkageBean = biz.getLinkageInfo(tempGlobalLinkage);
		request.setAttribute("triggerCond", accGlobalLinkageBean.getTriggerNo());
		request.setAttribute("triggerCondName", accGlobalLinkageBean.getTriggerName());
		request.setAttribute("inputType", accGlobalLinkageBean.getInputTpye());
		request.setAttribute("inputAddr", accGlobalLinkageBean.getInputsAddr());
		request.setAttribute("inputName", accGlobalLinkageBean.getInputName());
		
		if(Validator.isNotNull(accGlobalLinkageBean.getDoorActionType())) {
			request.setAttribute("doorActionType", accGlobalLinkageBean.getDoorActionType());
		}
		
		if(Validator.isNotNull(accGlobalLinkageBean.getDoorActionTime())) {
			request.setAttribute("doorActionTime", accGlobalLinkageBean.getDoorActionTime());
		}
		
		if(Validator.isNotNull(accGlobalLinkageBean.getAuxoutActionType())) {
			request.setAttribute("auxoutActionType", accGlobalLinkageBean.getAuxoutActionType());
		}
		
		if(Validator.isNotNull(accGlobalLinkageBean.getAuxoutActionTime())) {
			request.setAttribute("auxoutActionTime", accGlobalLinkageBean.getAuxoutActionTime());
		}
		
		if(Validator.isNotNull(accGlobalLinkageBean.getOutputDoorsAddr())) {
			request.setAttribute("outputDoorAddr", accGlobalLinkageBean.getOutputDoorsAddr());
			request.setAttribute("outputDoorName", accGlobalLinkageBean.getOutputDoorsName());
		}
		if(Validator.isNotNull(accGlobalLinkageBean.getOutputAuxOutsAddr())) {
			request.setAttribute("outputAuxOutAddr", accGlobalLinkageBean.getOutputAuxOutsAddr());
			request.setAttribute("outputAuxOutName", accGlobalLinkageBean.getOutputAuxOutsName());
		}
		
		if(Validator.isNotNull(accGlobalLinkageBean.getMailAddr())) {
			request.setAttribute("mailAddr", accGlobalLinkageBean.getMailAddr());
		} 
		
		// When a file id is present, the bean's `BaseMediaFile` must also be set, because its path
		// is read immediately.
		if(Validator.isNotNull(accGlobalLinkageBean.getFileId())) {
			request.setAttribute("baseMediaFileId", accGlobalLinkageBean.getFileId());
			request.setAttribute("baseMediaFilePath", accGlobalLinkageBean.getBaseMediaFile().getPath());
		}
		
		// The pop-up, record and capture flags are set only when the matching time exists. On
		// resubmission, `edit` therefore sees the flag as present and reads the time again.
		if(Validator.isNotNull(accGlobalLinkageBean.getPopUpTime())) {
			request.setAttribute("popUpVideo", AccConstUtil.POP_UP_VIDEO);
			request.setAttribute("popUpTime", accGlobalLinkageBean.getPopUpTime());
		} 
		
		if(Validator.isNotNull(accGlobalLinkageBean.getRecordTime())) {
			request.setAttribute("record", AccConstUtil.RECORD);
			request.setAttribute("recordTime", accGlobalLinkageBean.getRecordTime());
		} 
		
		if(Validator.isNotNull(accGlobalLinkageBean.getCaptureTime())) {
			request.setAttribute("capture", AccConstUtil.CAPTURE);
			request.setAttribute("captureTime", accGlobalLinkageBean.getCaptureTime());
		}
		
		request.setAttribute("editPage", true);
		return "editPage";
	}
	
	
	public String getLinkTriggerOpt() {
		
		// Uses the id of the bound `globalLinkage`, so the request must bind `globalLinkage.id`.
		JSONObject devsJson = biz.getLinkTriggerOpt(globalLinkage.getId());
		
		printWriter(devsJson);
		return null;
	}
	
	
	public String isExist() {
		if (request.getParameter("name") != null) { // for edit
			// When editing, the duplicate check runs only if the bound name differs from the
			// `name` parameter ignoring case; renaming "Door A" to "door a" skips it, and
			// `isExist` keeps its inherited value. The value written is the negation of
			// `biz.isExist`.
			if (!globalLinkage.getName().toLowerCase().equals(request.getParameter("name").toLowerCase())) {
				isExist = !biz.isExist(globalLinkage);
			}
		} else { // for save
			isExist = !biz.isExist(globalLinkage);
		}
		writerRetResult(isExist);
		return null;
	}
	
	/**
	 * 得到已经添加人员的全局联动
	 */
    public String getPersonByGlobalLinkage() {
    	
    	String linkId = request.getParameter("id");
    	request.setAttribute("id", linkId);
    	// With no people linked yet, the filter falls back to `AccConstUtil.FILTER_PERSON_IDS`
    	// instead of an empty list.
    	List<Integer> personIds = biz.getPersonIdByLinkId(linkId);
    	if(personIds.size() > 0){
    		request.setAttribute("filterPersonIds",
    				ConverterUtil.collConvertStr(personIds));
    	} else {
    		request.setAttribute("filterPersonIds",
    				AccConstUtil.FILTER_PERSON_IDS);
    	}
    	
    	return "addPersonPage";
    }
    
    @LogDB(items = @LogDBItem(idsNameInReq = "linkId", entityClass = "AccGlobalLinkage", entityFields = { "name" }))
    public String addPerson() {
    	
    	String linkId = request.getParameter("linkId");
    	String personIds = request.getParameter("personIds");
    	String deptIds = request.getParameter("deptIds");
    	biz.addPerson(linkId, personIds, deptIds);
    	writerRetResult(retStr, msgStr);
    	return null;
    }
    
    @LogDB(items = @LogDBItem(idsNameInReq = "linkId", entityClass = "AccGlobalLinkage", entityFields = { "name" }))
    public String delPerson() {
    	
    	String linkId = request.getParameter("linkId");
    	String personIds = request.getParameter("personIds");
    	
    	// Both ids must be present for the biz call, but a result is written either way.
    	if(Validator.isNotNull(linkId) && Validator.isNotNull(personIds)){
    		biz.delPerson(linkId, personIds);
    	}
    	writerRetResult(retStr, msgStr);
    	return null;
    }
    
    /**
     * 校验联动能否添加人员，返回校验信息
     */
    public String addPersonValidate() {
    	
    	String linkageId = request.getParameter("linkId");
    	String msg = biz.addPersonValidate(linkageId);
	
    	printWriter(msg);
    	return null;
    }
    
    /*
     * 将视频联动事件连同备注写入记录
     */
    public String addLogAfterVidLinkage() {
		try {
			// The event arrives as a JSON string and is mapped onto an `AccTransaction` before the
			// remark is stored as its description. Any parse or mapping failure is rethrown
			// unchecked, and nothing is written to the response.
			JSONObject event = new JSONObject(request.getParameter("vidLinkageEvent"));
			String remark = request.getParameter("remark");
			AccTransaction accTransaction = (AccTransaction)AccTransactionUtil.jsonToBean(AccTransaction.class, event);
			accTransaction.setDescription(remark);
			biz.addLogAfterVidLinkage(accTransaction);
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return null;
	}
    
    public String getInputInfo() {
		
		try {
			String triggerNos = request.getParameter("triggerNo");
			String triggerNames = request.getParameter("triggerName");
			
			List<Integer> triggerNoList = new ArrayList<Integer>();
			String [] triggerNoStr = triggerNos.split(",");
			for (String triggerNo : triggerNoStr) {
				// A trigger number may carry a prefix before an underscore, and only the part
				// after the first underscore is parsed. For example, `3_12` gives 12, while plain
				// `12` is parsed as it is.
				triggerNoList.add(Integer.parseInt(triggerNo.indexOf("_") >= 0 ? triggerNo.trim().split("_")[1] : triggerNo));
			}
			
			List<String> triggerNameList = Arrays.asList(triggerNames.split(","));

			String filterInputIds = biz.getInputFilterIds(triggerNoList, triggerNameList);

			JSONObject retIds = new JSONObject();
			retIds.put("inputFilterIds", filterInputIds);
			printWriter(retIds);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return null;
	}
	
	public String getOutputInfo() {
		
		try {
			String outputType = request.getParameter("outputType");
			String filterOutputIds = biz.getOutputFilterIds(outputType);
	
			JSONObject retIds = new JSONObject();
			
			// Only the exact value `door` selects the `doorFilterIds` key; any other output type
			// is reported under `auxOutFilterIds`.
			if (outputType.equals("door")) {
				retIds.put("doorFilterIds", filterOutputIds);
			} else {
				retIds.put("auxOutFilterIds", filterOutputIds);
			}
			
			printWriter(retIds);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return null;
	}
	
	public String checkMailParam() {
		
		boolean isCompleteMailInfo = biz.completeMailInfo();
		// Writes `ok` only when the mail settings are complete; otherwise the response body stays
		// empty.
		if(isCompleteMailInfo){
			printWriter("ok");
		}
		
		return null;
	}
	
	/**
	 * Takes a linkage id and returns its trigger condition names joined by commas.
	 */
	public String getGlobalTriggerCondName(Object value, HttpServletRequest request) {
		String triggerName = "";
		
		List<AccGlobalLinkageTrigger> triggerList = biz.getLinkageTriggerById(Integer.parseInt(value.toString()));
		for (AccGlobalLinkageTrigger trigger : triggerList) {
			triggerName += trigger.getTriggerCondName() + ",";
		}
		
		// Drops the trailing comma, for example turning "A,B," into "A,B". With no triggers the
		// string stays empty, so no substring is taken.
		triggerName = Validator.isNotNull(triggerName) ? triggerName.substring(0, triggerName.length() - 1) : triggerName;
		
		return triggerName;
	}
	
	public boolean checkApplyToAll(Object idObj, HttpServletRequest request) {
		boolean isShow = true;
		int id = Integer.parseInt(idObj.toString());
		AccGlobalLinkage globalLinkage = (AccGlobalLinkage)biz.get(id);
		// Returns true only when `isApplyToAll` is 1; records with 0 or 2 give false.
		if(globalLinkage.getIsApplyToAll().shortValue() != 1) {
			isShow = false;
		}
		
		return isShow;
	}
	
	public void isSupportLockDoor(){
		String doorIds = request.getParameter("doorIds");
		// The biz result for the comma-separated door ids is written straight to the response.
		printWriter(biz.isSupportLockDoor(doorIds));
	}
	public AccGlobalLinkage getGlobalLinkage() {
		return globalLinkage;
	}

	public void setGlobalLinkage(AccGlobalLinkage globalLinkage) {
		this.globalLinkage = globalLinkage;
	}
	
	public BaseMediaFile getBaseMediaFile() {
		return baseMediaFile;
	}

	public void setBaseMediaFile(BaseMediaFile baseMediaFile) {
		this.baseMediaFile = baseMediaFile;
	}
}
