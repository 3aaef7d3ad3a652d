/*
 * Handles the per-level side of access level assignment: adding people to one level, removing
 * them, opening the person view for a level, and exporting the level's members. addPerson accepts
 * person ids. When those are absent it takes department ids and turns them into person ids, then
 * assigns the people one at a time while reporting progress. export builds an HQL query for the
 * selected level, runs it, and fills in each row's card number through a second lookup keyed by
 * pin. The write methods send their result through writerRetResult and return null instead of a
 * view name.
 */
package com.zk.acc.web;

import com.zk.acc.bean.AccPersonLevelByLevelBean;
import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.IAccPersonBiz;
import com.zk.acc.entity.AccLevel;
import com.zk.acc.util.AccCommonUtil;
import com.zk.acc.util.AccConstUtil;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.ProcessUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.web.ExportCrudAction;
import com.zk.pers.biz.impl.PersDepartmentBiz;
import com.zk.pers.util.PersPersonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 门禁级联:级联人员action
 */
@Controller
@Scope("prototype")
public class AccPersonLevelByLevelAction extends ExportCrudAction<AccLevel, IAccLevelBiz> {
	
	/**
	 * Used only by export, to fetch card numbers for the collected person ids.
	 */
	@Autowired
	private IAccPersonBiz accPersonBiz;
	
	Logger logger = Logger.getLogger(AccPersonLevelByLevelAction.class);
	
	/**
	 * 1、在分配用户时，整合所在页面发起请求时传递的分配人员的参数——即所有页面均要确保无论如何传递部门ID，全部转化为人员ID
	 * 2、逐个传递人员ID分配门禁
	 */
	@LogDB(items={@LogDBItem(idsNameInReq = "personIds", entityClass = "PersPerson", entityFields = {
			"pin", "name" }), @LogDBItem(idsNameInReq = "levelId", entityClass = "AccLevel", entityFields = {
					"name" })})
	public String addPerson() {
		if (null != request) {
			String levelId = request.getParameter("levelId");
			String personIds = request.getParameter("personIds");
			//如果没有匹配的人员ID，则尝试转化部门ID为人员ID
			if(personIds == null) {
				String deptIds = request.getParameter("deptIds");
				PersDepartmentBiz persDepartmentBiz = (PersDepartmentBiz) ApplicationContextUtil.getContext().getBean("persDepartmentBiz");
				personIds = persDepartmentBiz.getPersonByDept(deptIds, "accPerson");
			}
			// Set before the work so that an empty id list still answers "ok"; the catch below
			// overwrites it with "400".
			retStr = "ok";
			if (personIds != null && !"".equals(personIds)) {
				ProcessUtil processUtil = new ProcessUtil();
				try {
					processUtil.beginProcess("${common_op_startProcessing}<br/>");
					List<String> personArrayIds = PersPersonUtil.cutToArray(personIds);
					//人员总数
					int total = personArrayIds.size();
					//逐个处理人员，每次处理后等待1s
					for(int i = 0; i < personArrayIds.size(); i++) {
						logger.info("exec to "+i+",Batch processing staff persion ids=:" + personArrayIds.get(i));
						biz.addPersonLevel(levelId, personArrayIds.get(i));
						personArrayIds.set(i, null);
						System.gc();
						// Each person is followed by a one-second wait, so n people take at least
						// n seconds.
						Thread.sleep(1*1000);
						// Progress is the share of people done so far. With 4 people, after the
						// second one (i = 1) it is (2 * 1.0 / 4) * 100 = 50, and after the last
						// one it is 100.
						processUtil.setProcess(processUtil.new ProcessBean(0,
								(int) (((Integer.valueOf(i + 1)) * 1.0 / total) * 100)));
					}
					processUtil.finishProcess("${common_progress_finish}");
				} catch (Exception e) {
					logger.error("addPerson with level error", e);
					// The progress bar is closed on failure too, so the page is not left waiting.
					processUtil.finishProcess("${common_progress_finish}");
					retStr = "400";
				}
			}
		} else {
			retStr = "400";
		}
		writerRetResult(retStr, msgStr);
		return null;
	}

	@LogDB(items={@LogDBItem(idsNameInReq = "personIds", entityClass = "PersPerson", entityFields = {
			"pin", "name" }), @LogDBItem(idsNameInReq = "levelId", entityClass = "AccLevel", entityFields = {
					"name" })})
	public String delPerson() throws Exception {

		String levelId = request.getParameter("levelId");
		String personIds = request.getParameter("personIds");

		// The level id comes first and the comma-joined person ids second, the same argument order
		// that delLevel in the per-person action uses.
		biz.immeDelPersonLevel(levelId, personIds);
		retStr = "ok";
		writerRetResult(retStr, msgStr);
		return null;

	}
	
	
	/**
	 * 设置按权限组查看人员页面的参数
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public String getPersonBylevel() throws Exception {
		
		String id = request.getParameter("id");
		request.setAttribute("id", id);
		request.setAttribute("filterPersonIds", AccConstUtil.FILTER_PERSON_IDS);
		
		return "level";
	}

	/**
	 * 级联管理-导出按人员维度导出
	 * @return
	 */
	@LogProp
	@Override
	public String export() throws Exception {
		// 过滤条件
		String queryConditions = request.getParameter("queryConditions");
		
		String filterCardNo = "";
		
		// Only the value after the first '=' is kept, so "filter:person.persCardSet.cardNo=12=3"
		// yields "12=3". A later matching entry replaces an earlier one.
		for (String queryCondition : queryConditions.split("&")) {
			if (queryCondition.contains("filter:person.persCardSet.cardNo")) {
				filterCardNo = queryCondition.split("=", 2)[1].trim();
			}
		}
		
		// 当前选择的对象id 
		String levelId = request.getParameter("searchObjectId");
		// Only digits may reach the format call below; an empty value also passes because the
		// pattern allows zero digits.
		if (levelId != null && !levelId.matches("\\d*")) {
			throw new IllegalArgumentException("searchObjectId");
		}
		
		// 获取门禁级联管理-按门禁人员数据
		String hql = String.format(SQLUtil.getHQL("acc.personBiz.getPersonInfoByLevelId"), levelId);
		
		if (!"".equals(filterCardNo)) {
			// A card filter switches to the query variant that includes card data and appends a
			// LIKE clause. Single quotes are doubled so the value stays inside the quoted literal.
			hql = String.format(SQLUtil.getHQL("acc.personBiz.getPersonInfoByLevelIdAndCardNo"), levelId);
			hql = hql + " and persCardSet.cardNo like '%" + filterCardNo.replace("'", "''") + "%'";
		}
		
		hql = ExportUtil.packageHQL(queryConditions,new ArrayList<String>(), hql);
		
		// Replaces every "order by id" so the sort applies to e.person.id.
		if(hql.contains("order by id")){
			hql = hql.replaceAll("order by id", "order by e.person.id");
		}

		List<Object[]> dataSourceList = getDataSource(hql);
		
		List<AccPersonLevelByLevelBean> accPersonLevelByLevelBeanList = new ArrayList<AccPersonLevelByLevelBean>();
		
		AccPersonLevelByLevelBean accPersonLevelByLevelBean = null;
		
		// 存放人员 ID
		String personIds = "";

		// Columns 0 to 3 fill the bean and column 4 is the person id, collected as "id1,id2," for
		// the card lookup.
		for (Object[] data : dataSourceList) {
			accPersonLevelByLevelBean = new AccPersonLevelByLevelBean(AccCommonUtil.isNullToString(data[0]),
					AccCommonUtil.isNullToString(data[1]),
					AccCommonUtil.isNullToString(data[2]),
					AccCommonUtil.isNullToString(data[3]));
			
			personIds += data[4] + ",";
			
			accPersonLevelByLevelBeanList.add(accPersonLevelByLevelBean);
		}
		
		if (accPersonLevelByLevelBeanList.size() > 0) {
			//去掉最后拼接好的字符串中的最后一个逗号
			personIds = personIds.toString().substring(0, personIds.length()-1);

			// Card numbers come back keyed by pin, so each bean is matched through its person's
			// pin; a pin missing from the map leaves a null card number.
			Map<String, String> personCardNoMap = accPersonBiz.getPersonCardNo(personIds);
			
			for (AccPersonLevelByLevelBean obj : accPersonLevelByLevelBeanList) {
				obj.setCardNum(personCardNoMap.get(obj.getPerson().getPin()));
			}
		}
		
		
		return exportNew(accPersonLevelByLevelBeanList, null, null, null);
	}
	
}
