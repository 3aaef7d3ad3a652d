/*
 * Declares AccPersonLastAddr services: a no-argument handler that throws checked Exception, and
 * two lookups by device id returning a String and a wildcard list.
 */
package com.zk.acc.biz;

import com.zk.acc.entity.AccPersonLastAddr;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

/**
 * 层名称:AccPersonLastAddr层
 * 描述：AccPersonLastAddr层接口
 */
public interface IAccPersonLastAddrBiz extends IBaseBiz<AccPersonLastAddr> {
    void saveAccPersonLastAddrHandle() throws Exception;

    String getTransDataByParam(String devId);

    List<?> getTransactionTreeData(String devId, String personId);
}
