/*
 * Looks up the entity that a map position points to by formatting three values into a stored HQL
 * query: the position's entity type, its entity id, and a permission filter for the current user
 * built from the given class.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccMapDao;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.entity.BaseMap;
import com.zk.base.entity.BaseMapPos;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AccMapDao extends BaseDao<BaseMap> implements IAccMapDao {

	@SuppressWarnings("unchecked")
	public List<?> getEntiyByNameAndId(Class<?> cla, BaseMapPos mapPos) {
		return find(String.format(SQLUtil
				.getHQL("acc.accMapAction.getEntiyByEntityNameAndEntityId"),
				mapPos.getEntityType(), mapPos.getEntityId(),
				AuthPermUtil.getFilterHqlByUser(cla, "entity")));
	}
}
