/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: the plain person actions of its pages, which call the modules' person hooks. */
package com.zk.pers.web;

import com.zk.common.web.CrudAction;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

import java.util.HashMap;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 人员：edit保存persPerson.*(及卡号cardNo)，各模块的字段(如"accPerson#disabled"、"addAccLevelIds")随请求交给人员编辑接口，写{"ret":"ok","data":人员id}；
 * del删除ids所指人员
 */
@Controller
@Scope("prototype")
public class PersPersonAction extends CrudAction<PersPerson, IPersPersonBiz> {

	private PersPerson persPerson = new PersPerson();

	public String edit() {
		Map<String, Object> params = new HashMap<String, Object>();
		for (Map.Entry<String, String[]> param : request.getParameterMap().entrySet()) {
			params.put(param.getKey(), param.getValue()[0]);
		}
		writerRetData("ok", "", biz.editPerson(persPerson, request.getParameter("cardNo"), params));
		return null;
	}

	public String del() {
		biz.delPerson(ids);
		writerRetResult("ok", "");
		return null;
	}

	public PersPerson getPersPerson() {
		return persPerson;
	}

	public void setPersPerson(PersPerson persPerson) {
		this.persPerson = persPerson;
	}
}
