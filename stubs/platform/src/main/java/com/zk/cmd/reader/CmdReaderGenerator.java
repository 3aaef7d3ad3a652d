/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.reader;

import java.util.List;

import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;

/**
 * 读头属性(表 ReaderProperty); 为 null 的参数不写
 */
public class CmdReaderGenerator {
	public CmdEgg setReaderOpt(CmdDigest cmdDigest, List<Short> readerNos, Short disableType, Boolean readerEncrypt) {
		CmdEgg cmdEgg = new CmdEgg(cmdDigest);
		for (Short readerNo : readerNos) {
			cmdEgg.data(CmdEgg.UPDATE, "ReaderProperty", "ID", readerNo, "DisableType", disableType, "ReaderEncrypt", readerEncrypt);
		}
		return cmdEgg;
	}
}
