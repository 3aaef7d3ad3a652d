/*
 * Serves the access-control zone screens: listing, saving and deleting zones, JSON feeds for zone
 * lists, rules and trees, uniqueness checks on name and code, and a row filter for the operation
 * buttons. All methods run on the inherited biz service. The accZone field is the state they
 * share: getAll hands it to the inherited listing as its entity, edit saves it, and the two
 * validators compare and look it up. Most handlers write their answer to the response themselves
 * and return null, while getById returns the "editPage" view name.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccZoneBiz;
import com.zk.acc.entity.AccZone;
import com.zk.auth.aop.annotation.AuthLicenseFilterResourceAnnotation;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 门禁的zone区域.<br> 
 * 
 *
 */
@Controller
@Scope("prototype")
@AuthLicenseFilterResourceAnnotation("accadvanced")
public class AccZoneAction extends CrudAction<AccZone, IAccZoneBiz> {

	/**
	 * AccZone entity.<br> 
	 * 
	 *
	 */
	private AccZone accZone = new AccZone();

	/**
	 * 获取zone列表.<br>
	 * @return String
	 */
	@Override
	public String getAll() {
		// The inherited listing reads the inherited entity field, so the bound zone must be
		// assigned to it before delegating.
		entity = accZone;
		return super.getAll();
	}

	/**
	 * 新增或者编辑zone.<br>
	 * @return String
	 */
	@LogRequest(requestParams = {"accZone.name"})
	public String edit() {
		biz.edit(accZone);
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 根据id获取zone记录.<br>
	 * 
	 * @return String
	 */
	public String getById() {
		// The inherited id is used as given, with no parse step as in the sibling actions.
		AccZone tempAccZone = biz.get(id);
		request.setAttribute("tempAccZone", tempAccZone);
		request.setAttribute("editPage", true);
		return "editPage";
	}

	/**
	 * 删除zone.<br>
	 * @return String
	 */
	@LogDB(items = { @LogDBItem(idsNameInReq = "ids", entityClass = "AccZone", entityFields = {
			"name" }) })
	public String del() {
		biz.del(ids);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	/**
	 * 获取门禁zone的json数据.<br> 
	 *
	 * @return String
	 */
	public String getAllJsonData(){
		try {
			List<AccZone> zoneList = new ArrayList<AccZone>();
			// When the ledExtSendData parameter is present, only the zones from getZoneExpOutside
			// are sent; otherwise all zones are sent, fetched by getAll("id", true). The empty
			// list made above is replaced in both branches.
			if(Validator.isNotNull(request.getParameter("ledExtSendData"))){
				zoneList = biz.getZoneExpOutside();
			}else{
				
				zoneList = biz.getAll("id", true);
			}
			// Each zone becomes one object with the keys zoneId, code and name, so two zones give
			// a two-element array.
			JSONArray cJA = new JSONArray();
			for (AccZone tempZone : zoneList) {
				JSONObject cJO = new JSONObject();
				cJO.put("zoneId", tempZone.getId());
				cJO.put("code", tempZone.getCode());
				cJO.put("name", tempZone.getName());
				cJA.put(cJO);
			}
			printWriter(cJA);
			return null;
		} catch (Exception e) {
			// JSONObject.put declares a checked JSONException, which is wrapped here so the method
			// needs no throws clause.
			throw new RuntimeException(e);
		}
	}

	/**
	 * @return String
	 * @throws Exception
	 */
	public String getRulesFromZone() throws Exception {
		JSONArray rules = new JSONArray();
		String id = request.getParameter("zoneId");
		// With no zoneId parameter the empty array is written. A value that is not a number throws
		// NumberFormatException out of the method.
		if (id != null) {
			rules = biz.getRulesFromZone(Integer.parseInt(id));
		}
		printWriter(rules);
		return null;
	}

	/**
	 * 获取有地图权限的zonetree.<br> 
	 *
	 * @return String
	 */
	public String getZoneTreeJSON() {
		// 区域id
		String zoneId = request.getParameter("id");
		// 地图id
		String filterId = request.getParameter("filterId");
		// 是否是父节点
		String parentNode = request.getParameter("parentNode");
		// Always empty in this handler, so the service gets no reader zone to work with.
		String readerZoneId = "";
		// 是否统计每个节点人数
		boolean isCountPerson = Validator.isNotNull(request.getParameter("isCountPerson"));
		// 树形结构是否隐藏初始区域
		boolean hiddenInitZone = Validator.isNotNull(request.getParameter("hiddenInitZone"));
		// The two flags are true whenever Validator.isNotNull accepts the matching parameter,
		// whatever its value.
		JSONObject jsonObj = biz.getZoneTreeJSON(zoneId, filterId, parentNode,
				readerZoneId, isCountPerson, hiddenInitZone);
		printWriter(jsonObj);
		return null;
	}

	/**
	 * 根据zone名字验证zone是否存在.<br>
	 * @return String
	 */
	public String validateZoneName() {
		// A "name" parameter that equals the bound zone's name means the name is unchanged, so no
		// lookup is made and isExist keeps its prior value. For example, saving zone "Lobby" with
		// name=Lobby skips the check. The result is negated, so true reports that the name is
		// free.
		if (request.getParameter("name") != null) {
			if (!accZone.getName().equals(request.getParameter("name"))) {
				isExist = !biz.isExist(accZone);
			}
		} else {
			isExist = !biz.isExist(accZone);
		}
		writerRetResult(isExist);
		return null;
	}

	/**
	 * 根据zone的code验证zone是否存在.<br>
	 * @return String
	 */
	public String validateZoneCode() {
		// Same rule as validateZoneName, applied to the code.
		if (request.getParameter("code") != null) {
			if (!accZone.getCode().equals(request.getParameter("code"))) {
				isExist = !biz.isExist(accZone);
			}
		} else {
			isExist = !biz.isExist(accZone);
		}
		writerRetResult(isExist);
		return null;
	}

	/**
	 * zone操作按钮是否显示.<br> 
	 *
	 * @param objects
	 *            Object[]
	 * @return boolean
	 */
	public boolean filterOperateByCode(Object[] objects) {
		// objects is one table row. Only a first column whose text is "1" hides the buttons; every
		// other value shows them.
		boolean isShow = true;
		// 第一列为"1"时不显示
		if ("1".equals(objects[0].toString())) {
			isShow = false;
		}
		return isShow;
	}

	/**
	 * Getter method for the field {@code accZone}.<br>
	 * 
	 * @return the accZone
	 */
	public AccZone getAccZone() {
		return accZone;
	}

	/**
	 * Setter method for the field {@code accZone}.<br>
	 * 
	 * @param accZone
	 *            the accZone to set
	 */
	public void setAccZone(AccZone accZone) {
		this.accZone = accZone;
	}

}
