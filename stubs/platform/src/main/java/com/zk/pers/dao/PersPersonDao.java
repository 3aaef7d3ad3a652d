/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: the data access that its stand-in business beans use. */
package com.zk.pers.dao;

import com.zk.pers.entity.PersPerson;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class PersPersonDao extends BaseDao<PersPerson> {
}
