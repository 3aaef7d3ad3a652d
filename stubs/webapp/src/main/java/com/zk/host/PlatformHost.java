/* Stand-in for the product's web platform as a host (not in this repository): an embedded Jetty serving src/main/webapp. */
package com.zk.host;

import java.io.File;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * 启动平台：java com.zk.host.PlatformHost [端口，默认8088] [webapp目录，默认stubs/webapp/src/main/webapp]
 */
public class PlatformHost {

	public static Server start(int port, String webappDir) throws Exception {
		Server server = new Server(port);
		WebAppContext webapp = new WebAppContext(new File(webappDir).getAbsolutePath(), "/");
		webapp.setParentLoaderPriority(true);
		webapp.setThrowUnavailableOnStartupException(true);
		server.setHandler(webapp);
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
		start(port, args.length > 1 ? args[1] : "stubs/webapp/src/main/webapp").join();
	}
}
