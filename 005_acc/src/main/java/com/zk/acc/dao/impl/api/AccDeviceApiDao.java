/*
 * Spring repository over AccDevice that runs HQL text loaded by key through SQLUtil, either with
 * values formatted into the text or with a list bound as a named parameter.
 */
package com.zk.acc.dao.impl.api;

import com.zk.acc.dao.api.IAccDeviceApiDao;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AccDeviceApiDao extends BaseDao<AccDevice> implements IAccDeviceApiDao {
	
	@Override
	public List<String> getSnById(String ids) {
		// The ids string is spliced into the query text by String.format, so it must already be in
		// the form the query expects.
		return find(String.format(SQLUtil.getHQL("acc.accInnerInvokeApi.getSnByIds"), ids));
	}

	@Override
	public List<AccDevice> getDevByAllLevel() {
		String hql = SQLUtil.getHQL("acc.levelBiz.getDevByAllLevelScope");
		return findEntity(hql);
	}

	@Override
	public List<AccDoor> getDoorReaderLevelBySnScope(List<String> devSNList) {
		// The serial numbers are bound to the named parameter list.
		return findByNamedParams(SQLUtil.getHQL("acc.levelBiz.getDoorReaderLevelBySnScope"), "list", devSNList);
	}

}
