/* Stand-in for the product's web platform (com.zk.cmd, device command builders), which is not in this repository: only what the acc module calls. It only writes command lines; it commands no device itself. */
package com.zk.cmd.diffTimezoneVS;

import java.util.Date;

/**
 * 一个时间段的验证方式规则(表 DiffTimezoneVS): 周日..周六、节假日类型1..3 各 3 个区间, 每个区间的起止时间和人/门的验证方式
 */
public class CmdDiffTimezoneVS {
	/** 各区间字段名的前缀(SunTime1 .. Hol3Time3) */
	static final String[] DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Hol1", "Hol2", "Hol3"};

	final Integer timezoneId;
	final Date[] start = new Date[30];
	final Date[] end = new Date[30];
	final Short[] vsPerson = new Short[30];
	final Short[] vsDoor = new Short[30];

	/** 只有时间段(删除用) */
	public CmdDiffTimezoneVS(Integer timezoneId) {
		this.timezoneId = timezoneId;
	}

	public CmdDiffTimezoneVS(Integer timezoneId,
			Date sundayStart1, Date sundayEnd1, Short sundayTime1VSPerson, Short sundayTime1VSDoor,
			Date sundayStart2, Date sundayEnd2, Short sundayTime2VSPerson, Short sundayTime2VSDoor,
			Date sundayStart3, Date sundayEnd3, Short sundayTime3VSPerson, Short sundayTime3VSDoor,
			Date mondayStart1, Date mondayEnd1, Short mondayTime1VSPerson, Short mondayTime1VSDoor,
			Date mondayStart2, Date mondayEnd2, Short mondayTime2VSPerson, Short mondayTime2VSDoor,
			Date mondayStart3, Date mondayEnd3, Short mondayTime3VSPerson, Short mondayTime3VSDoor,
			Date tuesdayStart1, Date tuesdayEnd1, Short tuesdayTime1VSPerson, Short tuesdayTime1VSDoor,
			Date tuesdayStart2, Date tuesdayEnd2, Short tuesdayTime2VSPerson, Short tuesdayTime2VSDoor,
			Date tuesdayStart3, Date tuesdayEnd3, Short tuesdayTime3VSPerson, Short tuesdayTime3VSDoor,
			Date wednesdayStart1, Date wednesdayEnd1, Short wednesdayTime1VSPerson, Short wednesdayTime1VSDoor,
			Date wednesdayStart2, Date wednesdayEnd2, Short wednesdayTime2VSPerson, Short wednesdayTime2VSDoor,
			Date wednesdayStart3, Date wednesdayEnd3, Short wednesdayTime3VSPerson, Short wednesdayTime3VSDoor,
			Date thursdayStart1, Date thursdayEnd1, Short thursdayTime1VSPerson, Short thursdayTime1VSDoor,
			Date thursdayStart2, Date thursdayEnd2, Short thursdayTime2VSPerson, Short thursdayTime2VSDoor,
			Date thursdayStart3, Date thursdayEnd3, Short thursdayTime3VSPerson, Short thursdayTime3VSDoor,
			Date fridayStart1, Date fridayEnd1, Short fridayTime1VSPerson, Short fridayTime1VSDoor,
			Date fridayStart2, Date fridayEnd2, Short fridayTime2VSPerson, Short fridayTime2VSDoor,
			Date fridayStart3, Date fridayEnd3, Short fridayTime3VSPerson, Short fridayTime3VSDoor,
			Date saturdayStart1, Date saturdayEnd1, Short saturdayTime1VSPerson, Short saturdayTime1VSDoor,
			Date saturdayStart2, Date saturdayEnd2, Short saturdayTime2VSPerson, Short saturdayTime2VSDoor,
			Date saturdayStart3, Date saturdayEnd3, Short saturdayTime3VSPerson, Short saturdayTime3VSDoor,
			Date holidayType1Start1, Date holidayType1End1, Short holidayType1Time1VSPerson, Short holidayType1Time1VSDoor,
			Date holidayType1Start2, Date holidayType1End2, Short holidayType1Time2VSPerson, Short holidayType1Time2VSDoor,
			Date holidayType1Start3, Date holidayType1End3, Short holidayType1Time3VSPerson, Short holidayType1Time3VSDoor,
			Date holidayType2Start1, Date holidayType2End1, Short holidayType2Time1VSPerson, Short holidayType2Time1VSDoor,
			Date holidayType2Start2, Date holidayType2End2, Short holidayType2Time2VSPerson, Short holidayType2Time2VSDoor,
			Date holidayType2Start3, Date holidayType2End3, Short holidayType2Time3VSPerson, Short holidayType2Time3VSDoor,
			Date holidayType3Start1, Date holidayType3End1, Short holidayType3Time1VSPerson, Short holidayType3Time1VSDoor,
			Date holidayType3Start2, Date holidayType3End2, Short holidayType3Time2VSPerson, Short holidayType3Time2VSDoor,
			Date holidayType3Start3, Date holidayType3End3, Short holidayType3Time3VSPerson, Short holidayType3Time3VSDoor) {
		this(timezoneId);
		set(0, sundayStart1, sundayEnd1, sundayTime1VSPerson, sundayTime1VSDoor);
		set(1, sundayStart2, sundayEnd2, sundayTime2VSPerson, sundayTime2VSDoor);
		set(2, sundayStart3, sundayEnd3, sundayTime3VSPerson, sundayTime3VSDoor);
		set(3, mondayStart1, mondayEnd1, mondayTime1VSPerson, mondayTime1VSDoor);
		set(4, mondayStart2, mondayEnd2, mondayTime2VSPerson, mondayTime2VSDoor);
		set(5, mondayStart3, mondayEnd3, mondayTime3VSPerson, mondayTime3VSDoor);
		set(6, tuesdayStart1, tuesdayEnd1, tuesdayTime1VSPerson, tuesdayTime1VSDoor);
		set(7, tuesdayStart2, tuesdayEnd2, tuesdayTime2VSPerson, tuesdayTime2VSDoor);
		set(8, tuesdayStart3, tuesdayEnd3, tuesdayTime3VSPerson, tuesdayTime3VSDoor);
		set(9, wednesdayStart1, wednesdayEnd1, wednesdayTime1VSPerson, wednesdayTime1VSDoor);
		set(10, wednesdayStart2, wednesdayEnd2, wednesdayTime2VSPerson, wednesdayTime2VSDoor);
		set(11, wednesdayStart3, wednesdayEnd3, wednesdayTime3VSPerson, wednesdayTime3VSDoor);
		set(12, thursdayStart1, thursdayEnd1, thursdayTime1VSPerson, thursdayTime1VSDoor);
		set(13, thursdayStart2, thursdayEnd2, thursdayTime2VSPerson, thursdayTime2VSDoor);
		set(14, thursdayStart3, thursdayEnd3, thursdayTime3VSPerson, thursdayTime3VSDoor);
		set(15, fridayStart1, fridayEnd1, fridayTime1VSPerson, fridayTime1VSDoor);
		set(16, fridayStart2, fridayEnd2, fridayTime2VSPerson, fridayTime2VSDoor);
		set(17, fridayStart3, fridayEnd3, fridayTime3VSPerson, fridayTime3VSDoor);
		set(18, saturdayStart1, saturdayEnd1, saturdayTime1VSPerson, saturdayTime1VSDoor);
		set(19, saturdayStart2, saturdayEnd2, saturdayTime2VSPerson, saturdayTime2VSDoor);
		set(20, saturdayStart3, saturdayEnd3, saturdayTime3VSPerson, saturdayTime3VSDoor);
		set(21, holidayType1Start1, holidayType1End1, holidayType1Time1VSPerson, holidayType1Time1VSDoor);
		set(22, holidayType1Start2, holidayType1End2, holidayType1Time2VSPerson, holidayType1Time2VSDoor);
		set(23, holidayType1Start3, holidayType1End3, holidayType1Time3VSPerson, holidayType1Time3VSDoor);
		set(24, holidayType2Start1, holidayType2End1, holidayType2Time1VSPerson, holidayType2Time1VSDoor);
		set(25, holidayType2Start2, holidayType2End2, holidayType2Time2VSPerson, holidayType2Time2VSDoor);
		set(26, holidayType2Start3, holidayType2End3, holidayType2Time3VSPerson, holidayType2Time3VSDoor);
		set(27, holidayType3Start1, holidayType3End1, holidayType3Time1VSPerson, holidayType3Time1VSDoor);
		set(28, holidayType3Start2, holidayType3End2, holidayType3Time2VSPerson, holidayType3Time2VSDoor);
		set(29, holidayType3Start3, holidayType3End3, holidayType3Time3VSPerson, holidayType3Time3VSDoor);
	}

	private void set(int i, Date start, Date end, Short vsPerson, Short vsDoor) {
		this.start[i] = start;
		this.end[i] = end;
		this.vsPerson[i] = vsPerson;
		this.vsDoor[i] = vsDoor;
	}
}
