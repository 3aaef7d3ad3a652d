/*
 * Adds to the generic AccReader DAO a lookup of readers filtered by a device id list and a reader
 * id list.
 */
package com.zk.acc.dao.api;

import com.zk.acc.entity.AccReader;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccReaderApiDao extends IBaseDao<AccReader> {
    List<AccReader> getReaderByDevSN(List<String> deviceIdList, List<Integer> readerIds);
}
