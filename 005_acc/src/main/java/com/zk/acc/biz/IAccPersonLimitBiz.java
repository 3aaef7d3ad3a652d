/*
 * Declares AccPersonLimit services for zone-name lookup, availability checks at a caller-given
 * time, and editing or removing limit rules and the persons tied to them.
 */
package com.zk.acc.biz;

import com.zk.acc.entity.AccPersonLimit;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.Date;
import java.util.List;

/**
 * 层名称:AccPersonLimit层
 * 描述：AccPersonLimit层接口
 */
public interface IAccPersonLimitBiz extends IBaseBiz<AccPersonLimit> {
    List<String> getPersonLimitZoneNameByReaderId(List<Integer> readerIds);

    /**
     * Declares checked Exception, so every caller must catch or rethrow it; the Date comes from
     * the caller rather than the clock.
     */
    boolean checkPersonAvailability(int type, String id, Date checkTime) throws Exception;

    List<?> getPersonIdByRuleId(int ruleId);

    void delPersonLimitByParams(String personLimitIds, String personIds);

    List<?> getAccPersonId(String persPersonId, String deptId, String levelId);

    List<?> getPersonLimitByLimitId(List<Object> limitIds);

    List<?> getPersonLimit();

    void edit(AccPersonLimit accPersonLimit);

    void del(String arrid);

    void addPerson(AccPersonLimit accPersonLimit, String personType, String id);

    void delPerson(String limitId, String pid);
}
