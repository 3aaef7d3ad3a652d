/*
 * Extends the ILevelDao contract for AccLevel with person, door and device queries around levels,
 * batch deletes keyed by String scopes, and raw Object[] row reads for devices, persons and
 * templates.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccLevel;
import com.zk.bll.dao.ILevelDao;

import java.util.Collection;
import java.util.List;

public interface IAccLevelDao extends ILevelDao<AccLevel> {

    Integer getPersonCountBydevId(int devIdInt);


    Integer getBioTemplateCountByDevIdAndBioType(int devIdInt, short fp);

    void delLevelPersonByIds(String personStr);

    void delLevelPersonByLevelIds(String levelIds);

    void delLevelDoorByParams(String levelId, String doorId);

    List<AccDevice> getDeviceByDoorId(String ids);

    List<Object> getEntityFromLevel(String key, String tableName, String parents);

    List<Object> getPersonIdByLevelId(String ids);

    List<String> getDevIdByPersonLevel(String personIdStr);

    List<Object[]> getLevelIdAndName(String devIdStr, String userId);

    /**
     * Takes an Integer array, so a caller holding a List must convert it first.
     */
    List<AccLevel> getLevelByLevelTypeAndId(Integer[] levelArr);

    /**
     * Returns Long, as does the door count below, while getPersonCountBydevId returns Integer.
     */
    Long getLevelPersonCount(Integer id);

    Long getLevelDoorCount(Integer id);

    List<?> getPersonCount(short devType, Object devId, short devCmdReadPerson, String super_user);

    /**
     * Overloaded with the String version at the end: a Collection argument binds here and a single
     * String binds there.
     */
    List<Object[]> getPersonLevel(AccDevice dev, Collection<String> user);

    List<Object[]> getDevLevel(String accLevelId);

    List<Object[]> getPersonInfoByParam(String devIds);

    List<Object[]> getFpInfoByIdScope(String ids);

    List<Integer> getPersonLevelId(List<Object> personIds);

    List<Object> getPersonIdByDevId(Integer id);


    List<Object[]> getLossCardPersonByCardNo(List<Object> cardNoScope);

    void delBatchLevel(String personIds, String levelIds);

    List<AccLevel> getLevelByPersonId(String personIds);

    List<AccLevel> getLevelByPersonPin(String pin);

    List<Object[]> getPersonLevel(AccDevice dev, String pin);
}
