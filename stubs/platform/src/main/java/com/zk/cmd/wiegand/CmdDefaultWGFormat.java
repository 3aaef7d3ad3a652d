/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.wiegand;

/**
 * 设备的出厂韦根格式
 */
public class CmdDefaultWGFormat {
	final Integer id;
	final Short cardBit;

	public CmdDefaultWGFormat(Integer id, Short cardBit) {
		this.id = id;
		this.cardBit = cardBit;
	}
}
