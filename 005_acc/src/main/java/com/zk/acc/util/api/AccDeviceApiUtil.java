/*
 * Reports whether a device is online by looking up its real-time state by serial: a connect value
 * of 1 means online, and any exception during the lookup is logged and reported as offline.
 */
package com.zk.acc.util.api;

import com.zk.acc.entity.AccDevice;
import com.zk.acc.util.AccMonitorUtil;
import com.zk.bll.bean.DevRTStateBean;

import org.apache.log4j.Logger;

public class AccDeviceApiUtil {
	private static Logger logger = Logger.getLogger(AccDeviceApiUtil.class);

	public static boolean isDevOnline(AccDevice dev) throws Exception {
		boolean isOnline = false;
		try {
			DevRTStateBean rtStateBean = AccMonitorUtil.getDevRTStateBeanBySn(dev.getSn());

			if (rtStateBean.getConnect() == 1) {
				isOnline = true;
			}
		} catch (Exception e) {
			logger.error("exception", e);
		}
		return isOnline;
	}
}
