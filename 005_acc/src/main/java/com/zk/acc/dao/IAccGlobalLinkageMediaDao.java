/*
 * Types the IBaseDao contract to AccGlobalLinkageMedia entities, adding nothing.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccGlobalLinkageMedia;
import com.zk.common.dao.generic.IBaseDao;

public interface IAccGlobalLinkageMediaDao extends IBaseDao<AccGlobalLinkageMedia> {

}
