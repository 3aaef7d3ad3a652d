/*
 * Extends IDeviceVerifyModeDao for AccDeviceVerifyMode with lookups by serial, device ids and
 * verify numbers.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccDeviceVerifyMode;
import com.zk.bll.dao.IDeviceVerifyModeDao;

import java.util.Collection;
import java.util.List;

public interface IAccDeviceVerifyModeDao extends IDeviceVerifyModeDao<AccDeviceVerifyMode> {

    List<AccDeviceVerifyMode> getVerifyModeBySn(String sn);

    void deleteVerifyModeByCommType(short commType);

    /**
     * Accepts any Collection of ids, so both a Set and a List fit, and returns untyped Object[]
     * rows the caller must read by position.
     */
    List<Object[]> getVerifyModeByDevId(Collection<Integer> ids);

    List<AccDeviceVerifyMode> findByVerifyNoAndDevId(List<Short> verifyNoScope, Integer id);
}
