/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: only what the acc module calls. */
package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersDepartment;

/**
 * 部门
 */
public interface IPersDepartmentBiz extends IBaseBiz<PersDepartment> {

	/**
	 * 这些部门中在某模块有人员记录的人员
	 * @param deptIds 部门id，逗号分隔
	 * @param personEntity 模块人员实体名(首字母小写)，如"accPerson"
	 * @return 人员id，逗号分隔，没有时为空串
	 */
	String getPersonByDept(String deptIds, String personEntity);

	/** 保存部门，再通知各模块 */
	Integer editDept(PersDepartment dept);

	/** 各模块删除这些部门的信息后删除部门；ids逗号分隔 */
	void delDept(String ids);
}
