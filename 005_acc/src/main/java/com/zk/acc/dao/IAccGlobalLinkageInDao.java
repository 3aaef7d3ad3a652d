/*
 * Adds one lookup returning AccGlobalLinkageIn entities for a String id argument.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccGlobalLinkageIn;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccGlobalLinkageInDao extends IBaseDao<AccGlobalLinkageIn> {

    List<AccGlobalLinkageIn> getByDoorId(String devIdStr);
}
