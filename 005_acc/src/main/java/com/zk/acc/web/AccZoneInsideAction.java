/*
 * Lists, counts, deletes and exports the people currently recorded inside access zones. It works
 * on AccZonePerson through the inherited biz, and uses accZoneBiz only to load the zone named in
 * an export. getAll narrows the inherited pager's HQL to one zone when a plain numeric zone id is
 * sent. export builds its own HQL from the tree id and the query conditions, then passes the rows
 * and an options map to the inherited exportNew.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccZoneBiz;
import com.zk.acc.biz.IAccZonePersonBiz;
import com.zk.acc.entity.AccZone;
import com.zk.acc.entity.AccZonePerson;
import com.zk.auth.aop.annotation.AuthLicenseFilterResourceAnnotation;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.ExportCrudAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 区域内人员.<br> 
 * 
 *
 */
@Controller
@Scope("prototype")
@AuthLicenseFilterResourceAnnotation("accadvanced")
public class AccZoneInsideAction extends ExportCrudAction<AccZonePerson, IAccZonePersonBiz> {

	/**
	 * AccZonePerson .<br> 
	 * 
	 *
	 */
	private AccZonePerson accZonePerson = new AccZonePerson();

	/**
	 * Zone biz.<br> 
	 * 
	 */
	@Autowired
	private IAccZoneBiz accZoneBiz;

	/**
	 * 区域内人员list.<br>
	 * @return String
	 */
	@Override
	public String getAll() {
		// Tree nodes can send values that are not zone ids. Empty values, "parent" and values
		// holding "_" are skipped, so every zone is listed. Otherwise the value goes through
		// Integer.parseInt before it reaches the HQL, so zoneId=12 adds " and e.zoneId=12", while
		// a non-numeric value throws.
		String zoneId = request.getParameter("zoneId");
		if (zoneId != null && !"".equals(zoneId) && !"parent".equals(zoneId) && !zoneId.contains("_")) {
			pager.putConnectHql(String.format(" and e.zoneId=%s", Integer.parseInt(zoneId)));
		}
		entity = accZonePerson;
		// The view name from the inherited listing is dropped and null is returned.
		super.getAll();
		return null;
	}

	/**
	 * 根据人员pin删除区域内人员.<br> 
	 *
	 * @return String
	 */
	public String delZonePersonByPin() {
		String pin = request.getParameter("pin");
		// With no usable pin, nothing is deleted but a result is still written.
		if (Validator.isNotNull(pin)) {
			biz.delZonePersonByPin(pin);
		}
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	/**
	 * 区域内人员数量统计.<br> 
	 *
	 * @return String
	 */
	public String getAllZonePersonCount(){
		JSONArray ret = biz.getAllZonePersonCount();
		printWriter(ret);
		return null;
	}

	/**
	 * 批量删除区域内人员.<br>
	 * @return String
	 */
	public String delPerson() {
		biz.delPerson(ids);
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 区域内人员导出.<br>
	 * @return String
	 */
	@LogProp
	public String export() {
		// 转发到导出方法
		try {
			String queryConditions = request.getParameter("queryConditions");
			String hql = "from AccZonePerson e where 1=1";
			List<String> params = new ArrayList<String>();
			params.add("zoneId");
			String zoneId = "";
			String treeId = request.getParameter("treeId");
			AccZone zone = null;
			// The zone id is taken out of the treeId text. For example, "a=1&zoneId=5&b=2" yields
			// "5", and "x&zoneId=7" yields "7". A value of "parent" or a blank one adds no filter
			// and leaves zone null.
			if (treeId.contains("&zoneId=")) {
				String temp = treeId.split("&zoneId=")[1];
				if (temp.contains("&")) {
					zoneId = temp.split("&")[0];
				} else {
					zoneId = temp;
				}
				if (StringUtils.isNotBlank(zoneId) && !zoneId.equals("parent")) {
					hql += " and e.zoneId = " + Integer.parseInt(zoneId);
					zone = accZoneBiz.get(Integer.parseInt(zoneId));
				}
			}
			// params lists zoneId so that packageHQL can treat that query field specially.
			hql = ExportUtil.packageHQL(queryConditions, params, hql);
			// When one zone is chosen, e.zoneId is put as the first sort key. For example, "...
			// order by e.name" becomes "... order by e.zoneId, e.name".
			if (hql.contains("order by") && StringUtils.isNotBlank(zoneId) && !zoneId.equals("parent")) {
				hql = hql.split("order by")[0] + "order by e.zoneId," + hql.split("order by")[1];
			}
			List<AccZonePerson> zonePersonList = getDataSource(hql);
			Map<String, Object> other = new HashMap<String, Object>();
			// tableName
			String tableName = PageUtil.i18n("${acc_zoneInside_totalPeople}") + " " + zonePersonList.size();
			if (zone != null) {
				tableName = zone.getName() + "(" + tableName + ")";
			}
			other.put("tableName", tableName);
			JSONObject jsonColumn = null;
			// A missing column spec marks the export as failed with code 400, but the export still
			// goes on.
			if (request.getParameter("jsonColumn") == null || "".equals(request.getParameter("jsonColumn"))) {
				exportResult = 2;
				retStr = "400";
				msgStr = (String) request.getSession().getAttribute("common_report_columnError");
			}

			try {
				// A spec that fails to parse leaves jsonColumn null and sets only the error
				// message.
				jsonColumn = new JSONObject(request.getParameter("jsonColumn"));
			} catch (Exception e) {
				msgStr = (String) request.getSession().getAttribute("common_report_columnError");
			}
			other.put("jsonColumn", jsonColumn);
			other.put("response", response);
			other.put("request", request);
			other.put("exportType", "common");
		 	// 参数做转换lastAccessTime
		 	Map<String, String> fieldConstraint = new HashMap<String, String>();
		 	// Marks lastAccessTime so the exporter formats it as a date held as a long number.
		 	fieldConstraint.put("lastAccessTime", "dateLong");
		 	other.put("fieldConstraint", fieldConstraint);
		 	
		 	// 参数内容转换
		 	Map<String, List<String>> converContent = new HashMap<String, List<String>>();
		 	// An empty conversion map is passed, so no column values are converted.
		 	other.put("contentConver", converContent);
			return exportNew(zonePersonList, null, null, other);
		} catch (Exception e) {
			// The failure code is set before rethrowing, so the export status is reported even on
			// an exception.
			exportResult = 2;
			throw new RuntimeException(e);
		}
	}

	/**
	 * Getter method for the field {@code accZonePerson}.<br>
	 * 
	 * @return the accZonePerson
	 */
	public AccZonePerson getAccZonePerson() {
		return accZonePerson;
	}

	/**
	 * Setter method for the field {@code accZonePerson}.<br>
	 * 
	 * @param accZonePerson
	 *            the accZonePerson to set
	 */
	public void setAccZonePerson(AccZonePerson accZonePerson) {
		this.accZonePerson = accZonePerson;
	}

}
