/*
 * Manages groups that pair access zones with ordinary person groups, stored as AccDmr records. It
 * saves, deletes and checks groups, and adds or removes the people in a group through the
 * inherited biz service. The accZoneDmr field is shared state: getAll hands it to the inherited
 * listing, edit saves it, isExist looks it up, and addPerson reads its id. Most handlers write
 * their result to the response and return null. The two lookups put data on the request and return
 * the view names "editPage" or "person".
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccDmrBiz;
import com.zk.acc.entity.AccDmr;
import com.zk.auth.aop.annotation.AuthLicenseFilterResourceAnnotation;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.web.CrudAction;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * acc zone与普通人员组的对应关系表.<br> 
 * 
 *
 */
@Controller
@Scope("prototype")
@AuthLicenseFilterResourceAnnotation("accadvanced")
public class AccZoneDmrAction extends CrudAction<AccDmr, IAccDmrBiz> {

	/**
	 * AccDmr entity.<br> 
	 * 
	 *
	 */
	private AccDmr accZoneDmr = new AccDmr();

	/**
	 * 获取人员组列表.<br>
	 * @return String
	 */
	@Override
	public String getAll() {
		// The inherited listing works on the inherited entity field, so the bound group is
		// assigned to it first.
		entity = accZoneDmr;
		return super.getAll();
	}

	/**
	 * 编辑人员组.<br> 
	 *
	 * @return String
	 */
	@LogRequest(requestParams = {"accZoneDmr.name"})
	public String edit() {
		biz.edit(accZoneDmr);
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 删除人员组.<br>
	 * @return String
	 */
	@LogDB(items = { @LogDBItem(idsNameInReq = "leftIds", entityClass = "AccDmr", entityFields = {
			"name" }) })
	public String del() {
		// The ids come from leftIds, not from the inherited ids. The value is a comma list, so
		// "3,7" is split into {"3","7"} before the delete, and the @LogDB item reads the same
		// parameter.
		String delIds = request.getParameter("leftIds");
		String[] ids = delIds.split(",");
		biz.del(ids);
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 删除人员组里面的人员.<br>
	 * @return String
	 */
	@LogDB(items = {
			@LogDBItem(idsNameInReq = "objId", entityClass = "AccDmr", entityFields = { "name" }),
			@LogDBItem(idsNameInReq = "personIds", entityClass = "AccPerson", entityFields = {
					"person.pin", "person.name" }) })
	public String delPerson() {
		String zoneDmrId = request.getParameter("objId");
		String personIds = request.getParameter("personIds");
		// Both ids are passed to the service as raw strings; parsing them is left to the service.
		biz.delPerson(zoneDmrId, personIds);
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 人员组中添加人员.<br>
	 * @return String
	 */
	@LogDB(items = {
			@LogDBItem(idsNameInReq = "accZoneDmr.id", entityClass = "AccDmr", entityFields = { "name" }),
			@LogDBItem(idsNameInReq = "personIds", entityClass = "AccPerson", entityFields = {
					"person.pin", "person.name" }) })
	public String addPerson() {
		try {
			String personIds = request.getParameter("personIds");
			String deptIds = request.getParameter("deptIds");
			// Takes both personIds and deptIds, so people can be added one by one or by department
			// in a single call.
			biz.addPerson(accZoneDmr.getId(), personIds, deptIds);
			// This handler answers with plain "true" or "false" rather than retStr and msgStr. Any
			// exception is logged and turned into "false" instead of being thrown.
			printWriter("true");
		} catch (Exception e) {
			logger.error("exception", e);
			printWriter("false");
		}

		return null;
	}

	/**
	 * 根据id获取人员组记录.<br>
	 * 
	 * @return String
	 */
	public String getById() {
		// The id comes from the request parameter, not from the inherited id. A missing or
		// non-numeric value throws NumberFormatException.
		AccDmr accDmr = biz.get(Integer.parseInt(request.getParameter("id")));
		request.setAttribute("tempAccZoneDmr", accDmr);
		request.setAttribute("editPage", true);
		return "editPage";
	}

	/**
	 * 编辑人员组内人员.<br> 
	 *
	 * @return String
	 */
	public String getZoneDmrPerson() {
		String id = request.getParameter("id");
		// The group's current person ids are stored as filterPersonIds for the "person" view.
		String personIds = biz.getPersonIdByDmrId(Integer.parseInt(id));
		request.setAttribute("filterPersonIds", personIds);
		request.setAttribute("editPage", true);
		return "person";
	}

	/**
	 * 验证人员组是否存在.<br>
	 * @return String
	 */
	public String isExist() {
		// Negated, so true tells the caller the group does not exist yet.
		isExist = !biz.isExist(accZoneDmr);
		writerRetResult(isExist);
		return null;
	}

	/**
	 * Getter method for the field {@code accZoneDmr}.<br>
	 * 
	 * @return the accZoneDmr
	 */
	public AccDmr getAccZoneDmr() {
		return accZoneDmr;
	}

	/**
	 * Setter method for the field {@code accZoneDmr}.<br>
	 * 
	 * @param accZoneDmr
	 *            the accZoneDmr to set
	 */
	public void setAccZoneDmr(AccDmr accZoneDmr) {
		this.accZoneDmr = accZoneDmr;
	}
}
