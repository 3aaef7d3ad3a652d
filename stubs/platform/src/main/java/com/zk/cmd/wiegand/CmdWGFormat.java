/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.wiegand;

/**
 * 自定义韦根格式; cardFormat 为 "卡格式:校验格式"
 */
public class CmdWGFormat {
	final Integer id;
	final Short cardBit;
	final String siteCode;
	final String formatName;
	final String cardFormat;

	public CmdWGFormat(Integer id, Short cardBit, String siteCode, String formatName, String cardFormat) {
		this.id = id;
		this.cardBit = cardBit;
		this.siteCode = siteCode;
		this.formatName = formatName;
		this.cardFormat = cardFormat;
	}
}
