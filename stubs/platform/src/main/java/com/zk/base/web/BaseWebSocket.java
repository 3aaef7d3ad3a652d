/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls.
 * The platform pushes messages to the browsers over a web socket; the stand-in has no web socket endpoint
 * and only logs what it would push. */
package com.zk.base.web;

import org.apache.log4j.Logger;

/**
 * 向所有浏览器推送消息
 */
public class BaseWebSocket {
	private static Logger logger = Logger.getLogger(BaseWebSocket.class);

	public static void sendAllMsg(String msg) {
		logger.debug("web socket (stand-in, no clients): " + msg);
	}
}
