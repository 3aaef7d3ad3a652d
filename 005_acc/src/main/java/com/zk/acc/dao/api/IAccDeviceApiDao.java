/*
 * Declares device lookups for the API layer: serial numbers by device id, devices by level, and
 * doors for a list of serial numbers.
 */
package com.zk.acc.dao.api;

import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccDeviceApiDao extends IBaseDao<AccDevice> {
    List<String> getSnById(String id);

    List<AccDevice> getDevByAllLevel();

    List<AccDoor> getDoorReaderLevelBySnScope(List<String> snScope);
}
