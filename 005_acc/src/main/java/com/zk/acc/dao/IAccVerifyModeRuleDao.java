/*
 * Declares queries linking verify-mode rules to time segments, doors, persons and devices, beside
 * the generic AccVerifyModeRule DAO. Both deletions take a rule id plus a String of ids.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccVerifyModeRule;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccVerifyModeRuleDao extends IBaseDao<AccVerifyModeRule> {
    public  List<Integer> getTimeSegIdByVerifyRule(Integer verifyRuleId);

    /**
     * 根据验证方式查询门id
     * @param verifyRuleId
     * @return
     */
    public List<Integer> getDoorIdByVerifyRuleId(Integer verifyRuleId);
    /**
     * This method and getDoorIdByVerifyRule take no rule id. The keyed variants are
     * getPersonIdByVerifyRuleId and getDoorIdByVerifyRuleId.
     */
    public List<Integer> getPersonIdByVerifyRule();
    public void delPersonByRuleIdAndPersId(Integer verifyRuleId,String delPersons);
    public List<Integer> getDoorIdByVerifyRule();
    public void delDoorByRuleIdAndDoorId(Integer verifyRuleId,String delPersons);
    public List<String> getPinsByRuleId(Integer verifyRuleId);
    public List<AccVerifyModeRule> getRuleByDevId(Integer devId);
	/**
	 * 根据验证方式id查询人员id
	 */
	List<Integer> getPersonIdByVerifyRuleId(Integer verifyRuleId);

}
