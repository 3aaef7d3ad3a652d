/*
 * Records one trigger condition of an AccGlobalLinkage, keeping the numeric condition code and a
 * display name side by side. Nothing here keeps triggerCondName in step with triggerCond, so
 * changing one leaves the other as it was.
 */
package com.zk.acc.entity;

import java.io.Serializable;

public class AccGlobalLinkageTrigger implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private Short triggerCond;

    private String triggerCondName;

    /**
     * Back-reference to the owning global linkage, set only through the setter.
     */
    private AccGlobalLinkage globalLinkage;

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

    public String getTriggerCondName() {
        return triggerCondName;
    }

    public void setTriggerCondName(String triggerCondName) {
        this.triggerCondName = triggerCondName;
    }

    public AccGlobalLinkage getGlobalLinkage() {
        return globalLinkage;
    }

    public void setGlobalLinkage(AccGlobalLinkage globalLinkage) {
        this.globalLinkage = globalLinkage;
    }

}
