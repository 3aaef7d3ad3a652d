/*
 * Access-control time segment that adds two associations, the access levels and the first-open
 * rules, to the weekly schedule kept in TimeSeg. The full constructor fills the inherited fields:
 * name, remark, initCode, and 60 Time values, which are three start/end pairs for each of the
 * seven weekdays and for each of three holiday types. The two collections start empty and are read
 * and replaced only through their plain getters and setters.
 */
package com.zk.acc.entity;

import com.zk.bll.entity.TimeSeg;

import java.sql.Time;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * AccTimeSeg entity. 
 * 门禁时间段。
 */
public class AccTimeSeg extends TimeSeg {

	// Fields
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty ArrayList, so the getter returns a list rather than null until a setter
	 * passes null; a list keeps its order and allows the same level twice.
	 */
	private List<AccLevel> accLevelList = new ArrayList<AccLevel>();
	/**
	 * A HashSet keeps one copy of each AccFirstOpen as judged by its equals and hashCode.
	 */
	private Set<AccFirstOpen> accFirstOpenSet = new HashSet<AccFirstOpen>(); 

	// Constructors

	/** default constructor */
	public AccTimeSeg() {
	}

	/** full constructor */
	public AccTimeSeg(String name, String remark, String initCode,
			Time sundayStart1, Time sundayEnd1, Time sundayStart2,
			Time sundayEnd2, Time sundayStart3, Time sundayEnd3,
			Time mondayStart1, Time mondayEnd1, Time mondayStart2,
			Time mondayEnd2, Time mondayStart3, Time mondayEnd3,
			Time tuesdayStart1, Time tuesdayEnd1, Time tuesdayStart2,
			Time tuesdayEnd2, Time tuesdayStart3, Time tuesdayEnd3,
			Time wednesdayStart1, Time wednesdayEnd1, Time wednesdayStart2,
			Time wednesdayEnd2, Time wednesdayStart3, Time wednesdayEnd3,
			Time thursdayStart1, Time thursdayEnd1, Time thursdayStart2,
			Time thursdayEnd2, Time thursdayStart3, Time thursdayEnd3,
			Time fridayStart1, Time fridayEnd1, Time fridayStart2,
			Time fridayEnd2, Time fridayStart3, Time fridayEnd3,
			Time saturdayStart1, Time saturdayEnd1, Time saturdayStart2,
			Time saturdayEnd2, Time saturdayStart3, Time saturdayEnd3,
			Time holidayType1Start1, Time holidayType1End1,
			Time holidayType1Start2, Time holidayType1End2,
			Time holidayType1Start3, Time holidayType1End3,
			Time holidayType2Start1, Time holidayType2End1,
			Time holidayType2Start2, Time holidayType2End2,
			Time holidayType2Start3, Time holidayType2End3,
			Time holidayType3Start1, Time holidayType3End1,
			Time holidayType3Start2, Time holidayType3End2,
			Time holidayType3Start3, Time holidayType3End3) {
		// TimeSeg's no-arg constructor runs first, then the inherited fields are assigned
		// directly; no value is checked, so a null Time or an end earlier than its start is stored
		// as given.
		super();
		this.name = name;
		this.remark = remark;
		this.initCode = initCode;
		// Each weekday takes three numbered intervals in Start/End pairs; for example sundayStart2
		// and sundayEnd2 form Sunday's second interval.
		this.sundayStart1 = sundayStart1;
		this.sundayEnd1 = sundayEnd1;
		this.sundayStart2 = sundayStart2;
		this.sundayEnd2 = sundayEnd2;
		this.sundayStart3 = sundayStart3;
		this.sundayEnd3 = sundayEnd3;
		this.mondayStart1 = mondayStart1;
		this.mondayEnd1 = mondayEnd1;
		this.mondayStart2 = mondayStart2;
		this.mondayEnd2 = mondayEnd2;
		this.mondayStart3 = mondayStart3;
		this.mondayEnd3 = mondayEnd3;
		this.tuesdayStart1 = tuesdayStart1;
		this.tuesdayEnd1 = tuesdayEnd1;
		this.tuesdayStart2 = tuesdayStart2;
		this.tuesdayEnd2 = tuesdayEnd2;
		this.tuesdayStart3 = tuesdayStart3;
		this.tuesdayEnd3 = tuesdayEnd3;
		this.wednesdayStart1 = wednesdayStart1;
		this.wednesdayEnd1 = wednesdayEnd1;
		this.wednesdayStart2 = wednesdayStart2;
		this.wednesdayEnd2 = wednesdayEnd2;
		this.wednesdayStart3 = wednesdayStart3;
		this.wednesdayEnd3 = wednesdayEnd3;
		this.thursdayStart1 = thursdayStart1;
		this.thursdayEnd1 = thursdayEnd1;
		this.thursdayStart2 = thursdayStart2;
		this.thursdayEnd2 = thursdayEnd2;
		this.thursdayStart3 = thursdayStart3;
		this.thursdayEnd3 = thursdayEnd3;
		this.fridayStart1 = fridayStart1;
		this.fridayEnd1 = fridayEnd1;
		this.fridayStart2 = fridayStart2;
		this.fridayEnd2 = fridayEnd2;
		this.fridayStart3 = fridayStart3;
		this.fridayEnd3 = fridayEnd3;
		this.saturdayStart1 = saturdayStart1;
		this.saturdayEnd1 = saturdayEnd1;
		this.saturdayStart2 = saturdayStart2;
		this.saturdayEnd2 = saturdayEnd2;
		this.saturdayStart3 = saturdayStart3;
		this.saturdayEnd3 = saturdayEnd3;
		// The three holiday types follow the same three-interval pattern as the weekdays, giving
		// 18 of the 60 Time values.
		this.holidayType1Start1 = holidayType1Start1;
		this.holidayType1End1 = holidayType1End1;
		this.holidayType1Start2 = holidayType1Start2;
		this.holidayType1End2 = holidayType1End2;
		this.holidayType1Start3 = holidayType1Start3;
		this.holidayType1End3 = holidayType1End3;
		this.holidayType2Start1 = holidayType2Start1;
		this.holidayType2End1 = holidayType2End1;
		this.holidayType2Start2 = holidayType2Start2;
		this.holidayType2End2 = holidayType2End2;
		this.holidayType2Start3 = holidayType2Start3;
		this.holidayType2End3 = holidayType2End3;
		this.holidayType3Start1 = holidayType3Start1;
		this.holidayType3End1 = holidayType3End1;
		this.holidayType3Start2 = holidayType3Start2;
		this.holidayType3End2 = holidayType3End2;
		this.holidayType3Start3 = holidayType3Start3;
		this.holidayType3End3 = holidayType3End3;
	}

	/**
	 * Returns the stored list itself, so a caller's changes to it change this entity's levels.
	 */
	public List<AccLevel> getAccLevelList() {
		return accLevelList;
	}

	/**
	 * Replaces the reference with no copy; passing null makes the getter return null.
	 */
	public void setAccLevelList(List<AccLevel> accLevelList) {
		this.accLevelList = accLevelList;
	}

	/**
	 * Returns the stored set itself, so a caller's additions or removals act on this entity.
	 */
	public Set<AccFirstOpen> getAccFirstOpenSet() {
		return accFirstOpenSet;
	}

	/**
	 * Replaces the reference with no copy; passing null makes the getter return null.
	 */
	public void setAccFirstOpenSet(Set<AccFirstOpen> accFirstOpenSet) {
		this.accFirstOpenSet = accFirstOpenSet;
	}

}
