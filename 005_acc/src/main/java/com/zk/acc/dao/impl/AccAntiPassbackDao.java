/*
 * Spring repository that gives IAccAntiPassbackDao the generic BaseDao operations for
 * AccAntiPassback and adds nothing.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccAntiPassbackDao;
import com.zk.acc.entity.AccAntiPassback;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class AccAntiPassbackDao extends BaseDao<AccAntiPassback> implements IAccAntiPassbackDao {
	
}
