/*
 * Adds to the AccDmr DAO a count for a zone, names for reader ids, a person delete over a String
 * id scope, and AccPerson retrieval by Dmr id.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccDmr;
import com.zk.acc.entity.AccPerson;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccDmrDao extends IBaseDao<AccDmr> {

    Integer getDmrCountByZoneId(String zoneId);

    List<String> getDmrNameByReaderId(List<Integer> readerIds);

    void delDmrPersonByPersonIdAndDmrId(String personId, String dmrIdScope);

    List<AccPerson> getPersonByDmrId(Integer id);
}
