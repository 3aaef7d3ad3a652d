/*
 * Data access for access levels and the person, door and device links around them. Most methods
 * fetch a SQL or HQL template by key from SQLUtil, fill it with String.format and run it through
 * the inherited find, findBySQL, countBySql or excuteSQL helpers. A few bind a list as the named
 * parameter list instead, and two count a level's people or doors through Hibernate Criteria.
 * Values placed by String.format go in as text, so id lists arrive already joined. The class keeps
 * no state of its own.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccLevelDao;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccLevel;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.bll.dao.impl.LevelDao;
import com.zk.bll.util.BllDataUtil;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.SQLUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AccLevelDao extends LevelDao<AccLevel> implements IAccLevelDao {

	/**
	 * The result is the row count of the getPersonIdsBydevId query for that device.
	 */
	public Integer getPersonCountBydevId(int devId) {
		return this.countBySql(String.format(
				SQLUtil.getSQL("acc.deviceBiz.getPersonIdsBydevId"), devId));
	}

	public Integer getBioTemplateCountByDevIdAndBioType(int deviceId,
			short bioType) {

		// The device id and biometric type fill the template's two placeholders in that order.
		String sql = String
				.format(SQLUtil
						.getSQL("acc.deviceBiz.getBioTemplateCountByDevIdAndBioType"),
						deviceId, bioType);
		return this.countBySql(sql);
	}

	public void delLevelPersonByIds(String personIds) {
		String sql = String.format(
				SQLUtil.getSQL("acc.levelBiz.delLevelPersonByPersonIdScope"),
				personIds);
		this.excuteSQL(sql);
	}

	public void delLevelPersonByLevelIds(String levelId) {
		String sql = String.format(
				SQLUtil.getSQL("acc.levelBiz.delLevelPersonByLevelIdScope"),
				levelId);
		this.excuteSQL(sql);
	}

	/**
	 * Removes links between one level and the given doors; levelId fills the first placeholder and
	 * doorIds the second.
	 */
	public void delLevelDoorByParams(String levelId, String doorIds) {
		String sql = String
				.format(SQLUtil
						.getSQL("acc.levelBiz.delLevelDoorByLevelIdAndDoorId"),
						levelId, doorIds);
		this.excuteSQL(sql);
	}

	public List<AccDevice> getDeviceByDoorId(String doorIds) {
		// The comma-separated door ids are split into a list bound as the named parameter list; a
		// null doorIds throws before any query runs.
		List<Object> doorIdList = BllDataUtil.arrayToList(doorIds.split(","));
		return findByNamedParams(
				SQLUtil.getHQL("acc.levelBiz.getDevByDoorIdList"), "list",
				doorIdList);
	}

	public List<Object> getEntityFromLevel(String type, String levelId,
			String paramStr) {
		String sql = "";
		// Any type other than person, including null, selects the door query; both templates take
		// the trimmed level id, then paramStr.
		if ("person".equals(type)) {
			sql = SQLUtil
					.getSQL("acc.levelBiz.getPersonIdByLevelIdAndPersonId");
		} else {
			sql = SQLUtil.getSQL("acc.levelBiz.getDoorIdByLevelIdAndDoorId");
		}
		return this.findBySQL(
				String.format(sql, levelId.trim(), paramStr));
	}

	public List<Object> getPersonIdByLevelId(String levelId) {
		return this.findBySQL(String.format(SQLUtil
				.getSQL("acc.levelBiz.getPersonIdByLevelId"), levelId));
	}

	public List<String> getDevIdByPersonLevel(String personId) {
		return find(String.format(SQLUtil
				.getHQL("acc.levelBiz.getDevIdByIdScope"), personId));
	}

	public List<?> getPersonCount(short status, Object levelId,
			short personType, String filterCondition) {
		String condition = "";
		// Department filtering applies only when the user is not a superuser, filterCondition is
		// exactly the string true and the user's department ids are not the empty string.
		AuthUser user = AuthPermUtil.getCurrentUser();
		if (!user.getIsSuperuser() && filterCondition != null
				&& filterCondition.equals("true") && !"".equals(user.deptIds())) {
			// A null department list falls back to -1, so the in clause still gets a value.
			String deptIds = StringUtils.defaultString(user.deptIds(), "-1");
			condition = " and e.person.dept.id  in(" + deptIds + ")";
		}

		// The department clause is appended before formatting, so status, levelId and personType
		// still fill the template's placeholders in that order.
		return find(String.format(SQLUtil
				.getHQL("acc.dataUtil.getPersonCountByStatusAndLevelIdAndPersonType") + condition, status, levelId,
				personType));
	}

	public List<Object[]> getLevelIdAndName(String levelName, String fiterLevelIds) {
		String sql = SQLUtil.getHQL("acc.levelAction.getLevelIdAndName");
		// A non-empty name adds a contains match on the name run through escapeSql; a null or
		// empty name skips it.
		if (levelName != null && !"".equals(levelName)) {
			sql += " and name like '%" + StringEscapeUtils.escapeSql(levelName) + "%'";
		}
		// The level id filter is added in every case, so results are limited to the ids in
		// fiterLevelIds.
		sql += " and accLevel.id in(" + fiterLevelIds + ")";
		return find(sql);
	}

	public List<AccLevel> getLevelByLevelTypeAndId(Integer[] idsArr) {
		// The init-code literal is formatted into the template, while the id array is bound as the
		// named parameter list.
		String type = "INIT_CODE_LEVEL_MASTER";
		List<AccLevel> levelList = findByNamedParams(String.format(SQLUtil
				.getHQL("acc.levelAction.getLevelByInitCodeAndId"), type),
				"list", idsArr);
		return levelList;
	}

	public Long getLevelPersonCount(Integer levelId) {
		// Restricts to the one level by id, joins its accPersonSet and projects a row count,
		// giving the number of people linked to that level.
		Criteria criteria = this.createCriteria(new Criterion[0])
				.add(Restrictions.idEq(levelId)).createCriteria("accPersonSet")
				.setProjection(Projections.rowCount());
		return (Long) criteria.uniqueResult();
	}

	public Long getLevelDoorCount(Integer levelId) {
		// Same as the person count, but joined through accDoorSet to count the level's doors.
		Criteria criteria = this.createCriteria(new Criterion[0])
				.add(Restrictions.idEq(levelId)).createCriteria("accDoorSet")
				.setProjection(Projections.rowCount());
		return (Long) criteria.uniqueResult();
	}

	public List<Object[]> getPersonLevel(AccDevice dev,
			Collection<String> personIdColl) {
		// Joins the id collection into one string with ConverterUtil and delegates to the string
		// overload.
		return getPersonLevel(dev, ConverterUtil.collConvertStr(personIdColl));
	}

	public List<Object[]> getPersonLevel(AccDevice dev, String personIds) {

		List<Object[]> rsList = this.findBySQL(String.format(
				SQLUtil.getSQL("acc.levelBiz.getPersonLevelByDev"), dev.getId(),
				personIds));
		List<Object[]> returnList = new ArrayList<Object[]>();
		for (Object[] objs : rsList) {
			// Only rows whose third column is non-null and non-empty as text are kept; a row with
			// an empty string there is dropped.
			if (objs[2] != null && StringUtils.isNotEmpty(objs[2] + "")) {
				returnList.add(objs);
			}
		}
		return returnList;
	}

	public List<Object[]> getDevLevel(String levelId) {
		return this.findBySQL(String.format(SQLUtil
				.getSQL("acc.levelBiz.getDevLevelByLevelId"), levelId));
	}

	public List<Object[]> getPersonInfoByParam(String personStr) {
		return find(String.format(SQLUtil
				.getHQL("acc.levelBiz.getPersonInfoByParam"), (short) 0,
				personStr));
	}

	public List<Object[]> getFpInfoByIdScope(String personStr) {
		return find(String.format(SQLUtil
				.getHQL("acc.levelBiz.getFpInfoByIdScope"), personStr));
	}

	/*
	 * 根据人员ID查找人员对应的门禁等级ID
	 */
	public List<Integer> getPersonLevelId(List<Object> personIdList) {
		List<Integer> levelIdList = this
				.findByNamedParams(SQLUtil
						.getHQL("acc.levelBiz.getLevelIdByPersonIdList"),
						"list", personIdList);
		return levelIdList;
	}

	public List<Object> getPersonIdByDevId(Integer devId) {
		return this.find(String.format(SQLUtil
				.getHQL("acc.levelBiz.getPersonIdByDevId"), devId));
	}

	/*
	 * 查询挂失卡的人员信息
	 */
	public List<Object[]> getLossCardPersonByCardNo(List<Object> cardNoList) {
		// Three short constants fill the template's placeholders, while the card numbers are bound
		// separately as the named parameter list.
		String hql = String
				.format(SQLUtil
						.getHQL("acc.levelBiz.getLossCardPersonByCardNo"),
						(short) 0,
						(short) 3,
						(short) 1);

		List<Object[]> infoList = this.findByNamedParams(hql, "list", cardNoList);
		return infoList;
	}

	public void delBatchLevel(String levelIds, String personIds) {
		String sql = String.format(SQLUtil
				.getSQL("acc.levelBiz.delPersonByLevel"), levelIds, personIds);
		this.excuteSQL(sql);
	}

	public List<AccLevel> getLevelByPersonId(String personId) {
		return this.findEntity(String.format(SQLUtil.getHQL("acc.levelBiz.getLevelByPersonId"), personId));
	}

	public List<AccLevel> getLevelByPersonPin(String pin) {
		// The pin is bound as a positional parameter rather than formatted into the query text.
		return this.find(SQLUtil.getHQL("acc.levelBiz.getLevelByPersonPin"), new Object[]{pin});
	}
}
