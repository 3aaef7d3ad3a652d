/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: the data access that its stand-in business beans use. */
package com.zk.base.dao;

import com.zk.base.entity.BaseArea;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class BaseAreaDao extends BaseDao<BaseArea> {
}
