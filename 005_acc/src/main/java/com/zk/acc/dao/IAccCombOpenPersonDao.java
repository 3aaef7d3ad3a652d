/*
 * Extends IBaseDao for AccCombOpenPerson with counts, person id lookups and scope-based person
 * updates.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccCombOpenPerson;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccCombOpenPersonDao extends IBaseDao<AccCombOpenPerson> {

    /**
     * Overloaded with the Integer version at the end: any argument whose static type is Integer
     * binds there, so reaching this variant with an Integer needs a cast to Object.
     */
    Integer getPersonCount(Object combOpenIds);

    List<?> getPersonIdByCombPersonId();

    void delPersonNullByPersonIdScope(String ids);

    Integer getOpenPersonCount(String combOpenId, String personId);

    List<?> getPersonIdByCombOpen();

    void setPersonByPersonIdScope(Integer combOpenId, String personIdScope);

    Integer getPersonCount(Integer personId);
}
