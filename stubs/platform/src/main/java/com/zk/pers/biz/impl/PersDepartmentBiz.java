/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: only what the acc module calls. */
package com.zk.pers.biz.impl;

import com.zk.base.util.BaseStringUtil;
import com.zk.bll.innerinvoke.LevelDeptInnerInvoke;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.IBaseDao;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.entity.PersDepartment;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class PersDepartmentBiz extends BaseBiz<PersDepartment, IBaseDao<PersDepartment>> implements IPersDepartmentBiz {

	@SuppressWarnings("unchecked")
	@Override
	public String getPersonByDept(String deptIds, String personEntity) {
		List<Integer> ids = BaseStringUtil.stringToList(deptIds);
		if (ids.isEmpty()) {
			return "";
		}
		List<Integer> personIds = dao.find("select e.person.id from " + StringUtils.capitalize(personEntity)
				+ " e where e.person.dept.id in (" + BaseStringUtil.join(ids, ",") + ") order by e.person.id");
		return BaseStringUtil.join(personIds, ",");
	}

	@Override
	public Integer editDept(PersDepartment dept) {
		PersDepartment saved = dao.merge(dept);
		dao.flush();
		for (LevelDeptInnerInvoke invoke : ApplicationContextUtil.getContext().getBeansOfType(LevelDeptInnerInvoke.class).values()) {
			invoke.saveAndEditDept(saved);
		}
		return saved.getId();
	}

	@Override
	public void delDept(String ids) {
		for (LevelDeptInnerInvoke invoke : ApplicationContextUtil.getContext().getBeansOfType(LevelDeptInnerInvoke.class).values()) {
			invoke.delByIds(ids.split(","));
		}
		dao.deleteByIds(ids);
	}
}
