package com.zk.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串替换及格式校验的工具类
 */
public class ReplaceChar {

	/**
	 * 字符串替换的高速使用的方法
	 * 
	 * @param strSource
	 *            全部的字符串
	 * @param strFrom
	 *            想替换的字符串
	 * @param strTo
	 *            替换后的字符串
	 * @return String 替换后的字符串
	 */
	public static String replace(String strSource, String strFrom, String strTo) {
		try {
			if (strSource == null) {
				return null;
			}
			int i = 0;
			// With no occurrence, the source string is returned as it is. Otherwise the text
			// before the first match is copied, then the replacement.
			if ((i = strSource.indexOf(strFrom, i)) >= 0) {
				char[] cSrc = strSource.toCharArray();
				char[] cTo = strTo.toCharArray();
				int len = strFrom.length();
				StringBuffer buf = new StringBuffer(cSrc.length);
				buf.append(cSrc, 0, i).append(cTo);
				i += len;
				int j = i;
				while ((i = strSource.indexOf(strFrom, i)) > 0) {
					buf.append(cSrc, j, i - j).append(cTo);
					i += len;
					j = i;
				}
				buf.append(cSrc, j, cSrc.length - j);
				return buf.toString();
			}
			return strSource;
		} catch (Exception e) {
			System.out.println("字符串替换异常");
			return strSource;
		}
	}

	/**
	 * 作用：返回upk码横线显示 参数说明：
	 * 
	 * @param upk
	 *            不包含横线的upk码
	 * @return 每6位插入一个横线（共7个）的upk
	 */
	public static String replaceRung(String upk) {
		StringBuffer upkStr = new StringBuffer(upk);
		for (int i = 0; i < 7; i++) {
			// The offset counts the dashes already inserted, giving positions 6, 13, 20 … 48. A
			// 46-char code becomes 53 chars, matching the SN layout. Input shorter than 42 chars
			// throws.
			upkStr.insert(6 * (i + 1) + i, "-");
		}
		return upkStr.toString();
	}

	/**
	 * 作用：验证软件序列号的格式是否正确 参数说明：
	 * 
	 * @param sn
	 *            SN序列号
	 * @return boolean true:格式正确；false:格式错误
	 */
	public static boolean snFormatVerify(String sn) {
		boolean snVerify = false;
		try {
			// SN由横线分隔的大写字母和数字组成，分为8部分，前7部分各6位，最后1部分4位，总共53位。以下表达式表示SN的构成。
			Pattern pattern = Pattern
					.compile("[0-9A-Z]{6}\\-[0-9A-Z]{6}\\-[0-9A-Z]{6}"
							+ "\\-[0-9A-Z]{6}\\-[0-9A-Z]{6}\\-[0-9A-Z]{6}"
							+ "\\-[0-9A-Z]{6}\\-[0-9A-Z]{4}");
			// A null sn throws inside the try and yields false.
			Matcher matcher = pattern.matcher(sn);
			// SN格式正确
			if (matcher.matches()) {
				snVerify = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return snVerify;
	}
	
	/**
	 * 作用：验证授权码的格式是否正确 参数说明：
	 * 
	 * @param authNumber
	 *            授权码
	 * @return boolean true:格式正确；false:格式错误
	 */
	public static boolean authNumberFormatVerify(String authNumber) {
		boolean authNumberVerify = false;
		try {
			// 授权码为42到46位的大写字母和数字
			Pattern pattern = Pattern.compile("[0-9A-Z]{42,46}");
			Matcher matcher = pattern.matcher(authNumber);
			// authNumber格式正确
			if (matcher.matches()) {
				authNumberVerify = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return authNumberVerify;
	}

	/**
	 * 作用：计算坐标之和
	 * 
	 * @param startCoord
	 *            第一个坐标
	 * @param addCoord
	 *            增量
	 * @param intervalLength
	 *            坐标之间间隔距离
	 * @return int 开始坐标和增量与坐标之间间隔距离之和
	 */
	public static int sumCoord(int startCoord, int addCoord, int intervalLength) {
		return startCoord + addCoord + intervalLength;
	}

}
