/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls.
 * Mail goes nowhere in the stand-in: there is no mail server; a mail to send is only logged. */
package com.zk.base.biz.impl;

import com.zk.base.biz.IBaseSendMailBiz;

import java.io.File;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;

@Service
public class BaseSendMailBiz implements IBaseSendMailBiz {
	private static Logger logger = Logger.getLogger(BaseSendMailBiz.class);

	@Override
	public void sendSampleHtmlMail(String receiver, String subject, String content, File[] attachments) {
		logger.info("mail not sent (stand-in, no mail server): to " + receiver + ", subject " + subject
				+ ", attachments " + (attachments == null ? 0 : attachments.length));
	}
}
