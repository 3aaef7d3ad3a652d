/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.biz.impl;

import com.zk.bll.biz.IDeviceEventBiz;
import com.zk.bll.dao.IDeviceEventDao;
import com.zk.common.biz.generic.BaseBiz;

public class DeviceEventBiz<T, D extends IDeviceEventDao<T>> extends BaseBiz<T, D> implements IDeviceEventBiz<T> {
}
