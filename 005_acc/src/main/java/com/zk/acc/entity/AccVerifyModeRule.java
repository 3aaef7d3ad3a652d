/*
 * Holds one rule as a plain serializable bean: an id, a name, a time segment reference, sixty
 * nullable Short values, and two sets of associated doors and persons. The Short values form a
 * grid of ten day kinds, which are Sunday through Saturday and then holiday types 1 to 3. Each day
 * kind has three time slots, and each slot holds a VSPerson and a VSDoor value, so 10 × 3 × 2 = 60
 * fields. Every accessor reads or writes one field directly, with no checks, conversion or derived
 * state, so callers may set fields in any order and nothing ties one field to another. The two
 * sets start empty and are handed out and replaced by reference.
 */
package com.zk.acc.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 验证方式规则
 */
public class AccVerifyModeRule implements Serializable {
    /**
     * Fixed at 1, so instances serialized before fields are added still deserialize afterwards,
     * with the new fields left null. Changing this value makes Java serialization reject older
     * streams with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /** ID */
    private Integer id;
    /** 名称 */
    private String              name;
    //时间段
    private AccTimeSeg timeSeg;
    //星期天时间段1验证方式
    private Short sundayTime1VSPerson;
    /**
     * Each slot keeps its VSPerson and VSDoor values in separate fields. Nothing here keeps the
     * two equal or requires one when the other is set. A null Short means the slot was never
     * assigned, because wrapper fields default to null rather than 0.
     */
    private Short sundayTime1VSDoor;
    //星期天时间段2验证方式
    private Short sundayTime2VSPerson;
    /**
     * Slots are numbered 1 to 3 for every day kind. A lookup such as Sunday slot 2 has to pick the
     * sundayTime2VSPerson and sundayTime2VSDoor pair by name, because the class offers no array or
     * index accessor.
     */
    private Short sundayTime2VSDoor;
    //星期天时间段3验证方式
    private Short sundayTime3VSPerson;
    /**
     * Slot 3 is the last slot for each day kind, so any code that loops over slots must stop at 3,
     * since no fourth pair exists.
     */
    private Short sundayTime3VSDoor;
    //星期一时间段1验证方式
    private Short mondayTime1VSPerson;
    /**
     * The Monday block repeats the Sunday layout exactly. Code that maps a date to these fields
     * must choose Monday's three pairs itself, because the class holds no day lookup.
     */
    private Short mondayTime1VSDoor;
    //星期一时间段2验证方式
    private Short mondayTime2VSPerson;
    private Short mondayTime2VSDoor;
    //星期一时间段3验证方式
    private Short mondayTime3VSPerson;
    private Short mondayTime3VSDoor;
    //星期二时间段1验证方式
    private Short tuesdayTime1VSPerson;
    private Short tuesdayTime1VSDoor;
    //星期二时间段2验证方式
    private Short tuesdayTime2VSPerson;
    private Short tuesdayTime2VSDoor;
    //星期二时间段3验证方式
    private Short tuesdayTime3VSPerson;
    private Short tuesdayTime3VSDoor;
    //星期三时间段1验证方式
    private Short wednesdayTime1VSPerson;
    private Short wednesdayTime1VSDoor;
    //星期三时间段2验证方式
    private Short wednesdayTime2VSPerson;
    private Short wednesdayTime2VSDoor;
    //星期三时间段3验证方式
    private Short wednesdayTime3VSPerson;
    private Short wednesdayTime3VSDoor;
    //星期四时间段1验证方式
    private Short thursdayTime1VSPerson;
    private Short thursdayTime1VSDoor;
    //星期四时间段2验证方式
    private Short thursdayTime2VSPerson;
    private Short thursdayTime2VSDoor;
    //星期四时间段3验证方式
    private Short thursdayTime3VSPerson;
    private Short thursdayTime3VSDoor;
    //星期五时间段1验证方式
    private Short fridayTime1VSPerson;
    private Short fridayTime1VSDoor;
    //星期五时间段2验证方式
    private Short fridayTime2VSPerson;
    private Short fridayTime2VSDoor;
    //星期五时间段3验证方式
    private Short fridayTime3VSPerson;
    private Short fridayTime3VSDoor;
    //星期六时间段1验证方式
    private Short saturdayTime1VSPerson;
    private Short saturdayTime1VSDoor;
    //星期六时间段2验证方式
    private Short saturdayTime2VSPerson;
    private Short saturdayTime2VSDoor;
    //星期六时间段3验证方式
    private Short saturdayTime3VSPerson;
    /**
     * Saturday slot 3 closes the seven weekday blocks. The holiday blocks that follow use the same
     * three-slot pairing, but they are keyed by holiday type number 1 to 3 instead of by weekday.
     */
    private Short saturdayTime3VSDoor;
    //节假日类型1 时间段1方式
    private Short holidayType1Time1VSPerson;
    /**
     * Holiday type 1 values are stored apart from the weekday values. A caller has to decide
     * whether a holiday block or a weekday block applies on a given date, because this class
     * compares no dates.
     */
    private Short holidayType1Time1VSDoor;
    //节假日类型1 时间段2方式
    private Short holidayType1Time2VSPerson;
    private Short holidayType1Time2VSDoor;
    //节假日类型1 时间段3方式
    private Short holidayType1Time3VSPerson;
    private Short holidayType1Time3VSDoor;
    //节假日类型2 时间段1方式
    private Short holidayType2Time1VSPerson;
    /**
     * Holiday type 2 follows the same three-slot, two-value pattern as type 1, and it is
     * independent of it, so setting type 1 copies nothing here.
     */
    private Short holidayType2Time1VSDoor;
    //节假日类型2 时间段2方式
    private Short holidayType2Time2VSPerson;
    private Short holidayType2Time2VSDoor;
    //节假日类型2 时间段3方式
    private Short holidayType2Time3VSPerson;
    private Short holidayType2Time3VSDoor;
    //节假日类型3 时间段1方式
    private Short holidayType3Time1VSPerson;
    /**
     * Holiday type 3 is the last holiday block, so a holiday type number outside 1 to 3 has no
     * fields to land in.
     */
    private Short holidayType3Time1VSDoor;
    //节假日类型3 时间段2方式
    private Short holidayType3Time2VSPerson;
    private Short holidayType3Time2VSDoor;
    //节假日类型3 时间段3方式
    private Short holidayType3Time3VSPerson;
    /**
     * This is the last of the sixty Short fields: 7 weekdays plus 3 holiday types gives 10 day
     * kinds, times 3 slots, times 2 values per slot, which is 60.
     */
    private Short holidayType3Time3VSDoor;
    /** 授权门 */
    private Set<AccDoor> doorSet            = new HashSet<AccDoor>();
    /**
     * Starts as an empty HashSet, like doorSet, and the same rules apply. Membership depends on
     * AccPerson's equals and hashCode, and a null set appears only if setPersonSet is given null.
     */
    private Set<AccPerson> personSet        = new HashSet<AccPerson>();




    /**
     * Returns null until setId is called, because id is a wrapper Integer with no initializer.
     */
    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Returns null until setName is called. No trimming or length limit is applied on the way in
     * or out.
     */
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the AccTimeSeg reference itself, so a change made through the result is seen by
     * every holder of the same object.
     */
    public AccTimeSeg getTimeSeg() {
        return timeSeg;
    }

    /**
     * Accepts null and replaces any earlier segment without touching the sixty Short values, which
     * keep whatever they held.
     */
    public void setTimeSeg(AccTimeSeg timeSeg) {
        this.timeSeg = timeSeg;
    }

    /**
     * Every getter and setter below follows one pattern: a plain read or a plain assignment of a
     * single field. An unset slot therefore reads back as null.
     */
    public Short getSundayTime1VSPerson() {
        return sundayTime1VSPerson;
    }

    /**
     * Stores any Short exactly as given, including null and negative numbers. The value is not
     * checked against any set of allowed modes, so range checks must happen before this call.
     */
    public void setSundayTime1VSPerson(Short sundayTime1VSPerson) {
        this.sundayTime1VSPerson = sundayTime1VSPerson;
    }

    public Short getSundayTime1VSDoor() {
        return sundayTime1VSDoor;
    }

    public void setSundayTime1VSDoor(Short sundayTime1VSDoor) {
        this.sundayTime1VSDoor = sundayTime1VSDoor;
    }

    public Short getSundayTime2VSPerson() {
        return sundayTime2VSPerson;
    }

    public void setSundayTime2VSPerson(Short sundayTime2VSPerson) {
        this.sundayTime2VSPerson = sundayTime2VSPerson;
    }

    public Short getSundayTime2VSDoor() {
        return sundayTime2VSDoor;
    }

    public void setSundayTime2VSDoor(Short sundayTime2VSDoor) {
        this.sundayTime2VSDoor = sundayTime2VSDoor;
    }

    public Short getSundayTime3VSPerson() {
        return sundayTime3VSPerson;
    }

    public void setSundayTime3VSPerson(Short sundayTime3VSPerson) {
        this.sundayTime3VSPerson = sundayTime3VSPerson;
    }

    public Short getSundayTime3VSDoor() {
        return sundayTime3VSDoor;
    }

    public void setSundayTime3VSDoor(Short sundayTime3VSDoor) {
        this.sundayTime3VSDoor = sundayTime3VSDoor;
    }

    /**
     * Unboxing a null result into a primitive, as in short v = getMondayTime1VSPerson(), throws
     * NullPointerException, so readers should test for null before unboxing.
     */
    public Short getMondayTime1VSPerson() {
        return mondayTime1VSPerson;
    }

    public void setMondayTime1VSPerson(Short mondayTime1VSPerson) {
        this.mondayTime1VSPerson = mondayTime1VSPerson;
    }

    public Short getMondayTime1VSDoor() {
        return mondayTime1VSDoor;
    }

    public void setMondayTime1VSDoor(Short mondayTime1VSDoor) {
        this.mondayTime1VSDoor = mondayTime1VSDoor;
    }

    public Short getMondayTime2VSPerson() {
        return mondayTime2VSPerson;
    }

    public void setMondayTime2VSPerson(Short mondayTime2VSPerson) {
        this.mondayTime2VSPerson = mondayTime2VSPerson;
    }

    public Short getMondayTime2VSDoor() {
        return mondayTime2VSDoor;
    }

    public void setMondayTime2VSDoor(Short mondayTime2VSDoor) {
        this.mondayTime2VSDoor = mondayTime2VSDoor;
    }

    public Short getMondayTime3VSPerson() {
        return mondayTime3VSPerson;
    }

    public void setMondayTime3VSPerson(Short mondayTime3VSPerson) {
        this.mondayTime3VSPerson = mondayTime3VSPerson;
    }

    public Short getMondayTime3VSDoor() {
        return mondayTime3VSDoor;
    }

    public void setMondayTime3VSDoor(Short mondayTime3VSDoor) {
        this.mondayTime3VSDoor = mondayTime3VSDoor;
    }

    /**
     * Accessor names mirror field names with the first letter capitalised, which is the JavaBeans
     * convention. Renaming a field without renaming its getter and setter breaks any
     * property-based binding that matches on those names.
     */
    public Short getTuesdayTime1VSPerson() {
        return tuesdayTime1VSPerson;
    }

    public void setTuesdayTime1VSPerson(Short tuesdayTime1VSPerson) {
        this.tuesdayTime1VSPerson = tuesdayTime1VSPerson;
    }

    public Short getTuesdayTime1VSDoor() {
        return tuesdayTime1VSDoor;
    }

    public void setTuesdayTime1VSDoor(Short tuesdayTime1VSDoor) {
        this.tuesdayTime1VSDoor = tuesdayTime1VSDoor;
    }

    public Short getTuesdayTime2VSPerson() {
        return tuesdayTime2VSPerson;
    }

    public void setTuesdayTime2VSPerson(Short tuesdayTime2VSPerson) {
        this.tuesdayTime2VSPerson = tuesdayTime2VSPerson;
    }

    public Short getTuesdayTime2VSDoor() {
        return tuesdayTime2VSDoor;
    }

    public void setTuesdayTime2VSDoor(Short tuesdayTime2VSDoor) {
        this.tuesdayTime2VSDoor = tuesdayTime2VSDoor;
    }

    public Short getTuesdayTime3VSPerson() {
        return tuesdayTime3VSPerson;
    }

    public void setTuesdayTime3VSPerson(Short tuesdayTime3VSPerson) {
        this.tuesdayTime3VSPerson = tuesdayTime3VSPerson;
    }

    public Short getTuesdayTime3VSDoor() {
        return tuesdayTime3VSDoor;
    }

    public void setTuesdayTime3VSDoor(Short tuesdayTime3VSDoor) {
        this.tuesdayTime3VSDoor = tuesdayTime3VSDoor;
    }

    /**
     * The Wednesday accessors work just like the others. Setting the VSPerson value here leaves
     * wednesdayTime1VSDoor unchanged, and the reverse holds too.
     */
    public Short getWednesdayTime1VSPerson() {
        return wednesdayTime1VSPerson;
    }

    public void setWednesdayTime1VSPerson(Short wednesdayTime1VSPerson) {
        this.wednesdayTime1VSPerson = wednesdayTime1VSPerson;
    }

    public Short getWednesdayTime1VSDoor() {
        return wednesdayTime1VSDoor;
    }

    public void setWednesdayTime1VSDoor(Short wednesdayTime1VSDoor) {
        this.wednesdayTime1VSDoor = wednesdayTime1VSDoor;
    }

    public Short getWednesdayTime2VSPerson() {
        return wednesdayTime2VSPerson;
    }

    public void setWednesdayTime2VSPerson(Short wednesdayTime2VSPerson) {
        this.wednesdayTime2VSPerson = wednesdayTime2VSPerson;
    }

    public Short getWednesdayTime2VSDoor() {
        return wednesdayTime2VSDoor;
    }

    public void setWednesdayTime2VSDoor(Short wednesdayTime2VSDoor) {
        this.wednesdayTime2VSDoor = wednesdayTime2VSDoor;
    }

    public Short getWednesdayTime3VSPerson() {
        return wednesdayTime3VSPerson;
    }

    public void setWednesdayTime3VSPerson(Short wednesdayTime3VSPerson) {
        this.wednesdayTime3VSPerson = wednesdayTime3VSPerson;
    }

    public Short getWednesdayTime3VSDoor() {
        return wednesdayTime3VSDoor;
    }

    public void setWednesdayTime3VSDoor(Short wednesdayTime3VSDoor) {
        this.wednesdayTime3VSDoor = wednesdayTime3VSDoor;
    }

    public Short getThursdayTime1VSPerson() {
        return thursdayTime1VSPerson;
    }

    public void setThursdayTime1VSPerson(Short thursdayTime1VSPerson) {
        this.thursdayTime1VSPerson = thursdayTime1VSPerson;
    }

    public Short getThursdayTime1VSDoor() {
        return thursdayTime1VSDoor;
    }

    public void setThursdayTime1VSDoor(Short thursdayTime1VSDoor) {
        this.thursdayTime1VSDoor = thursdayTime1VSDoor;
    }

    public Short getThursdayTime2VSPerson() {
        return thursdayTime2VSPerson;
    }

    public void setThursdayTime2VSPerson(Short thursdayTime2VSPerson) {
        this.thursdayTime2VSPerson = thursdayTime2VSPerson;
    }

    public Short getThursdayTime2VSDoor() {
        return thursdayTime2VSDoor;
    }

    public void setThursdayTime2VSDoor(Short thursdayTime2VSDoor) {
        this.thursdayTime2VSDoor = thursdayTime2VSDoor;
    }

    public Short getThursdayTime3VSPerson() {
        return thursdayTime3VSPerson;
    }

    public void setThursdayTime3VSPerson(Short thursdayTime3VSPerson) {
        this.thursdayTime3VSPerson = thursdayTime3VSPerson;
    }

    public Short getThursdayTime3VSDoor() {
        return thursdayTime3VSDoor;
    }

    public void setThursdayTime3VSDoor(Short thursdayTime3VSDoor) {
        this.thursdayTime3VSDoor = thursdayTime3VSDoor;
    }

    /**
     * Friday's six accessors, like every day's, must be called one by one to fill a full day. No
     * bulk setter exists, so copying a day means six separate calls.
     */
    public Short getFridayTime1VSPerson() {
        return fridayTime1VSPerson;
    }

    public void setFridayTime1VSPerson(Short fridayTime1VSPerson) {
        this.fridayTime1VSPerson = fridayTime1VSPerson;
    }

    public Short getFridayTime1VSDoor() {
        return fridayTime1VSDoor;
    }

    public void setFridayTime1VSDoor(Short fridayTime1VSDoor) {
        this.fridayTime1VSDoor = fridayTime1VSDoor;
    }

    public Short getFridayTime2VSPerson() {
        return fridayTime2VSPerson;
    }

    public void setFridayTime2VSPerson(Short fridayTime2VSPerson) {
        this.fridayTime2VSPerson = fridayTime2VSPerson;
    }

    public Short getFridayTime2VSDoor() {
        return fridayTime2VSDoor;
    }

    public void setFridayTime2VSDoor(Short fridayTime2VSDoor) {
        this.fridayTime2VSDoor = fridayTime2VSDoor;
    }

    public Short getFridayTime3VSPerson() {
        return fridayTime3VSPerson;
    }

    public void setFridayTime3VSPerson(Short fridayTime3VSPerson) {
        this.fridayTime3VSPerson = fridayTime3VSPerson;
    }

    public Short getFridayTime3VSDoor() {
        return fridayTime3VSDoor;
    }

    public void setFridayTime3VSDoor(Short fridayTime3VSDoor) {
        this.fridayTime3VSDoor = fridayTime3VSDoor;
    }

    public Short getSaturdayTime1VSPerson() {
        return saturdayTime1VSPerson;
    }

    public void setSaturdayTime1VSPerson(Short saturdayTime1VSPerson) {
        this.saturdayTime1VSPerson = saturdayTime1VSPerson;
    }

    public Short getSaturdayTime1VSDoor() {
        return saturdayTime1VSDoor;
    }

    public void setSaturdayTime1VSDoor(Short saturdayTime1VSDoor) {
        this.saturdayTime1VSDoor = saturdayTime1VSDoor;
    }

    public Short getSaturdayTime2VSPerson() {
        return saturdayTime2VSPerson;
    }

    public void setSaturdayTime2VSPerson(Short saturdayTime2VSPerson) {
        this.saturdayTime2VSPerson = saturdayTime2VSPerson;
    }

    public Short getSaturdayTime2VSDoor() {
        return saturdayTime2VSDoor;
    }

    public void setSaturdayTime2VSDoor(Short saturdayTime2VSDoor) {
        this.saturdayTime2VSDoor = saturdayTime2VSDoor;
    }

    public Short getSaturdayTime3VSPerson() {
        return saturdayTime3VSPerson;
    }

    public void setSaturdayTime3VSPerson(Short saturdayTime3VSPerson) {
        this.saturdayTime3VSPerson = saturdayTime3VSPerson;
    }

    public Short getSaturdayTime3VSDoor() {
        return saturdayTime3VSDoor;
    }

    public void setSaturdayTime3VSDoor(Short saturdayTime3VSDoor) {
        this.saturdayTime3VSDoor = saturdayTime3VSDoor;
    }

    /**
     * The holiday type 1 accessors start here. They read and write only their own fields and never
     * fall back to a weekday value when they hold null.
     */
    public Short getHolidayType1Time1VSPerson() {
        return holidayType1Time1VSPerson;
    }

    public void setHolidayType1Time1VSPerson(Short holidayType1Time1VSPerson) {
        this.holidayType1Time1VSPerson = holidayType1Time1VSPerson;
    }

    public Short getHolidayType1Time1VSDoor() {
        return holidayType1Time1VSDoor;
    }

    public void setHolidayType1Time1VSDoor(Short holidayType1Time1VSDoor) {
        this.holidayType1Time1VSDoor = holidayType1Time1VSDoor;
    }

    public Short getHolidayType1Time2VSPerson() {
        return holidayType1Time2VSPerson;
    }

    public void setHolidayType1Time2VSPerson(Short holidayType1Time2VSPerson) {
        this.holidayType1Time2VSPerson = holidayType1Time2VSPerson;
    }

    public Short getHolidayType1Time2VSDoor() {
        return holidayType1Time2VSDoor;
    }

    public void setHolidayType1Time2VSDoor(Short holidayType1Time2VSDoor) {
        this.holidayType1Time2VSDoor = holidayType1Time2VSDoor;
    }

    public Short getHolidayType1Time3VSPerson() {
        return holidayType1Time3VSPerson;
    }

    public void setHolidayType1Time3VSPerson(Short holidayType1Time3VSPerson) {
        this.holidayType1Time3VSPerson = holidayType1Time3VSPerson;
    }

    public Short getHolidayType1Time3VSDoor() {
        return holidayType1Time3VSDoor;
    }

    public void setHolidayType1Time3VSDoor(Short holidayType1Time3VSDoor) {
        this.holidayType1Time3VSDoor = holidayType1Time3VSDoor;
    }

    public Short getHolidayType2Time1VSPerson() {
        return holidayType2Time1VSPerson;
    }

    public void setHolidayType2Time1VSPerson(Short holidayType2Time1VSPerson) {
        this.holidayType2Time1VSPerson = holidayType2Time1VSPerson;
    }

    public Short getHolidayType2Time1VSDoor() {
        return holidayType2Time1VSDoor;
    }

    public void setHolidayType2Time1VSDoor(Short holidayType2Time1VSDoor) {
        this.holidayType2Time1VSDoor = holidayType2Time1VSDoor;
    }

    public Short getHolidayType2Time2VSPerson() {
        return holidayType2Time2VSPerson;
    }

    public void setHolidayType2Time2VSPerson(Short holidayType2Time2VSPerson) {
        this.holidayType2Time2VSPerson = holidayType2Time2VSPerson;
    }

    public Short getHolidayType2Time2VSDoor() {
        return holidayType2Time2VSDoor;
    }

    public void setHolidayType2Time2VSDoor(Short holidayType2Time2VSDoor) {
        this.holidayType2Time2VSDoor = holidayType2Time2VSDoor;
    }

    public Short getHolidayType2Time3VSPerson() {
        return holidayType2Time3VSPerson;
    }

    public void setHolidayType2Time3VSPerson(Short holidayType2Time3VSPerson) {
        this.holidayType2Time3VSPerson = holidayType2Time3VSPerson;
    }

    public Short getHolidayType2Time3VSDoor() {
        return holidayType2Time3VSDoor;
    }

    public void setHolidayType2Time3VSDoor(Short holidayType2Time3VSDoor) {
        this.holidayType2Time3VSDoor = holidayType2Time3VSDoor;
    }

    /**
     * Holiday type 3 accessors are the last in the Short grid. Code that walks all sixty values
     * must include these six as well.
     */
    public Short getHolidayType3Time1VSPerson() {
        return holidayType3Time1VSPerson;
    }

    public void setHolidayType3Time1VSPerson(Short holidayType3Time1VSPerson) {
        this.holidayType3Time1VSPerson = holidayType3Time1VSPerson;
    }

    public Short getHolidayType3Time1VSDoor() {
        return holidayType3Time1VSDoor;
    }

    public void setHolidayType3Time1VSDoor(Short holidayType3Time1VSDoor) {
        this.holidayType3Time1VSDoor = holidayType3Time1VSDoor;
    }

    public Short getHolidayType3Time2VSPerson() {
        return holidayType3Time2VSPerson;
    }

    public void setHolidayType3Time2VSPerson(Short holidayType3Time2VSPerson) {
        this.holidayType3Time2VSPerson = holidayType3Time2VSPerson;
    }

    public Short getHolidayType3Time2VSDoor() {
        return holidayType3Time2VSDoor;
    }

    public void setHolidayType3Time2VSDoor(Short holidayType3Time2VSDoor) {
        this.holidayType3Time2VSDoor = holidayType3Time2VSDoor;
    }

    public Short getHolidayType3Time3VSPerson() {
        return holidayType3Time3VSPerson;
    }

    public void setHolidayType3Time3VSPerson(Short holidayType3Time3VSPerson) {
        this.holidayType3Time3VSPerson = holidayType3Time3VSPerson;
    }

    public Short getHolidayType3Time3VSDoor() {
        return holidayType3Time3VSDoor;
    }

    public void setHolidayType3Time3VSDoor(Short holidayType3Time3VSDoor) {
        this.holidayType3Time3VSDoor = holidayType3Time3VSDoor;
    }

    /**
     * Static accessor that returns the fixed value 1 from serialVersionUID. It reads no instance
     * state and can be called on the class itself.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Returns the live set, not a copy, so adding or removing doors through the result changes
     * this rule's door associations directly.
     */
    public Set<AccDoor> getDoorSet() {
        return doorSet;
    }

    /**
     * Replaces the reference, so the previous set is no longer linked to this rule. Passing null
     * makes later getDoorSet calls return null, so code that iterates the result must guard
     * against it.
     */
    public void setDoorSet(Set<AccDoor> doorSet) {
        this.doorSet = doorSet;
    }

    /**
     * Returns the live person set, so a caller that adds or removes through the result edits this
     * rule's associations without calling setPersonSet.
     */
    public Set<AccPerson> getPersonSet() {
        return personSet;
    }

    /**
     * Replaces the whole person set reference. Passing null makes later getPersonSet calls return
     * null, and the previous set keeps its contents but is no longer attached here.
     */
    public void setPersonSet(Set<AccPerson> personSet) {
        this.personSet = personSet;
    }
}
