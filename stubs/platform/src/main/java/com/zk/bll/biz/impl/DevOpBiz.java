/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.biz.impl;

import com.zk.bll.biz.IDevCmdBiz;
import com.zk.bll.biz.IDevOpBiz;
import com.zk.bll.biz.IDeviceOptionBiz;
import com.zk.bll.dao.IDeviceDao;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.PropertiesUtil;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;

/**
 * 设备操作: 命令结果取自通讯服务器(adms/getCmdResult)
 */
public class DevOpBiz<T, D extends IDeviceDao<T>> extends BaseBiz<T, D> implements IDevOpBiz<T> {

	private static Logger logger = Logger.getLogger(DevOpBiz.class);

	protected IDevCmdBiz devCmdBiz;

	protected IDeviceOptionBiz<?> deviceOptionBiz;

	@Override
	public JSONObject getCmdRet(String cmdId, int timeout) {
		try {
			JSONObject cmdJson = new JSONObject();
			cmdJson.put("cmdId", cmdId);
			cmdJson.put("timeout", timeout);
			return new JSONObject(String.valueOf(PropertiesUtil.sendWebRequest("adms/getCmdResult", cmdJson, timeout * 1100)));
		} catch (Exception e) {
			logger.error("exception", e);
			return new JSONObject();
		}
	}
}
