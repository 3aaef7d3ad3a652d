/*
 * Reads and writes two card settings, card.length and card.accStartSec, in the shared application
 * properties. getCardOption exposes them to the options page with defaults of "10" and "4", and
 * setCardOption stores the submitted values and writes "true" or "false".
 */
package com.zk.acc.web;

import com.zk.common.util.PropertiesUtil;
import com.zk.common.web.CrudAction;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.entity.PersCard;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 门禁卡设置
 */
@Controller
@Scope("prototype")
public class AccCardOptionSetAction extends CrudAction<PersCard, IPersCardBiz> {

	private static Logger logger = Logger.getLogger(AccCardOptionSetAction.class);

	public String getCardOption() {
		Properties appConfig = PropertiesUtil.getProperties();
		String cardLength = appConfig.getProperty("card.length", "10");
		request.setAttribute("cardLength", cardLength);
		String accStartSec = appConfig.getProperty("card.accStartSec", "4");
		request.setAttribute("accStartSec", accStartSec);
		request.setAttribute("editPage", true);
		return "getCardOption";
	}

	public String setCardOption() {
		try {
			PropertiesUtil.setProperty("card.length", request.getParameter("cardLength"));
			PropertiesUtil.setProperty("card.accStartSec", request.getParameter("accStartSec"));
			// "true" is written only after both properties are set; if either call throws, "false"
			// is written and the exception logged, though the first value may already be stored.
			printWriter("true");
		} catch (Exception e) {
			printWriter("false");
			logger.error("exception", e);
		}
		return null;
	}
}
