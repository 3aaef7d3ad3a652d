/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.diffTimezoneVS;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;

/**
 * 验证方式规则: 表 DiffTimezoneVS, DoorVSTimezone, PersonalVSTimezone; 删除时只写给出的字段
 */
public class CmdDiffTimezoneVSGenerator {
	/**
	 * 每个区间写 SunTime1(起止时刻, 同 acc 拼夏令时的方式按字节拼: 起时<<24|起分<<16|止时<<8|止分),
	 * SunTime1VSPerson, SunTime1VSDoor
	 */
	public CmdEgg setDiffTimezoneVS(CmdDigest cmdDigest, Collection<CmdDiffTimezoneVS> diffTimezoneVSs) {
		CmdEgg cmdEgg = new CmdEgg(cmdDigest);
		for (CmdDiffTimezoneVS vs : diffTimezoneVSs) {
			List<Object> fields = new ArrayList<Object>();
			fields.add("TimezoneId");
			fields.add(vs.timezoneId);
			for (int i = 0; i < vs.start.length; i++) {
				String name = CmdDiffTimezoneVS.DAYS[i / 3] + "Time" + (i % 3 + 1);
				fields.add(name);
				fields.add(hourMinute(vs.start[i]) << 16 | hourMinute(vs.end[i]));
				fields.add(name + "VSPerson");
				fields.add(vs.vsPerson[i]);
				fields.add(name + "VSDoor");
				fields.add(vs.vsDoor[i]);
			}
			cmdEgg.data(CmdEgg.UPDATE, "DiffTimezoneVS", fields.toArray());
		}
		return cmdEgg;
	}

	public CmdEgg delDiffTimezoneVS(CmdDigest cmdDigest, Collection<CmdDiffTimezoneVS> diffTimezoneVSs) {
		CmdEgg cmdEgg = new CmdEgg(cmdDigest);
		for (CmdDiffTimezoneVS vs : diffTimezoneVSs) {
			cmdEgg.data(CmdEgg.DELETE, "DiffTimezoneVS", "TimezoneId", vs.timezoneId);
		}
		return cmdEgg;
	}

	public CmdEgg setDoorVSTimezone(CmdDigest cmdDigest, Collection<CmdDoorVSTimezone> doorVSTimezones) {
		return doorVSTimezone(cmdDigest, CmdEgg.UPDATE, doorVSTimezones);
	}

	public CmdEgg delDoorVSTimezone(CmdDigest cmdDigest, Collection<CmdDoorVSTimezone> doorVSTimezones) {
		return doorVSTimezone(cmdDigest, CmdEgg.DELETE, doorVSTimezones);
	}

	public CmdEgg setUserVSTimezone(CmdDigest cmdDigest, Collection<CmdUserVSTimezone> userVSTimezones) {
		return userVSTimezone(cmdDigest, CmdEgg.UPDATE, userVSTimezones);
	}

	public CmdEgg delUserVSTimezoneByPin(CmdDigest cmdDigest, Collection<CmdUserVSTimezone> userVSTimezones) {
		return userVSTimezone(cmdDigest, CmdEgg.DELETE, userVSTimezones);
	}

	public CmdEgg delUserVSTimezoneByPinAndDoorNo(CmdDigest cmdDigest, Collection<CmdUserVSTimezone> userVSTimezones) {
		return userVSTimezone(cmdDigest, CmdEgg.DELETE, userVSTimezones);
	}

	private CmdEgg doorVSTimezone(CmdDigest cmdDigest, String op, Collection<CmdDoorVSTimezone> doorVSTimezones) {
		CmdEgg cmdEgg = new CmdEgg(cmdDigest);
		for (CmdDoorVSTimezone vs : doorVSTimezones) {
			cmdEgg.data(op, "DoorVSTimezone", "DoorId", vs.doorNo, "TimezoneId", vs.timezoneId, "DevID", vs.devId);
		}
		return cmdEgg;
	}

	private CmdEgg userVSTimezone(CmdDigest cmdDigest, String op, Collection<CmdUserVSTimezone> userVSTimezones) {
		CmdEgg cmdEgg = new CmdEgg(cmdDigest);
		for (CmdUserVSTimezone vs : userVSTimezones) {
			cmdEgg.data(op, "PersonalVSTimezone", "Pin", vs.pin, "DoorId", vs.doorNo, "TimezoneId", vs.timezoneId, "DevID", vs.devId);
		}
		return cmdEgg;
	}

	/** 时<<8|分; 无时刻为 0 */
	private static int hourMinute(Date time) {
		if (time == null) {
			return 0;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(time);
		return cal.get(Calendar.HOUR_OF_DAY) << 8 | cal.get(Calendar.MINUTE);
	}
}
