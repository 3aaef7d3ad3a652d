/*
 * Department hook for access levels that reuses LevelDeptInnerInvoke: deletion goes to the parent
 * logic, which uses the access-specific level-department biz injected through the setter.
 */
package com.zk.acc.innerinvoke;

import com.zk.acc.biz.IAccLevelDeptBiz;
import com.zk.bll.innerinvoke.LevelDeptInnerInvoke;
import com.zk.pers.entity.PersDepartment;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 部门内部接口调用实现类
 */
@Component
public class AccLevelDeptInnerInvoke extends LevelDeptInnerInvoke {
	@Override
	public void delByIds(String[] ids) {
		// Uses the parent's logic, which relies on the levelDeptBiz set below.
		super.delByIds(ids);
	}

	@Autowired
	public void setLevelDeptBiz(IAccLevelDeptBiz accLevelDeptBiz) {
		// Setter injection puts the access implementation into the inherited levelDeptBiz field,
		// so the parent's methods work on access data.
		this.levelDeptBiz = accLevelDeptBiz;
	}

	public void saveAndEditDept(PersDepartment persDepartment) {
	}
}
