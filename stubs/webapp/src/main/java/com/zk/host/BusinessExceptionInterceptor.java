/* Stand-in for the product's web platform's error handling of actions (not in this repository). */
package com.zk.host;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.web.BaseAction;

/**
 * 动作抛出的业务异常(ZKBusinessException)按writerRetResult应答失败：{"ret":异常码,"msg":翻译后的信息}
 */
public class BusinessExceptionInterceptor extends AbstractInterceptor {

	private static final long serialVersionUID = 1L;

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		try {
			return invocation.invoke();
		} catch (ZKBusinessException e) {
			((BaseAction) invocation.getAction()).writerRetResult(e.getCode(), e.getMessage());
			return null;
		}
	}
}
