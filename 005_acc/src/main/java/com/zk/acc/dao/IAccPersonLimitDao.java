/*
 * Extends IBaseDao for AccPersonLimit with zone names, person id lookups, limit lookups and a
 * delete.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccPersonLimit;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccPersonLimitDao extends IBaseDao<AccPersonLimit> {

    List<String> getPersonLimitZoneNameByReaderId(List<Integer> readerIds);

    List<?> getPersonIdByRuleId(int ruleId);

    void delPersonLimitByParams(String personIdStr, String id);

    /**
     * Takes pin, card number and department ids all as Strings and returns an untyped list.
     */
    List<?> getAccPersonId(String pin, String cardNo, String deptIds);

    List<?> getPersonLimitByLimitId(List<Object> limitIds);

    List<?> getPersonLimit();
}
