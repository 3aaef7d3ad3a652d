/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls. */
package com.zk.base.biz;

import java.io.File;

/**
 * 发邮件
 */
public interface IBaseSendMailBiz {

	/** 发HTML邮件 */
	void sendSampleHtmlMail(String receiver, String subject, String content, File[] attachments);
}
