/*
 * Represents one global linkage: a name, a time segment, start and end timestamps, an enabled
 * flag, an apply-to-all code, and six child sets for video, inputs, outputs, media, persons and
 * triggers. Children such as AccGlobalLinkageMedia and AccGlobalLinkageOut carry their own
 * globalLinkage back reference. Nothing in these classes keeps those references and these sets in
 * step, so callers must set both. Each set starts empty and is exposed live.
 */
package com.zk.acc.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

/**
 * 全局联动
 *
 */
public class AccGlobalLinkage implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private AccTimeSeg timeSeg;

    private String name;

    /**
     * Start and end are separate Timestamps, with no check that start comes before end or that
     * either is set.
     */
    private Timestamp startTime;

    private Timestamp endTime;

    private Boolean enabled;

    /**
     * A Short code rather than a Boolean, so it can hold more than two values as well as null.
     * Compare it by value: Short objects outside the cached range from -128 to 127 may be distinct
     * instances even when equal.
     */
    private Short isApplyToAll;

    /**
     * These are ordinary HashSets, so members are matched by their equals and hashCode.
     * AccGlobalLinkageMedia and AccGlobalLinkageOut do not override either, so distinct objects
     * with equal fields are all kept, while the same object added twice is stored once.
     */
    private Set<AccGlobalLinkageVid> globalLinkageVidSet = new HashSet<AccGlobalLinkageVid>();

    private Set<AccGlobalLinkageIn> globalLinkageInSet = new HashSet<AccGlobalLinkageIn>();

    private Set<AccGlobalLinkageOut> globalLinkageOutSet = new HashSet<AccGlobalLinkageOut>();

    private Set<AccGlobalLinkageMedia> globalLinkageMediaSet = new HashSet<AccGlobalLinkageMedia>();

    private Set<AccPerson> globalLinkagePersonSet = new HashSet<AccPerson>();

    private Set<AccGlobalLinkageTrigger> globalLinkageTriggerSet = new HashSet<AccGlobalLinkageTrigger>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public AccTimeSeg getTimeSeg() {
        return timeSeg;
    }

    public void setTimeSeg(AccTimeSeg timeSeg) {
        this.timeSeg = timeSeg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Timestamp getStartTime() {
        return startTime;
    }

    public void setStartTime(Timestamp startTime) {
        this.startTime = startTime;
    }

    public Timestamp getEndTime() {
        return endTime;
    }

    public void setEndTime(Timestamp endTime) {
        this.endTime = endTime;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Short getIsApplyToAll() {
        return isApplyToAll;
    }

    public void setIsApplyToAll(Short isApplyToAll) {
        this.isApplyToAll = isApplyToAll;
    }

    public Set<AccGlobalLinkageVid> getGlobalLinkageVidSet() {
        return globalLinkageVidSet;
    }

    public void setGlobalLinkageVidSet(Set<AccGlobalLinkageVid> globalLinkageVidSet) {
        this.globalLinkageVidSet = globalLinkageVidSet;
    }

    public Set<AccGlobalLinkageIn> getGlobalLinkageInSet() {
        return globalLinkageInSet;
    }

    public void setGlobalLinkageInSet(Set<AccGlobalLinkageIn> globalLinkageInSet) {
        this.globalLinkageInSet = globalLinkageInSet;
    }

    public Set<AccGlobalLinkageOut> getGlobalLinkageOutSet() {
        return globalLinkageOutSet;
    }

    public void setGlobalLinkageOutSet(Set<AccGlobalLinkageOut> globalLinkageOutSet) {
        this.globalLinkageOutSet = globalLinkageOutSet;
    }

    public Set<AccGlobalLinkageMedia> getGlobalLinkageMediaSet() {
        return globalLinkageMediaSet;
    }

    public void setGlobalLinkageMediaSet(Set<AccGlobalLinkageMedia> globalLinkageMediaSet) {
        this.globalLinkageMediaSet = globalLinkageMediaSet;
    }

    public Set<AccPerson> getGlobalLinkagePersonSet() {
        return globalLinkagePersonSet;
    }

    public void setGlobalLinkagePersonSet(Set<AccPerson> globalLinkagePersonSet) {
        this.globalLinkagePersonSet = globalLinkagePersonSet;
    }

    public Set<AccGlobalLinkageTrigger> getGlobalLinkageTriggerSet() {
        return globalLinkageTriggerSet;
    }

    public void setGlobalLinkageTriggerSet(Set<AccGlobalLinkageTrigger> globalLinkageTriggerSet) {
        this.globalLinkageTriggerSet = globalLinkageTriggerSet;
    }
}
