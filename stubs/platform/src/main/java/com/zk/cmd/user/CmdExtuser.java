/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.user;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 人员扩展信息(表 extuser): 功能开关位(延迟通行、一次性人员) 和 扩展参数(如长姓名 FirstName/LastName)
 */
public class CmdExtuser {
	final String pin;
	final String funSwitch;
	final Map<String, String> extParams = new LinkedHashMap<String, String>();

	public CmdExtuser(String pin, String funSwitch) {
		this.pin = pin;
		this.funSwitch = funSwitch;
	}

	public void addExtParam(String name, String value) {
		extParams.put(name, value);
	}
}
