/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.wiegand;

import java.util.Set;

/**
 * 一个门的读头所设的韦根格式
 */
public class CmdReaderWGFormat {
	final Integer devId;
	final Short doorNo;
	final Set<Short> readerNos;

	public CmdReaderWGFormat(Integer devId, Short doorNo, Set<Short> readerNos) {
		this.devId = devId;
		this.doorNo = doorNo;
		this.readerNos = readerNos;
	}
}
