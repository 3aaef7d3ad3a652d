/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: only what the acc module calls. */
package com.zk.pers.biz.impl;

import com.zk.base.util.BaseStringUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.IBaseDao;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.innerinvoke.PersForAccInnerInvokeAbstract;
import com.zk.pers.innerinvoke.PersPersonInnerInvokeAbstract;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class PersPersonBiz extends BaseBiz<PersPerson, IBaseDao<PersPerson>> implements IPersPersonBiz {

	@Override
	public PersPerson getPersonByPin(String pin) {
		return dao.findUniqueBy("pin", pin);
	}

	/** 模块的人员实体为com.zk.{module}.entity.{Module}Person，有以PersPerson为参数的构造方法 */
	@SuppressWarnings("unchecked")
	@Override
	public void insertPersonForChildTable(String pins, String module) {
		try {
			Class<?> childClass = Class.forName("com.zk." + module + ".entity." + StringUtils.capitalize(module) + "Person");
			List<PersPerson> persons = dao.find("from PersPerson e where e.pin in (" + pins + ") and e.id not in (select c.person.id from "
					+ childClass.getSimpleName() + " c)");
			for (PersPerson person : persons) {
				dao.save(childClass.getConstructor(PersPerson.class).newInstance(person));
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("no person entity for module " + module, e);
		}
	}

	@Override
	public Integer editPerson(PersPerson person, String cardNo, Map<String, Object> params) {
		if (person.getDept() != null && person.getDept().getId() == null) {
			person.setDept(null);
		}
		for (PersForAccInnerInvokeAbstract invoke : ApplicationContextUtil.getContext().getBeansOfType(PersForAccInnerInvokeAbstract.class).values()) {
			if (StringUtils.isNotBlank(person.getPersonPwd()) && invoke.getForcePwds().contains(person.getPersonPwd())) {
				throw new ZKBusinessException("人员密码已用作门禁的胁迫密码");
			}
		}
		PersPerson saved = dao.merge(person);
		if (cardNo != null && !cardNo.trim().isEmpty()) {
			PersCard card = PersCardBiz.newCard(saved, cardNo.trim());
			dao.save(card);
			saved.getPersCardSet().add(card);
		}
		dao.flush();
		params.put("id", saved.getId().toString());
		for (PersPersonInnerInvokeAbstract invoke : ApplicationContextUtil.getContext().getBeansOfType(PersPersonInnerInvokeAbstract.class).values()) {
			invoke.edit(saved, params);
		}
		return saved.getId();
	}

	@Override
	public void delPerson(String ids) {
		String idList = BaseStringUtil.join(BaseStringUtil.stringToList(ids), ",");
		if (!idList.isEmpty()) {
			for (PersPersonInnerInvokeAbstract invoke : ApplicationContextUtil.getContext().getBeansOfType(PersPersonInnerInvokeAbstract.class).values()) {
				invoke.immeDelPersonOtherInfo(idList);
				invoke.delRealById(Collections.<String, Object>singletonMap("ids", idList));
			}
			dao.flush();
			dao.excuteHql("delete from PersCard e where e.person.id in (" + idList + ")");
			dao.excuteHql("delete from PersBioTemplate e where e.person.id in (" + idList + ")");
			dao.excuteHql("delete from PersPerson e where e.id in (" + idList + ")");
		}
	}
}
