/*
 * Describes one global anti-passback rule: a name, the zone it covers, a type, a lockout duration,
 * reset settings, an open-door rule, an apply-to code and a set of persons. All state sits in
 * plain fields behind unchecked accessors, alongside three short range codes declared as
 * constants. Boxed fields stay null until they are set.
 */
package com.zk.acc.entity;

import java.io.Serializable;
import java.sql.Time;
import java.util.HashSet;
import java.util.Set;

/**
 * 全局防潜回
 *
 */
public class AccGlobalApb implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Range codes 0, 1 and 2 for all, selected, and excluding selected. They are compile-time
     * constants, so code that uses them inlines the values and must be recompiled if they change.
     */
    public static final short GLOBAL_APB_RANGE_ALL = 0;
    public static final short GLOBAL_APB_RANGE_SELECTED = 1;
    public static final short GLOBAL_APB_RANGE_EXCLUDE_SELECTED = 2;

    private Integer id;
    private String name;
    private AccZone accZone;
    private Short apbType;
    private Short lockoutDuration;
    private Boolean isResetApb;
    /**
     * A java.sql.Time, so only the time of day carries meaning. It goes with isResetApb, which may
     * be null and throws NullPointerException if it is unboxed before being set.
     */
    private Time resetTime;
    private Short openDoorRule;
    private Short applyTo;
    private Set<AccPerson> globalApbPersonSet = new HashSet<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public AccZone getAccZone() {
        return accZone;
    }

    public void setAccZone(AccZone accZone) {
        this.accZone = accZone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Short getApbType() {
        return apbType;
    }

    public void setApbType(Short apbType) {
        this.apbType = apbType;
    }


    public Short getLockoutDuration() {
        return lockoutDuration;
    }

    public void setLockoutDuration(Short lockoutDuration) {
        this.lockoutDuration = lockoutDuration;
    }

    public Boolean getIsResetApb() {
        return isResetApb;
    }

    public void setIsResetApb(Boolean isResetApb) {
        this.isResetApb = isResetApb;
    }

    public Time getResetTime() {
        return resetTime;
    }

    public void setResetTime(Time resetTime) {
        this.resetTime = resetTime;
    }

    public Short getOpenDoorRule() {
        return openDoorRule;
    }

    public void setOpenDoorRule(Short openDoorRule) {
        this.openDoorRule = openDoorRule;
    }

    public Short getApplyTo() {
        return applyTo;
    }

    public void setApplyTo(Short applyTo) {
        this.applyTo = applyTo;
    }

    public Set<AccPerson> getGlobalApbPersonSet() {
        return globalApbPersonSet;
    }

    public void setGlobalApbPersonSet(Set<AccPerson> globalApbPersonSet) {
        this.globalApbPersonSet = globalApbPersonSet;
    }
}
