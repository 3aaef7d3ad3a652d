/*
 * Web actions for global interlock groups and their doors. getAll narrows the inherited listing
 * with HQL fragments built from request id lists. edit merges the group while keeping its stored
 * door and interlock sets, then calls biz.editGroup. del refuses to delete anything when a chosen
 * group still belongs to an interlock. Door membership changes through addDoor and delDoor.
 * checkDevIssueVerify returns the door ids biz reports, with result 500 when there are any.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccGlobalInterlockGroupBiz;
import com.zk.acc.entity.AccGlobalInterlockGroup;
import com.zk.auth.aop.annotation.AuthLicenseFilterResourceAnnotation;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * AccGlobalInterlockGroupAction control Class
 * 
 */
@Controller
@Scope(value = "prototype")
@AuthLicenseFilterResourceAnnotation("accadvanced")
public class AccGlobalInterlockGroupAction extends CrudAction<AccGlobalInterlockGroup, IAccGlobalInterlockGroupBiz> {
	 
	private AccGlobalInterlockGroup accGlobalInterlockGroup = new AccGlobalInterlockGroup();

	/**
	 * list view
	 */
	@Override
	public String getAll() {
		// filterIds excludes the listed ids and findEmpIds restricts the list to them. Each is
		// added only when it passes isIdList; otherwise it is silently ignored.
		String filterPersonIds = request.getParameter("filterIds");
		if (filterPersonIds != null && isIdList(filterPersonIds)) {
			pager.putConnectHql(" and e.id not in(" + filterPersonIds + ")");
		}
		String personIds = request.getParameter("findEmpIds");
		if (personIds != null && !"".equals(personIds) && isIdList(personIds)) {
			pager.putConnectHql(" and e.id in(" + personIds + ")");
		}
		entity = accGlobalInterlockGroup;
		// null is returned whatever the inherited listing returns.
		super.getAll();
		return null;
	}

	/**
	 * Only comma-separated integer ids may be concatenated into the HQL.
	 */
	private static boolean isIdList(String ids) {
		// "3, -1,12" matches. "3;4", "1 or 1=1" and "" do not, so those values never reach the
		// HQL.
		return ids.matches("\\s*-?\\d+(\\s*,\\s*-?\\d+)*\\s*");
	}

	/**
	 * update a Entity
	 */
	@LogRequest(requestParams = { "accGlobalInterlockGroup.name" })
	public String edit() {
        // A missing flag is stored as false rather than null.
        if(accGlobalInterlockGroup.getIsGroupInterlock()==null){
        	accGlobalInterlockGroup.setIsGroupInterlock(false);
        }
		
		// Stored door and interlock sets are copied onto the bound object, so the merge keeps
		// existing memberships the form does not carry.
		if (null != accGlobalInterlockGroup.getId() && !"".equals(accGlobalInterlockGroup.getId())) {
			AccGlobalInterlockGroup oldGroup = (AccGlobalInterlockGroup) biz.get(accGlobalInterlockGroup.getId());
			accGlobalInterlockGroup.setAccGlobalInterlockDoorSet(oldGroup.getAccGlobalInterlockDoorSet());
			accGlobalInterlockGroup.setAccGlobalInterlockSet(oldGroup.getAccGlobalInterlockSet());
		}
		accGlobalInterlockGroup = (AccGlobalInterlockGroup) biz.merge(accGlobalInterlockGroup);
		// editGroup runs after the merge with the merged id, so it works from the saved record.
		biz.editGroup(accGlobalInterlockGroup.getId());
		writerRetData(retStr, msgStr, accGlobalInterlockGroup.getId());
		return null;
	}

	public String getById() {
		String id = request.getParameter("id");
		if (id != null) {
			int groupId = Integer.parseInt(id);
			AccGlobalInterlockGroup accGlobalInterlockGroup = (AccGlobalInterlockGroup) biz.get(groupId);
			request.setAttribute("tempAccGlobalInterlockGroup", accGlobalInterlockGroup);
			request.setAttribute("editPage", true);
		}
		return "editPage";
	}

	@LogDB(items = { @LogDBItem(idsNameInReq = "leftIds",entityClass = "AccGlobalInterlockGroup",entityFields = "name") })
	public String del() {
		String gourpIds = request.getParameter("leftIds");
		String[] ids = gourpIds.split(",");
		// The loop stops at the first group that still has interlocks, and then nothing is
		// deleted. For example, with leftIds "1,2" where group 2 is in an interlock, the result is
		// 500 with the refusal key. Each loaded group overwrites the bound field.
		boolean isEmptyLock = true;
		for (String id : ids) {
			accGlobalInterlockGroup = (AccGlobalInterlockGroup) biz.get(Integer.parseInt(id));
			isEmptyLock = accGlobalInterlockGroup.getAccGlobalInterlockSet().isEmpty();
			if (!isEmptyLock) {
				break;
			 }
		}
		if (isEmptyLock) {
			biz.delGroup(gourpIds);
		} else {
			retStr = "500";
			// msgStr carries the ${...} key text exactly as written.
			msgStr = "${acc_globalInterlock_refuseDeleteGroupMessage}";

		}
		writerRetResult(retStr, msgStr);
		return null;
	}
	
    public String isExist() {
    	// When name is sent, the lookup runs only if the bound name differs from it, ignoring
    	// case. The result is negated, so true means biz found no existing group.
    	if(request.getParameter("name")!=null){
	    	 if(!accGlobalInterlockGroup.getName().toLowerCase().equals(request.getParameter("name").toLowerCase())){
	    		 isExist=!biz.isExist(accGlobalInterlockGroup);
	    	}
    	}else{
    		isExist=!biz.isExist(accGlobalInterlockGroup);
    	}
		writerRetResult(isExist);
		return null;    	
    }
    
    public String filterGlobalInterlockDoor() throws Exception {
		String id = request.getParameter("id");
		request.setAttribute("groupId", id);	
		// The group id is passed to biz as the unparsed string.
		String filterDoorIds =  biz.getFilterDoorId(id);
		request.setAttribute("filterDoorIds", filterDoorIds);
		return "door";
	}
    
	@LogDB(items = { @LogDBItem(idsNameInReq = "doorIds",entityClass="AccDoor",entityFields="name"),
				     @LogDBItem(idsNameInReq = "groupId",entityClass="AccGlobalInterlockGroup",entityFields="name")})
	public String addDoor(){
		String groupId = request.getParameter("groupId");
		String doors = request.getParameter("doorIds");
		if(Validator.isNotNull(doors)){
		  // A null door list skips biz but the result is still written.
		  biz.addDoor(groupId, doors);
		}
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	public String checkDevIssueVerify() {
		String doorIds = request.getParameter("doorIds");
  		String ids = biz.checkDevIssueVerify(doorIds);
  		
		// Any non-empty id string turns the result to 500. The ids are returned as data either
		// way.
		if(ids.length()>0){
			retStr = "500";
		}
  		writerRetData(retStr, msgStr, ids);
		return null;
	}
	
	@LogDB(items = { @LogDBItem(idsNameInReq = "doorIds",entityClass="AccDoor",entityFields="name"),
	                @LogDBItem(idsNameInReq ="objId",entityClass="AccGlobalInterlockGroup",entityFields="name")})
	public String delDoor(){
		String groupId = request.getParameter("objId");
		String doorIds = request.getParameter("doorIds");
		biz.delDoor(groupId,doorIds);
		writerRetResult(retStr, msgStr);
		return null;
	}

	
	/**
	 * Row converter: filterDevice is read from the request passed in and handed to biz with the
	 * row value.
	 */
	public String getGroupDoorCount(Object value, HttpServletRequest request) {
		String filterDevice = request.getParameter("filterDevice");
		return biz.getGroupDoorCount(value, filterDevice);
	}
	
	
	/**
	 * @return the accGlobalInterlockGroup
	 */
	public AccGlobalInterlockGroup getAccGlobalInterlockGroup() {
		return accGlobalInterlockGroup;
	}

	/**
	 * @param accGlobalInterlockGroup
	 *            the accGlobalInterlockGroup to set
	 */
	public void setAccGlobalInterlockGroup(AccGlobalInterlockGroup accGlobalInterlockGroup) {
		this.accGlobalInterlockGroup = accGlobalInterlockGroup;
	}
}
