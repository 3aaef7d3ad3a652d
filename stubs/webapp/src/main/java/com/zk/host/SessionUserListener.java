/* Stand-in for the product's web platform's sign-in (not in this repository): every session is signed in as the platform's administrator. */
package com.zk.host;

import com.zk.auth.util.AuthPermUtil;
import com.zk.common.util.ApplicationContextUtil;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * 新会话的会话属性"user"为登录用户：超级管理员，即AuthPermUtil.getCurrentUser()在未登录时给出的用户；
 * 另有登录时放入会话的语言包文字(导出的出入状态列等)
 */
public class SessionUserListener implements HttpSessionListener {

	@Override
	public void sessionCreated(HttpSessionEvent event) {
		event.getSession().setAttribute("user", AuthPermUtil.getCurrentUser());
		for (String key : new String[] { "common_in", "common_out", "common_other", "common_report_columnError" }) {
			event.getSession().setAttribute(key, ApplicationContextUtil.getValue(key));
		}
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent event) {
	}
}
