/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.wiegand;

import java.util.Collection;

import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;

/**
 * 韦根: 自定义格式(表 WGFormat), 出厂格式(表 DefaultWGFormat), 读头格式(表 ReaderWGFormat), 韦根测试(选项 WGTest)
 */
public class CmdWiegandGenerator {
	public CmdEgg setCusWGFmt(CmdDigest cmdDigest, CmdWGFormat fmt) {
		return new CmdEgg(cmdDigest).data(CmdEgg.UPDATE, "WGFormat", "ID", fmt.id, "CardBit", fmt.cardBit,
				"SiteCode", fmt.siteCode, "FormatName", fmt.formatName, "CardFormat", fmt.cardFormat);
	}

	public CmdEgg delDefWGFormat(CmdDigest cmdDigest, Collection<CmdDefaultWGFormat> fmts) {
		CmdEgg cmdEgg = new CmdEgg(cmdDigest);
		for (CmdDefaultWGFormat fmt : fmts) {
			cmdEgg.data(CmdEgg.DELETE, "DefaultWGFormat", "ID", fmt.id, "CardBit", fmt.cardBit);
		}
		return cmdEgg;
	}

	/** 按读头删除; 门下没有读头时按门删除 */
	public CmdEgg delReaderWGFormat(CmdDigest cmdDigest, CmdReaderWGFormat fmt) {
		CmdEgg cmdEgg = new CmdEgg(cmdDigest);
		for (Short readerNo : fmt.readerNos) {
			cmdEgg.data(CmdEgg.DELETE, "ReaderWGFormat", "ReaderID", readerNo, "DevID", fmt.devId);
		}
		if (fmt.readerNos.isEmpty() && fmt.doorNo != null) {
			cmdEgg.data(CmdEgg.DELETE, "ReaderWGFormat", "DoorID", fmt.doorNo);
		}
		return cmdEgg;
	}

	public CmdEgg ctrlWGTest(CmdDigest cmdDigest, boolean openOrClose) {
		return new CmdEgg(cmdDigest).options("WGTest", openOrClose);
	}
}
