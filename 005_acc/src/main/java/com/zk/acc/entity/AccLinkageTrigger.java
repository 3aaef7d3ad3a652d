/*
 * Links one trigger condition to an AccLinkage and to one of its AccLinkageInOut entries, with
 * linkageIndex carried as an Integer. The constructor's argument order (linkage, linkageInOut,
 * linkageIndex, triggerCond) differs from the field order, so callers must follow the parameter
 * positions rather than the field layout.
 */
package com.zk.acc.entity;

import java.io.Serializable;

public class AccLinkageTrigger implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private Short triggerCond;

    private Integer linkageIndex;

    private AccLinkage linkage;

    private AccLinkageInOut linkageInOut;

    public AccLinkageTrigger() {

    }

    /**
     * Leaves id null. No reference is checked, so a null linkageInOut is stored as is.
     */
    public AccLinkageTrigger(AccLinkage linkage, AccLinkageInOut linkageInOut, Integer linkageIndex, Short triggerCond) {
        this.linkage = linkage;
        this.linkageInOut = linkageInOut;
        this.triggerCond = triggerCond;
        this.linkageIndex = linkageIndex;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Short getTriggerCond() {
        return triggerCond;
    }

    public void setTriggerCond(Short triggerCond) {
        this.triggerCond = triggerCond;
    }

    public Integer getLinkageIndex() {
        return linkageIndex;
    }

    public void setLinkageIndex(Integer linkageIndex) {
        this.linkageIndex = linkageIndex;
    }

    public AccLinkage getLinkage() {
        return linkage;
    }

    public void setLinkage(AccLinkage linkage) {
        this.linkage = linkage;
    }

    public AccLinkageInOut getLinkageInOut() {
        return linkageInOut;
    }

    public void setLinkageInOut(AccLinkageInOut linkageInOut) {
        this.linkageInOut = linkageInOut;
    }

}
