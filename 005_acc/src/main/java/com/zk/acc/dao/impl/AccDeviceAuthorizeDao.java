/*
 * Spring repository that gives IAccDeviceAuthorizeDao the generic BaseDao operations for
 * AccDeviceAuthorize and adds nothing.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccDeviceAuthorizeDao;
import com.zk.acc.entity.AccDeviceAuthorize;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class AccDeviceAuthorizeDao  extends BaseDao<AccDeviceAuthorize> implements IAccDeviceAuthorizeDao{

}
