/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.biz.impl;

import com.zk.bll.biz.IDeviceBiz;
import com.zk.bll.biz.IDeviceOptionBiz;
import com.zk.bll.dao.IDeviceOptionDao;
import com.zk.bll.entity.DeviceOption;
import com.zk.common.biz.generic.BaseBiz;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * 设备参数: 功能参数值为 "1" 时设备支持该功能
 */
public class DeviceOptionBiz<T extends DeviceOption<?>, D extends IDeviceOptionDao<T>> extends BaseBiz<T, D> implements IDeviceOptionBiz<T> {

	protected IDeviceBiz<?> deviceBiz;

	@Override
	public boolean isSupportFun(String sn, String funName) {
		T option = dao.findUniqueByProperties(new String[] { "device.sn", "name" }, new Object[] { sn, funName });
		return option != null && "1".equals(option.getValue());
	}

	@Override
	public boolean isSupportDevParam(String sn, String funName) {
		return "1".equals(getDevExtendOption(sn).optString(funName));
	}

	@Override
	public JSONObject getDevExtendOption(String sn) {
		JSONObject optJson = new JSONObject();
		try {
			for (T option : dao.findBy("device.sn", sn)) {
				optJson.put(option.getName(), option.getValue());
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return optJson;
	}
}
