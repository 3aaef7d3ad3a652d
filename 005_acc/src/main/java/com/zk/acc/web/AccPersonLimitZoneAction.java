/*
 * Manages the zones attached to time-limited access rules: listing, editing, deleting and showing
 * their limit text. Deleting zones first clears the Redis keys tied to each zone and its rule,
 * then removes the rows, so the zone and rule ids are still readable while the keys are built. The
 * zone being worked on lives in the accPersonLimitZone field, which getAll, edit, del and
 * isExistName share.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccPersonLimitBiz;
import com.zk.acc.biz.IAccPersonLimitZoneBiz;
import com.zk.acc.entity.AccPerson;
import com.zk.acc.entity.AccPersonLimit;
import com.zk.acc.entity.AccPersonLimitZone;
import com.zk.acc.util.AccRedisUtil;
import com.zk.auth.aop.annotation.AuthLicenseFilterResourceAnnotation;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.web.CrudAction;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 权限区域Action
 */
@Controller
@Scope("prototype")
@AuthLicenseFilterResourceAnnotation({"accadvanced"})
public class AccPersonLimitZoneAction extends CrudAction<AccPersonLimitZone, IAccPersonLimitZoneBiz> {

	private AccPersonLimitZone accPersonLimitZone = new AccPersonLimitZone();
	// Used in del to load each zone's rule together with its type and people.
	@Autowired
	private IAccPersonLimitBiz accPersonLimitBiz;

	@Override
	public String getAll() {
		entity = accPersonLimitZone;
		return super.getAll();
	}

	@LogRequest(requestParams = "accPersonLimitZone.name")
	public String edit() {
		biz.edit(accPersonLimitZone);
		writerRetResult(retStr,msgStr);
		return null;
	}

	@LogDB(items={@LogDBItem(idsNameInReq = "ids", entityClass = "AccPersonLimitZone", entityFields = {
    		"name"})})
	public String del() {
		String[] ids = request.getParameter("ids").split(",");
		for(String id : ids){
			// Reuses the shared field, so after the loop it holds the last zone handled.
			accPersonLimitZone = (AccPersonLimitZone) biz.get(Integer.parseInt(id));
			AccPersonLimit accPersonLimit = accPersonLimitBiz.get(accPersonLimitZone.getAccPersonLimit().getId());
			String validType = String.valueOf(accPersonLimit.getValidType());
			Set<AccPerson> personSet = accPersonLimit.getAccPerson();
			// Only validType "3" clears per-person COUNT keys and only "1" clears DATE keys, and
			// only for this zone; for example, person 5 in zone 8 loses
			// AVAILABILITY_PERSON_5_ZONE_8_COUNT. Any other type clears no per-person key.
			if(validType.equals("3")&&personSet!=null&&personSet.size()>0){
				for(AccPerson person : personSet){
					AccRedisUtil.del(String.format("AVAILABILITY_PERSON_%s_ZONE_%s_COUNT", person.getId(), accPersonLimitZone.getAccZone().getId()));
				}
			}else if(validType.equals("1")&&personSet!=null&&personSet.size()>0){
				for(AccPerson person : personSet){
					AccRedisUtil.del(String.format("AVAILABILITY_PERSON_%s_ZONE_%s_DATE", person.getId(), accPersonLimitZone.getAccZone().getId()));
				}
			}
			// The zone-rule key is removed for every type; zone 8 with rule 2 gives
			// AVAILABILITY_ZONE_8_RULE_2.
			AccRedisUtil.del(String.format("AVAILABILITY_ZONE_%s_RULE_%s", accPersonLimitZone.getAccZone().getId(), accPersonLimit.getId()));
		}
		// Rows are deleted only after every key is gone, since the keys are built from the loaded
		// zone and rule.
		biz.deleteByIds(ids);
		writerRetResult(retStr,msgStr);
		return null;
	}
	
	public String getById(){
		// A missing or non-numeric id throws before any lookup.
		int id = Integer.parseInt(request.getParameter("id"));
		AccPersonLimitZone tempAccPersonLimitZone = (AccPersonLimitZone) biz.get(id);
		request.setAttribute("tempAccPersonLimitZone", tempAccPersonLimitZone);
		request.setAttribute("editPage", true);
		return "editPage";
	}
	
	@Override
	public void isExistName() {
		if(request.getParameter("name")!=null){
			if(!accPersonLimitZone.getName().equals(request.getParameter("name"))){
			isExist = !biz.isExist(accPersonLimitZone);
			}
		}else{
			isExist = biz.findUniqueBy("name", accPersonLimitZone.getName())==null;
		}
		writerRetResult(isExist);
	}
	
	public String getPersonLimitDetail(Object id,HttpServletRequest request){
		String ret = "";
		AccPersonLimitZone accPersonLimitZone = (AccPersonLimitZone)biz.get(Integer.parseInt(id.toString()));
		// The text comes from the zone's rule and uses the same validType cases as the rule
		// action. A zone without a rule gives an empty string.
		AccPersonLimit accPersonLimit = accPersonLimitZone.getAccPersonLimit();
		if(accPersonLimit!=null){
			if(accPersonLimit.getValidType().toString().equals("3")) //按次数
				ret = accPersonLimit.getValidTimes() +" "+ PageUtil.i18n("${common_times}");
			else if(accPersonLimit.getValidType().toString().equals("2")) //按天数
				ret = accPersonLimit.getValidDays() +" "+ PageUtil.i18n("${common_days}");
			else if(accPersonLimit.getValidType().toString().equals("1")) //按有效期
				ret = PageUtil.i18n("${acc_personLimit_userDateTo}") +" "+ EnvironmentUtil.fmtLongDate(accPersonLimit.getValidDate());
		}
		return ret;
	}
	
	public AccPersonLimitZone getAccPersonLimitZone() {
		return accPersonLimitZone;
	}


	public void setAccPersonLimitZone(AccPersonLimitZone accPersonLimitZone) {
		this.accPersonLimitZone = accPersonLimitZone;
	}

}
