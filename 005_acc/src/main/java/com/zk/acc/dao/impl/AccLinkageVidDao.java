/*
 * Spring repository for linkage video records; all of its data access comes from the inherited
 * generic base DAO.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccLinkageVidDao;
import com.zk.acc.entity.AccLinkageVid;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class AccLinkageVidDao extends BaseDao<AccLinkageVid> implements IAccLinkageVidDao {

}
