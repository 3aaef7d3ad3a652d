/*
 * Types the IBaseDao contract to AccGlobalLinkageVid entities, adding nothing.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccGlobalLinkageVid;
import com.zk.common.dao.generic.IBaseDao;

public interface IAccGlobalLinkageVidDao extends IBaseDao<AccGlobalLinkageVid> {

}
