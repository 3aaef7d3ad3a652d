/*
 * Looks up access readers for API callers; both getReaderId overloads find one reader by its
 * reader state plus a door, and return -1 when none matches.
 */
package com.zk.acc.biz.impl.api;

import com.zk.acc.biz.api.IAccReaderApiBiz;
import com.zk.acc.dao.api.IAccReaderApiDao;
import com.zk.acc.entity.AccReader;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.Validator;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class AccReaderApiBiz extends BaseBiz<AccReader, IAccReaderApiDao> implements IAccReaderApiBiz {

	@Override
	public List<AccReader> getReaderByDevSN(List<String> devSNs, List<Integer> ids) throws Exception {
		return dao.getReaderByDevSN(devSNs, ids);
	}

	@Override
	public Integer getReaderId(Short state, Short eventAddr, int devId) {
		// Here the door is identified by its number on the device with id devId, not by its door
		// id.
		AccReader accReader = dao.findUniqueByProperties(new String[]{"readerState","door.doorNo","door.device.id"},new Object[]{state, eventAddr,devId});
		Integer readerId = -1;
		if(Validator.isNotNull(accReader)){
			readerId = accReader.getId();
		}
		return readerId;
	}
	
	@Override
	public Integer getReaderId(Integer doorId,Short inoutStatus) {
		// Same lookup keyed by door id, with inoutStatus matched against readerState.
		AccReader accReader =  dao.findUniqueByProperties(new String[]{"door.id","readerState"}, new Object[]{doorId,inoutStatus});
		Integer readerId = -1;
		if(Validator.isNotNull(accReader)){
			readerId = accReader.getId();
		}
		return readerId;
	}

}
