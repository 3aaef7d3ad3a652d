/*
 * Sets the port of the connectors in Tomcat's server.xml by parsing the file into a DOM, changing
 * attributes, and writing the whole document back to the same file. The path is relative, so it
 * resolves against the working directory of the process.
 */
package com.zk.util;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 修改tomcat的server.xml中HTTP连接器的端口
 */
public class UpdateXml {

	private static final String SERVER_XML = "tomcat6/conf/server.xml";

	public static void xmlUpdateDemo(String port) {
		try {
			File file = new File(SERVER_XML);
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			NodeList connectors = doc.getElementsByTagName("Connector");
			for (int i = 0; i < connectors.getLength(); i++) {
				Element connector = (Element) connectors.item(i);
				// AJP连接器不修改
				if (!connector.getAttribute("protocol").startsWith("AJP")) {
					// getAttribute returns "" when protocol is absent, so connectors without that
					// attribute are changed too; every non-AJP connector gets the same port.
					connector.setAttribute("port", port);
				}
			}
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(file));
		} catch (Exception e) {
			// A missing or unparsable file only prints a message and changes nothing.
			System.out.println("server.xml修改失败：" + e.getMessage());
		}
	}
}
