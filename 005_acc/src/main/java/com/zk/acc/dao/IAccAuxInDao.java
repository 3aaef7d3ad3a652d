/*
 * Binds the IAuxInDao contract to the AccAuxIn entity type and declares nothing further.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccAuxIn;
import com.zk.bll.dao.IAuxInDao;

public interface IAccAuxInDao extends IAuxInDao<AccAuxIn> {

}
