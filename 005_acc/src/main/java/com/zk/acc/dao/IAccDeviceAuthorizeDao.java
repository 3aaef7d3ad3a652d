/*
 * Types the IBaseDao contract to AccDeviceAuthorize entities without additions.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccDeviceAuthorize;
import com.zk.common.dao.generic.IBaseDao;

public interface IAccDeviceAuthorizeDao extends IBaseDao<AccDeviceAuthorize> {

}
