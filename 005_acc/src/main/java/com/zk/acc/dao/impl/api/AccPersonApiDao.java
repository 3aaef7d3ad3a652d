/*
 * Spring repository that looks up person ids from a list of pins through a keyed HQL query.
 */
package com.zk.acc.dao.impl.api;

import com.zk.acc.dao.api.IAccPersonApiDao;
import com.zk.acc.entity.AccPerson;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AccPersonApiDao extends BaseDao<AccPerson>  implements IAccPersonApiDao {

	@Override
	public List<?> getPersonId(List<String> pinList) {
		// The pins are bound to the named parameter list; the wildcard result type leaves the row
		// type to the query's select clause.
		List<?> personIdList = findByNamedParams(SQLUtil.getHQL("acc.accResourceApi.getPersonId"), "list",
				pinList);
		return personIdList;
	}

}
