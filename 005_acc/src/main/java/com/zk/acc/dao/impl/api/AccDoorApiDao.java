/*
 * Spring repository that loads doors by an id string formatted into a keyed HQL query.
 */
package com.zk.acc.dao.impl.api;

import com.zk.acc.dao.api.IAccDoorApiDao;
import com.zk.acc.entity.AccDoor;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AccDoorApiDao extends BaseDao<AccDoor> implements IAccDoorApiDao{
	
	@Override
	public List<AccDoor> getDoorByDoorId(String doorIds){
		// doorIds is inserted verbatim into the query text, not bound as a parameter.
		return this.findEntity(String.format(SQLUtil.getHQL("acc.doorAction.getDoorByIds"), doorIds));
	}

}
