/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.user;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;

/**
 * 人员: 表 user, extuser, superauthorize
 */
public class CmdUserGenerator {
	/**
	 * 字段顺序同 acc 读回人员记录时的顺序(CardNo 第 1, Pin 第 2 ... Disable 第 9); 空值写空, 不移位
	 */
	public CmdEgg setUsers(CmdDigest cmdDigest, Collection<CmdUser> users) {
		CmdEgg cmdEgg = new CmdEgg(cmdDigest);
		boolean dateFmt = cmdDigest.isSupportFun("DateFmtFunOn");
		for (CmdUser user : users) {
			cmdEgg.data(CmdEgg.UPDATE, "user",
					"SuperAuthorize", user.superAuth == null ? "" : user.superAuth.value(),
					"CardNo", nvl(user.cardNo),
					"Pin", user.pin,
					"Password", nvl(user.password),
					"Group", user.group == null ? "" : user.group,
					"StartTime", toDevTime(user.startTime, dateFmt),
					"EndTime", toDevTime(user.endTime, dateFmt),
					"Name", nvl(user.name),
					"Privilege", user.privilege == null ? 0 : user.privilege.value(),
					"Disable", Boolean.TRUE.equals(user.disabled),
					"DelayPassage", user.delayPassage);
		}
		return cmdEgg;
	}

	public CmdEgg setExtusers(CmdDigest cmdDigest, Collection<CmdExtuser> extusers) {
		CmdEgg cmdEgg = new CmdEgg(cmdDigest);
		for (CmdExtuser extuser : extusers) {
			List<Object> fields = new ArrayList<Object>();
			fields.add("Pin");
			fields.add(extuser.pin);
			fields.add("FunSwitch");
			fields.add(extuser.funSwitch);
			for (Map.Entry<String, String> param : extuser.extParams.entrySet()) {
				fields.add(param.getKey());
				fields.add(nvl(param.getValue()));
			}
			cmdEgg.data(CmdEgg.UPDATE, "extuser", fields.toArray());
		}
		return cmdEgg;
	}

	public CmdEgg delExtusers(CmdDigest cmdDigest, Collection<String> pins) {
		return delByPin(cmdDigest, "extuser", pins);
	}

	public CmdEgg setSuperAuthorizes(CmdDigest cmdDigest, Collection<CmdUserSuperAuthorize> superAuthorizes) {
		CmdEgg cmdEgg = new CmdEgg(cmdDigest);
		for (CmdUserSuperAuthorize superAuthorize : superAuthorizes) {
			cmdEgg.data(CmdEgg.UPDATE, "superauthorize", "Pin", superAuthorize.pin, "DevID", superAuthorize.devId);
		}
		return cmdEgg;
	}

	public CmdEgg delSuperAuthorizes(CmdDigest cmdDigest, Collection<String> pins) {
		return delByPin(cmdDigest, "superauthorize", pins);
	}

	private CmdEgg delByPin(CmdDigest cmdDigest, String table, Collection<String> pins) {
		CmdEgg cmdEgg = new CmdEgg(cmdDigest);
		for (String pin : pins) {
			cmdEgg.data(CmdEgg.DELETE, table, "Pin", pin);
		}
		return cmdEgg;
	}

	private static String nvl(String value) {
		return value == null ? "" : value;
	}

	/**
	 * 有效期写成设备的时间数(AccDataUtil.transformTime/transformDate 的逆): 支持 DateFmtFunOn 时为 2000 年起按
	 * 年12月31日24时60分60秒 进位的秒数, 否则为 yyyyMMdd; 无有效期为 0
	 */
	private static long toDevTime(Date date, boolean dateFmt) {
		if (date == null) {
			return 0;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		if (!dateFmt) {
			return cal.get(Calendar.YEAR) * 10000L + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
		}
		long time = cal.get(Calendar.YEAR) - 2000L;
		time = time * 12 + cal.get(Calendar.MONTH);
		time = time * 31 + cal.get(Calendar.DAY_OF_MONTH) - 1;
		time = time * 24 + cal.get(Calendar.HOUR_OF_DAY);
		time = time * 60 + cal.get(Calendar.MINUTE);
		return time * 60 + cal.get(Calendar.SECOND);
	}
}
