/*
 * Manual entry point that stops and restarts the ISSOnline service once.
 */
package com.zk;

import com.zk.common.ConstantUtil;
import com.zk.util.ServiceUtil;

public class Test {

	public static void main(String[] args) {
		ServiceUtil.reStartService(ConstantUtil.SECURITY_SERVICE_ISSONLINE);
	}

}
