/*
 * Carries one lock time segment: a mode, a start and an end value, and ten separate WeekOfMonth
 * slots. All are wrapper types, so each one stays null until its setter is called.
 */
package com.zk.acc.bean;

import java.io.Serializable;

/**
 * 锁定时段添加返回前台信息数据类
 *
 */
public class AccDSTimeOptBean implements Serializable{
    /**
     * Nothing is validated, so endTime may be below startTime and any slot may be left null.
     * Callers that unbox these values into primitives get a NullPointerException on any unset
     * field.
     */
    private static final long serialVersionUID = 1L;
    private Short mode;
    private Integer startTime;
    private Integer endTime;
    private Integer WeekOfMonth1 ;
    private Integer WeekOfMonth2 ;
    private Integer WeekOfMonth3 ;
    private Integer WeekOfMonth4 ;
    private Integer WeekOfMonth5 ;
    private Integer WeekOfMonth6 ;
    private Integer WeekOfMonth7 ;
    private Integer WeekOfMonth8 ;
    private Integer WeekOfMonth9 ;
    private Integer WeekOfMonth10;

    /**
     * mode is a Short, so callers must check it for null before comparing it with a primitive
     * code.
     */
    public Short getMode() {
        return mode;
    }

    public void setMode(Short mode) {
        this.mode = mode;
    }

    public Integer getStartTime() {
        return startTime;
    }

    public void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }

    public Integer getEndTime() {
        return endTime;
    }

    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }

    /**
     * The fields are named with a capital letter, but the accessors expose the property as
     * weekOfMonth1 to weekOfMonth10. Tools that read fields directly will see different names from
     * tools that go through getters.
     */
    public Integer getWeekOfMonth1() {
        return WeekOfMonth1;
    }

    /**
     * The setter parameter is lower-case and the field is capitalised, so the bare assignment
     * reaches the field without needing this.
     */
    public void setWeekOfMonth1(Integer weekOfMonth1) {
        WeekOfMonth1 = weekOfMonth1;
    }

    public Integer getWeekOfMonth2() {
        return WeekOfMonth2;
    }

    public void setWeekOfMonth2(Integer weekOfMonth2) {
        WeekOfMonth2 = weekOfMonth2;
    }

    public Integer getWeekOfMonth3() {
        return WeekOfMonth3;
    }

    public void setWeekOfMonth3(Integer weekOfMonth3) {
        WeekOfMonth3 = weekOfMonth3;
    }

    public Integer getWeekOfMonth4() {
        return WeekOfMonth4;
    }

    public void setWeekOfMonth4(Integer weekOfMonth4) {
        WeekOfMonth4 = weekOfMonth4;
    }

    public Integer getWeekOfMonth5() {
        return WeekOfMonth5;
    }

    public void setWeekOfMonth5(Integer weekOfMonth5) {
        WeekOfMonth5 = weekOfMonth5;
    }

    public Integer getWeekOfMonth6() {
        return WeekOfMonth6;
    }

    public void setWeekOfMonth6(Integer weekOfMonth6) {
        WeekOfMonth6 = weekOfMonth6;
    }

    public Integer getWeekOfMonth7() {
        return WeekOfMonth7;
    }

    public void setWeekOfMonth7(Integer weekOfMonth7) {
        WeekOfMonth7 = weekOfMonth7;
    }

    public Integer getWeekOfMonth8() {
        return WeekOfMonth8;
    }

    public void setWeekOfMonth8(Integer weekOfMonth8) {
        WeekOfMonth8 = weekOfMonth8;
    }

    public Integer getWeekOfMonth9() {
        return WeekOfMonth9;
    }

    public void setWeekOfMonth9(Integer weekOfMonth9) {
        WeekOfMonth9 = weekOfMonth9;
    }

    /**
     * The ten slots are independent. No accessor checks that they are filled in sequence or that
     * their values are distinct.
     */
    public Integer getWeekOfMonth10() {
        return WeekOfMonth10;
    }

    public void setWeekOfMonth10(Integer weekOfMonth10) {
        WeekOfMonth10 = weekOfMonth10;
    }

}
