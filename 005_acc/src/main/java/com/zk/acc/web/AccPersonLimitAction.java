/*
 * Manages time-limited access rules: editing, deleting, assigning and removing people, and
 * supplying rule lists and display text to pages. The rule being worked on lives in the
 * accPersonLimit field, which edit, addPerson, getAll and isExistName read. Removing people also
 * deletes their per-zone count and date keys from Redis, so no stored state of that kind remains
 * for them. getJsonData answers with a JSON array of rules, or "false" on any error.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccPersonLimitBiz;
import com.zk.acc.entity.AccPersonLimit;
import com.zk.acc.util.AccConstUtil;
import com.zk.acc.util.AccRedisUtil;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.web.CrudAction;
import com.zk.pers.entity.PersPerson;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 时效授权Action
 */
@Controller
@Scope("prototype")
public class AccPersonLimitAction extends CrudAction<AccPersonLimit, IAccPersonLimitBiz> {
	/**
	 * Exposed through its getter and setter; edit, addPerson, getAll and isExistName all work on
	 * this instance.
	 */
	private AccPersonLimit accPersonLimit = new AccPersonLimit();
	private PersPerson person = new PersPerson();


	@Override
	public String getAll() {
		// The inherited listing reads entity, so entity is pointed at the rule held in this action
		// first.
		entity = accPersonLimit;
		return super.getAll();
	}

	@LogRequest(requestParams = "accPersonLimit.name")
	public String edit() {
		biz.edit(accPersonLimit);
		writerRetResult(retStr,msgStr);
		return null;
	}

	@LogDB(items={@LogDBItem(idsNameInReq = "accRuleIds", entityClass = "AccPersonLimit", entityFields = {
    		"name"})})
	public String del() {
		String delIds = request.getParameter("accRuleIds");
		biz.del(delIds);
		writerRetResult(retStr,msgStr);
		return null;
	}
	@LogDB(items={@LogDBItem(idsNameInReq = "accPersonLimit.id", entityClass = "AccPersonLimit", entityFields = {
    		"name"}), @LogDBItem(idsNameInReq = "personIds", entityClass = "AccPerson", entityFields = {
					"person.pin", "person.name" })})
	public String addPerson() {
		String personIds = request.getParameter("personIds");
		String deptIds = request.getParameter("deptIds");

		biz.addPerson(accPersonLimit, personIds, deptIds);
		writerRetResult(retStr,msgStr);
		return null;
	}

	/**
	 * 清除指定人员在Redis中的限制状态
	 * @param personList
	 */
	private void clearState(List<String> personList) {
		// Keys are matched with a wildcard for the zone, so the COUNT and DATE keys of every zone
		// go. For person 5 the patterns are AVAILABILITY_PERSON_5_ZONE_*_COUNT and
		// AVAILABILITY_PERSON_5_ZONE_*_DATE.
		for (String personId : personList){
			//规则控制权限
			Set<String> countKeys = AccRedisUtil.keys(String.format("AVAILABILITY_PERSON_%s_ZONE_%s_COUNT", personId, "*"));
			for (String key : countKeys){
				AccRedisUtil.del(key);
			}

			//有效期控制权限
			Set<String> dateKeys = AccRedisUtil.keys(String.format("AVAILABILITY_PERSON_%s_ZONE_%s_DATE", personId, "*"));
			for (String key : dateKeys) {
				AccRedisUtil.del(key);
			}
		}
	}

	@LogDB(items={@LogDBItem(idsNameInReq = "accPersonIds", entityClass = "AccPerson", entityFields = {
					"person.pin", "person.name" })})
	public String delPerson() throws Exception {
		String ruleId = request.getParameter("objId");
		String personIds = request.getParameter("accPersonIds");
		// The rule assignments are removed before the Redis state, and the same comma-separated
		// ids feed both steps.
		biz.delPerson(ruleId, personIds);
		//清除指定人员的Redis限制权限
		clearState(Arrays.asList(personIds.split(",")));
		retStr="ok";
		writerRetResult(retStr,msgStr);
		return null;
	}

	public String getById(){
		AccPersonLimit tempAccPersonLimit=biz.get(id);
		request.setAttribute("tempAccPersonLimit", tempAccPersonLimit);
		request.setAttribute("editPage", true);
		return "editPage";
	}
	
	public String getJsonData(){
		try{
			
			String tempZoneId = request.getParameter("tempZoneId");
			String tempRuleId = request.getParameter("tempRuleId");
			// Missing or empty temp values become "0". The zoneId and ruleId lines below only
			// replace an empty string, so a missing one stays null.
			tempZoneId = tempZoneId!=null&&!"".equals(tempZoneId)?tempZoneId:"0";
			tempRuleId = tempRuleId!=null&&!"".equals(tempRuleId)?tempRuleId:"0";
			String zoneId = "".equals(request.getParameter("zoneId"))?"0":request.getParameter("zoneId");
			String ruleId = "".equals(request.getParameter("ruleId"))?"0":request.getParameter("ruleId");
			// A non-zero tempRuleId wins over ruleId: tempRuleId "4" with ruleId "2" gives "4".
			ruleId = tempRuleId.equals("0")?ruleId:tempRuleId;
			
			List<Object> personLimitIdList = (List<Object>)biz.getAccPersonId(zoneId, ruleId, tempZoneId);
			
			// After this add the list is never empty, even when no person limit ids were found.
			personLimitIdList.add(0);
			List<?> resourceList = biz.getPersonLimitByLimitId(personLimitIdList);			
			response.setCharacterEncoding("UTF-8");
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject = null;
			for(Object resource : resourceList){
				jsonObject = new JSONObject();
				jsonObject.put("id", ((AccPersonLimit)resource).getId());
				jsonObject.put("name",((AccPersonLimit)resource).getName());				
				jsonObject.put("remark",((AccPersonLimit)resource).getRemark());
				jsonArray.put(jsonObject);				
			}
			printWriter(jsonArray);
		}catch(Exception e){
			// Any failure, including a cast or JSON error, answers the plain text false instead of
			// an array.
			printWriter("false");
		}
		return null;
	}
	
	/**
	 * 获取已分配时效规则的人员作为过滤条件
	 * @return
	 * @throws Exception
	 */
	public String getLevelById() throws Exception {

		String type = request.getParameter("type");
		List<?> personIds =  biz.getPersonLimit();
		// When no people are assigned, the shared placeholder is used in place of an id list.
		request.setAttribute("filterPersonIds", personIds.size() > 0 ? ConverterUtil.collConvertStr(personIds) : AccConstUtil.FILTER_PERSON_IDS.toString());
		request.setAttribute("id", request.getParameter("id"));
		// Only type "ruleOpen" opens the rule page in edit mode; any other value gets the person
		// view.
		if(type.equals("ruleOpen")){
			request.setAttribute("editPage", true);
			return "ruleOpen";
		}
		
		return "person";
	}
	
	@Override
	public void isExistName() {
		// With a name parameter, the check runs only when that name differs from the bound rule's
		// name; when they are equal, isExist keeps its previous value. Without the parameter, the
		// bound name must match no stored rule.
		if(request.getParameter("name")!=null){
			if(!accPersonLimit.getName().equals(request.getParameter("name"))){
			isExist = !biz.isExist(accPersonLimit);
			}
		}else{
			isExist = biz.findUniqueBy("name", accPersonLimit.getName())==null;
		}
		writerRetResult(isExist);
	}
	public String getPersonLimitDetail(Object id,HttpServletRequest request){
		String ret = "";
		// Looks the rule up by id and formats its limit according to validType. A missing rule or
		// any other type gives an empty string.
		AccPersonLimit accPersonLimit = (AccPersonLimit)biz.get(Integer.parseInt(id.toString()));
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
	
	public PersPerson getPerson() {
		return person;
	}
	public void setPerson(PersPerson person) {
		this.person = person;
	}

	public AccPersonLimit getAccPersonLimit() {
		return accPersonLimit;
	}

	public void setAccPersonLimit(AccPersonLimit accPersonLimit) {
		this.accPersonLimit = accPersonLimit;
	}
}
