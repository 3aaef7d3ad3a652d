/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.entity;

import java.io.Serializable;
import java.sql.Time;

/**
 * 时间段: 周日..周六与三类节假日, 每天三个区间
 */
public class TimeSeg implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Integer id;
	protected String name;
	protected String remark;
	protected String initCode;
	protected Time sundayStart1;
	protected Time sundayEnd1;
	protected Time sundayStart2;
	protected Time sundayEnd2;
	protected Time sundayStart3;
	protected Time sundayEnd3;
	protected Time mondayStart1;
	protected Time mondayEnd1;
	protected Time mondayStart2;
	protected Time mondayEnd2;
	protected Time mondayStart3;
	protected Time mondayEnd3;
	protected Time tuesdayStart1;
	protected Time tuesdayEnd1;
	protected Time tuesdayStart2;
	protected Time tuesdayEnd2;
	protected Time tuesdayStart3;
	protected Time tuesdayEnd3;
	protected Time wednesdayStart1;
	protected Time wednesdayEnd1;
	protected Time wednesdayStart2;
	protected Time wednesdayEnd2;
	protected Time wednesdayStart3;
	protected Time wednesdayEnd3;
	protected Time thursdayStart1;
	protected Time thursdayEnd1;
	protected Time thursdayStart2;
	protected Time thursdayEnd2;
	protected Time thursdayStart3;
	protected Time thursdayEnd3;
	protected Time fridayStart1;
	protected Time fridayEnd1;
	protected Time fridayStart2;
	protected Time fridayEnd2;
	protected Time fridayStart3;
	protected Time fridayEnd3;
	protected Time saturdayStart1;
	protected Time saturdayEnd1;
	protected Time saturdayStart2;
	protected Time saturdayEnd2;
	protected Time saturdayStart3;
	protected Time saturdayEnd3;
	protected Time holidayType1Start1;
	protected Time holidayType1End1;
	protected Time holidayType1Start2;
	protected Time holidayType1End2;
	protected Time holidayType1Start3;
	protected Time holidayType1End3;
	protected Time holidayType2Start1;
	protected Time holidayType2End1;
	protected Time holidayType2Start2;
	protected Time holidayType2End2;
	protected Time holidayType2Start3;
	protected Time holidayType2End3;
	protected Time holidayType3Start1;
	protected Time holidayType3End1;
	protected Time holidayType3Start2;
	protected Time holidayType3End2;
	protected Time holidayType3Start3;
	protected Time holidayType3End3;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getInitCode() {
		return initCode;
	}

	public void setInitCode(String initCode) {
		this.initCode = initCode;
	}

	public Time getSundayStart1() {
		return sundayStart1;
	}

	public void setSundayStart1(Time sundayStart1) {
		this.sundayStart1 = sundayStart1;
	}

	public Time getSundayEnd1() {
		return sundayEnd1;
	}

	public void setSundayEnd1(Time sundayEnd1) {
		this.sundayEnd1 = sundayEnd1;
	}

	public Time getSundayStart2() {
		return sundayStart2;
	}

	public void setSundayStart2(Time sundayStart2) {
		this.sundayStart2 = sundayStart2;
	}

	public Time getSundayEnd2() {
		return sundayEnd2;
	}

	public void setSundayEnd2(Time sundayEnd2) {
		this.sundayEnd2 = sundayEnd2;
	}

	public Time getSundayStart3() {
		return sundayStart3;
	}

	public void setSundayStart3(Time sundayStart3) {
		this.sundayStart3 = sundayStart3;
	}

	public Time getSundayEnd3() {
		return sundayEnd3;
	}

	public void setSundayEnd3(Time sundayEnd3) {
		this.sundayEnd3 = sundayEnd3;
	}

	public Time getMondayStart1() {
		return mondayStart1;
	}

	public void setMondayStart1(Time mondayStart1) {
		this.mondayStart1 = mondayStart1;
	}

	public Time getMondayEnd1() {
		return mondayEnd1;
	}

	public void setMondayEnd1(Time mondayEnd1) {
		this.mondayEnd1 = mondayEnd1;
	}

	public Time getMondayStart2() {
		return mondayStart2;
	}

	public void setMondayStart2(Time mondayStart2) {
		this.mondayStart2 = mondayStart2;
	}

	public Time getMondayEnd2() {
		return mondayEnd2;
	}

	public void setMondayEnd2(Time mondayEnd2) {
		this.mondayEnd2 = mondayEnd2;
	}

	public Time getMondayStart3() {
		return mondayStart3;
	}

	public void setMondayStart3(Time mondayStart3) {
		this.mondayStart3 = mondayStart3;
	}

	public Time getMondayEnd3() {
		return mondayEnd3;
	}

	public void setMondayEnd3(Time mondayEnd3) {
		this.mondayEnd3 = mondayEnd3;
	}

	public Time getTuesdayStart1() {
		return tuesdayStart1;
	}

	public void setTuesdayStart1(Time tuesdayStart1) {
		this.tuesdayStart1 = tuesdayStart1;
	}

	public Time getTuesdayEnd1() {
		return tuesdayEnd1;
	}

	public void setTuesdayEnd1(Time tuesdayEnd1) {
		this.tuesdayEnd1 = tuesdayEnd1;
	}

	public Time getTuesdayStart2() {
		return tuesdayStart2;
	}

	public void setTuesdayStart2(Time tuesdayStart2) {
		this.tuesdayStart2 = tuesdayStart2;
	}

	public Time getTuesdayEnd2() {
		return tuesdayEnd2;
	}

	public void setTuesdayEnd2(Time tuesdayEnd2) {
		this.tuesdayEnd2 = tuesdayEnd2;
	}

	public Time getTuesdayStart3() {
		return tuesdayStart3;
	}

	public void setTuesdayStart3(Time tuesdayStart3) {
		this.tuesdayStart3 = tuesdayStart3;
	}

	public Time getTuesdayEnd3() {
		return tuesdayEnd3;
	}

	public void setTuesdayEnd3(Time tuesdayEnd3) {
		this.tuesdayEnd3 = tuesdayEnd3;
	}

	public Time getWednesdayStart1() {
		return wednesdayStart1;
	}

	public void setWednesdayStart1(Time wednesdayStart1) {
		this.wednesdayStart1 = wednesdayStart1;
	}

	public Time getWednesdayEnd1() {
		return wednesdayEnd1;
	}

	public void setWednesdayEnd1(Time wednesdayEnd1) {
		this.wednesdayEnd1 = wednesdayEnd1;
	}

	public Time getWednesdayStart2() {
		return wednesdayStart2;
	}

	public void setWednesdayStart2(Time wednesdayStart2) {
		this.wednesdayStart2 = wednesdayStart2;
	}

	public Time getWednesdayEnd2() {
		return wednesdayEnd2;
	}

	public void setWednesdayEnd2(Time wednesdayEnd2) {
		this.wednesdayEnd2 = wednesdayEnd2;
	}

	public Time getWednesdayStart3() {
		return wednesdayStart3;
	}

	public void setWednesdayStart3(Time wednesdayStart3) {
		this.wednesdayStart3 = wednesdayStart3;
	}

	public Time getWednesdayEnd3() {
		return wednesdayEnd3;
	}

	public void setWednesdayEnd3(Time wednesdayEnd3) {
		this.wednesdayEnd3 = wednesdayEnd3;
	}

	public Time getThursdayStart1() {
		return thursdayStart1;
	}

	public void setThursdayStart1(Time thursdayStart1) {
		this.thursdayStart1 = thursdayStart1;
	}

	public Time getThursdayEnd1() {
		return thursdayEnd1;
	}

	public void setThursdayEnd1(Time thursdayEnd1) {
		this.thursdayEnd1 = thursdayEnd1;
	}

	public Time getThursdayStart2() {
		return thursdayStart2;
	}

	public void setThursdayStart2(Time thursdayStart2) {
		this.thursdayStart2 = thursdayStart2;
	}

	public Time getThursdayEnd2() {
		return thursdayEnd2;
	}

	public void setThursdayEnd2(Time thursdayEnd2) {
		this.thursdayEnd2 = thursdayEnd2;
	}

	public Time getThursdayStart3() {
		return thursdayStart3;
	}

	public void setThursdayStart3(Time thursdayStart3) {
		this.thursdayStart3 = thursdayStart3;
	}

	public Time getThursdayEnd3() {
		return thursdayEnd3;
	}

	public void setThursdayEnd3(Time thursdayEnd3) {
		this.thursdayEnd3 = thursdayEnd3;
	}

	public Time getFridayStart1() {
		return fridayStart1;
	}

	public void setFridayStart1(Time fridayStart1) {
		this.fridayStart1 = fridayStart1;
	}

	public Time getFridayEnd1() {
		return fridayEnd1;
	}

	public void setFridayEnd1(Time fridayEnd1) {
		this.fridayEnd1 = fridayEnd1;
	}

	public Time getFridayStart2() {
		return fridayStart2;
	}

	public void setFridayStart2(Time fridayStart2) {
		this.fridayStart2 = fridayStart2;
	}

	public Time getFridayEnd2() {
		return fridayEnd2;
	}

	public void setFridayEnd2(Time fridayEnd2) {
		this.fridayEnd2 = fridayEnd2;
	}

	public Time getFridayStart3() {
		return fridayStart3;
	}

	public void setFridayStart3(Time fridayStart3) {
		this.fridayStart3 = fridayStart3;
	}

	public Time getFridayEnd3() {
		return fridayEnd3;
	}

	public void setFridayEnd3(Time fridayEnd3) {
		this.fridayEnd3 = fridayEnd3;
	}

	public Time getSaturdayStart1() {
		return saturdayStart1;
	}

	public void setSaturdayStart1(Time saturdayStart1) {
		this.saturdayStart1 = saturdayStart1;
	}

	public Time getSaturdayEnd1() {
		return saturdayEnd1;
	}

	public void setSaturdayEnd1(Time saturdayEnd1) {
		this.saturdayEnd1 = saturdayEnd1;
	}

	public Time getSaturdayStart2() {
		return saturdayStart2;
	}

	public void setSaturdayStart2(Time saturdayStart2) {
		this.saturdayStart2 = saturdayStart2;
	}

	public Time getSaturdayEnd2() {
		return saturdayEnd2;
	}

	public void setSaturdayEnd2(Time saturdayEnd2) {
		this.saturdayEnd2 = saturdayEnd2;
	}

	public Time getSaturdayStart3() {
		return saturdayStart3;
	}

	public void setSaturdayStart3(Time saturdayStart3) {
		this.saturdayStart3 = saturdayStart3;
	}

	public Time getSaturdayEnd3() {
		return saturdayEnd3;
	}

	public void setSaturdayEnd3(Time saturdayEnd3) {
		this.saturdayEnd3 = saturdayEnd3;
	}

	public Time getHolidayType1Start1() {
		return holidayType1Start1;
	}

	public void setHolidayType1Start1(Time holidayType1Start1) {
		this.holidayType1Start1 = holidayType1Start1;
	}

	public Time getHolidayType1End1() {
		return holidayType1End1;
	}

	public void setHolidayType1End1(Time holidayType1End1) {
		this.holidayType1End1 = holidayType1End1;
	}

	public Time getHolidayType1Start2() {
		return holidayType1Start2;
	}

	public void setHolidayType1Start2(Time holidayType1Start2) {
		this.holidayType1Start2 = holidayType1Start2;
	}

	public Time getHolidayType1End2() {
		return holidayType1End2;
	}

	public void setHolidayType1End2(Time holidayType1End2) {
		this.holidayType1End2 = holidayType1End2;
	}

	public Time getHolidayType1Start3() {
		return holidayType1Start3;
	}

	public void setHolidayType1Start3(Time holidayType1Start3) {
		this.holidayType1Start3 = holidayType1Start3;
	}

	public Time getHolidayType1End3() {
		return holidayType1End3;
	}

	public void setHolidayType1End3(Time holidayType1End3) {
		this.holidayType1End3 = holidayType1End3;
	}

	public Time getHolidayType2Start1() {
		return holidayType2Start1;
	}

	public void setHolidayType2Start1(Time holidayType2Start1) {
		this.holidayType2Start1 = holidayType2Start1;
	}

	public Time getHolidayType2End1() {
		return holidayType2End1;
	}

	public void setHolidayType2End1(Time holidayType2End1) {
		this.holidayType2End1 = holidayType2End1;
	}

	public Time getHolidayType2Start2() {
		return holidayType2Start2;
	}

	public void setHolidayType2Start2(Time holidayType2Start2) {
		this.holidayType2Start2 = holidayType2Start2;
	}

	public Time getHolidayType2End2() {
		return holidayType2End2;
	}

	public void setHolidayType2End2(Time holidayType2End2) {
		this.holidayType2End2 = holidayType2End2;
	}

	public Time getHolidayType2Start3() {
		return holidayType2Start3;
	}

	public void setHolidayType2Start3(Time holidayType2Start3) {
		this.holidayType2Start3 = holidayType2Start3;
	}

	public Time getHolidayType2End3() {
		return holidayType2End3;
	}

	public void setHolidayType2End3(Time holidayType2End3) {
		this.holidayType2End3 = holidayType2End3;
	}

	public Time getHolidayType3Start1() {
		return holidayType3Start1;
	}

	public void setHolidayType3Start1(Time holidayType3Start1) {
		this.holidayType3Start1 = holidayType3Start1;
	}

	public Time getHolidayType3End1() {
		return holidayType3End1;
	}

	public void setHolidayType3End1(Time holidayType3End1) {
		this.holidayType3End1 = holidayType3End1;
	}

	public Time getHolidayType3Start2() {
		return holidayType3Start2;
	}

	public void setHolidayType3Start2(Time holidayType3Start2) {
		this.holidayType3Start2 = holidayType3Start2;
	}

	public Time getHolidayType3End2() {
		return holidayType3End2;
	}

	public void setHolidayType3End2(Time holidayType3End2) {
		this.holidayType3End2 = holidayType3End2;
	}

	public Time getHolidayType3Start3() {
		return holidayType3Start3;
	}

	public void setHolidayType3Start3(Time holidayType3Start3) {
		this.holidayType3Start3 = holidayType3Start3;
	}

	public Time getHolidayType3End3() {
		return holidayType3End3;
	}

	public void setHolidayType3End3(Time holidayType3End3) {
		this.holidayType3End3 = holidayType3End3;
	}
}
