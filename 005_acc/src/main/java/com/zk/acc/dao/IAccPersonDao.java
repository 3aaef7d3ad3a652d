/*
 * Extends the IPersonDao contract for AccPerson with privilege, pin, level, card and password
 * lookups and a bulk copy into access persons.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccPerson;
import com.zk.bll.dao.IPersonDao;

import java.util.List;

public interface IAccPersonDao extends IPersonDao<AccPerson> {

    /**
     * Returns a primitive short, so the result can never be null on the caller's side.
     */
    short getPrivilegeById(Integer id);

    List<AccPerson> getAccPersonByPin(String pin);

    List<Object> getPersonIdByLevel(String levelId, int operation);

    List<Integer> getIdByPersPersonId(String pins);

    List<String> getPersonPwd();

    List<?> getLevelPersonByDoorId(String doorId);

    List<?> getValidCardPersonInfoByParam();

    /**
     * Overloaded by the String and String version below; the static type of the second argument,
     * List or String, picks which one is called.
     */
    List<Object[]> getPersonPinAndPersonIdByParam(String checkScope, List<Object> personIds);

    List<Object[]> getPersonCardNo(String ids);

    List<Object[]> getPersonPinAndPersonIdByParam(String infoStr, String ids);

    List<Integer> getAccLevelIdByAccPersonId(String personIds);

    void copyPersPersonToAcc();
}
