/*
 * Adds to the generic AccPerson DAO one lookup that takes a list of String ids.
 */
package com.zk.acc.dao.api;

import com.zk.acc.entity.AccPerson;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccPersonApiDao extends IBaseDao<AccPerson> {
    List<?> getPersonId(List<String> ids);
}
