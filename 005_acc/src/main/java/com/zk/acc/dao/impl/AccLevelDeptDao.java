/*
 * Spring repository for level-department links; all of its behaviour comes from the shared
 * level-department DAO it extends.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccLevelDeptDao;
import com.zk.acc.entity.AccLevelDept;
import com.zk.bll.dao.impl.LevelDeptDao;

import org.springframework.stereotype.Repository;

@Repository
public class AccLevelDeptDao extends LevelDeptDao<AccLevelDept> implements IAccLevelDeptDao {

}
