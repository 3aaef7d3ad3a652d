/*
 * Spring repository that reuses the shared AuxInDao for AccAuxIn under the IAccAuxInDao interface.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccAuxInDao;
import com.zk.acc.entity.AccAuxIn;
import com.zk.bll.dao.impl.AuxInDao;

import org.springframework.stereotype.Repository;

@Repository
public class AccAuxInDao extends AuxInDao<AccAuxIn> implements IAccAuxInDao {

}
