/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: the plain Wiegand-format action of its pages, which calls the modules' Wiegand-format hooks. */
package com.zk.pers.web;

import com.zk.common.web.CrudAction;
import com.zk.pers.biz.IPersWiegandFmtBiz;
import com.zk.pers.entity.PersWiegandFmt;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 韦根格式：edit保存persWiegandFmt.*，写{"ret":"ok","data":格式id}
 */
@Controller
@Scope("prototype")
public class PersWiegandFmtAction extends CrudAction<PersWiegandFmt, IPersWiegandFmtBiz> {

	private PersWiegandFmt persWiegandFmt = new PersWiegandFmt();

	public String edit() {
		writerRetData("ok", "", biz.editFmt(persWiegandFmt));
		return null;
	}

	public PersWiegandFmt getPersWiegandFmt() {
		return persWiegandFmt;
	}

	public void setPersWiegandFmt(PersWiegandFmt persWiegandFmt) {
		this.persWiegandFmt = persWiegandFmt;
	}
}
