/*
 * Adds two reads over a time window to the AccPersonLastAddr DAO, one returning a String and one
 * an untyped list, with times passed as Strings.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccPersonLastAddr;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccPersonLastAddrDao extends IBaseDao<AccPersonLastAddr> {

    String getTransDataByParam(String endtime1);

    List<?> getTransactionTreeData(String starttime1, String endtime1);

}
