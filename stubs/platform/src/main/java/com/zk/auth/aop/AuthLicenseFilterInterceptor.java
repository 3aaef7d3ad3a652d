/* Stand-in for the product's web platform (com.zk.auth), which is not in this repository: what gives acc's
 * licence-filter annotations their effect. It asks the platform's licence check, which refuses in the stand-in. */
package com.zk.auth.aop;

import com.zk.auth.aop.annotation.AuthLicenseFilterOperateAnnotation;
import com.zk.auth.aop.annotation.AuthLicenseFilterOperateAnnotations;
import com.zk.auth.aop.annotation.AuthLicenseFilterResourceAnnotation;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.guard.license.bean.SystemFunction;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.springframework.util.ClassUtils;

import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

/**
 * Struts2拦截器：动作类或动作方法标有许可过滤注解、而许可不含所需功能时，拒绝执行(HTTP 403)
 */
public class AuthLicenseFilterInterceptor extends AbstractInterceptor {
	private static final long serialVersionUID = 1L;

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		Class<?> actionClass = ClassUtils.getUserClass(invocation.getAction());
		String method = invocation.getProxy().getMethod();
		boolean allowed = true;
		AuthLicenseFilterResourceAnnotation resource = actionClass.getAnnotation(AuthLicenseFilterResourceAnnotation.class);
		if (resource != null) {
			for (String code : resource.value()) {
				allowed &= isLicensed(code);
			}
		}
		AuthLicenseFilterOperateAnnotations operates = actionClass.getAnnotation(AuthLicenseFilterOperateAnnotations.class);
		if (operates != null) {
			for (AuthLicenseFilterOperateAnnotation operate : operates.value()) {
				if (operate.opName().equals(method)) {
					allowed &= isLicensed(operate.licenseCode());
				}
			}
		}
		if (!allowed) {
			ServletActionContext.getResponse().sendError(HttpServletResponse.SC_FORBIDDEN, "not licensed");
			return Action.NONE;
		}
		return invocation.invoke();
	}

	/** 许可是否含该功能代码；不认识的代码没有许可 */
	private static boolean isLicensed(String code) {
		SystemFunction function = "accadvanced".equals(code) ? SystemFunction.ADVANCDACC : null;
		return function != null && LicenseCheckUtil.isSupportFunction(function) == LicenseCheckUtil.ResultCode.SUCCESS;
	}
}
