/*
 * Spring repository for interlock records, adding one lookup that formats the given id into a
 * stored HQL query and returns raw row arrays.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccInterlockDao;
import com.zk.acc.entity.AccInterlock;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AccInterlockDao extends BaseDao<AccInterlock> implements IAccInterlockDao {

    @Override
    public List<Object[]> getInterlockById(Object id) {
        return find(String.format(SQLUtil.getHQL("acc.dataUtil.getInterlockById"), id));
    }

}
