/*
 * Access-control person data that looks up privileges, ids, pins, passwords, card numbers and
 * level ids. It mostly formats values into SQL or HQL templates run through the base DAO, and it
 * can seed acc_person rows from pers_person.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccPersonDao;
import com.zk.acc.entity.AccPerson;
import com.zk.bll.dao.impl.PersonDao;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.SQLUtil;

import java.util.List;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class AccPersonDao extends PersonDao<AccPerson> implements IAccPersonDao {

	// 按人员ID查询权限
	public short getPrivilegeById(Integer personId) {
		// Projects only the privilege column for one id; a missing person gives null, which
		// becomes 0, and otherwise the value is parsed from its text.
		Object result = createCriteria(new Criterion[0]).add(Restrictions.eq("id", personId))
				.setProjection(Projections.property("privilege"))
				.uniqueResult();
		return (result == null) ? 0 : Short.parseShort(result.toString()); // 人员不存在返回0
	}

	public List<AccPerson> getAccPersonByPin(String pinStr) {
		// The whole pin string binds to one positional parameter, so it matches as a single value
		// inside the in clause.
		return this.find("from AccPerson where person.pin in(?)",
				new Object[] { pinStr });
	}

	/*
	 * 按权限组获取指定设备的人员ID列表
	 */
	public List<Object> getPersonIdByLevel(String personIds, int devId) {
		return this.findBySQL(String.format(SQLUtil
				.getSQL("acc.levelBiz.getPersonIdByLevel"), personIds, devId));
	}

	public List<Integer> getIdByPersPersonId(String personStr) {
		return this.find(String.format(SQLUtil
				.getHQL("acc.personBiz.getIdByPersPersonId"), personStr));
	}
	

	public List<String> getPersonPwd() {
		return this.find(SQLUtil.getHQL("acc.personDao.getPersonPwd"));
	}
	public List<?> getLevelPersonByDoorId(String filterHideId) {
		
		String sql = String.format(SQLUtil.getSQL("acc.personAction.getLevelPersonByDoorId"),filterHideId);
		List<?> list = this.findBySQL(sql);
		
		return list;
	}
	
	@Override
	public List<?> getValidCardPersonInfoByParam() {
		
		List<?> personIdList =  this.find(String.format(SQLUtil
				.getHQL("acc.levelBiz.getValidCardPersonInfoByParam"),
				(short) 0,(short) 1));
		
		return personIdList;
	}
	
	/**
	 *根据pin、personParamList  查询：personPin,personAccId
	 */
	public List<Object[]> getPersonPinAndPersonIdByParam(String param,
			List<Object> personParamList) {
		
		// ConverterUtil joins the list with commas before formatting; the string overload below
		// takes an already joined value.
		return this.find(String.format(SQLUtil
				.getHQL("acc.levelBiz.getPersonPinAndPersonIdByParam"),
				param,ConverterUtil.getSqlParamFromList(personParamList, ",")));
	}

	/**
	 *根据pin、personParamStr  查询：personPin,personAccId
	 */
	@Override
	public List<Object[]> getPersonPinAndPersonIdByParam(String param, String personParamStr) {
		return this.find(String.format(SQLUtil
				.getHQL("acc.levelBiz.getPersonPinAndPersonIdByParam"),
				param,personParamStr));
	}

	@Override
	public List<Object[]> getPersonCardNo(String pins) {
		// The card state goes into the template as the text 1, after the pins.
		String object = String.valueOf(1);
		List<Object[]> cardList = this.find(String.format(SQLUtil.getHQL("acc.personDao.getCardNoByPinAndCardState"), pins,object));
		return cardList;
	}

	@Override
	public List<Integer> getAccLevelIdByAccPersonId(String personId) {
		return this.find(String.format(SQLUtil.getHQL("acc.personDao.getAccLevelIdByAccPersonId"), personId));
	}

    @Override
    public void copyPersPersonToAcc() {
        // Copies each pers_person id into acc_person and fills the other six columns with the
        // constants listed in the select.
        this.excuteSQL("insert into acc_person (id, is_set_valid_time, disabled, super_auth, privilege, delay_passage, is_obey_gapb)" +
                " select id, 0, 0, 0, 0, 0, 1 from pers_person");
    }
}
