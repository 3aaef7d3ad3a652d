/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: only what the acc module calls. */
package com.zk.pers.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.IBaseDao;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

import java.util.List;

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
}
