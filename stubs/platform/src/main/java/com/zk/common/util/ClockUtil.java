/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.util;

import java.util.Collection;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.directwebremoting.ScriptSession;
import org.directwebremoting.WebContext;
import org.directwebremoting.WebContextFactory;

/**
 * DWR反向推送的时钟：子类为Runnable时每秒执行其run()；toggle()开关推送并记下当前页面的脚本会话sessions
 */
public class ClockUtil {
	protected transient boolean active = false;
	protected transient Collection<ScriptSession> sessions;

	public ClockUtil() {
		if (this instanceof Runnable) {
			ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "ClockUtil");
					t.setDaemon(true);
					return t;
				}
			});
			executor.scheduleAtFixedRate((Runnable) this, 1, 1, TimeUnit.SECONDS);
		}
	}

	public synchronized void toggle() {
		active = !active;
		WebContext wctx = WebContextFactory.get();
		if (active && wctx != null) {
			sessions = wctx.getScriptSessionsByPage(wctx.getCurrentPage());
		}
	}
}
