/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls.
 * Mail goes nowhere in the stand-in: there is no mail server, so the mail settings are never complete. */
package com.zk.base.biz.impl;

import com.zk.base.biz.IBaseMailBiz;
import com.zk.base.entity.BaseMail;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.IBaseDao;

import org.springframework.stereotype.Service;

@Service
public class BaseMailBiz extends BaseBiz<BaseMail, IBaseDao<BaseMail>> implements IBaseMailBiz {

	/** 没有邮件服务器：参数总不完整 */
	@Override
	public boolean completeMailInfo() {
		return false;
	}
}
