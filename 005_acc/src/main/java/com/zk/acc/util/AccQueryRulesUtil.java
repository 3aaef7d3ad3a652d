/*
 * Formats names for rule listings.
 */
package com.zk.acc.util;

import java.util.List;

public class AccQueryRulesUtil {
	
	private static final Short DEVICE_RULE_NAME_LENGTH = 30;
	
	/**
	 * 将姓名列表拼接为字符串，以" | "分隔
	 * @param nameList
	 * @return
	 */
	public static String nameListToString(List<String> nameList){
		String nameStr = "";
		for (String name : nameList){
			// The separator follows every name, including the last: ["a", "b"] gives "a | b | ",
			// and an empty list gives "".
			nameStr += name + " | ";
		}
		return nameStr;
	}
	
	/**
	 * 对规则名称进行截取，长度达到30个字符时保留前30个字符，后面加...
	 * @param ruleName
	 * @return
	 */
	public static String subStringRuleName(String ruleName){
		String name = "";
		// A name of 30 or more characters comes back 33 characters long.
		if (ruleName.length()>=DEVICE_RULE_NAME_LENGTH) {
			name = ruleName.substring(0, DEVICE_RULE_NAME_LENGTH) + "...";
		}else{
			name = ruleName;
		}
		return name;
	}
}
