/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: only what the acc module calls. */
package com.zk.pers.init;

import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.pers.biz.IPersWiegandFmtBiz;
import com.zk.pers.entity.PersWiegandFmt;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化韦根格式：1为自动匹配(PersConstUtil.AUTO_WG_FORMAT，acc新门的输入格式)，2为韦根26(新门的输出格式、默认格式)。
 * 格式串每位一字符：p校验位、s区位码、c卡号；校验串：e偶校验覆盖的位、o奇校验覆盖的位
 */
public class PersWiegandFmtInit implements InitDBDataRunnable {

	@Override
	public List<?> getInitDBData() {
		List<PersWiegandFmt> list = new ArrayList<PersWiegandFmt>();
		if (ApplicationContextUtil.getBean(IPersWiegandFmtBiz.class).getAll().isEmpty()) {
			list.add(format("AUTO", 0, "", "", false));
			list.add(format("Wiegand 26", 26, "pssssssssccccccccccccccccp", "eeeeeeeeeeeeeooooooooooooo", true));
		}
		return list;
	}

	private static PersWiegandFmt format(String name, int count, String cardFmt, String parityFmt, boolean isDefault) {
		PersWiegandFmt fmt = new PersWiegandFmt();
		fmt.setName(name);
		fmt.setWiegandCount((short) count);
		fmt.setCardFmt(cardFmt);
		fmt.setParityFmt(parityFmt);
		fmt.setSiteCode("");
		fmt.setIsDefaultFmt(isDefault);
		return fmt;
	}

	@Override
	public int getInitOrder() {
		return 1000;
	}
}
