/*
 * Reads and removes the links between verify-mode rules and their doors, persons and time
 * segments. Reads use Criteria joined through the rule's doorSet and personSet associations.
 * Deletes run named SQL from SQLUtil, with the id list passed in as a ready-made string.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccVerifyModeRuleDao;
import com.zk.acc.entity.AccVerifyModeRule;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;

import java.util.List;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AccVerifyModeRuleDao extends BaseDao<AccVerifyModeRule> implements IAccVerifyModeRuleDao {
	@Override
	public List<Integer> getTimeSegIdByVerifyRule(Integer id) {
		// Returns the time-segment id of each rule whose segment differs from id. Rules sharing a
		// segment yield repeated values.
		return createCriteria().add(Restrictions.ne("timeSeg.id", id)).setProjection(Projections.projectionList().add(Projections.property("timeSeg.id"))).list();
	}

	@Override
	public List<Integer> getDoorIdByVerifyRuleId(Integer id) {
		// Joins doorSet as d and projects the door ids of the single rule with this id.
		return createCriteria().add(Restrictions.eq("id", id)).createCriteria("doorSet", "d").setProjection(Projections.property("d.id")).list();
	}

	@Override
	public List<Integer> getPersonIdByVerifyRule() {
		// There is no rule restriction, so ids from every rule's personSet are returned.
		return createCriteria().createCriteria("personSet", "p").setProjection(Projections.property("p.id")).list();
	}

	@Override
	public void delPersonByRuleIdAndPersId(Integer ruleId, String personIds) {
		// personIds is inserted verbatim, so it must already be in the form the SQL's list
		// expects.
		this.excuteSQL(String.format(SQLUtil.getSQL("acc.verifyModeRuleDao.delPersonByRule"), ruleId, personIds));
	}

	@Override
	public List<Integer> getDoorIdByVerifyRule() {
		return createCriteria().createCriteria("doorSet", "d").setProjection(Projections.property("d.id")).list();
	}

	@Override
	public void delDoorByRuleIdAndDoorId(Integer ruleId, String doorIds) {
		this.excuteSQL(String.format(SQLUtil.getSQL("acc.verifyModeRuleDao.delDoorByRule"), ruleId, doorIds));
	}

	@Override
	public List<String> getPinsByRuleId(Integer ruleId) {
		// Walks rule to personSet to person and returns the pins of the persons linked to this
		// rule.
		return createCriteria().add(Restrictions.eq("id", ruleId)).createCriteria("personSet", "p").createCriteria("p.person", "pp").setProjection(Projections.property("pp.pin")).list();
	}

	@Override
	public List<AccVerifyModeRule> getRuleByDevId(Integer id) {
		// Joins doors and matches their device id. Without a distinct transformer, a rule is
		// returned once per matching door.
		return createCriteria().createCriteria("doorSet", "d").add(Restrictions.eq("d.device.id", id)).list();
	}

	@Override
	public List<Integer> getPersonIdByVerifyRuleId(Integer id) {
		return createCriteria().add(Restrictions.eq("id", id)).createCriteria("personSet", "p").setProjection(Projections.property("p.id")).list();
	}
}
