/*
 * Extends IBaseDao for AccGlobalLinkage with person id lookups, name queries and person deletes.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccGlobalLinkage;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccGlobalLinkageDao extends IBaseDao<AccGlobalLinkage> {

    List<Integer> getPersonIdByLinkId(String linkId);

    Integer getPersonIdCountByLinkIdAndPersonId(String id, String personId);

    List<String> getGLinkageNameByParam(List<Integer> ids, String param);

    /**
     * Person deletes come in three forms: link and person ids as Strings here, one Integer link id
     * next, and a String id scope last.
     */
    void delPersonByLinkIdAndPersId(String id, String personId);

    void delPersonByLinkId(Integer linkId);

    void delPeronsByIds(String ids);
}
