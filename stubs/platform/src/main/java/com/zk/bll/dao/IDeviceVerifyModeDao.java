/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.dao;

import com.zk.common.dao.generic.IBaseDao;

public interface IDeviceVerifyModeDao<T> extends IBaseDao<T> {
}
