/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.innerinvoke;

import com.zk.bll.biz.ILevelDeptBiz;
import com.zk.pers.entity.PersDepartment;

/**
 * 人事部门变动时的权限组处理
 */
public class LevelDeptInnerInvoke {

	protected ILevelDeptBiz<?> levelDeptBiz;

	/** 部门删除: 移除这些部门的权限组 */
	public void delByIds(String[] ids) {
		for (String id : ids) {
			if (id != null && id.trim().length() > 0) {
				for (Object levelDept : levelDeptBiz.findBy("deptId", Integer.valueOf(id.trim()))) {
					levelDeptBiz.delete(levelDept);
				}
			}
		}
	}

	/** 部门已保存(新增或编辑) */
	public void saveAndEditDept(PersDepartment persDepartment) {
	}
}
