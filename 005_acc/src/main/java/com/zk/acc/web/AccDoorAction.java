/*
 * Web controller for doors on access-control devices. getAll narrows the inherited pager with HQL
 * fragments built from request filters before the parent runs the query. getById picks an edit
 * view by device machine type and fills request attributes with feature flags. The remaining
 * methods either print JSON or a boolean to the response, or store attributes and return a view
 * name. Most work is delegated to the door biz, while accDeviceOptionBiz answers per-device
 * support-function checks by number.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDeviceVerifyMode;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.util.AccDeviceUtil;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.entity.BaseArea;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 门管理控制层<a>Description</a>
 */
@SuppressWarnings("serial")
@Controller
@Scope("prototype")
public class AccDoorAction extends CrudAction<AccDoor, IAccDoorBiz> {
	/**
	 * Bound from the request and reused as the list filter, the edit target, and the source of the
	 * name and force-password checks.
	 */
	private AccDoor accDoor = new AccDoor();

	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;

	@Override
	public String getAll() {
		String filterDevice = request.getParameter("filterDevice");
		AuthUser user = AuthPermUtil.getCurrentUser();
		// The area restriction applies only to non-superusers who pass filterDevice=true. A user
		// with no areas gets no area clause at all.
		if (!user.getIsSuperuser() && filterDevice != null && "true".equals(filterDevice)) {
			if (user.getAreaSet().size() > 0) {
				String areaIds = "";
				for (BaseArea userArea : user.getAreaSet()) {
					areaIds += userArea.getId() + ",";
				}
				// Drops the trailing comma: for example, areas 3 and 7 build "3,7," which becomes
				// "3,7". The size check above keeps this from running on an empty string.
				areaIds = areaIds.substring(0, areaIds.length() - 1);
				pager.putConnectHql(" and" + PageUtil.processInConnectHql("in", "e.device.baseArea.id", areaIds));
			}
		}
		String filterHideId = request.getParameter("filterHideId");
		if (filterHideId != null && !"".equals(filterHideId)) {
			// The person id is parsed as an int before it is concatenated into the join, so a
			// non-numeric value throws NumberFormatException.
			pager.putJoinTableHql(" join e.accLevelSet l join l.accPersonSet person with person.id="
					+ Integer.parseInt(filterHideId));
		}
		String filterPersonIds = request.getParameter("filterIds");
		if (filterPersonIds != null) {
			// Excludes the listed doors and keeps only enabled ones.
			pager.putConnectHql(" and" + PageUtil.processInConnectHql("not in", "e.id", toIdList(filterPersonIds)));
			pager.putConnectHql(" and e.enabled=true ");
		}
		String personIds = request.getParameter("findEmpIds");
		if (personIds != null && !"".equals(personIds)) {
			pager.putConnectHql(" and" + PageUtil.processInConnectHql("in", "e.id", toIdList(personIds)));
		}
		entity = accDoor;
		super.getAll();
		return null;
	}

	/**
	 * Rebuilds a comma-separated id list from integers only. Blank parts are skipped and every
	 * other part is trimmed and parsed, so " 5, ,12" gives "5,12". A non-numeric part throws
	 * NumberFormatException.
	 */
	private String toIdList(String ids) {
		StringBuilder idList = new StringBuilder();
		for (String part : ids.split(",")) {
			if (StringUtils.isNotBlank(part)) {
				if (idList.length() > 0) {
					idList.append(",");
				}
				idList.append(Integer.parseInt(part.trim()));
			}
		}
		return idList.toString();
	}

	@LogRequest(requestParams = "accDoor.device.alias/accDoor.name")
	public String edit() {
		String applyTo = request.getParameter("applyTo");
		biz.edit(accDoor, applyTo);
		writerRetResult(retStr, msgStr);
		return null;
	}

	public String getById() {
		String ret = "editPage";
		// Throws if the id parameter is missing or not a number.
		AccDoor tempAccDoor = (AccDoor) biz.get(Integer.parseInt(request.getParameter("id")));
		// 301为锁设备
		if (tempAccDoor.getDevice().getMachineType().shortValue() == 301) {
			ret = "editPageLock";
		}
		// Machine type 101 switches to the ACD page and also loads the master/slave setting using
		// the device serial number.
		if (tempAccDoor.getDevice().getMachineType().shortValue() == 101) {
			request.setAttribute("masterSlave", biz.getMasterSlave(tempAccDoor.getDevice().getSn()));
			ret = "editPageACD";
		}
		String type = request.getParameter("type");
		// A "searchDev" type overrides whichever page the machine type chose, while "addDevice"
		// keeps that choice.
		if ("addDevice".equals(type)) {

		} else if ("searchDev".equals(type)) {
			ret = "searchDev";
		}
		request.setAttribute("editPage", true);
		request.setAttribute("tempAccDoor", tempAccDoor);//控制是否显示延迟开门
		boolean delayOpenDoorFunOn = biz.isSupportFun(tempAccDoor.getDevice(), "DelayOpenDoorFunOn");
		request.setAttribute("delayOpenDoorFunOn", delayOpenDoorFunOn);

		boolean userOpenDoorDelayFunOn = biz.isSupportFun(tempAccDoor.getDevice(), "UserOpenDoorDelayFunOn");
		request.setAttribute("userOpenDoorDelayFunOn", userOpenDoorDelayFunOn);

		boolean multiCardInterTimeFunOn = biz.isSupportFun(tempAccDoor.getDevice(), "MultiCardInterTimeFunOn");
		request.setAttribute("multiCardInterTimeFunOn", multiCardInterTimeFunOn);

		// The long lock delay option is set to true only for devices not classed as new access
		// control devices.
		boolean longLockDelay = !AccDeviceUtil.isNewAccessControlDevice(tempAccDoor.getDevice());
		request.setAttribute("longLockDelay", longLockDelay);

		// Support-function number 8 decides the input IO setting flag.
		boolean inputIOSettingFunOn = accDeviceOptionBiz.getAccSupportFunListVal(tempAccDoor.getDevice().getId(), 8);
		request.setAttribute("inputIOSettingFunOn", inputIOSettingFunOn);

		return ret;
	}

	/**
	 * 判断门是否存在<a>Description</a>
	 * @return
	 */
	public String doorNameExist() {
		// When doorName is present and equals the bound name, isExist keeps its current value. In
		// every other case, the biz lookup result is inverted before it is written.
		if (request.getParameter("doorName") != null) {
			if (!accDoor.getName().equals(request.getParameter("doorName"))) {
				isExist = !biz.isExist(accDoor);
			}
		} else {
			isExist = !biz.isExist(accDoor);
		}
		writerRetResult(isExist);
		return null;
	}

	/**
	 * 校验胁迫密码<a>Description</a>
	 * @return
	 */
	public String checkPwd() {
		String forcePwd = accDoor.getForcePwd();
		Boolean ret = true;
		// Without a force password, the check passes as true.
		if (forcePwd != null) {
			ret = biz.checkPwd(forcePwd);
		}
		printWriter(ret.toString());
		return null;
	}

	public String getAccDeviceOpt() {
		String deviceId = request.getParameter("deviceId");
		JSONObject devOptJson = biz.getAccDeviceOpt(deviceId);
		printWriter(devOptJson);
		return null;
	}

	/**
	 * 获取设备支持的验证方式<a>Description</a>
	 * @return
	 */
	public String getVerifyMode() {
		JSONArray jsonArray = new JSONArray();
		try {
			String devId = request.getParameter("devId");
			// A blank devId prints an empty array. A JSON error is rethrown as an unchecked
			// exception.
			if (Validator.isNotNull(devId)) {
				List<AccDeviceVerifyMode> verifyModeList = biz.getDeviceVerifyMode(devId);
				JSONObject jsonObject = null;
				for (AccDeviceVerifyMode verifyMode : verifyModeList) {
					jsonObject = new JSONObject();
					jsonObject.put("verifyModeNo", verifyMode.getVerifyNo());
					jsonObject.put("verifyModeName", verifyMode.getName());
					jsonArray.put(jsonObject);
				}
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		printWriter(jsonArray);
		return null;
	}

	/**
	 * 获取门信息<a>Description</a>
	 * @return
	 */
	public String getDoorInfo() {
		request.setAttribute("mapId", id);
		request.setAttribute("entityType", request.getParameter("entityType"));
		request.setAttribute("width", request.getParameter("width"));
		request.setAttribute("editPage", true);
		// Throws NullPointerException if entityType is absent, after the earlier attributes have
		// already been set.
		if (request.getParameter("entityType").equals("AccDoor")) {
			request.setAttribute("logMethod", "addDoorToMap");
		}
		String filterDoorIds = biz.getDoorIdByMapId(id);
		request.setAttribute("filterDoorIds", filterDoorIds);
		return "opAccSelectDoor";
	}

	/**
	 * 获取门树数据<a>Description</a>
	 * @return
	 */
	public String getDoorTreeJson() {
		String areaIds = request.getParameter("area");
		String devIds = request.getParameter("dev");
		String type = request.getParameter("type");
		JSONObject doorsJson = biz.createDoorTree(areaIds, devIds, type);
		printWriter(doorsJson);
		return null;
	}

	/**
	 * 查询门权限<a>Description</a>
	 * @return
	 */
	public String getDevDoorTreeLists() {
		String checkedDoorIds = request.getParameter("checkedDoorIds");
		JSONObject mainJson = biz.getDevDoorTreeLists(checkedDoorIds);
		printWriter(mainJson);
		return null;
	}

	/**
	 * 根据操作类型获取门id及门名称<a>Description</a>
	 * @return
	 */
	public String getDoorIds() {
		String type = request.getParameter("type");
		// A blank type returns null and sets nothing. Otherwise the biz map fills five attributes
		// and the type becomes the view name.
		if (StringUtils.isNotBlank(type)) {
			Map<String, String> retMap = biz.getDoorIds(idsArr, type);
			request.setAttribute("retIds", retMap.get("retIds"));
			request.setAttribute("doorsName", retMap.get("doorsName"));
			request.setAttribute("disabledDoorsName", retMap.get("disabledDoorsName"));
			request.setAttribute("offlineDoorsName", retMap.get("offlineDoorsName"));
			request.setAttribute("notSupportDoorsName", retMap.get("notSupportDoorsName"));
			request.setAttribute("type", type);
			return type;
		}
		return null;
	}

	public String checkDeviceOption() {
		String doorId = request.getParameter("doorId");
		// Integer.valueOf throws NumberFormatException on a missing or non-numeric doorId.
		AccDoor door = (AccDoor) biz.get(Integer.valueOf(doorId));
		AccDevice dev = door.getDevice();
		try {
			boolean isSupport = biz.isSupportFun(dev, "MultiCardInterTimeFunOn");
			// retJson is the inherited response object; any failure during the check is wrapped in
			// ZKBusinessException.
			retJson.put("isSupport", isSupport);
		} catch (Exception e) {
			throw new ZKBusinessException(e);
		}
		printWriter(retJson);
		return null;
	}

	/**
	 * 检测是否设置过全局反潜<a>Description</a>
	 * @return
	 */
	public String validGlobalApb() {
		int doorId = Integer.parseInt(request.getParameter("doorId"));
		boolean setGlobalApb = biz.validGlobalApb(doorId);
		printWriter(setGlobalApb);
		return null;
	}

	/**
	 * 启用门<a>Description</a>
	 * @return
	 */
	@LogDB(items = @LogDBItem(entityClass = "{entityClass}", idsNameInReq = "ids", entityFields = "name"))
	public String enable() {
		biz.enableDoor(idsArr);
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 禁用门<a>Description</a>
	 * @return
	 */
	@LogDB(items = @LogDBItem(entityClass = "{entityClass}", idsNameInReq = "ids", entityFields = "name"))
	public String disable() {
		biz.disableDoor(idsArr);
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 启用禁用按钮过滤器：灰度掉禁用按钮 <a>Description</a>
	 * @param value
	 * @return
	 */
	public boolean filterOperateByEnable(Object[] value) {
		// Returns true only when the first value's string is exactly "true"; a null first value
		// throws.
		String flag = value[0].toString();
		if (flag.equals("true")) {
			return true;
		}
		return false;
	}

	public boolean filterOperateByMachineType(Object[] value) {
		// The first value must parse as a short machine type, or Short.parseShort throws.
		short machineType = Short.parseShort(value[0].toString());
		return AccDeviceUtil.isINBIO5Device(machineType);
	}

	/**
	 * 获取通过区域过滤的Doors<a>Description</a>
	 * @return
	 */
	public String filterDoorForAtt() {
		String areaId = request.getParameter("areaId");
		String filterDoorIds = "";
		if (StringUtils.isNotBlank(areaId)) {
			filterDoorIds = biz.getFilterIdByArea(areaId);
		}
		// A blank result is replaced by "-1", so the page always receives a non-empty filter.
		request.setAttribute("filterDoorIds", StringUtils.isBlank(filterDoorIds) ? "-1" : filterDoorIds);
		return "opAccSelectDoorForAtt";
	}

	/**
	 * 获取车辆停放支持的Doors<a>Description</a>
	 * @return
	 */
	public String filterDoorForPark() {
		String filterDoorIds = "";
		List<AccDoor> doorList = biz.getAll();
		for (AccDoor door : doorList) {
			// Doors whose device lacks support-function 7 are collected. For example, doors 4 and
			// 9 give "4,9" once the trailing comma is cut; with no such doors the attribute is "".
			if (!accDeviceOptionBiz.getAccSupportFunListVal(door.getDevice().getId(), 7)) {
				filterDoorIds += door.getId() + ",";
			}
		}
		request.setAttribute("filterDoorIds", StringUtils.isBlank(filterDoorIds) ? ""
				: filterDoorIds.substring(0, filterDoorIds.length() - 1));
		return "opAccSelectDoorForPark";
	}

	public AccDoor getAccDoor() {
		return accDoor;
	}

	public void setAccDoor(AccDoor accDoor) {
		this.accDoor = accDoor;
	}
}
