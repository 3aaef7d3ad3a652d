/*
 * Exposes device authorization data and the grant operation for access devices. getAll turns every
 * authorization record from the biz layer into a JSON object and writes the whole array to the
 * response in one call. grantAuthority forwards five raw request parameters to the biz layer and
 * writes nothing back itself.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccDeviceAuthorizeBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDeviceAuthorize;
import com.zk.common.web.CrudAction;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 设备授权控制层<a>Description</a>
 */
@Controller
@Scope("prototype")
public class AccDeviceAuthorizeAction extends CrudAction<AccDeviceAuthorize, IAccDeviceAuthorizeBiz> {

	private AccDevice accDevice = new AccDevice();

	/**
	 * 加载授权设备数据<a>Description</a>
	 * @return
	 */
	@Override
	public String getAll() {
		// An exception from any record is logged and leaves the response without the array,
		// because printWriter runs only after the whole loop finishes.
		try {
			List<AccDeviceAuthorize> accDeviceAuthorizationList = biz.getAll();
			JSONArray dataArray = new JSONArray();
			for (AccDeviceAuthorize accDeviceAuthorize : accDeviceAuthorizationList) {
				JSONObject objJson = new JSONObject();
				objJson.put("id", accDeviceAuthorize.getId());
				objJson.put("alias", accDeviceAuthorize.getAlias());
				objJson.put("sn", accDeviceAuthorize.getSn());
				objJson.put("ipAddress", accDeviceAuthorize.getIpAddress());
				// The device name is sent under the "deviceModel" key, and the authorization flag
				// is sent as a string rather than a boolean.
				objJson.put("deviceModel", accDeviceAuthorize.getDeviceName());
				objJson.put("fwVersion", accDeviceAuthorize.getFwVersion());
				objJson.put("MacAddress", "mac");
				objJson.put("subnetMask", accDeviceAuthorize.getSubnetMask());
				objJson.put("gatewayAddress", accDeviceAuthorize.getGateway());
				objJson.put("ServerAddress", "ser");
				objJson.put("isAuthorization", accDeviceAuthorize.getIsAuthorization().toString());
				dataArray.put(objJson);
			}
			printWriter(dataArray);
		} catch (Exception e) {
			logger.error("exception", e);
		}
		return null;
	}

	/**
	 * 授权设备<a>Description</a>
	 */
	public void grantAuthority() {
		// Parameters are passed on unchecked; any that are absent reach the biz layer as null.
		String sn = request.getParameter("sn");
		String areaId = request.getParameter("areaId");
		String clearAllData = request.getParameter("clearAllData");
		String accLevelId = request.getParameter("accLevelId");
		String devName = request.getParameter("devName");
		biz.grantAuthority(sn, areaId, clearAllData, accLevelId, devName);
	}

	public AccDevice getAccDevice() {
		return accDevice;
	}

	public void setAccDevice(AccDevice accDevice) {
		this.accDevice = accDevice;
	}

}
