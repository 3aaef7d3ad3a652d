/*
 * Stores a video action of a device-level AccLinkage. It has the same shape as AccGlobalLinkageVid
 * but points at AccLinkage instead. The three-argument constructor fills the parent, actionTime
 * and actionType and leaves id null.
 */
package com.zk.acc.entity;

import java.io.Serializable;

public class AccLinkageVid implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    /**
     * Setting this does not add the object to the parent's linkageVidSet.
     */
    private AccLinkage linkage;

    private Integer actionTime;

    private Short actionType;

    public AccLinkageVid() {
    }

    public AccLinkageVid(AccLinkage linkage, Integer actionTime, Short actionType) {
        this.linkage = linkage;
        this.actionTime = actionTime;
        this.actionType = actionType;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public AccLinkage getLinkage() {
        return linkage;
    }

    public void setLinkage(AccLinkage linkage) {
        this.linkage = linkage;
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
