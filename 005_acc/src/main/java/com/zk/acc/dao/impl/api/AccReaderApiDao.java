/*
 * Spring repository that loads readers matching both a set of device serials and a set of reader
 * ids through one keyed HQL query.
 */
package com.zk.acc.dao.impl.api;

import com.zk.acc.dao.api.IAccReaderApiDao;
import com.zk.acc.entity.AccReader;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AccReaderApiDao extends BaseDao<AccReader> implements IAccReaderApiDao {
	
	@Override
	public List<AccReader> getReaderByDevSN(List<String> devSNs,List<Integer> ids) {
		// Names and values pair by position: list takes the device serials and readerList takes
		// the ids.
		List<AccReader> accReaderList = findByNamedParams(SQLUtil.getHQL("acc.readerBiz.getReaderByDevSN"), new String[]{"list","readerList"}, new Object[]{devSNs,ids});
		return accReaderList;
	}

}
