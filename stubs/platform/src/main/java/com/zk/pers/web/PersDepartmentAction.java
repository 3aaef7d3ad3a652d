/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: the plain department actions of its pages, which call the modules' department hooks. */
package com.zk.pers.web;

import com.zk.common.web.CrudAction;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.entity.PersDepartment;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 部门：edit保存persDepartment.*，写{"ret":"ok","data":部门id}；del删除ids所指部门
 */
@Controller
@Scope("prototype")
public class PersDepartmentAction extends CrudAction<PersDepartment, IPersDepartmentBiz> {

	private PersDepartment persDepartment = new PersDepartment();

	public String edit() {
		writerRetData("ok", "", biz.editDept(persDepartment));
		return null;
	}

	public String del() {
		biz.delDept(ids);
		writerRetResult("ok", "");
		return null;
	}

	public PersDepartment getPersDepartment() {
		return persDepartment;
	}

	public void setPersDepartment(PersDepartment persDepartment) {
		this.persDepartment = persDepartment;
	}
}
