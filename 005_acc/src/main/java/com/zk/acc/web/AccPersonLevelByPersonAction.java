/*
 * Handles the per-person side of access level assignment: changing one person's levels, removing
 * levels, opening the level view for a person, exporting that person's levels and preparing the
 * person edit page. The write methods delegate to the level biz, always answer "ok" through
 * writerRetResult, and return null rather than a view name.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.IAccPersonBiz;
import com.zk.acc.entity.AccLevel;
import com.zk.acc.entity.AccPerson;
import com.zk.acc.util.AccConstUtil;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.ExportCrudAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 门禁级联：级联配置action
 */
@Controller
@Scope("prototype")
public class AccPersonLevelByPersonAction extends ExportCrudAction<AccLevel, IAccLevelBiz> {
	
	@Autowired
	private IAccPersonBiz accPersonBiz;
	
	@LogDB(items={@LogDBItem(idsNameInReq = "personId", entityClass = "PersPerson", entityFields = {
			"pin", "name" }), @LogDBItem(idsNameInReq = "addAccLevelIds", entityClass = "AccLevel", entityFields = {
					"name" })})
	public String addLevel() {		
		String personId = request.getParameter("personId");
		String addAccLevelIds = request.getParameter("addAccLevelIds");
		String delAccLevelIds = request.getParameter("delAccLevelIds");
		// The levels to add and the levels to remove go in one call, and only when a person id is
		// present; otherwise nothing changes but the reply is still "ok".
		if (personId != null && !"".equals(personId)) {
			biz.immeUpdatePersonLevel(personId, addAccLevelIds, delAccLevelIds);
		}
		retStr="ok";
		writerRetResult(retStr, msgStr);
		return null;
	}
	@LogDB(items={@LogDBItem(idsNameInReq = "personId", entityClass = "PersPerson", entityFields = {
			"pin", "name" }), @LogDBItem(idsNameInReq = "levelIds", entityClass = "AccLevel", entityFields = {
					"name" })})
	public String delLevel(){
		String personId = request.getParameter("personId");
		String levelIds = request.getParameter("levelIds");

		// Both parameters must be present. The argument order is level ids first, person id
		// second.
		if (personId != null && levelIds != null) {
			// 立即删除人员对应门禁
			biz.immeDelPersonLevel(levelIds, personId);
		}
		retStr="ok";
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	public String getLevelByPerson(){
		String id = request.getParameter("id");
		request.setAttribute("id", id);
		// Without a usable id, the view gets the shared placeholder filter instead of level ids.
		if(!"".equals(request.getParameter("id"))&&request.getParameter("id")!=null){
			id=request.getParameter("id");
			request.setAttribute("personId", id);
			AccPerson accPerson=biz.getAccPerson(id);
			Set<AccLevel> listAccLevel=accPerson.getAccLevelSet();
			String filterLevelIds = "";
			if(listAccLevel.size()>0){
				for(AccLevel level : listAccLevel){
					filterLevelIds += level.getId() +",";
				}
				// Drops the trailing comma. Levels 3 and 7 give "3,7" in the set's iteration
				// order, and a person with no levels gives an empty string.
				filterLevelIds = filterLevelIds.substring(0, filterLevelIds.lastIndexOf(","));
			}
			request.setAttribute("filterLevelIds", filterLevelIds);
		}else{
			request.setAttribute("filterLevelIds", AccConstUtil.FILTER_PERSON_IDS);
		}
		return "person";
	}

	/**
	 * 级联管理-导出按级联维度导出
	 * @return
	 */
	@LogProp 
	public String export() throws Exception {
		// 过滤条件
		String queryConditions = request.getParameter("queryConditions");

		// 当前选择的对象id
		String personId = request.getParameter("searchObjectId");

		// 获取级联管理-按级联数据
		String hql = String.format(SQLUtil.getHQL("acc.levelBiz.getLevelByPersonId"), Integer.valueOf(personId));	
		
		// Integer.valueOf above throws for a missing or non-numeric searchObjectId, so only a
		// number is formatted into the query.
		hql = ExportUtil.packageHQL(queryConditions,
				new ArrayList<String>(), hql);
		// Everything from the first "order by" onward is cut, so the export carries no sort
		// clause, including one added by packageHQL.
		hql = StringUtils.substringBefore(hql, "order by");

		List<AccLevel> dataSourceList = getDataSource(hql);		

		
		
		return exportNew(dataSourceList, null, null, null);
	}
	
	public String setAccParams(){
		AccPerson tempAccPerson = null;
		String[] personIds  = request.getParameter("ids").split(",");
		request.setAttribute("ids", personIds);
		
		List<AccLevel> tempList = new ArrayList<AccLevel>();
		// The person and their levels are loaded only when exactly one id was passed; with several
		// ids, the page just gets the ids array.
		if(Validator.isNotNull(personIds) && personIds.length == 1) {
			tempAccPerson = accPersonBiz.findUniqueBy("id", Integer.parseInt(personIds[0]));  
			request.setAttribute("tempAccPerson", tempAccPerson);
			// A null result means the acc-side record for this person is missing. This is logged
			// and the page still opens.
			if (tempAccPerson != null) {
				tempList = accPersonBiz.getLevelByPersonId(tempAccPerson.getId());
				request.setAttribute("tempList", tempList);
			} else {
				logger.error("per_person acc_person data not sync");
			}
		} 
		
		request.setAttribute("editPage", "true");
		
		return "editAccPersonPage";
	}
}
