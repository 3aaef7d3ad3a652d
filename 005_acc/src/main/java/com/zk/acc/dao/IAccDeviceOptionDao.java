/*
 * Extends IDeviceOptionDao for AccDeviceOption with a single-option lookup and a read and write
 * pair for a master-slave String value.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccDeviceOption;
import com.zk.bll.dao.IDeviceOptionDao;

public interface IAccDeviceOptionDao extends IDeviceOptionDao<AccDeviceOption> {

    AccDeviceOption getDevOptValueBySnAndName(String devId, String groupSendCmd);

    String getMasterSlave(String serialsv);

    void setMasterSlaveOption(String serialnumber, String masterSlave);
}
