/*
 * Web actions for global APB records: listing, edit, delete, zone checks, name uniqueness and
 * person assignment. Form values are bound into accGlobalApb; getAll passes it to the inherited
 * listing, and edit and isExist send it to biz. The zone checks (judge, validApb,
 * validEntranceApb, getAllSelectedZoneId) print a bare boolean or string with printWriter.
 * Changing actions report through writerRetResult. getById and getPersonByGlobalApb fill request
 * attributes and return view names.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccGlobalApbBiz;
import com.zk.acc.entity.AccGlobalApb;
import com.zk.acc.util.AccConstUtil;
import com.zk.auth.aop.annotation.AuthLicenseFilterResourceAnnotation;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * AccGlobalApbAction control Class
 * 
 */
@Controller
@Scope(value = "prototype")
@AuthLicenseFilterResourceAnnotation("accadvanced")
public class AccGlobalApbAction extends CrudAction<AccGlobalApb, IAccGlobalApbBiz> {

	/**
	 * Created eagerly so that getAll, edit and isExist always have an object to read, even without
	 * any accGlobalApb.* values.
	 */
	private AccGlobalApb accGlobalApb = new AccGlobalApb();

	@Override
	public String getAll() {
		entity = accGlobalApb;
		return super.getAll();
	}

	@LogRequest(requestParams = { "accGlobalApb.name" })
	public String edit() {
		// Only the exact string "1" turns reset on. Null, empty, "0" or "true" all leave it false.
		String isResetApb = request.getParameter("accGlobalApb.isResetApb");
		boolean reset = false;
		if (isResetApb != null && !isResetApb.equals("") && isResetApb.equals("1")) {
			reset = true;
		}
		accGlobalApb.setIsResetApb(reset);
		// retStr and msgStr are written as they already stand, since this method does not set
		// them.
		biz.edit(accGlobalApb);
		writerRetResult(retStr, msgStr);
		return null;
	}

	@LogDB(items = { @LogDBItem(idsNameInReq = "leftIds", entityClass = "AccGlobalApb", entityFields = "name") })
	public String del() {
		// The comma list is split before biz.del, so "4,9" becomes two ids. A missing leftIds
		// parameter makes split throw.
		String[] ids = request.getParameter("leftIds").split(",");
		biz.del(ids);
		writerRetResult(retStr, msgStr);
		return null;
	}

	public String getById() {
		// id is the inherited field, not a parameter read in this method.
		AccGlobalApb tempAccGlobalApb = (AccGlobalApb) biz.get(id);
		request.setAttribute("tempAccGlobalApb", tempAccGlobalApb);
		request.setAttribute("editPage", true);
		return "editPage";
	}

	public String judge() {
		String accZoneId = request.getParameter("accZoneId");
		String oldAccZoneId = request.getParameter("oldAccZoneId");
		// Both the newly chosen zone and the previous zone are passed to biz.judge. The boolean
		// result is printed raw for the caller.
		boolean ret = biz.judge(accZoneId, oldAccZoneId); 
		printWriter(ret);
		return null;
	}

	public String getAllSelectedZoneId() {
		String ids = biz.getAllSelectedZoneId();
		printWriter(ids);
		return null;
	}

	public String validApb() {
		boolean setApb = biz.validApb(request.getParameter("zoneId"));
		printWriter(setApb);
		return null;
	}

	public String validEntranceApb() {
		boolean setEntranceApb = biz.validEntranceApb(request.getParameter("zoneId"));
		printWriter(setEntranceApb);
		return null;
	}

	/**
	 * When apbName is sent, the lookup runs only if the bound name differs from it, ignoring case.
	 * An unchanged name keeps the inherited isExist value. The result is negated, so true means
	 * biz found no existing record.
	 */
	public String isExist() {
		if (request.getParameter("apbName") != null) {
			if (!accGlobalApb.getName().toLowerCase().equals(request.getParameter("apbName").toLowerCase())) {
				isExist = !biz.isExist(accGlobalApb);
			}
		} else {
			isExist = !biz.isExist(accGlobalApb);
		}
		writerRetResult(isExist);
		return null;
	}

	/**
	 * Row callback that loads the record by id on each call. It returns false only when applyTo is
	 * 0, and true for any other value.
	 */
	public boolean checkApplyToAll(Object idObj, HttpServletRequest request) {
		boolean isShow = true;
		int id = Integer.parseInt(idObj.toString());
		AccGlobalApb globalLinkage = (AccGlobalApb) biz.get(id);
		if (globalLinkage.getApplyTo().shortValue() == 0) {
			isShow = false;
		}
		return isShow;
	}

	public String getPersonByGlobalApb() {
		String apbId = request.getParameter("id");
		request.setAttribute("id", apbId);
		List<Integer> personIds = biz.getPersonIdByApbId(apbId);
		// ConverterUtil turns the id list into the filter string. An empty list falls back to the
		// shared constant.
		if (personIds.size() > 0) {
			request.setAttribute("filterPersonIds", ConverterUtil.collConvertStr(personIds));
		} else {
			request.setAttribute("filterPersonIds", AccConstUtil.FILTER_PERSON_IDS);
		}
		return "addPersonPage";
	}

	@LogDB(items = { @LogDBItem(idsNameInReq = "apbId", entityClass = "AccGlobalApb", entityFields = "name") })
	public String addPerson() {
		String apbId = request.getParameter("apbId");
		String personIds = request.getParameter("personIds");
		String deptIds = request.getParameter("deptIds");
		// Department and person ids are both passed, and either may be null, so biz must tolerate
		// missing ones.
		biz.addPerson(apbId, personIds, deptIds);
		writerRetResult(retStr, msgStr);
		return null;
	}

	@LogDB(items = { @LogDBItem(idsNameInReq = "apbId", entityClass = "AccGlobalApb", entityFields = "name") })
	public String delPerson() {
		String apbId = request.getParameter("apbId");
		String personIds = request.getParameter("personIds");
		// Both ids must pass Validator.isNotNull or nothing is removed. The result is still
		// written in either case.
		if (Validator.isNotNull(apbId) && Validator.isNotNull(personIds)) {
			biz.delPerson(apbId, personIds);
		}
		writerRetResult(retStr, msgStr);
		return null;
	}
	
 
	/**
	 * @return the accGlobalApb
	 */
	public AccGlobalApb getAccGlobalApb() {
		return accGlobalApb;
	}

	/**
	 * @param accGlobalApb
	 *            the accGlobalApb to set
	 */
	public void setAccGlobalApb(AccGlobalApb accGlobalApb) {
		this.accGlobalApb = accGlobalApb;
	}

}
