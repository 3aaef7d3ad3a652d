/*
 * Handles access-level requests: listing levels with optional id filters, creating or updating a
 * level, deleting levels, adding and removing doors, and returning counts, lookups and an export.
 * The accLevel field holds the bound level; getAll hands it to the inherited listing as the
 * entity, and edit merges it through the biz. Each action reads its own request parameters and
 * delegates the work to biz. Most actions write the reply directly and return null, while getById
 * and filterLevelDoor fill request attributes and return a view name.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccLevel;
import com.zk.acc.util.AccConstUtil;
import com.zk.bll.web.LevelAction;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AccLevelAction extends LevelAction<AccLevel, IAccLevelBiz>{


	private AccLevel accLevel = new AccLevel();
	
	public AccLevel getAccLevel() {
		return accLevel;
	}

	public void setAccLevel(AccLevel accLevel) {
		this.accLevel = accLevel;
	}

	// 只允许由数字和逗号组成的id列表拼入HQL
	private static boolean isIdList(String ids) {
		// The whole string must match, so digits, commas and whitespace are accepted and the empty
		// string passes too; for example "3, 7,12" passes, but "3 or 1=1" fails on its letters and
		// "=".
		return ids.matches("[0-9,\\s]*");
	}

	public String getAll() {
		String filterPersonIds = request.getParameter("filterIds");
		// A non-empty value that fails isIdList is ignored without an error, so the list is shown
		// unfiltered rather than rejected.
		if(filterPersonIds!=null&&!"".equals(filterPersonIds)&&isIdList(filterPersonIds)){
			pager.putConnectHql(" and e.id not in("+filterPersonIds+")");
		}
		String personIds = request.getParameter("findEmpIds");
		if(personIds!=null&&!"".equals(personIds)&&isIdList(personIds)){
			pager.putConnectHql(" and e.id in("+personIds+")");
		}
		// The inherited getAll runs its query with accLevel as the entity, so this assignment has
		// to come before that call.
		entity = accLevel;
		super.getAll();
		return null;
	}
	
	@LogRequest(requestParams={"accLevel.name","accLevel.accDoorSet","accLevel.accPersonSet"})
	public String edit() {
		String changeLevel = request.getParameter("changeLevel");
		// On update, the door and person sets are copied from the stored level before merging, so
		// the merge keeps the stored associations instead of whatever the bound object carries.
		if(accLevel.getId() !=null){
			AccLevel oldLevel = biz.get(accLevel.getId());
			accLevel.setAccDoorSet(oldLevel.getAccDoorSet());
			accLevel.setAccPersonSet(oldLevel.getAccPersonSet());
		}
		accLevel = biz.merge(accLevel);
		// Sync to devices runs only when changeLevel is non-blank. It uses the id of the merged
		// result, which is present for new levels as well.
		if(!StringUtils.isBlank(changeLevel)){
			biz.syncTimeSegLevelToDev(accLevel.getId().toString());
		}
		writerRetData(retStr, msgStr, accLevel.getId());
		return null;
	}
	
	@LogDB(items={
			@LogDBItem(idsNameInReq="leftIds",entityClass="AccLevel",entityFields="name"),
	})
	public String del(){
		String levelIds=request.getParameter("leftIds");
		biz.immeDelLevel(levelIds);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	@LogDB(items={
			@LogDBItem(idsNameInReq="doorIds",entityClass="AccDoor",entityFields="name"),
			@LogDBItem(idsNameInReq="levelId",entityClass="AccLevel",entityFields="name")
	})
	public String addDoor() {
		String levelId = request.getParameter("levelId");
		String  doors = request.getParameter("doorIds");
		// If doorIds is empty, nothing is changed but a success result is still written. Otherwise
		// both biz calls get the same door and level ids, in this order.
		if(Validator.isNotNull(doors)){
			String tempChangeLevel = request.getParameter("changeLevel");
			boolean changeLevel = Validator.isNotNull(tempChangeLevel);
			biz.addLevelByParamIds(doors, levelId, "door");
			biz.immeAddLevelDoor(levelId, doors, changeLevel);
		}
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	@LogDB(items={
			@LogDBItem(idsNameInReq="doorIds",entityClass="AccDoor",entityFields="name"),
			@LogDBItem(idsNameInReq="objId",entityClass="AccLevel",entityFields="name")
	})
	public String delDoor(){
		// Here the level id comes from "objId", whereas addDoor reads it from "levelId".
		String levelId = request.getParameter("objId");
		String doorIds=request.getParameter("doorIds");
		biz.immeDelLevelDoor(levelId,doorIds);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	public String getById() {
		String id = request.getParameter("id");
		// Without an id, only the view name is returned and no attributes are set. A non-numeric
		// id throws NumberFormatException.
		if(id!=null){
			int levelId = Integer.parseInt(id);
			AccLevel tempAccLevel =biz.get(levelId);
			request.setAttribute("personCount", biz.getLevelPersonCount(levelId));
			request.setAttribute("doorCount", biz.getLevelDoorCount(levelId));
			request.setAttribute("tempAccLevel", tempAccLevel);
			request.setAttribute("editPage", true);
		}
		return "editPage";
	}
	
	public String isExist(){
		if(request.getParameter("name")!=null)
		{
			// If the submitted name equals the bound name ignoring case, for example "Main" and
			// "main", the lookup is skipped and isExist keeps its current value. Otherwise isExist
			// is the negation of the biz result, so true means the name is free.
			if(!accLevel.getName().toLowerCase().equals(request.getParameter("name").toLowerCase()))
			{
				isExist=!biz.isExist(accLevel);
			}
		}
		else
		{
			isExist=!biz.isExist(accLevel);
		}

		writerRetResult(isExist);
		return null;
	}
	
	public String personCount(){
		String id = request.getParameter("id");
		writerRetData(retStr, msgStr, biz.getLevelPersonCount(Integer.parseInt(id)));
		return null;
	}
	
	/**
	 * 得到权限组中已有门的id，用于过滤
	 */
	public String filterLevelDoor() throws Exception{
		// Despite its name, this variable collects door ids. Doors 4 and 9 build "4,9,", and
		// cutting at the last comma leaves "4,9", in set iteration order. An empty set uses the
		// AccConstUtil placeholder instead.
		String filterPersonIds = "";
		String id = request.getParameter("id");
		
		request.setAttribute("levelId", id);
		
		AccLevel accLevel = biz.get(Integer.parseInt(id));
		Set<AccDoor> listDoor = accLevel.getAccDoorSet();
		
		if(listDoor.size()>0){
			for(AccDoor accDoor : listDoor){
				filterPersonIds+=accDoor.getId()+",";
			}
			filterPersonIds = filterPersonIds.substring(0, filterPersonIds.lastIndexOf(","));
			request.setAttribute("filterDoorIds", filterPersonIds);
		}else{
			request.setAttribute("filterDoorIds", AccConstUtil.FILTER_PERSON_IDS);
		}
		request.setAttribute("personCount", biz.getLevelPersonCount(Integer.parseInt(id)));
		return "door";
	}
	
	public String isMasterLevel()
	{
		boolean isMasterLevel = false;
		// idsArr is inherited state. The reply is true whenever the biz returns at least one
		// level.
		List<AccLevel> levelList = biz.getLevelByLevelTypeAndId(idsArr);
		if(levelList.size() > 0)
		{
			isMasterLevel = true;
		}
		printWriter(isMasterLevel);
		return null;
	}
	
	public String convertAccLevelPersonCount(Object value,HttpServletRequest request)
	{
		String filterDept = request.getParameter("filterDept");
		// Returns only the first row of the biz result as a string.
		List<?> list=biz.getPersonCount((short)0, value, (short)0, filterDept);
		return list.get(0).toString();
	}
	
	public String getGroupDoorCount(Object value,HttpServletRequest request){
		String filterDevice = request.getParameter("filterDevice");
		return biz.getGroupDoorCount(value,filterDevice);
	}
	
	@LogProp
	public String export()
			throws Exception {
		String queryConditions = request.getParameter("queryConditions");
        String levelId = request.getParameter("searchObjectId");
        // levelId must pass isIdList before String.format puts it into the HQL template, and a
        // missing or non-matching value throws. The query conditions are then added, and
        // everything from the first "order by" onward is dropped.
        if (levelId == null || !isIdList(levelId)) {
            throw new IllegalArgumentException("searchObjectId");
        }
        String hql = String.format(SQLUtil.getHQL("acc.doorBiz.getDoorByLevelId"), levelId);
		hql = ExportUtil.packageHQL(queryConditions,new ArrayList<>(), hql);
		hql = StringUtils.substringBefore(hql, "order by");
        List<AccDoor> dataSourceList = getDataSource(hql);
		return exportNew(dataSourceList, null, null, null);
	}

	//判断权限组人员是否超过5000
	public void checkLevelPersonCount() {
		String levelId = request.getParameter("levelId");
		// A blank levelId writes false, and a non-numeric one throws NumberFormatException.
		if (StringUtils.isNotBlank(levelId)) {
			Long personCount = biz.getPersonCountByLevelId(Integer.parseInt(levelId));
			writerRetResult(personCount > 5000L);
		} else {
			writerRetResult(false);
		}
	}
}
