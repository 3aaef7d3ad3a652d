/*
 * Extends IBaseDao for AccFirstOpen with door, person and status lookups and two person deletes.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccFirstOpen;
import com.zk.acc.entity.AccPerson;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccFirstOpenDao extends IBaseDao<AccFirstOpen> {

    List<Object[]> getFirstOpenIdByDoorId(List<Integer> doorIds);

    List<?> getPersonCountByStatusAndFirstOpenIdAndPersonType(Object param);

    /**
     * Takes the owning entity and full AccPerson objects, whereas delPersonByIds takes only a
     * String id.
     */
    void delPerson(AccFirstOpen entity, List<AccPerson> personList);

    List<?> getPersonIdByFirstOpenId(String firstOpenId);

    void delPersonByIds(String firstOpenId);

    List<Object[]> getFirstOpenByPersonId(String accPersons);
}
