/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: the plain card actions of its pages, which call the modules' card hooks. */
package com.zk.pers.web;

import com.zk.common.web.CrudAction;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.entity.PersCard;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 卡：issueCard给人员personId发卡cardNo，loseCard挂失、revertCard解挂卡cardNo
 */
@Controller
@Scope("prototype")
public class PersCardAction extends CrudAction<PersCard, IPersCardBiz> {

	public String issueCard() {
		biz.issueCard(Integer.valueOf(request.getParameter("personId")), request.getParameter("cardNo"));
		writerRetResult("ok", "");
		return null;
	}

	public String loseCard() {
		biz.loseCard(request.getParameter("cardNo"), true);
		writerRetResult("ok", "");
		return null;
	}

	public String revertCard() {
		biz.loseCard(request.getParameter("cardNo"), false);
		writerRetResult("ok", "");
		return null;
	}
}
