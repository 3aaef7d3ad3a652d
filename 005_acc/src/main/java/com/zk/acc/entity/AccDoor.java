/*
 * Holds one door's configuration as a serializable bean: scalar settings, links to its device,
 * time segments and Wiegand formats, and six collections of related rules and readers. Every field
 * is read and written through a plain getter and setter with no checks, so any value, null
 * included, is accepted. Collections start empty and the getters hand out the live instances, so
 * callers add and remove related objects directly on the door. Doors sort by door number through
 * compareTo.
 */
package com.zk.acc.entity;

import com.zk.pers.entity.PersWiegandFmt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 门
 *
 */
public class AccDoor implements Serializable, Comparable<AccDoor> {

    /**
     * Fixed version id for Java serialization; changing it makes doors serialized under the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed id that stays null until assigned. This class does not override equals or hashCode, so
     * hash sets holding doors compare them by object identity, not by this id.
     */
    private Integer id;

    /**
     * Sort key read by compareTo, so it must be set on both doors before they are compared or
     * sorted.
     */
    private Short doorNo;

    private String name;

    /**
     * Stored by reference, so doors given the same device object share that one instance.
     */
    private AccDevice device;

    /**
     * One of three separate time-segment references, the others being passModeTimeSeg and
     * latchTimeSeg; nothing here requires them to be set or to differ.
     */
    private AccTimeSeg activeTimeSeg;

    private AccTimeSeg passModeTimeSeg;

    private Short lockDelay;

    private Short actionInterval;

    private Short doorSensorStatus;

    private Short sensorDelay;

    /**
     * Boxed Boolean, like isDisableAudio and enabled, so it may be null; unboxing it in a
     * condition before it is set throws NullPointerException.
     */
    private Boolean backLock;

    private Short verifyMode;

    /**
     * Stored and returned exactly as given; this class applies no format or length check to either
     * password field.
     */
    private String forcePwd;

    private String supperPwd;

    private Short inApbDuration;

    private Short latchDoorType;

    private Short latchTimeOut;

    private AccTimeSeg latchTimeSeg;

    private Short readerType;

    private Short delayOpenTime;

    private Short extDelayDrivertime;

    private Boolean isDisableAudio;

    private Boolean enabled;

    /**
     * The input and output Wiegand formats are separate references from the pers module, and each
     * is paired with its own Short type code in wgInputType and wgOutputType.
     */
    private PersWiegandFmt wgInputFmt;

    private Short wgInputType;

    private PersWiegandFmt wgOutputFmt;

    private Short wgOutputType;

    private Short hostStatus;

    private Short combOpenInterval;

    /**
     * Related-object collections are created empty when the door is constructed, so their getters
     * return non-null unless a setter has stored null.
     */
    private Set<AccLevel> accLevelSet = new HashSet<>();

    private Set<AccFirstOpen> accFirstOpenSet = new HashSet<>();

    private Set<AccCombOpenDoor> accCombOpenDoorSet = new HashSet<>();

    /**
     * The only ordered collection on the door: readers keep insertion order and may repeat, unlike
     * the hash sets around it.
     */
    private List<AccReader> accReaderList = new ArrayList<>();

    private Set<AccGlobalInterlockGroup> accGlobalInterlockGroupSet = new HashSet<>();

    private Set<AccVerifyModeRule> accVerifyModeRuleSet = new HashSet<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public AccTimeSeg getActiveTimeSeg() {
        return this.activeTimeSeg;
    }

    public void setActiveTimeSeg(AccTimeSeg activeTimeSeg) {
        this.activeTimeSeg = activeTimeSeg;
    }

    public AccTimeSeg getPassModeTimeSeg() {
        return this.passModeTimeSeg;
    }

    public void setPassModeTimeSeg(AccTimeSeg passModeTimeSeg) {
        this.passModeTimeSeg = passModeTimeSeg;
    }

    public AccDevice getDevice() {
        return this.device;
    }

    public void setDevice(AccDevice device) {
        this.device = device;
    }

    public PersWiegandFmt getWgInputFmt() {
        return wgInputFmt;
    }

    public void setWgInputFmt(PersWiegandFmt wgInputFmt) {
        this.wgInputFmt = wgInputFmt;
    }

    public PersWiegandFmt getWgOutputFmt() {
        return wgOutputFmt;
    }

    public void setWgOutputFmt(PersWiegandFmt wgOutputFmt) {
        this.wgOutputFmt = wgOutputFmt;
    }

    public Short getWgInputType() {
        return wgInputType;
    }

    public void setWgInputType(Short wgInputType) {
        this.wgInputType = wgInputType;
    }

    public Short getWgOutputType() {
        return wgOutputType;
    }

    public void setWgOutputType(Short wgOutputType) {
        this.wgOutputType = wgOutputType;
    }

    public Short getDoorNo() {
        return this.doorNo;
    }

    public void setDoorNo(Short doorNo) {
        this.doorNo = doorNo;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Short getLockDelay() {
        return this.lockDelay;
    }

    public void setLockDelay(Short lockDelay) {
        this.lockDelay = lockDelay;
    }

    public Short getActionInterval() {
        return this.actionInterval;
    }

    public void setActionInterval(Short actionInterval) {
        this.actionInterval = actionInterval;
    }

    public Short getDoorSensorStatus() {
        return this.doorSensorStatus;
    }

    public void setDoorSensorStatus(Short doorSensorStatus) {
        this.doorSensorStatus = doorSensorStatus;
    }

    public Short getSensorDelay() {
        return this.sensorDelay;
    }

    public void setSensorDelay(Short sensorDelay) {
        this.sensorDelay = sensorDelay;
    }

    public Boolean getBackLock() {
        return this.backLock;
    }

    public void setBackLock(Boolean backLock) {
        this.backLock = backLock;
    }

    public Short getVerifyMode() {
        return verifyMode;
    }

    public void setVerifyMode(Short verifyMode) {
        this.verifyMode = verifyMode;
    }

    public String getForcePwd() {
        return forcePwd;
    }

    public void setForcePwd(String forcePwd) {
        this.forcePwd = forcePwd;
    }

    public String getSupperPwd() {
        return supperPwd;
    }

    public void setSupperPwd(String supperPwd) {
        this.supperPwd = supperPwd;
    }

    public Short getInApbDuration() {
        return this.inApbDuration;
    }

    public void setInApbDuration(Short inApbDuration) {
        this.inApbDuration = inApbDuration;
    }

    public Short getLatchDoorType() {
        return latchDoorType;
    }

    public void setLatchDoorType(Short latchDoorType) {
        this.latchDoorType = latchDoorType;
    }

    public Short getLatchTimeOut() {
        return latchTimeOut;
    }

    public void setLatchTimeOut(Short latchTimeOut) {
        this.latchTimeOut = latchTimeOut;
    }

    public Short getDelayOpenTime() {
        return delayOpenTime;
    }

    public void setDelayOpenTime(Short delayOpenTime) {
        this.delayOpenTime = delayOpenTime;
    }

    public Short getExtDelayDrivertime() {
        return extDelayDrivertime;
    }

    public void setExtDelayDrivertime(Short extDelayDrivertime) {
        this.extDelayDrivertime = extDelayDrivertime;
    }

    /**
     * Returns the live set, not a copy, so adding or removing through it changes this door.
     */
    public Set<AccLevel> getAccLevelSet() {
        return accLevelSet;
    }

    /**
     * Replaces the reference outright: the previous set is neither cleared nor merged, and the
     * caller's set is shared from then on.
     */
    public void setAccLevelSet(Set<AccLevel> accLevelSet) {
        this.accLevelSet = accLevelSet;
    }

    public Set<AccFirstOpen> getAccFirstOpenSet() {
        return accFirstOpenSet;
    }

    public void setAccFirstOpenSet(Set<AccFirstOpen> accFirstOpenSet) {
        this.accFirstOpenSet = accFirstOpenSet;
    }

    public Set<AccCombOpenDoor> getAccCombOpenDoorSet() {
        return accCombOpenDoorSet;
    }

    public void setAccCombOpenDoorSet(Set<AccCombOpenDoor> accCombOpenDoorSet) {
        this.accCombOpenDoorSet = accCombOpenDoorSet;
    }

    public List<AccReader> getAccReaderList() {
        return accReaderList;
    }

    /**
     * Keeps the caller's list instance, so later changes to that list show through
     * getAccReaderList.
     */
    public void setAccReaderList(List<AccReader> accReaderSet) {
        this.accReaderList = accReaderSet;
    }

    public Short getHostStatus() {
        return hostStatus;
    }

    public void setHostStatus(Short hostStatus) {
        this.hostStatus = hostStatus;
    }

    public Short getReaderType() {
        return readerType;
    }

    public void setReaderType(Short readerType) {
        this.readerType = readerType;
    }

    public Set<AccGlobalInterlockGroup> getAccGlobalInterlockGroupSet() {
        return accGlobalInterlockGroupSet;
    }

    public void setAccGlobalInterlockGroupSet(Set<AccGlobalInterlockGroup> accGlobalInterlockGroupSet) {
        this.accGlobalInterlockGroupSet = accGlobalInterlockGroupSet;
    }

    public Boolean getIsDisableAudio() {
        return isDisableAudio;
    }

    public void setIsDisableAudio(Boolean isDisableAudio) {
        this.isDisableAudio = isDisableAudio;
    }

    public Short getCombOpenInterval() {
        return combOpenInterval;
    }

    public void setCombOpenInterval(Short combOpenInterval) {
        this.combOpenInterval = combOpenInterval;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public AccTimeSeg getLatchTimeSeg() {
        return latchTimeSeg;
    }

    public void setLatchTimeSeg(AccTimeSeg latchTimeSeg) {
        this.latchTimeSeg = latchTimeSeg;
    }

    public Set<AccVerifyModeRule> getAccVerifyModeRuleSet() {
        return accVerifyModeRuleSet;
    }

    public void setAccVerifyModeRuleSet(Set<AccVerifyModeRule> accVerifyModeRuleSet) {
        this.accVerifyModeRuleSet = accVerifyModeRuleSet;
    }

    /**
     * Orders doors by doorNo ascending: door numbers 1 and 3 give a negative result, 3 and 1 a
     * positive one, and equal numbers give zero. A null argument, or a null doorNo on either side,
     * throws NullPointerException. Two distinct doors with the same number compare as zero, so a
     * sorted set or map keyed on this ordering keeps only one of them.
     */
    @Override
    public int compareTo(AccDoor door) {
        return this.getDoorNo().compareTo(door.getDoorNo());
    }

}
