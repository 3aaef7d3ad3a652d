/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.dao.impl;

import com.zk.bll.dao.IDeviceVerifyModeDao;
import com.zk.common.dao.generic.BaseDao;

public class DeviceVerifyModeDao<T> extends BaseDao<T> implements IDeviceVerifyModeDao<T> {
}
