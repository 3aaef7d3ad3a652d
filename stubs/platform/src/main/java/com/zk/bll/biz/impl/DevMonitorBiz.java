/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.biz.impl;

import com.zk.bll.biz.IDevMonitorBiz;
import com.zk.bll.biz.IDeviceBiz;
import com.zk.bll.dao.IDevMonitorDao;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.PropertiesUtil;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;

/**
 * 设备监控, E 为模块的设备, T 为监控记录
 */
public class DevMonitorBiz<E, T, D extends IDevMonitorDao<T>> extends BaseBiz<T, D> implements IDevMonitorBiz<T> {

	private static Logger logger = Logger.getLogger(DevMonitorBiz.class);

	protected IDeviceBiz<E> deviceBiz;

	/** 通讯服务器 adms/delRedisCmd {"SN": 序列号} 清除待发命令 */
	@Override
	public void clearCmdCache(String sn) {
		try {
			JSONObject snJson = new JSONObject();
			snJson.put("SN", sn);
			PropertiesUtil.sendWebRequest("adms/delRedisCmd", snJson);
		} catch (Exception e) {
			logger.error("exception", e);
		}
	}
}
