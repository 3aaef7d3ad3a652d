/*
 * Thin service over the device API DAO: each method passes its arguments to the DAO method of the
 * same name and returns the result unchanged.
 */
package com.zk.acc.biz.impl.api;

import com.zk.acc.biz.api.IAccDevApiBiz;
import com.zk.acc.dao.api.IAccDeviceApiDao;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.common.biz.generic.BaseBiz;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class AccDevApiBiz extends BaseBiz<AccDevice, IAccDeviceApiDao> implements IAccDevApiBiz {

    /**
     * ids is forwarded as the raw string, without splitting or parsing.
     */
    @Override
    public List<String> getSnById(String ids) {
        return dao.getSnById(ids);
    }

	@Override
	public List<AccDevice> getDevByAllLevel() {
		return dao.getDevByAllLevel();
	}

	@Override
	public List<AccDoor> getDoorReaderLevelBySnScope(List<String> devSNList) {
		return dao.getDoorReaderLevelBySnScope(devSNList);
	}
	

}
