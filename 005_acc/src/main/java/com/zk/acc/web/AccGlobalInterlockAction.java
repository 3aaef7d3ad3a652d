/*
 * Web actions for global interlock records and the interlock groups assigned to them. Form values
 * bind into accGlobalInterlock. edit copies the stored group set onto it before merging, so saving
 * the form does not replace group membership; only addGroup and delGroup change it.
 * filterGlobalInterlockGroup builds a comma list of the ids of assigned groups for the group view.
 * getAllInterlockDoor prints the door ids of one interlock as a comma list.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccGlobalInterlockBiz;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccGlobalInterlock;
import com.zk.acc.entity.AccGlobalInterlockGroup;
import com.zk.acc.resources.AccCmdRouter;
import com.zk.auth.aop.annotation.AuthLicenseFilterResourceAnnotation;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;

import java.util.List;
import java.util.Set;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * AccGlobalInterlockAction control Class
 * 
 */
@Controller
@Scope(value = "prototype")
@AuthLicenseFilterResourceAnnotation("accadvanced")
public class AccGlobalInterlockAction extends CrudAction<AccGlobalInterlock, IAccGlobalInterlockBiz> {
 
	/**
	 * Bound form object read by getAll, edit and isExist. edit replaces it with the merged result.
	 */
	private AccGlobalInterlock accGlobalInterlock = new AccGlobalInterlock();

	AccCmdRouter cmdRouter = new AccCmdRouter();

	/**
	 * list view
	 */
	@Override
	public String getAll() {
		entity = accGlobalInterlock;
		return super.getAll();
	}

	/**
	 * update a Entity
	 */
	@LogRequest(requestParams = { "accGlobalInterlock.name" })
	public String edit() {
		// For an existing record, the stored group set is copied onto the bound object. This way
		// the merge receives the saved groups rather than whatever the form left in the set.
		if (accGlobalInterlock.getId() != null && !"".equals(accGlobalInterlock.getId())) {
			 AccGlobalInterlock oldAccGlobalInterlock = (AccGlobalInterlock) biz.get(accGlobalInterlock.getId());
			 accGlobalInterlock.setAccGlobalInterlockGroupSet(oldAccGlobalInterlock.getAccGlobalInterlockGroupSet());
		}	
		// The field is reassigned to the merged record, so the id written back comes from what
		// biz.merge returned.
		accGlobalInterlock = (AccGlobalInterlock) biz.merge(accGlobalInterlock);
		writerRetData(retStr, msgStr, accGlobalInterlock.getId());
		return null;
	}

	public String getById() {
		String id = request.getParameter("id");
		// Without an id nothing is loaded, yet the edit view is still returned.
		if (id != null) {
			int lockId = Integer.parseInt(id);
			AccGlobalInterlock accGlobalInterlock = (AccGlobalInterlock) biz.get(lockId);
			request.setAttribute("tempAccGlobalInterlock", accGlobalInterlock);
			request.setAttribute("editPage", true);
		}
		return "editPage";
	}

	public String isExist() {
		isExist = !biz.isExist(accGlobalInterlock);
		writerRetResult(isExist);
		return null;
	}
	public String filterGlobalInterlockGroup(){
		String id =request.getParameter("id");
		request.setAttribute("lockId", id);
		
		// parseInt throws when id is missing or not numeric.
		AccGlobalInterlock accGlobalInterlock = (AccGlobalInterlock)biz.get(Integer.parseInt(id));
		Set<AccGlobalInterlockGroup> listGroup = accGlobalInterlock.getAccGlobalInterlockGroupSet();
		String filterGroupIds = "";
		// For groups 4 and 9 the loop builds "4,9,", and cutting at the last comma leaves "4,9".
		// Order follows the set's iteration. An empty set stores -1 as the attribute instead.
		if(listGroup.size()>0){
			for(AccGlobalInterlockGroup group:listGroup){
				filterGroupIds = filterGroupIds + group.getId() + ",";
			}
			filterGroupIds = filterGroupIds.substring(0, filterGroupIds.lastIndexOf(","));
			request.setAttribute("filterGroupIds", filterGroupIds);
		}else{
			request.setAttribute("filterGroupIds", -1);
		}
		return "group";
	}	
	/**
	 * del Entity
	 */
	@LogDB(items = { @LogDBItem(idsNameInReq = "leftIds",entityClass = "AccGlobalInterlock",entityFields = "name") })
	public String del() {
		// The id list is passed to biz.delInterlock unsplit.
		String lockIds = request.getParameter("leftIds");
			biz.delInterlock(lockIds);
			writerRetResult(retStr, msgStr);
			return null;
	}
	
	@LogDB(items = { @LogDBItem(idsNameInReq = "groupIds",entityClass="AccGlobalInterlockGroup",entityFields="name"),
	                 @LogDBItem(idsNameInReq ="lockId",entityClass="AccGlobalInterlock",entityFields="name")})
	public String addGroup(){
		String lockId = request.getParameter("lockId");
		String groups = request.getParameter("groupIds");
		// A null group list skips biz but still reports the result.
		if(Validator.isNotNull(groups)){
			biz.addGroup(lockId,groups);
		}
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	@LogDB(items = { @LogDBItem(idsNameInReq = "groupIds",entityClass="AccGlobalInterlockGroup",entityFields="name"),
	                 @LogDBItem(idsNameInReq ="objId",entityClass="AccGlobalInterlock",entityFields="name")})	
	public String delGroup(){
		// objId names the interlock here, whereas addGroup reads lockId.
		String lockId = request.getParameter("objId");
		String groupIds = request.getParameter("groupIds");
		biz.delGroup(lockId, groupIds);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	/**
	 * For doors 2, 5 and 8 the loop writes "2,5,8", with the comma added only before the last
	 * index. A null or empty list prints an empty string. An exception is logged and whatever was
	 * appended so far is printed.
	 */
	public String getAllInterlockDoor(int lockId){
		StringBuffer ret = new StringBuffer();
		try{
			List<AccDoor> interlockDoorList = biz.getAllAccGlobalInterlockDoor(lockId);
			if (interlockDoorList != null && !interlockDoorList.isEmpty()) {
				for (int i = 0; i < interlockDoorList.size(); i++) {
					ret.append(interlockDoorList.get(i).getId());
					if (i < interlockDoorList.size() - 1) {
						ret.append(",");
					}
				}
			}
		}catch(Exception e){
			logger.error("exception",e);
		}
    	printWriter(ret);
    	return null;
	}

	public AccGlobalInterlock getAccGlobalInterlock() {
		return accGlobalInterlock;
	}

	public void setAccGlobalInterlock(AccGlobalInterlock accGlobalInterlock) {
		this.accGlobalInterlock = accGlobalInterlock;
	}
			

}
