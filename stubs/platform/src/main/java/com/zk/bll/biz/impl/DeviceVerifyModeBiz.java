/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.biz.impl;

import com.zk.bll.biz.IDeviceVerifyModeBiz;
import com.zk.bll.dao.IDeviceVerifyModeDao;
import com.zk.common.biz.generic.BaseBiz;

public class DeviceVerifyModeBiz<T, D extends IDeviceVerifyModeDao<T>> extends BaseBiz<T, D> implements IDeviceVerifyModeBiz<T> {
}
