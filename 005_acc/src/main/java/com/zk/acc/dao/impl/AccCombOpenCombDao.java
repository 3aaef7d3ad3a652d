/*
 * Spring repository that gives IAccCombOpenCombDao the generic BaseDao operations for
 * AccCombOpenComb, with no extra queries.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccCombOpenCombDao;
import com.zk.acc.entity.AccCombOpenComb;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class AccCombOpenCombDao  extends BaseDao<AccCombOpenComb> implements IAccCombOpenCombDao {

}
