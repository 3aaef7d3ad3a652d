/*
 * Types the IBaseDao contract to AccLinkageVid entities, adding nothing.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccLinkageVid;
import com.zk.common.dao.generic.IBaseDao;

public interface IAccLinkageVidDao extends IBaseDao<AccLinkageVid> {

}
