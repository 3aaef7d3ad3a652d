/*
 * Stores a video action attached to an AccGlobalLinkage as a duration value (actionTime) and a
 * kind code (actionType). The three-argument constructor fills everything except id, which stays
 * null until set.
 */
package com.zk.acc.entity;

import java.io.Serializable;

public class AccGlobalLinkageVid implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private AccGlobalLinkage globalLinkage;

    /**
     * This is an Integer, while AccGlobalLinkageOutput keeps its actionTime as a Short, so values
     * above 32767 cannot be carried over into that class unchanged.
     */
    private Integer actionTime;

    private Short actionType;

    public AccGlobalLinkageVid() {

    }

    public AccGlobalLinkageVid(AccGlobalLinkage globalLinkage, Integer actionTime, Short actionType) {
        this.globalLinkage = globalLinkage;
        this.actionTime = actionTime;
        this.actionType = actionType;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public AccGlobalLinkage getGlobalLinkage() {
        return globalLinkage;
    }

    public void setGlobalLinkage(AccGlobalLinkage globalLinkage) {
        this.globalLinkage = globalLinkage;
    }

    public Integer getActionTime() {
        return actionTime;
    }

    public void setActionTime(Integer actionTime) {
        this.actionTime = actionTime;
    }

    public Short getActionType() {
        return actionType;
    }

    public void setActionType(Short actionType) {
        this.actionType = actionType;
    }

}
