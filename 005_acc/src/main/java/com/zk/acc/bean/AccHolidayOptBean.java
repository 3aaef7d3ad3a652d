/*
 * Carries one holiday entry: a type code, a holiday value held as a long, and a loop value. All
 * start at 0 until set.
 */
package com.zk.acc.bean;

import java.io.Serializable;

/**
 * 节日设置返回前台信息类
 *
 */
public class AccHolidayOptBean implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * Every field is primitive, so an entry that was never set cannot be told apart from one that
     * was set to 0.
     */
    private short holidayType;
    private long holiday;
    private int loop;

    public short getHolidayType() {
        return holidayType;
    }

    public void setHolidayType(short holidayType) {
        this.holidayType = holidayType;
    }

    public long getHoliday() {
        return holiday;
    }

    public void setHoliday(long holiday) {
        this.holiday = holiday;
    }

    public int getLoop() {
        return loop;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

}
