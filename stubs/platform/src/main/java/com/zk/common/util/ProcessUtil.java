/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.util;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;

/**
 * 长操作的进度：当前请求会话中的属性"processInfo"保存进度（页面轮询读取）；无会话时只记日志
 */
public class ProcessUtil {
	private static final Logger logger = Logger.getLogger(ProcessUtil.class);
	public static final String SESSION_KEY = "processInfo";

	private HttpSession session;
	private final StringBuilder info = new StringBuilder();
	private ProcessBean current;

	/** 一步进度：process为当前项进度，totalProcess为总进度（百分数），info为显示文字（可含${key}） */
	public class ProcessBean {
		private final int process;
		private final int totalProcess;
		private final String info;
		private final String devProcessName;

		public ProcessBean() {
			this(0, 0, "", "");
		}

		public ProcessBean(int process, int totalProcess) {
			this(process, totalProcess, "", "");
		}

		public ProcessBean(int process, int totalProcess, String info) {
			this(process, totalProcess, info, "");
		}

		public ProcessBean(int process, int totalProcess, String info, String devProcessName) {
			this.process = process;
			this.totalProcess = totalProcess;
			this.info = info;
			this.devProcessName = devProcessName;
		}

		public int getProcess() {
			return process;
		}

		public int getTotalProcess() {
			return totalProcess;
		}

		public String getInfo() {
			return info;
		}

		public String getDevProcessName() {
			return devProcessName;
		}
	}

	public ProcessUtil() {
		try {
			if (ServletActionContext.getRequest() != null) {
				session = ServletActionContext.getRequest().getSession();
			}
		} catch (RuntimeException e) {
			session = null;
		}
	}

	public void beginProcess(String text) {
		synchronized (info) {
			info.setLength(0);
		}
		setProcess(new ProcessBean(0, 0, text));
	}

	public void setProcess(ProcessBean bean) {
		synchronized (info) {
			info.append(PageUtil.i18n(bean.getInfo()));
			current = bean;
			publish(false);
		}
	}

	public void finishProcess(String text) {
		synchronized (info) {
			info.append(PageUtil.i18n(text));
			current = new ProcessBean(100, 100, text, current == null ? "" : current.getDevProcessName());
			publish(true);
		}
	}

	private void publish(boolean finished) {
		String json = "{\"process\":" + current.getProcess() + ",\"totalProcess\":" + current.getTotalProcess() + ",\"finished\":" + finished
				+ ",\"devProcessName\":" + org.codehaus.jettison.json.JSONObject.quote(String.valueOf(current.getDevProcessName()))
				+ ",\"info\":" + org.codehaus.jettison.json.JSONObject.quote(info.toString()) + "}";
		if (session != null) {
			try {
				session.setAttribute(SESSION_KEY, json);
				return;
			} catch (IllegalStateException e) {
				session = null;
			}
		}
		logger.info(json);
	}
}
