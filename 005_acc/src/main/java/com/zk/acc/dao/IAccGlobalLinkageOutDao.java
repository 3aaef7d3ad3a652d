/*
 * Types the IBaseDao contract to AccGlobalLinkageOut entities, adding nothing.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccGlobalLinkageOut;
import com.zk.common.dao.generic.IBaseDao;

public interface IAccGlobalLinkageOutDao extends IBaseDao<AccGlobalLinkageOut> {

}
