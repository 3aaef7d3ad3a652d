/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls. */
package com.zk.base.biz;

import com.zk.base.entity.BaseMail;
import com.zk.common.biz.generic.IBaseBiz;

/**
 * 邮件记录
 */
public interface IBaseMailBiz extends IBaseBiz<BaseMail> {

	/** 发邮件的服务器参数是否已设置完整 */
	boolean completeMailInfo();
}
