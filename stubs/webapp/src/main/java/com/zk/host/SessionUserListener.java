/* Stand-in for the product's web platform's sign-in (not in this repository): every session is signed in as the platform's administrator. */
package com.zk.host;

import com.zk.auth.util.AuthPermUtil;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * 新会话的会话属性"user"为登录用户：超级管理员，即AuthPermUtil.getCurrentUser()在未登录时给出的用户
 */
public class SessionUserListener implements HttpSessionListener {

	@Override
	public void sessionCreated(HttpSessionEvent event) {
		event.getSession().setAttribute("user", AuthPermUtil.getCurrentUser());
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent event) {
	}
}
