/*
 * Lists this machine's IPv4 addresses by walking every network interface. It skips interfaces that
 * are down or loopback, keeps only non-loopback IPv4 addresses, and drops IPv6 ones.
 */
package com.zk.acc.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 获取本机IP地址
 */
public class AccGetLocalIpAddrUtil {

	private static Logger logger = Logger.getLogger(AccGetLocalIpAddrUtil.class);

	/**
	 * 本机所有已启用网卡的IPv4地址(不含回环地址)
	 * @return IP地址列表，如 192.168.1.10
	 */
	public static List<String> getAllIPAddr() {
		List<String> ipList = new ArrayList<String>();
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				NetworkInterface netInterface = interfaces.nextElement();
				if (!netInterface.isUp() || netInterface.isLoopback()) {
					continue;
				}
				Enumeration<InetAddress> addresses = netInterface.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
						ipList.add(address.getHostAddress());
					}
				}
			}
		} catch (SocketException e) {
			// The error is only logged; addresses gathered before it are still returned, so the
			// list may be partial or empty.
			logger.error("get local ip address error", e);
		}
		return ipList;
	}
}
